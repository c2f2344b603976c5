-- Empresa 6 dos testes BlocosZeroUmBDEG (GeracaoSPEDFiscalTest): atacadista no Distrito Federal sob lucro real,
-- perfil A, com saidas e sem bloco K. Linhas 6000 a 6999; a empresa e a sua tributacao tem o id 6. Cada teste
-- gera um periodo so seu: 06/2016 (DIFAL com FCP), 05/2022 (servicos com ISS retido), 06/2022 (CT-e de saida e
-- nota de transporte de entrada com o mesmo id de uma saida), 07/2022 (unidades estatisticas), 08/2022 (CIAP),
-- 09/2022 (ICMS e DIFAL a recolher iguais) e 01-02/03/2023 (encerrantes do bico de combustivel). Do exemplo usa
-- o pais 1, a origem 1, a situacao tributaria 1 e o CST 98 (2) de PIS e COFINS.

-- Tabelas gerais
INSERT INTO ger_cep_uf (id, sigla, id_ger_cep_pais, exterior) VALUES (6000, 'DF', 1, 'F'), (6001, 'GO', 1, 'F');
INSERT INTO ger_cep_localidade (id, codigo_municipio, id_ger_cep_uf) VALUES (6000, '5300108', 6000);
INSERT INTO ger_especie (id, modelo) VALUES (6000, '01'), (6001, '55'), (6002, '57'), (6003, '07');
INSERT INTO ger_cfop (id, codigo, descricao) VALUES
	(6000, '1102', 'COMPRA PARA COMERCIALIZACAO'),
	(6001, '5102', 'VENDA DE MERCADORIA ADQUIRIDA OU RECEBIDA DE TERCEIROS'),
	(6002, '5353', 'PRESTACAO DE SERVICO DE TRANSPORTE A ESTABELECIMENTO COMERCIAL'),
	(6003, '1551', 'COMPRA DE BEM PARA O ATIVO IMOBILIZADO');
INSERT INTO mlf_cfop (id, id_ger_cfop, adicionar_imp_federais, ativo_permanente, diferenca_aliquota) VALUES
	(6000, 6000, false, false, false), (6001, 6001, false, false, false), (6002, 6002, false, false, false),
	(6003, 6003, false, true, false);
INSERT INTO ger_unidade_medida (id, abreviacao, descricao) VALUES
	(6000, 'PC', 'PECA'), (6001, 'FD', 'FARDO'), (6002, 'DZ', 'DUZIA'), (6003, 'L', 'LITRO');
INSERT INTO ger_tipo_produto (id, tipo_item) VALUES (6000, '00');
INSERT INTO ger_grupo_produto (id) VALUES (6000);
INSERT INTO ger_grupo_empresa (id, id_ger_grupo_empresa_raiz) VALUES (6000, 6000);
INSERT INTO ger_grupo_empresa_config (id, id_ger_grupo_empresa_raiz, id_ger_grupo_produto) VALUES (6000, 6000, 6000);
INSERT INTO ger_plano_conta (id, conta, descricao, analitica) VALUES
	(6000, '1.1.9.99', 'CONTA DO CT-E DE ENTRADA', true), (6001, '3.1.1.02', 'RECEITA DE FRETES', true);

-- Produtos: o 6000 e o 6001 tem unidade estatistica (fardo e duzia), o 6002 e o combustivel do tanque, o 6003 e o
-- 6004 sao bens do ativo
INSERT INTO ger_produto (id, codigo, descricao, id_ger_unidade_medida, id_ger_tipo_produto, id_ger_grupo_produto) VALUES
	(6000, '6000', 'PAPEL A4', 6000, 6000, 6000),
	(6001, '6001', 'LAPIS PRETO', 6000, 6000, 6000),
	(6002, '6002', 'GASOLINA COMUM', 6003, 6000, 6000),
	(6003, '6003', 'BALCAO REFRIGERADO', 6000, 6000, 6000),
	(6004, '6004', 'PRATELEIRA DE ACO', 6000, 6000, 6000);
