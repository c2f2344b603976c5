-- Linhas de exemplo do SPED Fiscal (ExemploGeracaoSPEDFiscal, scripts/exemplo-spedfiscal.sh): a empresa 1,
-- comercio atacadista em Sao Paulo sob lucro real, perfil A, com saidas e bloco K; o periodo e fevereiro de 2023.
-- No periodo: compra de mercadorias de Minas Gerais (NF-e 4521) com o seu frete (CT-e 3320), compra de uma
-- empilhadeira para o ativo com o servico de instalacao (NF-e 887, CIAP), a conta de telefone (modelo 22) e duas
-- vendas (NF-e 1001 e 1002, esta paga com cartao). O estoque vem da compra de dezembro de 2022 (inventario de
-- 31/12/2022) e da venda de janeiro. A apuracao do ICMS de 02/2023 e a do modulo fiscal (mlf_imposto_icms).
-- A empresa 2 nao tem configuracao da EFD. Empresas 1 a 9 e linhas abaixo de 1000 (o exemplo da EFD
-- PIS/COFINS usa as de cima).

-- Tabelas gerais
INSERT INTO ger_cep_pais (id, codigo, codigo_ibge) VALUES (1, '1058', '01058');
INSERT INTO ger_cep_uf (id, sigla, id_ger_cep_pais, exterior) VALUES (1, 'SP', 1, 'F'), (2, 'MG', 1, 'F');
INSERT INTO ger_cep_localidade (id, codigo_municipio, id_ger_cep_uf) VALUES
	(1, '3550308', 1), (2, '3509502', 1), (3, '3106200', 2);
INSERT INTO ger_cep_bairro (id, bairro) VALUES (1, 'CENTRO');
INSERT INTO ger_cep_titulo (id, nome) VALUES (1, 'RUA'), (2, 'AVENIDA');
INSERT INTO ger_aliquota_uf (id, id_ger_cep_uf_origem, id_ger_cep_uf_destino, aliq_icms) VALUES (1, 1, 1, 18.00);

INSERT INTO ger_especie (id, modelo) VALUES (1, '55'), (2, '57'), (3, '22');
INSERT INTO ger_serie (id, abreviacao) VALUES (1, '1');
INSERT INTO ger_cfop (id, codigo, descricao) VALUES
	(1, '2102', 'COMPRA PARA COMERCIALIZACAO'),
	(2, '1551', 'COMPRA DE BEM PARA O ATIVO IMOBILIZADO'),
	(3, '1933', 'AQUISICAO DE SERVICO TRIBUTADO PELO ISSQN'),
	(4, '2353', 'AQUISICAO DE SERVICO DE TRANSPORTE POR ESTABELECIMENTO COMERCIAL'),
	(5, '1303', 'AQUISICAO DE SERVICO DE COMUNICACAO POR ESTABELECIMENTO COMERCIAL'),
	(6, '5102', 'VENDA DE MERCADORIA ADQUIRIDA OU RECEBIDA DE TERCEIROS');
INSERT INTO mlf_cfop (id, id_ger_cfop, adicionar_imp_federais, ativo_permanente, diferenca_aliquota) VALUES
	(1, 1, false, false, false), (2, 2, false, true, false), (3, 3, false, false, false),
	(4, 4, false, false, false), (5, 5, false, false, false), (6, 6, false, false, false);
INSERT INTO ger_origem_mercadoria (id, codigo) VALUES (1, '0');
INSERT INTO ger_situacao_tributaria (id, codigo) VALUES (1, '00');
INSERT INTO ger_cst_pis (id, codigo) VALUES (1, '50'), (2, '98'), (3, '01');
INSERT INTO ger_cst_cofins (id, codigo) VALUES (1, '50'), (2, '98'), (3, '01');

