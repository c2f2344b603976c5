package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Pessoa responsável (ger_responsavel): o responsável legal ou o contador de uma empresa.
 */
@Entity
@Table(name = "ger_responsavel")
public class Responsavel extends GBasicVO {
}