INSERT INTO ger_produto_emp (id, id_ger_produto, id_ger_empresa) VALUES (6000, 6000, 6), (6001, 6001, 6);
INSERT INTO mlf_produto_emp (id, id_ger_produto_emp, id_ger_unidade_estatistica, fator_conversao) VALUES
	(6000, 6000, 6001, 10), (6001, 6001, 6002, 12);

-- Empresa 6, as suas configuracoes (ICMS proprio 1111, DIFAL de uso e consumo 2222, DIFAL para GO 1000-1) e o
-- fornecedor e cliente 6000
INSERT INTO ger_empresa (id, razao_social, cnpj, ie, tipo_empresa_industria, id_ger_grupo_empresa_raiz)
VALUES (6, 'DISTRIBUIDORA DO PLANALTO LTDA', '12345678000608', '0712345600100', false, 6000);
INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal)
VALUES (6000, 6, 6000, 6000, true);
INSERT INTO mlf_empresa (id, id_ger_empresa) VALUES (6000, 6);
INSERT INTO mlf_config_icms (id, codigo_receita) VALUES (6000, '1111'), (6001, '2222');
INSERT INTO mlf_config_icms_difal (id) VALUES (6000);
INSERT INTO mlf_config_icms_difal_uf (id_mlf_config_icms_difal, id_ger_cep_uf, codigo_receita, variacao_codigo_receita)
VALUES (6000, 6001, '1000', '1');
INSERT INTO mlf_imposto_configuracao (id, regime_caixa, id_ger_tributacao_empresa, credito_presumido_aliquota, id_mlf_config_icms,
	id_mlf_config_icms_da_uso_consumo, id_mlf_config_icms_difal)
VALUES (6000, false, 6, 0, 6000, 6001, 6000);
INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia, id_mlf_imposto_configuracao)
VALUES (6, 6, 3, '201001', 6000);
INSERT INTO mlf_config_efd_icms_ipi (id, id_mlf_empresa, perfil_apresentacao_arquivo, gerar_saidas, gerar_bloco_k,
	gerar_bloco_k_produto_zerado)
VALUES (6000, 6000, 'A', true, false, false);
INSERT INTO ger_forcli (id, codigo, razao_social, cnpj, ie) VALUES (6000, '6000', 'COMERCIO CANDANGO LTDA', '98765432000198', '0798765400155');
INSERT INTO ger_forcli_endereco (id, id_ger_forcli, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal)
VALUES (6000, 6000, 6000, 6000, true);

-- Entradas: 6000 (modelo 01, emitida em junho e recebida em julho) e 6001 (NF-e de julho) dos produtos com unidade
-- estatistica; 6010, servico com ISS retido em duas divisoes; 6021, nota de transporte (modelo 07), com o mesmo id
-- da saida 6021; 6030, os dois bens, so o balcao com credito ativo; 6040, a compra de setembro com DIFAL de 100
INSERT INTO ger_entrada (id, id_ger_empresa, id_ger_forcli, id_ger_especie, id_ger_cep_uf, tipo_emitente, situacao, numero,
	dt_emissao, dt_entrada, tipo_frete, tipo_pagamento) VALUES
	(6000, 6, 6000, 6000, 6000, 1, 0, '6000', '2022-06-28', '2022-07-01', 9, 0),
	(6001, 6, 6000, 6001, 6000, 1, 0, '6001', '2022-07-05', '2022-07-05', 9, 0),
	(6010, 6, 6000, 6000, 6000, 1, 0, '6010', '2022-05-10', '2022-05-10', 9, 0),
	(6021, 6, 6000, 6003, 6000, 1, 0, '6021', '2022-06-15', '2022-06-15', 9, 0),
	(6030, 6, 6000, 6001, 6000, 1, 0, '6030', '2022-08-05', '2022-08-05', 9, 0),
	(6040, 6, 6000, 6001, 6000, 1, 0, '6040', '2022-09-05', '2022-09-05', 9, 0);
