-- Empresa 7 dos testes BlocosUmBH (GeracaoSPEDFiscalTest): exportadora em Sao Paulo sob lucro real, perfil A,
-- com saidas e sem bloco K. Linhas 7000 a 7999; a empresa e a sua tributacao tem o id 7. Em 02/2023: a DU-E 7000
-- (sem numero de RE) da venda 7000, NF-e sem serie; as vendas 7001 (regular, ICMS de 100) e 7002 (extemporanea,
-- ICMS de 50), com a observacao do ajuste SP230001 (debito da sub-apuracao 3); e as obrigacoes de ICMS a recolher
-- de 01/2023 e de 03/2023. Do exemplo usa o pais 1, a UF 1 (SP), a localidade 1, o modelo 55 (1), o CFOP 5102 (6),
-- a origem 1, a situacao tributaria 1, a unidade 1 e o CST 98 (2) de PIS e COFINS.

-- Tabelas gerais
INSERT INTO ger_cep_pais (id, codigo, codigo_ibge) VALUES (7000, '249', '02496');
INSERT INTO ger_cep_uf (id, sigla, id_ger_cep_pais, exterior) VALUES (7000, 'EX', 7000, 'T');
INSERT INTO ger_cfop (id, codigo, descricao) VALUES (7000, '7102', 'VENDA DE MERCADORIA ADQUIRIDA OU RECEBIDA DE TERCEIROS');
INSERT INTO mlf_cfop (id, id_ger_cfop, adicionar_imp_federais, ativo_permanente, diferenca_aliquota) VALUES (7000, 7000, false, false, false);
INSERT INTO ger_tipo_produto (id, tipo_item) VALUES (7000, '00');
INSERT INTO ger_grupo_produto (id) VALUES (7000);
INSERT INTO ger_grupo_empresa (id, id_ger_grupo_empresa_raiz) VALUES (7000, 7000);
INSERT INTO ger_grupo_empresa_config (id, id_ger_grupo_empresa_raiz, id_ger_grupo_produto) VALUES (7000, 7000, 7000);
INSERT INTO ger_produto (id, codigo, descricao, id_ger_unidade_medida, id_ger_tipo_produto, id_ger_grupo_produto) VALUES
	(7000, '7000', 'CAFE EM GRAOS', 1, 7000, 7000);
INSERT INTO ger_produto_emp (id, id_ger_produto, id_ger_empresa) VALUES (7000, 7000, 7);

-- Empresa 7 e os clientes 7000 (no exterior) e 7001
INSERT INTO ger_empresa (id, razao_social, cnpj, ie, tipo_empresa_industria, id_ger_grupo_empresa_raiz)
VALUES (7, 'EXPORTADORA PAULISTA LTDA', '12345678000700', '110042490114', false, 7000);
INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal)
VALUES (7000, 7, 1, 1, true);
INSERT INTO mlf_empresa (id, id_ger_empresa) VALUES (7000, 7);
INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia) VALUES (7, 7, 3, '201001');
INSERT INTO mlf_config_efd_icms_ipi (id, id_mlf_empresa, perfil_apresentacao_arquivo, gerar_saidas, gerar_bloco_k,
	gerar_bloco_k_produto_zerado)
VALUES (7000, 7000, 'A', true, false, false);
INSERT INTO ger_forcli (id, codigo, razao_social, cnpj, ie) VALUES
	(7000, '7000', 'COFFEE IMPORTERS INC', NULL, NULL),
	(7001, '7001', 'TORREFADORA PAULISTANA LTDA', '98765432000775', '110042490122');
INSERT INTO ger_forcli_endereco (id, id_ger_forcli, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal)
VALUES (7000, 7000, 7000, NULL, true), (7001, 7001, 1, 1, true);

-- Saidas de 02/2023: 7000, a exportacao sem serie; 7001 e 7002, as vendas com o ajuste da sub-apuracao 3
INSERT INTO ger_saida (id, id_ger_empresa, id_ger_forcli, id_ger_especie, id_ger_serie, id_ger_cep_uf, situacao, numero, dt_emissao,
	dt_saida, tipo_frete, tipo_pagamento, chave_nfe, chave_nfe_cod_sequencia, chave_nfe_digito_verificador) VALUES
	(7000, 7, 7000, 1, NULL, 7000, 0, '7000', '2023-02-10', '2023-02-10', 9, 0, '35230212345678000700550000000070001', '70000010', '5'),
	(7001, 7, 7001, 1, 1, 1, 0, '7001', '2023-02-15', '2023-02-15', 9, 0, '35230212345678000700550010000070011', '70010010', '3'),
	(7002, 7, 7001, 1, 1, 1, 1, '7002', '2023-02-16', '2023-02-16', 9, 0, '35230212345678000700550010000070021', '70020010', '1');
