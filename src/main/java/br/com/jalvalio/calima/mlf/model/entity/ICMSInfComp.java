package br.com.jalvalio.calima.mlf.model.entity;

import br.com.jalvalio.calima.ger.model.entity.GBasicVO;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Informações complementares da apuração do ICMS de uma referência (mlf_icms_informacao_complementar).
 */
@Entity
@Table(name = "mlf_icms_informacao_complementar")
public class ICMSInfComp extends GBasicVO {

}
