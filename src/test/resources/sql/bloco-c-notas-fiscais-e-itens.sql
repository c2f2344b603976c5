-- Empresa 4 (GeracaoSPEDFiscalTest.BlocoCNotasFiscaisEItens): revenda de combustiveis em Minas Gerais, perfil A, com
-- saidas e sem bloco K; a tributacao e a 4000. Linhas 4000 a 4999; as tabelas gerais vem do exemplo (UF 2 = MG,
-- origem 1 = '0', situacao 1 = '00', unidade 1, produtos 1 e 2, servico 1, CFOPs 1, 3 e 6, CST PIS/COFINS).
-- Em marco de 2023:
-- - entrada 4000 (NF-e 5001): item 1 com CST 02 e ICMS, item 2 biodiesel com CST 53 e ICMS monofasico proprio de
--   45,50, item 3 um servico cuja divisao tem conta de debito 3.1.1.01 e de credito 2.1.1.01; o item 1 foi
--   devolvido pelo item 2 da NF-e de saida 7001 (fevereiro);
-- - saida 4002 (modelo 01, 7002): item devolvido pelo item 2 da NF-e de entrada 5002 (fevereiro);
-- - saida 4003 (CF-e SAT): item com ST e ajuste MG200 (terceiro caractere 2), ICMS 9,00 e base ST 60,00.
-- Apaga antes as suas linhas, que uma execucao anterior no mesmo banco deixou.

DELETE FROM ger_empresa WHERE id = 4;
DELETE FROM ger_entrada_total WHERE id_ger_entrada BETWEEN 4000 AND 4999;
DELETE FROM ger_saida_total WHERE id_ger_saida BETWEEN 4000 AND 4999;
DELETE FROM ger_empresa_endereco WHERE id BETWEEN 4000 AND 4999;
DELETE FROM mlf_empresa WHERE id BETWEEN 4000 AND 4999;
DELETE FROM mlf_imposto_configuracao WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_tributacao_empresa WHERE id BETWEEN 4000 AND 4999;
DELETE FROM mlf_config_efd_icms_ipi WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_especie WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_serie WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_situacao_tributaria WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_ajuste_info_fiscal WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_plano_conta WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_forcli WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_forcli_endereco WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_equipamento_fiscal WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_entrada WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_entrada_produto WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_entrada_produto_combustivel WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_entrada_servico WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_entrada_divisao_servico WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_entrada_divisao_servico_contas WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_saida WHERE id BETWEEN 4000 AND 4999;
DELETE FROM ger_saida_produto WHERE id BETWEEN 4000 AND 4999;
DELETE FROM mlf_saida_produto_devolucao_st WHERE id BETWEEN 4000 AND 4999;
DELETE FROM mlf_entrada_produto_devolucao_st WHERE id BETWEEN 4000 AND 4999;

INSERT INTO ger_empresa (id, razao_social, cnpj, tipo_empresa_industria) VALUES (4, 'COMBUSTIVEIS TESTE LTDA', '12345678000438', false);
INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, id_ger_cep_bairro, id_ger_cep_titulo,
	tipo_endereco_principal, cep, logradouro, numero)
VALUES (4000, 4, 2, 3, 1, 2, true, '30130000', 'AFONSO PENA', '400');
INSERT INTO mlf_empresa (id, id_ger_empresa) VALUES (4000, 4);
INSERT INTO mlf_imposto_configuracao (id, regime_caixa, id_ger_tributacao_empresa, credito_presumido_aliquota) VALUES (4000, false, 4000, 0);
INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia, id_mlf_imposto_configuracao)
VALUES (4000, 4, 3, '200001', 4000);
INSERT INTO mlf_config_efd_icms_ipi (id, id_mlf_empresa, perfil_apresentacao_arquivo, gerar_saidas, gerar_bloco_k, gerar_bloco_k_produto_zerado)
VALUES (4000, 4000, 'A', true, false, false);

INSERT INTO ger_especie (id, modelo) VALUES (4000, '55'), (4001, '01'), (4002, '59');
INSERT INTO ger_serie (id, abreviacao) VALUES (4000, '1');
INSERT INTO ger_situacao_tributaria (id, codigo) VALUES (4000, '02'), (4001, '53');
INSERT INTO ger_ajuste_info_fiscal (id, codigo, descricao) VALUES (4000, 'MG200', 'RESSARCIMENTO DO ICMS ST');
INSERT INTO ger_plano_conta (id, conta, descricao, analitica) VALUES
	(4000, '3.1.1.01', 'SERVICOS TOMADOS', true), (4001, '2.1.1.01', 'FORNECEDORES', true);