-- Produtos e servicos: o caderno tambem e vendido em caixa de 10 (unidade estatistica)
INSERT INTO ger_unidade_medida (id, abreviacao, descricao) VALUES (1, 'UN', 'UNIDADE'), (2, 'CX', 'CAIXA');
INSERT INTO ger_tipo_produto (id, tipo_item) VALUES (1, '00'), (2, '08');
INSERT INTO ger_ncm (id, codigo) VALUES (1, '96081000'), (2, '48202000'), (3, '84272090');
INSERT INTO ger_grupo_produto (id) VALUES (1);
INSERT INTO ger_grupo_empresa (id, id_ger_grupo_empresa_raiz) VALUES (1, 1);
INSERT INTO ger_grupo_empresa_config (id, id_ger_grupo_empresa_raiz, id_ger_grupo_produto) VALUES (1, 1, 1);
INSERT INTO ger_produto (id, codigo, descricao, id_ger_unidade_medida, id_ger_tipo_produto, id_ger_ncm, id_ger_grupo_produto) VALUES
	(1, '0001', 'CANETA ESFEROGRAFICA AZUL', 1, 1, 1, 1),
	(2, '0002', 'CADERNO UNIVERSITARIO 96 FOLHAS', 1, 1, 2, 1),
	(3, '0003', 'EMPILHADEIRA MANUAL 2 T', 1, 2, 3, 1);
INSERT INTO ger_produto_emp (id, id_ger_produto, id_ger_empresa, id_ger_origem_mercadoria_saida, id_ger_situacao_tributaria_saida,
	id_ger_origem_mercadoria_entrada, id_ger_situacao_tributaria_entrada) VALUES
	(1, 1, 1, 1, 1, 1, 1), (2, 2, 1, 1, 1, 1, 1), (3, 3, 1, 1, 1, 1, 1);
INSERT INTO mlf_produto_emp (id, id_ger_produto_emp, id_ger_unidade_estatistica, fator_conversao) VALUES (1, 2, 2, 10);
INSERT INTO ger_servico_codigo (id, codigo) VALUES (1, '14.06');
INSERT INTO ger_servico (id, codigo, descricao, id_ger_servico_codigo) VALUES (1, 'S001', 'INSTALACAO E MONTAGEM', 1);

INSERT INTO ger_plano_conta (id, conta, descricao, analitica) VALUES
	(1, '1.1.3.01', 'ESTOQUE DE MERCADORIAS', true), (2, '1.2.3.01', 'MAQUINAS E EQUIPAMENTOS', true);
INSERT INTO ger_centro_custo (id, codigo, descricao) VALUES (1, 'DEP', 'DEPOSITO');
INSERT INTO mcp_plano_conta (id, id_ger_plano_conta_grupo) VALUES (1, 2);

-- Empresa 1, o seu contabilista e a configuracao
INSERT INTO ger_responsavel (id, nome, cpf, numero_conselho, cep, logradouro, numero, telefone, email,
	id_ger_cep_bairro, id_ger_cep_titulo, id_ger_cep_localidade)
VALUES (1, 'CONTADOR EXEMPLO', '52998224725', '1SP123456O1', '01002000', 'DIREITA', '50', '1132220000',
	'contador@exemplo.com.br', 1, 1, 1);
INSERT INTO ger_empresa (id, razao_social, nome_fantasia, cnpj, ie, im, tipo_empresa_prestacao_servico, tipo_empresa_industria,
	id_ger_grupo_empresa_raiz)
VALUES (1, 'COMERCIAL EXEMPLO LTDA', 'COMERCIAL EXEMPLO', '12345678000195', '110042490114', '12345678', false, false, 1);
INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, id_ger_cep_bairro, id_ger_cep_titulo,
	tipo_endereco_principal, cep, logradouro, numero, complemento)