INSERT INTO ger_saida_total (id_ger_saida, vr_total, vr_total_produto, vr_total_servico, vr_desconto_geral_produto,
	vr_desconto_geral_servico, vr_frete, vr_outras_despesas, vr_icms_base, vr_icms, vr_icms_nao_tributado, vr_icms_st_base, vr_icms_st,
	vr_pis, vr_cofins, vr_pis_st, vr_cofins_st, vr_iss_base, vr_iss, vr_iss_retido, vr_iss_isento, vr_iss_nao_tributado,
	vr_iss_material_empregado, vr_iss_irrf, vr_iss_previdencia_rf) VALUES
	(7000, 5000.00, 5000.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(7001, 1000.00, 1000.00, 0, 0, 0, 0, 0, 1000.00, 100.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(7002, 500.00, 500.00, 0, 0, 0, 0, 0, 500.00, 50.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_saida_produto (id, id_ger_saida, ordem_item, id_ger_produto, id_ger_cfop, id_ger_origem_mercadoria,
	id_ger_situacao_tributaria, cancelado, movimentacao_fisica, quantidade, vr_unitario, vr_total, vr_desconto, vr_acrescimo, vr_frete,
	vr_seguro, vr_outras_despesas, vr_icms_base, vr_icms_aliquota, vr_icms, vr_icms_parc_base_calc_reduzida, vr_icms_st_base,
	vr_icms_st, vr_ipi_base, vr_ipi_aliquota, vr_ipi, id_ger_cst_pis, vr_pis_base, vr_pis_aliquota, vr_pis, vr_pis_st,
	id_ger_cst_cofins, vr_cofins_base, vr_cofins_aliquota, vr_cofins, vr_cofins_st) VALUES
	(7000, 7000, 1, 7000, 7000, 1, 1, false, true, 100, 50.00, 5000.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		2, 0, 0, 0, 0, 2, 0, 0, 0, 0),
	(7001, 7001, 1, 7000, 6, 1, 1, false, true, 20, 50.00, 1000.00, 0, 0, 0, 0, 0, 1000.00, 10, 100.00, 0, 0, 0, 0, 0, 0,
		2, 0, 0, 0, 0, 2, 0, 0, 0, 0),
	(7002, 7002, 1, 7000, 6, 1, 1, false, true, 10, 50.00, 500.00, 0, 0, 0, 0, 0, 500.00, 10, 50.00, 0, 0, 0, 0, 0, 0,
		2, 0, 0, 0, 0, 2, 0, 0, 0, 0);
INSERT INTO ger_saida_divisao_produto (id, id_ger_saida, id_ger_cfop, vr_total, vr_icms_base, vr_icms_aliquota, vr_icms) VALUES
	(7001, 7001, 6, 1000.00, 1000.00, 10, 100.00), (7002, 7002, 6, 500.00, 500.00, 10, 50.00);
INSERT INTO ger_ajuste_info_fiscal (id, codigo, descricao) VALUES (7000, 'SP230001', 'DEBITO DA SUB-APURACAO 3');
INSERT INTO ger_obs_padrao (id, codigo, descricao, id_ger_ajuste_info_fiscal) VALUES (7000, '7000', 'SUB-APURACAO 3', 7000);
INSERT INTO ger_saida_divisao_produto_obs_padrao (id_ger_saida_divisao_produto, id_ger_obs_padrao, vr_icms, vr_icms_base,
	id_ger_saida_produto, vr_icms_aliquota) VALUES (7001, 7000, 100.00, 1000.00, 7001, 10), (7002, 7000, 50.00, 500.00, 7002, 10);

-- DU-E 7000 da venda 7000, para os Estados Unidos, sem numero de RE
INSERT INTO ger_exportacao (id, id_ger_empresa, id_ger_cep_pais, tipo_documento_exportacao, numero_declaracao, data_declaracao,
	natureza_exportacao, numero_registro_exportacao, data_registro_exportacao, numero_conhecimento_embarque, data_registro_embarque,
	data_averbacao_declaracao, tipo_conhecimento)
VALUES (7000, 7, 7000, 2, '23BR0000007000', '2023-02-10', 1, NULL, NULL, 'BL7000', '2023-02-12', '2023-02-15', 10);
INSERT INTO ger_exportacao_saida (id, id_ger_exportacao, id_ger_saida) VALUES (7000, 7000, 7000);

-- Obrigacoes de ICMS a recolher de 01/2023 e de 03/2023
INSERT INTO mlf_obrigacao_icms_recolher (id, id_ger_empresa, referencia, codigo_receita, valor_obrigacao, data_vencimento)
VALUES (7000, 7, '202301', '046-2', 80.00, '2023-02-20'), (7001, 7, '202303', '046-2', 90.00, '2023-04-20');