INSERT INTO ger_forcli (id, codigo, razao_social, cnpj, ie) VALUES (4000, '4001', 'DISTRIBUIDORA TESTE LTDA', '23456789000276', '0623079040162');
INSERT INTO ger_forcli_endereco (id, id_ger_forcli, id_ger_cep_uf, id_ger_cep_localidade, id_ger_cep_bairro, id_ger_cep_titulo,
	tipo_endereco_principal, logradouro, numero)
VALUES (4000, 4000, 2, 3, 1, 2, true, 'DO CONTORNO', '10');
INSERT INTO ger_equipamento_fiscal (id, nroserie, nroequipamento) VALUES (4000, '900001234', 1);

INSERT INTO ger_entrada (id, id_ger_empresa, id_ger_forcli, id_ger_especie, id_ger_serie, id_ger_cep_uf, tipo_emitente, situacao,
	numero, dt_emissao, dt_entrada, tipo_frete, tipo_pagamento, chave_nfe, chave_nfe_cod_sequencia, chave_nfe_digito_verificador) VALUES
	(4000, 4, 4000, 4000, 4000, 2, 1, 0, '5001', '2023-03-02', '2023-03-03', 9, 0, '31230323456789000276550010000050011', '10500101', '1'),
	(4001, 4, 4000, 4000, 4000, 2, 1, 0, '5002', '2023-02-02', '2023-02-03', 9, 0, '31230223456789000276550010000050021', '10500201', '2');
