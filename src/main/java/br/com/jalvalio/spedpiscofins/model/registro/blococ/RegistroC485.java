package br.com.jalvalio.spedpiscofins.model.registro.blococ;

import br.com.jalvalio.spedpiscofins.model.registro.RegistroBaseSpedPisCofins;

/**
 * Cofins dos cupons fiscais (ECF) consolidados. Por ora só o tipo é usado, nas listas de cupons do
 * exportador; os campos entram quando algum bloco gerar o registro.
 */
public class RegistroC485 extends RegistroBaseSpedPisCofins {

}