VALUES (1, 1, 1, 1, 1, 1, true, '01001000', 'DA SE', '100', 'SALA 1');
INSERT INTO ger_empresa_telefone (id, id_ger_empresa, numero, tipo_telefone_principal, tipo_telefone_fax)
VALUES (1, 1, '1133334444', true, false);
INSERT INTO ger_empresa_email (id, id_ger_empresa, email) VALUES (1, 1, 'fiscal@comercialexemplo.com.br');
INSERT INTO mlf_empresa (id, id_ger_empresa, id_ger_responsavel) VALUES (1, 1, 1);
INSERT INTO mlf_config_icms (id, codigo_receita) VALUES (1, '0462');
INSERT INTO mlf_imposto_configuracao (id, regime_caixa, id_ger_tributacao_empresa, credito_presumido_aliquota, id_mlf_config_icms)
VALUES (1, false, 1, 0, 1);
INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia, id_mlf_imposto_configuracao)
VALUES (1, 1, 3, '201001', 1);
INSERT INTO mlf_config_efd_icms_ipi (id, id_mlf_empresa, perfil_apresentacao_arquivo, gerar_saidas, gerar_bloco_k,
	gerar_bloco_k_produto_zerado, id_ger_plano_conta)
VALUES (1, 1, 'A', true, true, false, 1);

-- Empresa 2: sem mlf_config_efd_icms_ipi
INSERT INTO ger_empresa (id, razao_social, cnpj, tipo_empresa_industria) VALUES (2, 'COMERCIAL EXEMPLO LTDA FILIAL', '12345678000276', false);
INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal, cep, logradouro, numero)
VALUES (2, 2, 1, 2, true, '13010000', 'BARAO DE JAGUARA', '200');
INSERT INTO mlf_empresa (id, id_ger_empresa) VALUES (2, 2);
INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia) VALUES (2, 2, 3, '202201');

-- Participantes: fornecedor (MG), cliente, transportadora, fornecedor do bem, telefonia e administradora de cartao
INSERT INTO ger_forcli (id, codigo, razao_social, cnpj, ie) VALUES
	(1, '1001', 'DISTRIBUIDORA PAPELARIA MINAS LTDA', '23456789000195', '0623079040081'),
	(2, '2001', 'LIVRARIA CENTRAL DE CAMPINAS LTDA', '56789012000100', '244123456110'),
	(3, '3001', 'TRANSPORTES RAPIDOS LTDA', '34567890000130', '111222333444'),
	(4, '4001', 'MAQUINAS E EQUIPAMENTOS PAULISTA LTDA', '45678901000175', '222333444555'),
	(5, '5001', 'TELEFONIA EXEMPLO S.A.', '67890123000116', '333444555666'),
	(6, '6001', 'ADMINISTRADORA DE CARTOES EXEMPLO S.A.', '78901234000105', 'ISENTO');
INSERT INTO ger_forcli_endereco (id, id_ger_forcli, id_ger_cep_uf, id_ger_cep_localidade, id_ger_cep_bairro, id_ger_cep_titulo,
	tipo_endereco_principal, logradouro, numero) VALUES
	(1, 1, 2, 3, 1, 2, true, 'AFONSO PENA', '1500'),
	(2, 2, 1, 2, 1, 1, true, 'DR. QUIRINO', '800'),
	(3, 3, 1, 1, 1, 2, true, 'DO ESTADO', '3000'),
	(4, 4, 1, 1, 1, 1, true, 'FLORENCIO DE ABREU', '400'),
	(5, 5, 1, 1, 1, 2, true, 'PAULISTA', '1000'),
	(6, 6, 1, 1, 1, 2, true, 'BRIGADEIRO FARIA LIMA', '2000');