INSERT INTO ger_entrada_total (id_ger_entrada, vr_total, vr_total_produto, vr_total_servico, vr_desconto_geral_produto,
	vr_desconto_geral_servico, vr_frete, vr_seguro, vr_outras_despesas, vr_icms_base, vr_icms, vr_cred_icms_aproveitado,
	vr_icms_nao_tributado, vr_icms_st_base, vr_icms_st, vr_ipi, vr_pis, vr_cofins, vr_pis_st, vr_cofins_st,
	vr_iss_base, vr_iss, vr_iss_retido, vr_iss_isento, vr_iss_nao_tributado, vr_iss_material_empregado) VALUES
	(4000, 1600.00, 1500.00, 100.00, 0, 0, 0, 0, 0, 1000.00, 120.00, 120.00, 0, 0, 0, 0, 0, 0, 0, 0, 100.00, 5.00, 0, 0, 0, 0),
	(4001, 40.00, 40.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_entrada_produto (id, id_ger_entrada, ordem_item, id_ger_produto, id_ger_cfop, id_ger_origem_mercadoria,
	id_ger_situacao_tributaria, movimentacao_fisica, quantidade, vr_unitario, vr_total, vr_desconto, vr_acrescimo, vr_frete, vr_seguro,
	vr_outras_despesas, vr_icms_base, vr_icms_aliquota, vr_icms, vr_cred_icms_aproveitado, vr_credito_imposto_ativo,
	vr_icms_parc_base_calc_reduzida, vr_icms_st_base, vr_icms_st, vr_icms_st_pago, vr_icms_st_recolher, vr_diferencia_aliquota,
	vr_icms_proprio_monofasico, vr_ipi_base, vr_ipi_aliquota, vr_ipi, id_ger_cst_pis, vr_pis_base, vr_pis_aliquota, vr_pis,
	id_ger_cst_cofins, vr_cofins_base, vr_cofins_aliquota, vr_cofins) VALUES
	(4000, 4000, 1, 1, 1, 1, 4000, true, 1000, 1.00, 1000.00, 0, 0, 0, 0, 0, 1000.00, 12, 120.00, 120.00, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0),
	(4001, 4000, 2, 2, 1, 1, 4001, true, 500, 1.00, 500.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		45.50, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0),
	(4030, 4001, 1, 1, 1, 1, 1, true, 10, 2.00, 20.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0),
	(4031, 4001, 2, 1, 1, 1, 1, true, 10, 2.00, 20.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0);
INSERT INTO ger_entrada_produto_combustivel (id, id_ger_entrada_produto, perc_mistura_biodiesel_b100) VALUES (4000, 4001, 12.0000);
INSERT INTO ger_entrada_servico (id, id_ger_entrada, ordem_item, id_ger_servico, id_ger_cfop, quantidade, vr_total, vr_desconto,
	vr_acrescimo, vr_iss_base, vr_iss_aliquota, vr_iss, vr_iss_isento, vr_iss_nao_tributado, id_ger_cst_pis, vr_pis_base,
	vr_pis_aliquota, vr_pis, id_ger_cst_cofins, vr_cofins_base, vr_cofins_aliquota, vr_cofins) VALUES
	(4050, 4000, 3, 1, 3, 1, 100.00, 0, 0, 100.00, 5, 5.00, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0);
INSERT INTO ger_entrada_divisao_servico (id, id_ger_entrada, id_ger_cfop) VALUES (4000, 4000, 3);
INSERT INTO ger_entrada_divisao_servico_contas (id, id_ger_entrada_divisao_servico, id_conta_debito, id_conta_credito) VALUES (4000, 4000, 4000, 4001);

INSERT INTO ger_saida (id, id_ger_empresa, id_ger_forcli, id_ger_especie, id_ger_serie, id_ger_cep_uf, situacao, numero, dt_emissao,
	dt_saida, tipo_frete, tipo_pagamento, chave_nfe, chave_nfe_cod_sequencia, chave_nfe_digito_verificador, id_ger_equipamento_fiscal) VALUES
	(4001, 4, 4000, 4000, 4000, 2, 0, '7001', '2023-02-10', '2023-02-10', 9, 0, '31230212345678000438550010000070011', '20700101', '3', NULL),
	(4002, 4, 4000, 4001, 4000, 2, 0, '7002', '2023-03-10', '2023-03-10', 9, 0, NULL, NULL, NULL, NULL),
	(4003, 4, NULL, 4002, NULL, 2, 0, '000123456', '2023-03-15', '2023-03-15', 9, 0, '31230312345678000438590009000012345', '61234561', '4', 4000);
INSERT INTO ger_saida_total (id_ger_saida, vr_total, vr_total_produto, vr_total_servico, vr_desconto_geral_produto,
	vr_desconto_geral_servico, vr_frete, vr_outras_despesas, vr_icms_base, vr_icms, vr_icms_nao_tributado, vr_icms_st_base, vr_icms_st,
	vr_pis, vr_cofins, vr_pis_st, vr_cofins_st, vr_iss_base, vr_iss, vr_iss_retido, vr_iss_isento, vr_iss_nao_tributado,
	vr_iss_material_empregado, vr_iss_irrf, vr_iss_previdencia_rf) VALUES
	(4001, 40.00, 40.00, 0, 0, 0, 0, 0, 40.00, 7.20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(4002, 20.00, 20.00, 0, 0, 0, 0, 0, 20.00, 3.60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(4003, 51.80, 50.00, 0, 0, 0, 0, 0, 50.00, 9.00, 0, 60.00, 1.80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_saida_produto (id, id_ger_saida, ordem_item, id_ger_produto, id_ger_cfop, id_ger_origem_mercadoria,
	id_ger_situacao_tributaria, id_ger_ajuste_info_fiscal, cancelado, movimentacao_fisica, quantidade, vr_unitario, vr_total, vr_desconto,
	vr_acrescimo, vr_frete, vr_seguro, vr_outras_despesas, vr_icms_base, vr_icms_aliquota, vr_icms, vr_icms_parc_base_calc_reduzida,
	vr_icms_st_base, vr_icms_st, vr_icms_fcp_st, vr_icms_st_repasse, vr_icms_st_complemento, vr_icms_proprio_monofasico,
	vr_ipi_base, vr_ipi_aliquota, vr_ipi, id_ger_cst_pis, vr_pis_base, vr_pis_aliquota, vr_pis, vr_pis_st,
	id_ger_cst_cofins, vr_cofins_base, vr_cofins_aliquota, vr_cofins, vr_cofins_st) VALUES
	(4010, 4001, 1, 1, 6, 1, 1, NULL, false, true, 10, 2.00, 20.00, 0, 0, 0, 0, 0, 20.00, 18, 3.60, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0),
	(4011, 4001, 2, 1, 6, 1, 1, NULL, false, true, 10, 2.00, 20.00, 0, 0, 0, 0, 0, 20.00, 18, 3.60, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0),
	(4020, 4002, 1, 1, 6, 1, 1, NULL, false, true, 10, 2.00, 20.00, 0, 0, 0, 0, 0, 20.00, 18, 3.60, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0),
	(4040, 4003, 1, 1, 6, 1, 1, 4000, false, true, 5, 10.00, 50.00, 0, 0, 0, 0, 0, 50.00, 18, 9.00, 0, 60.00, 1.80, 0, 0, 0, 0,
		0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0);

INSERT INTO mlf_saida_produto_devolucao_st (id, id_ger_saida_produto, id_ger_entrada_produto) VALUES (4000, 4011, 4000);
INSERT INTO mlf_entrada_produto_devolucao_st (id, id_ger_entrada_produto, id_ger_saida_produto) VALUES (4000, 4031, 4020);