INSERT INTO ger_entrada_total (id_ger_entrada, vr_total, vr_total_produto, vr_total_servico, vr_desconto_geral_produto,
	vr_desconto_geral_servico, vr_frete, vr_seguro, vr_outras_despesas, vr_icms_base, vr_icms, vr_cred_icms_aproveitado,
	vr_icms_nao_tributado, vr_icms_st_base, vr_icms_st, vr_ipi, vr_pis, vr_cofins, vr_pis_st, vr_cofins_st,
	vr_iss_base, vr_iss, vr_iss_retido, vr_iss_isento, vr_iss_nao_tributado, vr_iss_material_empregado) VALUES
	(6000, 100.00, 100.00, 0, 0, 0, 0, 0, 0, 100.00, 12.00, 12.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(6001, 120.00, 120.00, 0, 0, 0, 0, 0, 0, 120.00, 14.40, 14.40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(6010, 1000.00, 0, 1000.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000.00, 50.00, 50.00, 0, 0, 0),
	(6021, 300.00, 300.00, 0, 0, 0, 0, 0, 0, 300.00, 36.00, 36.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(6030, 12000.00, 12000.00, 0, 0, 0, 0, 0, 0, 12000.00, 1440.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(6040, 1000.00, 1000.00, 0, 0, 0, 0, 0, 0, 1000.00, 120.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_entrada_produto (id, id_ger_entrada, ordem_item, id_ger_produto, id_ger_cfop, id_ger_origem_mercadoria,
	id_ger_situacao_tributaria, movimentacao_fisica, quantidade, vr_unitario, vr_total, vr_desconto, vr_acrescimo, vr_frete, vr_seguro,
	vr_outras_despesas, vr_icms_base, vr_icms_aliquota, vr_icms, vr_cred_icms_aproveitado, vr_credito_imposto_ativo,
	vr_icms_parc_base_calc_reduzida, vr_icms_st_base, vr_icms_st, vr_icms_st_pago, vr_icms_st_recolher, vr_diferencia_aliquota,
	vr_ipi_base, vr_ipi_aliquota, vr_ipi, id_ger_cst_pis, vr_pis_base, vr_pis_aliquota, vr_pis, id_ger_cst_cofins, vr_cofins_base,
	vr_cofins_aliquota, vr_cofins) VALUES
	(6000, 6000, 1, 6000, 6000, 1, 1, true, 10, 10.00, 100.00, 0, 0, 0, 0, 0, 100.00, 12, 12.00, 12.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		2, 0, 0, 0, 2, 0, 0, 0),
	(6001, 6001, 1, 6001, 6000, 1, 1, true, 120, 1.00, 120.00, 0, 0, 0, 0, 0, 120.00, 12, 14.40, 14.40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		2, 0, 0, 0, 2, 0, 0, 0),
	(6021, 6021, 1, 6000, 6000, 1, 1, true, 30, 10.00, 300.00, 0, 0, 0, 0, 0, 300.00, 12, 36.00, 36.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		2, 0, 0, 0, 2, 0, 0, 0),
	(6030, 6030, 1, 6003, 6003, 1, 1, true, 1, 4000.00, 4000.00, 0, 0, 0, 0, 0, 4000.00, 12, 480.00, 0, 480.00, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		2, 0, 0, 0, 2, 0, 0, 0),
	(6031, 6030, 2, 6004, 6003, 1, 1, true, 1, 8000.00, 8000.00, 0, 0, 0, 0, 0, 8000.00, 12, 960.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		2, 0, 0, 0, 2, 0, 0, 0);
INSERT INTO ger_entrada_divisao_produto (id, id_ger_entrada, id_ger_cfop, vr_total, vr_icms_base, vr_icms_aliquota, vr_icms,
	vr_icms_parc_base_calc_reduzida, vr_icms_st_base, vr_icms_st, vr_icms_fpc, vr_icms_interestadual_uf_destino,
	vr_icms_interestadual_uf_origem, vr_diferencia_aliquota, vr_frete, vr_seguro, vr_outras_despesas, vr_desconto_geral_produto,
	vr_acrescimo_geral_produto, vr_icms_outras, vr_icms_st_recolher, vr_icms_fcp_st, vr_icms_fcp_st_ret, vr_ipi) VALUES
	(6040, 6040, 6000, 1000.00, 1000.00, 12, 120.00, 0, 0, 0, 0, 0, 0, 100.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_entrada_divisao_servico (id, id_ger_entrada, id_ger_cfop) VALUES (6010, 6010, 6000), (6011, 6010, 6000);
INSERT INTO mcp_bem (id, id_ger_entrada, id_ger_produto, codigo, descricao, taxa_depreciacao) VALUES
	(6030, 6030, 6003, 'BEM6030', 'BALCAO REFRIGERADO', 10), (6031, 6030, 6004, 'BEM6031', 'PRATELEIRA DE ACO', 10);

-- Saidas: 6010, servico com ISS retido em duas divisoes; 6021, venda (modelo 01) com o mesmo id da entrada 6021
INSERT INTO ger_saida (id, id_ger_empresa, id_ger_forcli, id_ger_especie, id_ger_cep_uf, situacao, numero, dt_emissao, dt_saida,
	tipo_frete, tipo_pagamento) VALUES
	(6010, 6, 6000, 6000, 6000, 0, '6010', '2022-05-20', '2022-05-20', 9, 0),
	(6021, 6, 6000, 6000, 6000, 0, '6021', '2022-06-20', '2022-06-20', 9, 0);
INSERT INTO ger_saida_total (id_ger_saida, vr_total, vr_total_produto, vr_total_servico, vr_desconto_geral_produto,
	vr_desconto_geral_servico, vr_frete, vr_outras_despesas, vr_icms_base, vr_icms, vr_icms_nao_tributado, vr_icms_st_base, vr_icms_st,
	vr_pis, vr_cofins, vr_pis_st, vr_cofins_st, vr_iss_base, vr_iss, vr_iss_retido, vr_iss_isento, vr_iss_nao_tributado,
	vr_iss_material_empregado, vr_iss_irrf, vr_iss_previdencia_rf) VALUES
	(6010, 2000.00, 0, 2000.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2000.00, 100.00, 100.00, 0, 0, 0, 0, 0),
	(6021, 800.00, 800.00, 0, 0, 0, 0, 0, 800.00, 144.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_saida_produto (id, id_ger_saida, ordem_item, id_ger_produto, id_ger_cfop, id_ger_origem_mercadoria,
	id_ger_situacao_tributaria, cancelado, movimentacao_fisica, quantidade, vr_unitario, vr_total, vr_desconto, vr_acrescimo, vr_frete,
	vr_seguro, vr_outras_despesas, vr_icms_base, vr_icms_aliquota, vr_icms, vr_icms_parc_base_calc_reduzida, vr_icms_st_base,
	vr_icms_st, vr_ipi_base, vr_ipi_aliquota, vr_ipi, id_ger_cst_pis, vr_pis_base, vr_pis_aliquota, vr_pis, vr_pis_st,
	id_ger_cst_cofins, vr_cofins_base, vr_cofins_aliquota, vr_cofins, vr_cofins_st) VALUES
	(6021, 6021, 1, 6000, 6001, 1, 1, false, true, 40, 20.00, 800.00, 0, 0, 0, 0, 0, 800.00, 18, 144.00, 0, 0, 0, 0, 0, 0,
		2, 0, 0, 0, 0, 2, 0, 0, 0, 0);
INSERT INTO ger_saida_divisao_servico (id, id_ger_saida, id_ger_cfop, vr_total) VALUES (6010, 6010, 6001, 1000.00), (6011, 6010, 6001, 1000.00);

-- CT-e de saida 6020, com a sua conta de receita; a conta de entrada com o mesmo id e de outro documento
INSERT INTO ger_conhecimento_transporte_saida (id, id_ger_empresa, id_ger_especie, id_ger_cfop, id_ger_forcli_cliente, id_ger_cep_uf,
	id_ger_cep_uf_fim, id_ger_cep_localidade_inicio, id_ger_cep_localidade_fim, id_ger_origem_mercadoria, id_ger_situacao_tributaria,
	tipo_cte, chave_cte, situacao, numero, dt_emissao, dt_saida, tipo_frete, vr_total, vr_base_icms, vr_icms, aliq_icms)
VALUES (6020, 6, 6002, 6002, 6000, 6000, 6000, 6000, 6000, 1, 1, 0, '53220612345678000608570010000060201060200017', 0, '6020',
	'2022-06-10', '2022-06-10', 0, 500.00, 500.00, 60.00, 12);
INSERT INTO ger_conhecimento_transporte_saida_conta (id_ger_conhecimento_transporte_saida, id_conta_credito) VALUES (6020, 6001);
INSERT INTO ger_conhecimento_transporte_entrada_conta (id_ger_conhecimento_transporte_entrada, id_conta_credito) VALUES (6020, 6000);

-- Apuracao do ICMS de 09/2022: debitos de 100, a recolher 100, igual ao DIFAL da entrada 6040
INSERT INTO mlf_imposto_icms (id, id_mlf_empresa, referencia, vr_imposto, dt_vencimento) VALUES (6040, 6000, '202209', 100.00, '2022-10-10');
INSERT INTO mlf_base_icms_valores_saida (id_mlf_imposto_icms, vr_imposto) VALUES (6040, 100.00);

-- DIFAL de 06/2016 para GO: debito de 100 e FCP de 20
INSERT INTO mlf_imposto_icms_difal (id_mlf_empresa, id_ger_cep_uf, referencia, dt_vencimento, vr_debito, vr_debito_fcp, vr_credito,
	vr_credito_fcp, vr_credito_transportar)
VALUES (6000, 6001, '201606', '2016-07-09', 100.00, 20.00, 0, 0, 0);

-- Combustivel: um tanque, uma bomba e um bico; encerrante de 1000 em 20/02/2023 e de 5000 em 02/03/2023; vendas de
-- 100 em 25/02, 30 em 01/03 e 40 em 02/03
INSERT INTO mlf_armazenamento_combustivel (id, id_mlf_empresa, id_ger_produto, num_tanque, estoque_inicial)
VALUES (6000, 6000, 6002, '1', 10000);
INSERT INTO mlf_bomba_combustivel (id, id_mlf_empresa, numero_serie, nome_fabricante, modelo, tipo_medicao)
VALUES (6000, 6000, 'SERIE6000', 'FABRICANTE DE BOMBAS', 'MODELO 1', 1);
INSERT INTO mlf_bico_bomba_combustivel (id, id_mlf_bomba_combustivel, id_mlf_armazenamento_combustivel, numero_bico)
VALUES (6000, 6000, 6000, 1);
INSERT INTO mlf_contador_bico_bomba_combustivel (id, id_mlf_bico_bomba_combustivel, data_registro, valor_inicial, contador_virado)
VALUES (6000, 6000, '2023-02-20', 1000, false), (6001, 6000, '2023-03-02', 5000, false);
INSERT INTO mlf_lancamento_diario_combustivel (id, id_mlf_bico_bomba_combustivel, dt_lancamento, valor_entrada, valor_saida, valor_perda,
	valor_ganho, afericao_bomba, ocorreu_intervencao, numero_intervencao) VALUES
	(6000, 6000, '2023-02-25', 0, 100, 0, 0, 0, false, 0),
	(6001, 6000, '2023-03-01', 0, 30, 0, 0, 0, false, 0),
	(6002, 6000, '2023-03-02', 0, 40, 0, 0, 0, false, 0);