-- Entradas: 100 e a compra de dezembro de 2022 (fora do periodo, so estoque e inventario)
INSERT INTO ger_entrada (id, id_ger_empresa, id_ger_forcli, id_ger_especie, id_ger_serie, id_ger_cep_uf, tipo_emitente, situacao,
	numero, dt_emissao, dt_entrada, tipo_frete, tipo_pagamento, chave_nfe, chave_nfe_cod_sequencia, chave_nfe_digito_verificador) VALUES
	(100, 1, 1, 1, 1, 2, 1, 0, '4388', '2022-12-05', '2022-12-07', 2, 1, '31221223456789000195550010000043881', '10438801', '3'),
	(101, 1, 1, 1, 1, 2, 1, 0, '4521', '2023-02-01', '2023-02-02', 2, 1, '31230223456789000195550010000045211', '10452101', '6'),
	(102, 1, 4, 1, 1, 1, 1, 0, '887', '2023-02-06', '2023-02-06', 1, 1, '35230245678901000175550010000008871', '10088701', '5'),
	(103, 1, 5, 3, 1, 1, 1, 0, '123456', '2023-02-10', '2023-02-13', 9, 0, NULL, NULL, NULL);
INSERT INTO ger_entrada_total (id_ger_entrada, vr_total, vr_total_produto, vr_total_servico, vr_desconto_geral_produto,
	vr_desconto_geral_servico, vr_frete, vr_seguro, vr_outras_despesas, vr_icms_base, vr_icms, vr_cred_icms_aproveitado,
	vr_icms_nao_tributado, vr_icms_st_base, vr_icms_st, vr_ipi, vr_pis, vr_cofins, vr_pis_st, vr_cofins_st,
	vr_iss_base, vr_iss, vr_iss_retido, vr_iss_isento, vr_iss_nao_tributado, vr_iss_material_empregado) VALUES
	(100, 1675.00, 1675.00, 0, 0, 0, 0, 0, 0, 1675.00, 201.00, 201.00, 0, 0, 0, 0, 27.64, 127.30, 0, 0, 0, 0, 0, 0, 0, 0),
	(101, 2800.00, 2800.00, 0, 0, 0, 0, 0, 0, 2800.00, 336.00, 336.00, 0, 0, 0, 0, 46.20, 212.80, 0, 0, 0, 0, 0, 0, 0, 0),
	(102, 10000.00, 9600.00, 400.00, 0, 0, 0, 0, 0, 9600.00, 1728.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 400.00, 20.00, 0, 0, 0, 0),
	(103, 300.00, 0, 300.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_entrada_produto (id, id_ger_entrada, ordem_item, id_ger_produto, id_ger_cfop, id_ger_origem_mercadoria,
	id_ger_situacao_tributaria, movimentacao_fisica, quantidade, vr_unitario, vr_total, vr_desconto, vr_acrescimo, vr_frete, vr_seguro,
	vr_outras_despesas, vr_icms_base, vr_icms_aliquota, vr_icms, vr_cred_icms_aproveitado, vr_credito_imposto_ativo,
	vr_icms_parc_base_calc_reduzida, vr_icms_st_base, vr_icms_st, vr_icms_st_pago, vr_icms_st_recolher, vr_diferencia_aliquota,
	vr_ipi_base, vr_ipi_aliquota, vr_ipi, id_ger_cst_pis, vr_pis_base, vr_pis_aliquota, vr_pis, id_ger_cst_cofins, vr_cofins_base,
	vr_cofins_aliquota, vr_cofins) VALUES
	(110, 100, 1, 1, 1, 1, 1, true, 500, 1.10, 550.00, 0, 0, 0, 0, 0, 550.00, 12, 66.00, 66.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		1, 550.00, 1.65, 9.08, 1, 550.00, 7.60, 41.80),
	(111, 100, 2, 2, 1, 1, 1, true, 150, 7.50, 1125.00, 0, 0, 0, 0, 0, 1125.00, 12, 135.00, 135.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		1, 1125.00, 1.65, 18.56, 1, 1125.00, 7.60, 85.50),
	(112, 101, 1, 1, 1, 1, 1, true, 1000, 1.20, 1200.00, 0, 0, 0, 0, 0, 1200.00, 12, 144.00, 144.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		1, 1200.00, 1.65, 19.80, 1, 1200.00, 7.60, 91.20),
	(113, 101, 2, 2, 1, 1, 1, true, 200, 8.00, 1600.00, 0, 0, 0, 0, 0, 1600.00, 12, 192.00, 192.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		1, 1600.00, 1.65, 26.40, 1, 1600.00, 7.60, 121.60),
	(114, 102, 1, 3, 2, 1, 1, true, 1, 9600.00, 9600.00, 0, 0, 0, 0, 0, 9600.00, 18, 1728.00, 0, 1728.00, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		2, 0, 0, 0, 2, 0, 0, 0);
INSERT INTO ger_entrada_servico (id, id_ger_entrada, ordem_item, id_ger_servico, id_ger_cfop, quantidade, vr_total, vr_desconto,
	vr_acrescimo, vr_iss_base, vr_iss_aliquota, vr_iss, vr_iss_isento, vr_iss_nao_tributado, id_ger_cst_pis, vr_pis_base,
	vr_pis_aliquota, vr_pis, id_ger_cst_cofins, vr_cofins_base, vr_cofins_aliquota, vr_cofins) VALUES
	(130, 102, 2, 1, 3, 1, 400.00, 0, 0, 400.00, 5, 20.00, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0);
INSERT INTO ger_entrada_divisao_produto (id, id_ger_entrada, id_ger_cfop, vr_total, vr_icms_base, vr_icms_aliquota, vr_icms,
	vr_icms_parc_base_calc_reduzida, vr_icms_st_base, vr_icms_st, vr_icms_fpc, vr_icms_interestadual_uf_destino,
	vr_icms_interestadual_uf_origem, vr_diferencia_aliquota, vr_frete, vr_seguro, vr_outras_despesas, vr_desconto_geral_produto,
	vr_acrescimo_geral_produto, vr_icms_outras, vr_icms_st_recolher, vr_icms_fcp_st, vr_icms_fcp_st_ret, vr_ipi) VALUES
	(120, 100, 1, 1675.00, 1675.00, 12, 201.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(121, 101, 1, 2800.00, 2800.00, 12, 336.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(122, 102, 2, 9600.00, 9600.00, 18, 1728.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(123, 103, 5, 300.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_entrada_divisao_servico (id, id_ger_entrada, id_ger_cfop) VALUES (124, 102, 3);

-- O bem da NF-e 887 no controle patrimonial (CIAP em 48 parcelas, depreciacao de 10% ao ano)
INSERT INTO mcp_bem (id, id_ger_entrada, id_ger_produto, id_ger_centro_custo, id_mcp_plano_conta, codigo, descricao, taxa_depreciacao)
VALUES (1, 102, 3, 1, 1, 'BEM001', 'EMPILHADEIRA MANUAL 2 T', 10);

-- Frete da NF-e 4521, de Belo Horizonte a Sao Paulo
INSERT INTO ger_conhecimento_transporte_entrada (id, id_ger_empresa, id_ger_especie, id_ger_cfop, id_ger_serie, id_ger_forcli,
	id_ger_cep_uf, id_ger_cep_uf_fim, id_ger_cep_localidade_inicio, id_ger_cep_localidade_fim, id_ger_origem_mercadoria,
	id_ger_situacao_tributaria, tipo_cte, chave_cte, situacao, numero, dt_emissao, dt_entrada, tipo_frete, vr_total, vr_base_icms,
	vr_icms, aliq_icms, vr_isento_icms, vr_outros_icms, vr_base_st, vr_st, vr_icms_fcp, vr_icms_interestadual_uf_destino,
	vr_icms_interestadual_uf_origem, vr_dif_aliq)
VALUES (140, 1, 2, 4, 1, 3, 2, 1, 3, 1, 1, 1, 0, '35230234567890000130570010000033201303320010', 0, '3320', '2023-02-01',
	'2023-02-02', 2, 250.00, 250.00, 30.00, 12, 0, 0, 0, 0, 0, 0, 0, 0);

-- Saidas: 200 e a venda de janeiro (fora do periodo, so estoque)
INSERT INTO ger_saida (id, id_ger_empresa, id_ger_forcli, id_ger_especie, id_ger_serie, id_ger_cep_uf, situacao, numero, dt_emissao,
	dt_saida, tipo_frete, tipo_pagamento, chave_nfe, chave_nfe_cod_sequencia, chave_nfe_digito_verificador, observacao) VALUES
	(200, 1, 2, 1, 1, 1, 0, '998', '2023-01-10', '2023-01-10', 9, 1, '35230112345678000195550010000009981', '20099801', '9', NULL),
	(201, 1, 2, 1, 1, 1, 0, '1001', '2023-02-15', '2023-02-15', 9, 1, '35230212345678000195550010000010011', '20100101', '9', NULL),
	(202, 1, 2, 1, 1, 1, 0, '1002', '2023-02-24', '2023-02-24', 9, 0, '35230212345678000195550010000010021', '20100201', '2',
		'PAGAMENTO COM CARTAO DE CREDITO');
INSERT INTO ger_saida_total (id_ger_saida, vr_total, vr_total_produto, vr_total_servico, vr_desconto_geral_produto,
	vr_desconto_geral_servico, vr_frete, vr_outras_despesas, vr_icms_base, vr_icms, vr_icms_nao_tributado, vr_icms_st_base, vr_icms_st,
	vr_pis, vr_cofins, vr_pis_st, vr_cofins_st, vr_iss_base, vr_iss, vr_iss_retido, vr_iss_isento, vr_iss_nao_tributado,
	vr_iss_material_empregado, vr_iss_irrf, vr_iss_previdencia_rf) VALUES
	(200, 900.00, 900.00, 0, 0, 0, 0, 0, 900.00, 162.00, 0, 0, 0, 14.85, 68.40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(201, 2600.00, 2600.00, 0, 0, 0, 0, 0, 2600.00, 468.00, 0, 0, 0, 42.90, 197.60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(202, 400.00, 400.00, 0, 0, 0, 0, 0, 400.00, 72.00, 0, 0, 0, 6.60, 30.40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_saida_produto (id, id_ger_saida, ordem_item, id_ger_produto, id_ger_cfop, id_ger_origem_mercadoria,
	id_ger_situacao_tributaria, cancelado, movimentacao_fisica, quantidade, vr_unitario, vr_total, vr_desconto, vr_acrescimo, vr_frete,
	vr_seguro, vr_outras_despesas, vr_icms_base, vr_icms_aliquota, vr_icms, vr_icms_parc_base_calc_reduzida, vr_icms_st_base,
	vr_icms_st, vr_ipi_base, vr_ipi_aliquota, vr_ipi, id_ger_cst_pis, vr_pis_base, vr_pis_aliquota, vr_pis, vr_pis_st,
	id_ger_cst_cofins, vr_cofins_base, vr_cofins_aliquota, vr_cofins, vr_cofins_st) VALUES
	(210, 200, 1, 1, 6, 1, 1, false, true, 100, 2.00, 200.00, 0, 0, 0, 0, 0, 200.00, 18, 36.00, 0, 0, 0, 0, 0, 0,
		3, 200.00, 1.65, 3.30, 0, 3, 200.00, 7.60, 15.20, 0),
	(211, 200, 2, 2, 6, 1, 1, false, true, 50, 14.00, 700.00, 0, 0, 0, 0, 0, 700.00, 18, 126.00, 0, 0, 0, 0, 0, 0,
		3, 700.00, 1.65, 11.55, 0, 3, 700.00, 7.60, 53.20, 0),
	(212, 201, 1, 1, 6, 1, 1, false, true, 600, 2.00, 1200.00, 0, 0, 0, 0, 0, 1200.00, 18, 216.00, 0, 0, 0, 0, 0, 0,
		3, 1200.00, 1.65, 19.80, 0, 3, 1200.00, 7.60, 91.20, 0),
	(213, 201, 2, 2, 6, 1, 1, false, true, 100, 14.00, 1400.00, 0, 0, 0, 0, 0, 1400.00, 18, 252.00, 0, 0, 0, 0, 0, 0,
		3, 1400.00, 1.65, 23.10, 0, 3, 1400.00, 7.60, 106.40, 0),
	(214, 202, 1, 1, 6, 1, 1, false, true, 200, 2.00, 400.00, 0, 0, 0, 0, 0, 400.00, 18, 72.00, 0, 0, 0, 0, 0, 0,
		3, 400.00, 1.65, 6.60, 0, 3, 400.00, 7.60, 30.40, 0);
INSERT INTO ger_saida_divisao_produto (id, id_ger_saida, id_ger_cfop, vr_total, vr_total_produto, vr_desconto_geral_produto,
	vr_acrescimo_geral_produto, vr_frete, vr_seguro, vr_outras_despesas, vr_icms_base, vr_icms_aliquota, vr_icms,
	vr_icms_parc_base_calc_reduzida, vr_icms_st_base, vr_icms_st, vr_icms_fpc, vr_icms_interestadual_uf_destino,
	vr_icms_interestadual_uf_origem, vr_icms_outras, vr_icms_fcp_st, vr_icms_fcp_st_ret, vr_ipi) VALUES
	(220, 200, 6, 900.00, 900.00, 0, 0, 0, 0, 0, 900.00, 18, 162.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(221, 201, 6, 2600.00, 2600.00, 0, 0, 0, 0, 0, 2600.00, 18, 468.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(222, 202, 6, 400.00, 400.00, 0, 0, 0, 0, 0, 400.00, 18, 72.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

-- Venda de 24/02/2023 informada pela administradora do cartao (registro 1601)
INSERT INTO mlf_operacao_cartao (id, id_ger_empresa, id_ger_forcli, dt_operacao, vendas, prestacao_servico, outras_operacoes,
	vr_total_credito, vr_total_debito)
VALUES (1, 1, 6, '2023-02-24', 400.00, 0, 0, 400.00, 0);

-- Inventario de 31/12/2022 (motivo 01, lancado a mao): o estoque da compra de dezembro, pelo custo
INSERT INTO ger_inventario (id, id_ger_empresa, data, motivo_inventario, tipo_geracao) VALUES (1, 1, '2022-12-31', '01', 1);
INSERT INTO ger_inventario_produto (id, id_ger_inventario, id_ger_produto, cod_posse_mercadoria, id_ger_plano_conta, codigo_produto,
	unidade_medida_abreviacao, quantidade, valor_unitario, valor_total) VALUES
	(1, 1, 1, 1, 1, '0001', 'UN', 500, 1.10, 550.00),
	(2, 1, 2, 1, 1, '0002', 'UN', 150, 7.50, 1125.00);

-- Apuracao do ICMS de 02/2023: debitos das vendas (468 + 72), creditos da compra e do frete (336 + 30) e, em
-- outros creditos, a parcela 1/48 do CIAP da empilhadeira (1728 / 48); a recolher 138,00
INSERT INTO mlf_imposto_icms (id, id_mlf_empresa, referencia, vr_imposto, dt_vencimento) VALUES (1, 1, '202302', 138.00, '2023-03-20');
INSERT INTO mlf_base_icms_valores_saida (id_mlf_imposto_icms, vr_imposto) VALUES (1, 540.00);
INSERT INTO mlf_base_icms_valores_entrada (id_mlf_imposto_icms, vr_imposto) VALUES (1, 366.00);
INSERT INTO mlf_icms_informacao_complementar (id, id_mlf_empresa, referencia, vr_cred_presumido, vr_cred_extemporaneo,
	vr_serv_transp_resp_remet)
VALUES (1, 1, '202302', 0, 0, 0);
INSERT INTO mlf_icms_informacao_complementar_qvi_71 (id_mlf_icms_informacao_complementar, descricao, valor)
VALUES (1, 'CIAP PARCELA 1/48 EMPILHADEIRA NF 887', 36.00);
