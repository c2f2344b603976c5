package br.com.jalvalio.calima.ger.model.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Conta do plano de contas (ger_plano_conta).
 */
@Entity
@Table(name = "ger_plano_conta")
public class PlanoConta extends GBasicVO {
}
