-- Banco do ERP lido pelos geradores SPED Fiscal e SPED PIS/COFINS (PostgreSQL 15).
-- Apenas as tabelas, colunas e funcoes que o SQL e o JPQL dos geradores usam.

CREATE TABLE ger_empresa (
	id bigint PRIMARY KEY,
	razao_social varchar(100),
	cnpj varchar(14),
	tipo_empresa_prestacao_servico boolean,
	id_ger_responsavel bigint,
	id_ger_responsavel_contador bigint,
	incidencia_tributaria integer,
	tipo_contribuicao integer,
	apropriacao_credito integer,
	tipo_empresa_industria boolean,
	nome_fantasia varchar,
	cpf varchar,
	ie varchar,
	im varchar,
	suframa varchar,
	id_ger_grupo_empresa_raiz bigint
);

CREATE TABLE ger_responsavel (
	id bigint PRIMARY KEY,
	nome varchar,
	cpf varchar,
	numero_conselho varchar,
	cnpj varchar,
	cep varchar,
	logradouro varchar,
	numero varchar,
	complemento varchar,
	telefone varchar,
	email varchar,
	id_ger_cep_bairro bigint,
	id_ger_cep_titulo bigint,
	id_ger_cep_localidade bigint
);

CREATE TABLE mlf_empresa (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	tipo_instituicao_financeira integer,
	natureza_pessoa_juridica_sped varchar(2),
	id_ger_responsavel bigint
);

CREATE TABLE mlf_imposto_configuracao (
	id bigint PRIMARY KEY,
	regime_caixa boolean,
	id_ger_tributacao_empresa bigint,
	credito_presumido_aliquota numeric(5,2),
	id_mlf_config_icms bigint,
	id_mlf_config_icms_da_uso_consumo bigint,
	id_mlf_config_icms_difal bigint,
	id_mlf_config_icmsst bigint,
	id_mlf_config_icmsstretsaida bigint,
	id_mlf_config_ipi bigint
);

CREATE TABLE ger_tributacao_empresa (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	tipo_tributacao integer,
	ref_inicio_vigencia varchar(6),
	ref_fim_vigencia varchar(6),
	id_mlf_imposto_configuracao bigint
);

CREATE TABLE ger_empresa_endereco (
	id_ger_empresa bigint,
	id_ger_cep_localidade bigint,
	id_ger_cep_uf bigint,
	tipo_endereco_principal boolean,
	id_ger_cep_bairro bigint,
	id_ger_cep_titulo bigint,
	cep varchar,
	logradouro varchar,
	numero varchar,
	complemento varchar,
	id bigint
);

CREATE TABLE ger_cep_uf (
	id bigint PRIMARY KEY,
	sigla varchar(2),
	id_ger_cep_pais bigint,
	exterior char(1)
);

CREATE TABLE ger_cep_localidade (
	id bigint PRIMARY KEY,
	codigo_municipio varchar(7),
	id_ger_cep_uf bigint
);

CREATE TABLE ger_forcli (
	id bigint PRIMARY KEY,
	codigo varchar(60),
	razao_social varchar,
	cnpj varchar,
	cpf varchar,
	ie varchar,
	suframa varchar
);

CREATE TABLE ger_forcli_endereco (
	id_ger_forcli bigint,
	id_ger_cep_localidade bigint,
	tipo_endereco_principal boolean,
	id_ger_cep_uf bigint,
	id_ger_cep_bairro bigint,
	id_ger_cep_titulo bigint,
	logradouro varchar,
	numero varchar,
	complemento varchar,
	id bigint
);

CREATE TABLE ger_especie (
	id bigint PRIMARY KEY,
	modelo varchar(2)
);

CREATE TABLE ger_serie (
	id bigint PRIMARY KEY,
	abreviacao varchar(4)
);

CREATE TABLE ger_cfop (
	id bigint PRIMARY KEY,
	codigo varchar(4),
	descricao varchar
);

CREATE TABLE ger_origem_mercadoria (
	id bigint PRIMARY KEY,
	codigo varchar(1)
);

CREATE TABLE ger_situacao_tributaria (
	id bigint PRIMARY KEY,
	codigo varchar(2)
);

CREATE TABLE ger_unidade_medida (
	id bigint PRIMARY KEY,
	abreviacao varchar(6),
	descricao varchar
);

CREATE TABLE ger_produto (
	id bigint PRIMARY KEY,
	codigo varchar(60),
	id_ger_unidade_medida bigint,
	descricao varchar,
	codigo_barras varchar,
	codigo_excecao_ncm varchar,
	cest varchar,
	id_ger_tipo_produto bigint,
	id_ger_ncm bigint,
	id_ger_grupo_produto bigint
);

CREATE TABLE ger_produto_emp (
	id_ger_produto bigint,
	id_ger_empresa bigint,
	id bigint,
	id_ger_origem_mercadoria_saida bigint,
	id_ger_situacao_tributaria_saida bigint,
	id_ger_origem_mercadoria_entrada bigint,
	id_ger_situacao_tributaria_entrada bigint
);

CREATE TABLE ger_servico (
	id bigint PRIMARY KEY,
	codigo varchar(60),
	descricao varchar,
	id_ger_servico_codigo bigint
);

CREATE TABLE ger_plano_conta (
	id bigint PRIMARY KEY,
	conta varchar(60),
	descricao varchar,
	analitica boolean
);

CREATE TABLE ger_ajuste_info_fiscal (
	id bigint PRIMARY KEY,
	codigo varchar(10),
	descricao varchar(255)
);

CREATE TABLE ger_obs_padrao (
	id bigint PRIMARY KEY,
	codigo varchar(6),
	descricao varchar(255),
	id_ger_ajuste_info_fiscal bigint
);

CREATE TABLE ger_entrada (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	id_ger_forcli bigint,
	id_ger_especie bigint,
	id_ger_serie bigint,
	id_ger_cep_uf bigint,
	tipo_emitente integer,
	situacao integer,
	sub_serie varchar(3),
	numero varchar(9),
	dt_emissao date,
	dt_entrada date,
	tipo_frete integer,
	chave_nfe varchar(44),
	chave_nfe_cod_sequencia varchar(8),
	chave_nfe_digito_verificador varchar(1),
	id_mlf_indice_participacao_municipio bigint,
	observacao text,
	vr_contabil_operacao_registro_1400 numeric,
	tipo_pagamento integer,
	codigo_consumo_energia_eletrica_gas varchar(2),
	codigo_consumo_agua varchar(2),
	vr_total_consumido numeric(15,2),
	vr_total_cobrado_terceiro numeric(15,2),
	tipo_ligacao_energia_eletrica integer,
	grupo_tensao_energia_eletrica varchar(2)
);

CREATE TABLE ger_entrada_total (
	id_ger_entrada bigint,
	vr_total numeric(15,2),
	vr_desconto_geral_produto numeric(15,2),
	vr_desconto_geral_servico numeric(15,2),
	vr_total_servico numeric(15,2),
	vr_icms_base numeric(15,2),
	vr_icms numeric(15,2),
	vr_icms_nao_tributado numeric(15,2),
	vr_outras_despesas numeric(15,2),
	vr_pis numeric(15,2),
	vr_cofins numeric(15,2),
	vr_iss_base numeric,
	vr_iss numeric,
	vr_iss_retido numeric,
	vr_iss_isento numeric,
	vr_iss_nao_tributado numeric,
	vr_iss_material_empregado numeric,
	vr_total_produto numeric(15,2),
	vr_frete numeric(15,2),
	vr_seguro numeric(15,2),
	vr_cred_icms_aproveitado numeric(15,2),
	vr_icms_st_base numeric(15,2),
	vr_icms_st numeric(15,2),
	vr_ipi numeric(15,2),
	vr_pis_st numeric(15,2),
	vr_cofins_st numeric(15,2)
);

CREATE TABLE ger_entrada_produto (
	id_ger_entrada bigint,
	id_ger_produto bigint,
	id_ger_cfop bigint,
	id_ger_origem_mercadoria bigint,
	id_ger_situacao_tributaria bigint,
	vr_total numeric(15,2),
	vr_icms_base numeric(15,2),
	vr_icms_aliquota numeric(5,2),
	vr_icms numeric(15,2),
	vr_icms_parc_base_calc_reduzida numeric(15,2),
	vr_icms_st_base numeric(15,2),
	vr_icms_st numeric(15,2),
	vr_diferencia_aliquota numeric(15,2),
	quantidade numeric,
	vr_icms_st_pago numeric,
	vr_icms_st_recolher numeric,
	vr_credito_imposto_ativo numeric,
	id bigint,
	id_ger_cst_pis bigint,
	id_ger_cst_ipi bigint,
	id_ger_cst_cofins bigint,
	id_ger_cst_simples_nacional bigint,
	id_ger_ajuste_info_fiscal bigint,
	ordem_item integer,
	movimentacao_fisica boolean,
	vr_unitario numeric(15,4),
	vr_desconto numeric(15,2),
	vr_acrescimo numeric(15,2),
	vr_frete numeric(15,2),
	vr_seguro numeric(15,2),
	vr_outras_despesas numeric(15,2),
	vr_cred_icms_aproveitado numeric(15,2),
	vr_icms_outras numeric(15,2),
	vr_icms_proprio_monofasico numeric(15,2),
	vr_icms_fpc numeric(15,2),
	vr_icms_fcp_st numeric(15,2),
	vr_icms_fcp_st_ret numeric(15,2),
	vr_ipi_base numeric(15,2),
	vr_ipi_aliquota numeric(15,2),
	vr_ipi numeric(15,2),
	vr_pis_base numeric(15,2),
	vr_pis_aliquota numeric(15,4),
	vr_pis_qtde numeric(15,4),
	vr_pis numeric(15,2),
	vr_cofins_base numeric(15,2),
	vr_cofins_aliquota numeric(15,4),
	vr_cofins_qtde numeric(15,4),
	vr_cofins numeric(15,2)
);

CREATE TABLE ger_entrada_divisao_produto (
	id bigint PRIMARY KEY,
	id_ger_entrada bigint,
	id_ger_cfop bigint,
	vr_total numeric(15,2),
	vr_icms_base numeric(15,2),
	vr_icms_aliquota numeric(5,2),
	vr_icms numeric(15,2),
	vr_icms_parc_base_calc_reduzida numeric(15,2),
	vr_icms_st_base numeric(15,2),
	vr_icms_st numeric(15,2),
	vr_icms_fpc numeric(15,2),
	vr_icms_interestadual_uf_destino numeric(15,2),
	vr_icms_interestadual_uf_origem numeric(15,2),
	vr_diferencia_aliquota numeric(15,2),
	vr_frete numeric(15,2),
	vr_seguro numeric(15,2),
	vr_outras_despesas numeric(15,2),
	vr_desconto_geral_produto numeric(15,2),
	vr_acrescimo_geral_produto numeric(15,2),
	vr_icms_outras numeric(15,2),
	vr_icms_st_recolher numeric(15,2),
	vr_icms_fcp_st numeric(15,2),
	vr_icms_fcp_st_ret numeric(15,2),
	vr_ipi numeric(15,2)
);

CREATE TABLE ger_entrada_divisao_produto_contas (
	id_ger_entrada_divisao_produto bigint,
	id_conta_credito bigint,
	id_conta_debito bigint
);

CREATE TABLE ger_entrada_divisao_produto_obs_padrao (
	id_ger_entrada_divisao_produto bigint,
	id_ger_obs_padrao bigint,
	vr_icms numeric(15,2),
	vr_icms_base numeric(15,2),
	id_ger_entrada_produto bigint,
	complemento varchar(255),
	vr_icms_aliquota numeric(15,2),
	vr_icms_outras numeric(15,2),
	vr_icms_fcp_st numeric(15,2)
);

CREATE TABLE ger_saida (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	id_ger_forcli bigint,
	id_ger_especie bigint,
	id_ger_serie bigint,
	id_ger_cep_uf bigint,
	id_ger_origem_mercadoria bigint,
	id_ger_situacao_tributaria bigint,
	id_ger_cep_localidade_bilhete_passagem bigint,
	situacao integer,
	sub_serie varchar(3),
	numero varchar(9),
	numero_final varchar(9),
	dt_emissao date,
	dt_saida date,
	tipo_frete integer,
	nome_arquivo_importacao_conv varchar(15),
	chave_arquivo_importacao_conv varchar(32),
	id_mlf_indice_participacao_municipio bigint,
	chave_nfe varchar,
	chave_nfe_cod_sequencia varchar,
	chave_nfe_digito_verificador varchar,
	observacao text,
	vr_contabil_operacao_registro_1400 numeric,
	id_ger_equipamento_fiscal bigint,
	tipo_pagamento integer,
	codigo_consumo_energia_eletrica_gas varchar(2),
	codigo_consumo_agua varchar(2),
	vr_total_fornecido numeric(15,2),
	vr_total_cobrado_terceiro numeric(15,2)
);

CREATE TABLE ger_saida_total (
	id_ger_saida bigint,
	vr_total numeric(15,2),
	vr_desconto_geral_produto numeric(15,2),
	vr_desconto_geral_servico numeric(15,2),
	vr_total_servico numeric(15,2),
	vr_icms_base numeric(15,2),
	vr_icms numeric(15,2),
	vr_icms_nao_tributado numeric(15,2),
	vr_outras_despesas numeric(15,2),
	vr_pis numeric(15,2),
	vr_cofins numeric(15,2),
	vr_iss_base numeric,
	vr_iss numeric,
	vr_iss_retido numeric,
	vr_iss_isento numeric,
	vr_iss_nao_tributado numeric,
	vr_iss_material_empregado numeric,
	vr_total_produto numeric(15,2),
	vr_frete numeric(15,2),
	vr_icms_st_base numeric(15,2),
	vr_icms_st numeric(15,2),
	vr_pis_st numeric(15,2),
	vr_cofins_st numeric(15,2),
	vr_iss_irrf numeric(15,2),
	vr_iss_previdencia_rf numeric(15,2)
);

CREATE TABLE ger_saida_produto (
	id_ger_saida bigint,
	id_ger_produto bigint,
	id_ger_cfop bigint,
	id_ger_origem_mercadoria bigint,
	id_ger_situacao_tributaria bigint,
	cancelado boolean,
	codigo_classificacao_item_fornecimento_continuo varchar(4),
	quantidade numeric(15,3),
	vr_unitario numeric(15,2),
	vr_desconto numeric(15,2),
	vr_total numeric(15,2),
	vr_acrescimo numeric(15,2),
	vr_outras_despesas numeric(15,2),
	vr_icms_base numeric(15,2),
	vr_icms_aliquota numeric(5,2),
	vr_icms numeric(15,2),
	vr_icms_parc_base_calc_reduzida numeric(15,2),
	vr_icms_st_base numeric(15,2),
	vr_icms_st numeric(15,2),
	vr_pis numeric(15,2),
	vr_cofins numeric(15,2),
	vr_icms_base_calculo_diferenca_aliquota numeric(15,2),
	vr_icms_interestadual_uf_origem numeric(15,2),
	id bigint,
	id_ger_cst_pis bigint,
	id_ger_cst_ipi bigint,
	id_ger_cst_cofins bigint,
	id_ger_cst_simples_nacional bigint,
	id_ger_ajuste_info_fiscal bigint,
	ordem_item integer,
	movimentacao_fisica boolean,
	vr_frete numeric(15,2),
	vr_seguro numeric(15,2),
	vr_icms_outras numeric(15,2),
	vr_icms_isento numeric(15,2),
	vr_icms_nao_tributado numeric(15,2),
	vr_icms_st_contabil numeric(15,2),
	vr_icms_st_repasse numeric(15,2),
	vr_icms_st_complemento numeric(15,2),
	vr_icms_proprio_monofasico numeric(15,2),
	vr_icms_fpc numeric(15,2),
	vr_icms_fcp_st numeric(15,2),
	vr_icms_fcp_st_ret numeric(15,2),
	vr_ipi_base numeric(15,2),
	vr_ipi_aliquota numeric(15,2),
	vr_ipi numeric(15,2),
	vr_pis_base numeric(15,2),
	vr_pis_aliquota numeric(15,4),
	vr_pis_qtde numeric(15,4),
	vr_pis_st numeric(15,2),
	vr_cofins_base numeric(15,2),
	vr_cofins_aliquota numeric(15,4),
	vr_cofins_qtde numeric(15,4),
	vr_cofins_st numeric(15,2)
);

CREATE TABLE ger_saida_divisao_produto (
	id bigint PRIMARY KEY,
	id_ger_saida bigint,
	id_ger_cfop bigint,
	vr_total numeric(15,2),
	vr_desconto_geral_produto numeric(15,2),
	vr_seguro numeric(15,2),
	vr_outras_despesas numeric(15,2),
	vr_icms_base numeric(15,2),
	vr_icms_aliquota numeric(5,2),
	vr_icms numeric(15,2),
	vr_icms_parc_base_calc_reduzida numeric(15,2),
	vr_icms_st_base numeric(15,2),
	vr_icms_st numeric(15,2),
	vr_icms_fpc numeric(15,2),
	vr_icms_interestadual_uf_destino numeric(15,2),
	vr_icms_interestadual_uf_origem numeric(15,2),
	vr_total_produto numeric(15,2),
	vr_frete numeric(15,2),
	vr_acrescimo_geral_produto numeric(15,2),
	vr_icms_outras numeric(15,2),
	vr_icms_fcp_st numeric(15,2),
	vr_icms_fcp_st_ret numeric(15,2),
	vr_ipi numeric(15,2)
);

CREATE TABLE ger_saida_divisao_produto_contas (
	id_ger_saida_divisao_produto bigint,
	id_conta_credito bigint,
	id_conta_debito bigint
);

CREATE TABLE ger_saida_divisao_produto_obs_padrao (
	id_ger_saida_divisao_produto bigint,
	id_ger_obs_padrao bigint,
	vr_icms numeric(15,2),
	vr_icms_base numeric(15,2),
	id_ger_saida_produto bigint,
	complemento varchar(255),
	vr_icms_aliquota numeric(15,2),
	vr_icms_outras numeric(15,2),
	vr_icms_fcp_st numeric(15,2)
);

CREATE TABLE ger_saida_divisao_servico (
	id_ger_saida bigint,
	id_ger_cfop bigint,
	vr_total numeric(15,2),
	id bigint
);

CREATE TABLE ger_saida_servico (
	id_ger_saida bigint,
	id_ger_servico bigint,
	id_ger_cfop bigint,
	vr_total numeric(15,2),
	vr_iss_base numeric,
	vr_iss_aliquota numeric,
	vr_iss numeric,
	vr_iss_isento numeric,
	vr_iss_nao_tributado numeric,
	id bigint,
	id_ger_cst_pis bigint,
	id_ger_cst_cofins bigint,
	ordem_item integer,
	quantidade numeric(15,4),
	vr_desconto numeric(15,2),
	vr_acrescimo numeric(15,2),
	vr_icms_base numeric(15,2),
	vr_icms_aliquota numeric(15,2),
	vr_iss_retido numeric(15,2),
	vr_pis_base numeric(15,2),
	vr_pis_aliquota numeric(15,4),
	vr_pis_qtde numeric(15,4),
	vr_pis numeric(15,2),
	vr_cofins_base numeric(15,2),
	vr_cofins_aliquota numeric(15,4),
	vr_cofins_qtde numeric(15,4),
	vr_cofins numeric(15,2)
);

CREATE TABLE ger_conhecimento_transporte_entrada (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	id_ger_especie bigint,
	id_ger_cfop bigint,
	id_ger_serie bigint,
	id_ger_forcli bigint,
	id_ger_cep_uf bigint,
	id_ger_cep_uf_fim bigint,
	id_ger_cep_localidade_inicio bigint,
	id_ger_cep_localidade_fim bigint,
	id_ger_origem_mercadoria bigint,
	id_ger_situacao_tributaria bigint,
	id_ger_obs_padrao bigint,
	tipo_cte integer,
	chave_cte varchar(44),
	situacao integer,
	sub_serie varchar(3),
	numero varchar(9),
	dt_emissao date,
	dt_entrada date,
	tipo_frete integer,
	obs_sistema text,
	vr_total numeric(15,2),
	vr_base_icms numeric(15,2),
	vr_icms numeric(15,2),
	aliq_icms numeric(5,2),
	vr_isento_icms numeric(15,2),
	vr_outros_icms numeric(15,2),
	vr_base_st numeric(15,2),
	vr_st numeric(15,2),
	vr_icms_fcp numeric(15,2),
	vr_icms_interestadual_uf_destino numeric(15,2),
	vr_icms_interestadual_uf_origem numeric(15,2),
	vr_dif_aliq numeric(15,2),
	id_mlf_indice_participacao_municipio bigint,
	vr_contabil_operacao_registro_1400 numeric
);

CREATE TABLE ger_conhecimento_transporte_entrada_conta (
	id_ger_conhecimento_transporte_entrada bigint,
	id_conta_credito bigint
);

CREATE TABLE ger_conhecimento_transporte_saida (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	id_ger_especie bigint,
	id_ger_cfop bigint,
	id_ger_serie bigint,
	id_ger_forcli_cliente bigint,
	id_ger_forcli_consignatario bigint,
	id_ger_forcli_redespacho bigint,
	id_ger_forcli_destinatario bigint,
	id_ger_cep_uf bigint,
	id_ger_cep_uf_fim bigint,
	id_ger_cep_uf_veiculo bigint,
	id_ger_cep_localidade_inicio bigint,
	id_ger_cep_localidade_fim bigint,
	id_ger_origem_mercadoria bigint,
	id_ger_situacao_tributaria bigint,
	id_ger_obs_padrao bigint,
	tipo_cte integer,
	chave_cte varchar(44),
	situacao integer,
	sub_serie varchar(3),
	numero varchar(9),
	dt_emissao date,
	dt_saida date,
	tipo_frete integer,
	tipo_frete_redespacho integer,
	placa_veiculo varchar(7),
	obs_sistema text,
	vr_total numeric(15,2),
	vr_base_icms numeric(15,2),
	vr_icms numeric(15,2),
	aliq_icms numeric(5,2),
	vr_outros_icms numeric(15,2),
	vr_base_st numeric(15,2),
	vr_st numeric(15,2),
	vr_icms_fcp numeric(15,2),
	vr_icms_interestadual_uf_destino numeric(15,2),
	vr_icms_interestadual_uf_origem numeric(15,2),
	vr_liquido numeric(15,2),
	vr_seccat numeric(15,2),
	vr_despacho numeric(15,2),
	vr_pedagio numeric(15,2),
	vr_outros_frete numeric(15,2),
	id_mlf_indice_participacao_municipio bigint,
	vr_contabil_operacao_registro_1400 numeric
);

CREATE TABLE ger_conhecimento_transporte_saida_conta (
	id_ger_conhecimento_transporte_saida bigint,
	id_conta_credito bigint
);

CREATE TABLE ger_resumo_movimento_diario (
	id bigint PRIMARY KEY,
	id_empresa bigint,
	id_ger_forcli bigint,
	id_ger_especie bigint,
	id_ger_serie bigint,
	id_plano_conta bigint,
	sub_serie varchar(3),
	numero varchar(9),
	data date
);

CREATE TABLE ger_resumo_movimento_diario_docs (
	id_ger_resumo_movimento_diario bigint,
	id_ger_especie bigint,
	id_ger_serie bigint,
	id_ger_origem_mercadoria bigint,
	id_ger_situacao_tributaria bigint,
	id_ger_cfop bigint,
	id_ger_cep_localidade bigint,
	sub_serie varchar(3),
	numero_inicial varchar(9),
	numero_final varchar(9),
	dt_emissao date,
	icms_aliquota numeric(5,2),
	vr_total numeric(15,2),
	vr_desconto numeric(15,2),
	vr_servico numeric(15,2),
	vr_icms_base numeric(15,2),
	vr_icms numeric(15,2),
	vr_pis numeric(15,2),
	vr_confins numeric(15,2)
);

CREATE TABLE mlf_config_icms (
	id bigint PRIMARY KEY,
	codigo_receita varchar(10)
);

CREATE TABLE mlf_config_icms_difal (
	id bigint PRIMARY KEY
);

CREATE TABLE mlf_config_icms_difal_uf (
	id_mlf_config_icms_difal bigint,
	id_ger_cep_uf bigint,
	codigo_receita varchar(10),
	variacao_codigo_receita varchar(4)
);

CREATE TABLE mlf_config_icmsst (
	id bigint PRIMARY KEY,
	dia_vencimento integer,
	codigo_receita varchar(10),
	variacao_codigo_receita varchar(4)
);

CREATE TABLE mlf_config_ipi (
	id bigint PRIMARY KEY,
	periodo_apuracao integer
);

CREATE TABLE mlf_empresa_substituto_ie_uf (
	id_mlf_empresa bigint,
	id_ger_cep_uf bigint,
	ie varchar
);

CREATE TABLE mlf_cfop (
	id bigint PRIMARY KEY,
	id_ger_cfop bigint,
	adicionar_imp_federais boolean,
	ativo_permanente boolean,
	diferenca_aliquota boolean
);

CREATE TABLE mlf_imposto_icms (
	id bigint PRIMARY KEY,
	id_mlf_empresa bigint,
	referencia varchar(6),
	vr_imposto numeric(15,2),
	dt_vencimento date
);

CREATE TABLE mlf_base_icms_valores_entrada (
	id_mlf_imposto_icms bigint,
	vr_imposto numeric(15,2)
);

CREATE TABLE mlf_base_icms_valores_saida (
	id_mlf_imposto_icms bigint,
	vr_imposto numeric(15,2)
);

CREATE TABLE mlf_icms_informacao_complementar (
	id bigint PRIMARY KEY,
	id_mlf_empresa bigint,
	referencia varchar(6),
	vr_cred_presumido numeric(15,2),
	vr_cred_extemporaneo numeric(15,2),
	vr_serv_transp_resp_remet numeric(15,2),
	id_ger_ajuste_info_fiscal bigint,
	id_ger_ajuste_info_fiscal_debito_especial bigint,
	id_ger_ajuste_info_fiscal_66 bigint,
	id_ger_ajuste_info_fiscal_67 bigint,
	id_ger_ajuste_info_fiscal_68 bigint,
	id_ger_ajuste_info_fiscal_70 bigint,
	id_ger_ajuste_info_fiscal_71 bigint,
	id_ger_ajuste_info_fiscal_73 bigint,
	id_ger_ajuste_info_fiscal_74 bigint,
	id_ger_ajuste_info_fiscal_90 bigint,
	id_ger_ajuste_info_fiscal_95 bigint,
	id_ger_ajuste_info_fiscal_98 bigint
);

CREATE TABLE mlf_icms_informacao_complementar_qvi_66 (
	id_mlf_icms_informacao_complementar bigint,
	nf varchar(9),
	dt_nf date,
	valor numeric(15,2)
);

CREATE TABLE mlf_icms_informacao_complementar_qvi_70 (
	id_mlf_icms_informacao_complementar bigint,
	nf varchar(9),
	dt_nf date,
	valor numeric(15,2)
);

CREATE TABLE mlf_icms_informacao_complementar_qvi_71 (
	id_mlf_icms_informacao_complementar bigint,
	descricao varchar(255),
	valor numeric(15,2)
);

CREATE TABLE mlf_icms_informacao_complementar_qvi_73 (
	id_mlf_icms_informacao_complementar bigint,
	nf varchar(9),
	dt_nf date,
	valor numeric(15,2)
);

CREATE TABLE mlf_icms_informacao_complementar_qvi_74 (
	id_mlf_icms_informacao_complementar bigint,
	descricao varchar(255),
	valor numeric(15,2)
);

CREATE TABLE mlf_icms_informacao_complementar_qviii_90 (
	id_mlf_icms_informacao_complementar bigint,
	justificativa varchar(255),
	valor numeric(15,2)
);

CREATE TABLE mlf_icms_informacao_complementar_qviii_95 (
	id_mlf_icms_informacao_complementar bigint,
	motivo integer,
	valor numeric(15,2)
);

CREATE TABLE mlf_icms_informacao_complementar_qviii_98_outras (
	id_mlf_icms_informacao_complementar bigint,
	descricao varchar(255),
	valor numeric(15,2)
);

CREATE TABLE mlf_icms_informacao_complementar_guia_adicionais (
	id bigint PRIMARY KEY,
	id_mlf_icms_informacao_complementar bigint,
	id_ger_ajuste_info_fiscal bigint,
	descricao_complementar varchar(255),
	vr_informacao_adicional numeric(15,2),
	tipo_complementar varchar(6)
);

CREATE TABLE mlf_icms_informacao_complementar_difal (
	id bigint PRIMARY KEY,
	vr_outros_debitos numeric(15,2),
	vr_estorno_debitos numeric(15,2),
	vr_outros_creditos numeric(15,2),
	vr_estorno_creditos numeric(15,2),
	vr_deducao numeric(15,2),
	vr_debito_especial numeric(15,2)
);

CREATE TABLE mlf_imposto_icms_difal (
	id_mlf_empresa bigint,
	id_ger_cep_uf bigint,
	id_mlf_icms_informacao_complementar_difal bigint,
	referencia varchar(6),
	dt_vencimento date,
	vr_debito numeric(15,2),
	vr_debito_fcp numeric(15,2),
	vr_credito numeric(15,2),
	vr_credito_fcp numeric(15,2),
	vr_credito_transportar numeric(15,2)
);

CREATE TABLE mlf_debito_credito_icms (
	id_ger_empresa bigint,
	id_ger_ajuste_info_fiscal bigint,
	referencia varchar(6),
	debito_credito integer,
	valor numeric(15,2),
	observacao varchar(255)
);

CREATE TABLE mlf_imposto_ipi (
	id bigint PRIMARY KEY,
	id_mlf_empresa bigint,
	referencia varchar(6),
	vr_imposto numeric(15,2)
);

CREATE TABLE mlf_base_ipi_valores_entrada (
	id_mlf_imposto_ipi bigint,
	id_mlf_cfop bigint,
	vr_contabil numeric(15,2),
	vr_base_calculo numeric(15,2),
	vr_imposto numeric(15,2),
	vr_isenta numeric(15,2),
	vr_nao_tributada numeric(15,2),
	vr_outras numeric(15,2)
);

CREATE TABLE mlf_base_ipi_valores_saida (
	id_mlf_imposto_ipi bigint,
	id_mlf_cfop bigint,
	vr_contabil numeric(15,2),
	vr_base_calculo numeric(15,2),
	vr_imposto numeric(15,2),
	vr_isenta numeric(15,2),
	vr_nao_tributada numeric(15,2),
	vr_outras numeric(15,2)
);

CREATE TABLE mlf_debito_credito_ipi (
	id_ger_empresa bigint,
	referencia varchar(6),
	tipo_operacao integer,
	debito_credito integer,
	valor numeric(15,2),
	codigo_ajuste_apuracao varchar(8),
	origem_documento_ajuste integer,
	numero_documento_ajuste varchar(60),
	observacao varchar(255)
);

CREATE TABLE ger_aliquota_uf (
	id bigint PRIMARY KEY,
	id_ger_cep_uf_origem bigint,
	id_ger_cep_uf_destino bigint,
	aliq_icms numeric
);

CREATE TABLE ger_centro_custo (
	id bigint PRIMARY KEY,
	codigo varchar,
	descricao varchar
);

CREATE TABLE ger_cep_bairro (
	id bigint PRIMARY KEY,
	bairro varchar
);

CREATE TABLE ger_cep_pais (
	id bigint PRIMARY KEY,
	codigo varchar,
	codigo_ibge varchar
);

CREATE TABLE ger_cep_titulo (
	id bigint PRIMARY KEY,
	nome varchar
);

CREATE TABLE ger_empresa_email (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	email varchar
);

CREATE TABLE ger_empresa_telefone (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	numero varchar,
	tipo_telefone_principal boolean,
	tipo_telefone_fax boolean
);

CREATE TABLE ger_entrada_divisao_servico (
	id bigint PRIMARY KEY,
	id_ger_entrada bigint,
	id_ger_cfop bigint
);

CREATE TABLE ger_entrada_informacao_complementar (
	id bigint PRIMARY KEY,
	id_ger_entrada bigint,
	id_ger_informacao_complementar bigint,
	complemento varchar(255)
);

CREATE TABLE ger_entrada_informacao_complementar_documento_referenciado (
	id bigint PRIMARY KEY,
	id_ger_entrada_informacao_complementar bigint,
	id_ger_forcli bigint,
	id_ger_especie bigint,
	id_ger_serie bigint,
	tipo_emitente integer,
	tipo_operacao integer,
	subserie varchar(3),
	numero varchar(20),
	dt_emissao date,
	chave_doce varchar(44)
);

CREATE TABLE ger_entrada_servico (
	id bigint PRIMARY KEY,
	id_ger_entrada bigint,
	id_ger_servico bigint,
	vr_total numeric,
	vr_iss_base numeric,
	vr_iss_aliquota numeric,
	vr_iss numeric,
	vr_iss_isento numeric,
	vr_iss_nao_tributado numeric,
	id_ger_cfop bigint,
	id_ger_cst_pis bigint,
	id_ger_cst_cofins bigint,
	ordem_item integer,
	quantidade numeric(15,4),
	vr_desconto numeric(15,2),
	vr_acrescimo numeric(15,2),
	vr_pis_base numeric(15,2),
	vr_pis_aliquota numeric(15,4),
	vr_pis_qtde numeric(15,4),
	vr_pis numeric(15,2),
	vr_cofins_base numeric(15,2),
	vr_cofins_aliquota numeric(15,4),
	vr_cofins_qtde numeric(15,4),
	vr_cofins numeric(15,2)
);

CREATE TABLE ger_exportacao (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	id_ger_cep_pais bigint,
	tipo_documento_exportacao integer,
	numero_declaracao varchar,
	data_declaracao date,
	natureza_exportacao integer,
	numero_registro_exportacao varchar,
	data_registro_exportacao date,
	numero_conhecimento_embarque varchar,
	data_registro_embarque date,
	data_averbacao_declaracao date,
	tipo_conhecimento integer
);

CREATE TABLE ger_exportacao_saida (
	id bigint PRIMARY KEY,
	id_ger_exportacao bigint,
	id_ger_saida bigint
);

CREATE TABLE ger_grupo_empresa (
	id bigint PRIMARY KEY,
	id_ger_grupo_empresa_raiz bigint
);

CREATE TABLE ger_grupo_empresa_config (
	id bigint PRIMARY KEY,
	id_ger_grupo_empresa_raiz bigint,
	id_ger_grupo_produto bigint
);

CREATE TABLE ger_grupo_produto (
	id bigint PRIMARY KEY
);

CREATE TABLE ger_informacao_complementar (
	id bigint PRIMARY KEY,
	codigo varchar,
	descricao varchar
);

-- tipo_geracao: EnumTipoGeracaoInventario (1 manual, 2 automatico); origem_lancamento:
-- OrigemLancamentoMLFEnum (1 SPED)
CREATE TABLE ger_inventario (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	data date,
	motivo_inventario varchar(2),
	tipo_geracao integer,
	origem_lancamento integer
);

-- cod_posse_mercadoria: IND_PROP do H010 mais um (1 do informante em seu poder, 2 do informante
-- com terceiros, 3 de terceiros com o informante). Apagar o inventario apaga os seus itens.
CREATE TABLE ger_inventario_produto (
	id bigint PRIMARY KEY,
	id_ger_inventario bigint REFERENCES ger_inventario (id) ON DELETE CASCADE,
	id_ger_produto bigint,
	id_ger_forcli bigint,
	cod_posse_mercadoria integer,
	id_ger_plano_conta bigint,
	codigo_produto varchar(60),
	unidade_medida_abreviacao varchar(6),
	quantidade numeric(15,3),
	valor_unitario numeric(15,6),
	valor_total numeric(15,2)
);

CREATE TABLE ger_ncm (
	id bigint PRIMARY KEY,
	codigo varchar,
	id_ger_ncm_genero bigint
);

CREATE TABLE ger_ncm_genero (
	id bigint PRIMARY KEY,
	codigo varchar
);

CREATE TABLE ger_saida_informacao_complementar (
	id bigint PRIMARY KEY,
	id_ger_saida bigint,
	id_ger_informacao_complementar bigint,
	complemento varchar(255)
);

CREATE TABLE ger_saida_informacao_complementar_documento_referenciado (
	id bigint PRIMARY KEY,
	id_ger_saida_informacao_complementar bigint,
	id_ger_forcli bigint,
	id_ger_especie bigint,
	id_ger_serie bigint,
	tipo_emitente integer,
	tipo_operacao integer,
	subserie varchar(3),
	numero varchar(20),
	dt_emissao date,
	chave_doce varchar(44)
);

CREATE TABLE ger_servico_codigo (
	id bigint PRIMARY KEY,
	codigo varchar
);

CREATE TABLE ger_tipo_produto (
	id bigint PRIMARY KEY,
	tipo_item varchar
);

CREATE TABLE mcp_bem (
	id bigint PRIMARY KEY,
	id_ger_entrada bigint,
	id_ger_produto bigint,
	id_ger_centro_custo bigint,
	id_mcp_plano_conta bigint,
	codigo varchar,
	descricao varchar,
	taxa_depreciacao numeric
);

CREATE TABLE mcp_plano_conta (
	id bigint PRIMARY KEY,
	id_ger_plano_conta_grupo bigint
);

CREATE TABLE mlf_armazenamento_combustivel (
	id bigint PRIMARY KEY,
	id_mlf_empresa bigint,
	id_ger_produto bigint,
	num_tanque varchar,
	estoque_inicial numeric
);

CREATE TABLE mlf_bico_bomba_combustivel (
	id bigint PRIMARY KEY,
	id_mlf_bomba_combustivel bigint,
	id_mlf_armazenamento_combustivel bigint,
	numero_bico integer
);

CREATE TABLE mlf_bomba_combustivel (
	id bigint PRIMARY KEY,
	id_mlf_empresa bigint,
	numero_serie varchar,
	nome_fabricante varchar,
	modelo varchar,
	tipo_medicao integer
);

CREATE TABLE mlf_config_efd_icms_ipi (
	id bigint PRIMARY KEY,
	id_mlf_empresa bigint,
	perfil_apresentacao_arquivo varchar,
	classificacao_contribuinte_ipi varchar,
	gerar_saidas boolean,
	gerar_bloco_k boolean,
	gerar_bloco_k_produto_zerado boolean,
	tipo_operacao_empresa_sped integer,
	tipo_operacao_veiculo_sped integer,
	id_ger_plano_conta bigint
);

CREATE TABLE mlf_contador_bico_bomba_combustivel (
	id bigint PRIMARY KEY,
	id_mlf_bico_bomba_combustivel bigint,
	data_registro date,
	valor_inicial numeric,
	contador_virado boolean
);

CREATE TABLE mlf_documento_fiscal_utilizado (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	id_ger_especie bigint,
	id_ger_serie bigint,
	codigo_dispositivo varchar,
	sub_serie varchar,
	numero_documento_inicial varchar,
	numero_documento_final varchar,
	numero_autorizacao varchar,
	data_autorizacao date
);

CREATE TABLE mlf_documento_fiscal_cancelado_inutilizado (
	id bigint PRIMARY KEY,
	id_mlf_documento_fiscal_utilizado bigint,
	numero varchar
);

CREATE TABLE mlf_indice_participacao_municipio (
	id bigint PRIMARY KEY,
	codigo varchar,
	id_ger_cep_uf bigint
);

CREATE TABLE mlf_lacre_bomba_combustivel (
	id bigint PRIMARY KEY,
	id_mlf_bomba_combustivel bigint,
	num_lacre varchar,
	data_aplicacao date
);

CREATE TABLE mlf_lancamento_diario_combustivel (
	id bigint PRIMARY KEY,
	id_mlf_bico_bomba_combustivel bigint,
	dt_lancamento date,
	valor_entrada numeric,
	valor_saida numeric,
	valor_perda numeric,
	valor_ganho numeric,
	afericao_bomba numeric,
	ocorreu_intervencao boolean,
	numero_intervencao integer,
	motivo_intervencao varchar,
	nome_intervencao varchar,
	cnpj_intervencao varchar,
	cpf_intervencao varchar
);

CREATE TABLE mlf_obrigacao_icms_recolher (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	referencia varchar,
	codigo_receita varchar,
	valor_obrigacao numeric,
	data_vencimento date,
	data_recolhimento date,
	numero_processo varchar,
	origem_processo integer,
	descricao_processo varchar,
	descricao_complementar varchar
);

CREATE TABLE mlf_obrigacao_iss_recolher (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	referencia varchar,
	valor_receita_mensal numeric,
	qtd_funcionarios integer,
	valor_iss numeric
);

CREATE TABLE mlf_item_obrigacao_iss (
	id bigint PRIMARY KEY,
	id_mlf_obrigacao_iss_recolher bigint,
	id_mlf_sociedade_uni_profissional bigint
);

CREATE TABLE mlf_operacao_cartao (
	id bigint PRIMARY KEY,
	id_ger_empresa bigint,
	id_ger_forcli bigint,
	id_ger_forcli_intermediador bigint,
	dt_operacao date,
	vr_total_credito numeric,
	vr_total_debito numeric,
	vendas numeric,
	prestacao_servico numeric,
	outras_operacoes numeric
);

CREATE TABLE mlf_produto_emp (
	id bigint PRIMARY KEY,
	id_ger_produto_emp bigint,
	id_ger_unidade_estatistica bigint,
	fator_conversao numeric
);

CREATE TABLE mlf_produto_correlacionado (
	id bigint PRIMARY KEY,
	id_mlf_produto_emp bigint,
	id_ger_produto bigint,
	quantidade numeric
);

CREATE TABLE mlf_sociedade_uni_profissional (
	id bigint PRIMARY KEY,
	cpf varchar,
	nome varchar,
	indicador_habilitacao integer,
	indicador_escolaridade integer,
	indicador_participacao_societaria integer
);

-- Estoque de cada produto na data, nas empresas informadas: entradas menos saidas de mercadoria
-- ate a data, fora os documentos nas situacoes 2 a 5 e os itens de saida cancelados.
CREATE FUNCTION f_mlf_calcula_estoque(p_data date, p_empresas bigint[])
RETURNS TABLE (data date, idproduto bigint, codigo varchar, descricao varchar, quantidade numeric) AS $$
	SELECT p_data, p.id, p.codigo, p.descricao, sum(mov.quantidade)
	  FROM (SELECT ep.id_ger_produto, ep.quantidade
	          FROM ger_entrada_produto ep
	          INNER JOIN ger_entrada e ON e.id = ep.id_ger_entrada
	         WHERE e.id_ger_empresa = ANY (p_empresas)
	           AND e.dt_entrada <= p_data
	           AND e.situacao NOT IN (2, 3, 4, 5)
	        UNION ALL
	        SELECT sp.id_ger_produto, -sp.quantidade
	          FROM ger_saida_produto sp
	          INNER JOIN ger_saida s ON s.id = sp.id_ger_saida
	         WHERE s.id_ger_empresa = ANY (p_empresas)
	           AND s.dt_emissao <= p_data
	           AND s.situacao NOT IN (2, 3, 4, 5)
	           AND sp.cancelado = false) AS mov
	 INNER JOIN ger_produto p ON p.id = mov.id_ger_produto
	 GROUP BY p.id, p.codigo, p.descricao
$$ LANGUAGE sql;

-- Bloco C do SPED Fiscal

CREATE TABLE ger_entrada_divisao_servico_contas (
	id bigint PRIMARY KEY,
	id_ger_entrada_divisao_servico bigint,
	id_conta_debito bigint,
	id_conta_credito bigint
);

CREATE TABLE ger_saida_divisao_servico_contas (
	id bigint PRIMARY KEY,
	id_ger_saida_divisao_servico bigint,
	id_conta_debito bigint,
	id_conta_credito bigint
);

CREATE TABLE ger_entrada_produto_combustivel (
	id bigint PRIMARY KEY,
	id_ger_entrada_produto bigint,
	perc_mistura_biodiesel_b100 numeric(15,4)
);

CREATE TABLE ger_saida_produto_combustivel (
	id bigint PRIMARY KEY,
	id_ger_saida_produto bigint,
	perc_mistura_biodiesel_b100 numeric(15,4)
);

CREATE TABLE ger_entrada_produto_veiculo_novo (
	id bigint PRIMARY KEY,
	id_ger_entrada_produto bigint,
	chassi_veic varchar(17)
);

CREATE TABLE ger_saida_produto_veiculo_novo (
	id bigint PRIMARY KEY,
	id_ger_saida_produto bigint,
	chassi_veic varchar(17)
);

CREATE TABLE ger_entrada_informacao_complementar_cupom_referenciado (
	id bigint PRIMARY KEY,
	id_ger_entrada_informacao_complementar bigint,
	id_ger_especie bigint,
	id_ger_equipamento_fiscal bigint,
	numero_caixa varchar(3),
	numero varchar(20),
	dt_emissao date
);

CREATE TABLE ger_saida_informacao_complementar_cupom_referenciado (
	id bigint PRIMARY KEY,
	id_ger_saida_informacao_complementar bigint,
	id_ger_especie bigint,
	id_ger_equipamento_fiscal bigint,
	numero_caixa varchar(3),
	numero varchar(20),
	dt_emissao date
);

CREATE TABLE ger_importacao (
	id bigint PRIMARY KEY,
	cod_documento_importacao integer,
	nro_documento_importacao varchar(20),
	vr_pago_pis numeric(15,2),
	vr_pago_cofins numeric(15,2)
);

CREATE TABLE ger_importacao_entrada (
	id bigint PRIMARY KEY,
	id_ger_importacao bigint,
	id_ger_entrada bigint
);

CREATE TABLE ger_conta_pagar (
	id bigint PRIMARY KEY,
	numero_titulo varchar(20),
	tipo_titulo varchar(2),
	valor_total numeric(15,2),
	descricao_complementar varchar(255)
);

CREATE TABLE ger_conta_pagar_parcela (
	id bigint PRIMARY KEY,
	id_ger_conta_pagar bigint,
	numero_parcela integer,
	data_vencimento date,
	valor_parcela numeric(15,2)
);

CREATE TABLE ger_conta_pagar_entrada (
	id bigint PRIMARY KEY,
	id_ger_conta_pagar bigint,
	id_ger_entrada bigint
);

CREATE TABLE ger_conta_receber (
	id bigint PRIMARY KEY,
	numero_titulo varchar(20),
	tipo_titulo varchar(2),
	valor_total numeric(15,2),
	descricao_complementar varchar(255)
);

CREATE TABLE ger_conta_receber_parcela (
	id bigint PRIMARY KEY,
	id_ger_conta_receber bigint,
	numero_parcela integer,
	data_vencimento date,
	valor_parcela numeric(15,2)
);

CREATE TABLE ger_conta_receber_saida (
	id bigint PRIMARY KEY,
	id_ger_conta_receber bigint,
	id_ger_saida bigint
);

CREATE TABLE ger_cst_pis (
	id bigint PRIMARY KEY,
	codigo varchar(2)
);

CREATE TABLE ger_cst_ipi (
	id bigint PRIMARY KEY,
	codigo varchar(2)
);

CREATE TABLE ger_cst_cofins (
	id bigint PRIMARY KEY,
	codigo varchar(2)
);

CREATE TABLE ger_cst_simples_nacional (
	id bigint PRIMARY KEY,
	codigo varchar(4)
);

CREATE TABLE ger_produto_emp_aliquota_uf (
	id bigint PRIMARY KEY,
	id_ger_produto_emp bigint,
	id_ger_cep_uf_destino bigint,
	aliquota_icms_st_uf_destino numeric(15,2)
);

CREATE TABLE mlf_forcli (
	id bigint PRIMARY KEY,
	id_ger_forcli bigint,
	me_epp boolean
);

CREATE TABLE ger_equipamento_fiscal (
	id bigint PRIMARY KEY,
	nroserie varchar(21),
	nroequipamento integer
);

CREATE TABLE mlf_reducaoz (
	id bigint PRIMARY KEY,
	id_ger_especie bigint,
	id_ger_equipamento_fiscal bigint,
	id_ger_empresa bigint,
	data_movimento date,
	contador_reinicio_operacao integer,
	nro_coo integer,
	nro_primeiro_documento_dia integer,
	nro_ultimo_documento_dia integer,
	vr_totalizador_geral numeric(15,2),
	vr_venda_bruta numeric(15,2),
	vr_cancelamento_icms numeric(15,2),
	vr_cancelamento_issqn numeric(15,2),
	vr_cancelamento_opnf numeric(15,2),
	vr_desconto_icms numeric(15,2),
	vr_desconto_issqn numeric(15,2),
	vr_desconto_opnf numeric(15,2),
	vr_acrescimo_icms numeric(15,2),
	vr_acrescimo_issqn numeric(15,2),
	vr_acrescimo_opnf numeric(15,2),
	vr_substituicao_tributaria_icms numeric(15,2),
	vr_substituicao_tributaria_issqn numeric(15,2),
	vr_isento_icms numeric(15,2),
	vr_isento_issqn numeric(15,2),
	vr_nao_tributado_icms numeric(15,2),
	vr_nao_tributado_issqn numeric(15,2),
	vr_total_opnf numeric(15,2)
);

CREATE TABLE mlf_reducaoz_icms (
	id bigint PRIMARY KEY,
	id_mlf_reducaoz bigint,
	aliquota numeric(15,2),
	valor numeric(15,2)
);

CREATE TABLE mlf_reducaoz_issqn (
	id bigint PRIMARY KEY,
	id_mlf_reducaoz bigint,
	aliquota numeric(15,2),
	valor numeric(15,2)
);

CREATE TABLE mlf_entrada_produto_devolucao_st (
	id bigint PRIMARY KEY,
	id_ger_entrada_produto bigint,
	id_ger_saida_produto bigint
);

CREATE TABLE mlf_saida_produto_devolucao_st (
	id bigint PRIMARY KEY,
	id_ger_saida_produto bigint,
	id_ger_entrada_produto bigint
);

-- Blocos G, H e K do SPED Fiscal

-- Estoque escriturado informado pelo usuario para o K200; indicativo_propriedade: IND_EST (0 do
-- informante em seu poder, 1 do informante com terceiros, 2 de terceiros com o informante)
CREATE TABLE mlf_estoque_escriturado (
	id bigint PRIMARY KEY,
	data_final_estoque date
);

CREATE TABLE mlf_estoque_escriturado_produto (
	id bigint PRIMARY KEY,
	id_mlf_estoque_escriturado bigint,
	id_ger_produto bigint,
	quantidade numeric(15,3),
	indicativo_propriedade integer
);

-- Calcula o inventario da empresa na data para os produtos informados: grava ger_inventario
-- (gerado automaticamente, com o motivo e a origem dados) e um item por produto com estoque
-- positivo na data (f_mlf_calcula_estoque), do informante e em seu poder, com a conta dada. O
-- valor unitario e o custo medio das entradas do produto na empresa ate a data (zero sem
-- entradas). Devolve o id do inventario.
CREATE FUNCTION f_calcular_inventario(p_id_empresa bigint, p_data date, p_id_plano_conta bigint, p_motivo varchar,
		p_origem integer, p_ids_produtos bigint[])
RETURNS bigint AS $$
DECLARE
	v_id bigint;
BEGIN
	SELECT COALESCE(max(id), 0) + 1 INTO v_id FROM ger_inventario;

	INSERT INTO ger_inventario (id, id_ger_empresa, data, motivo_inventario, tipo_geracao, origem_lancamento)
	VALUES (v_id, p_id_empresa, p_data, p_motivo, 2, p_origem);

	INSERT INTO ger_inventario_produto (id, id_ger_inventario, id_ger_produto, id_ger_plano_conta, codigo_produto,
			unidade_medida_abreviacao, quantidade, valor_unitario, valor_total, cod_posse_mercadoria)
	SELECT (SELECT COALESCE(max(id), 0) FROM ger_inventario_produto) + row_number() OVER (ORDER BY est.idproduto),
	       v_id, est.idproduto, p_id_plano_conta, p.codigo, um.abreviacao, est.quantidade,
	       COALESCE(custo.valor_unitario, 0), round(est.quantidade * COALESCE(custo.valor_unitario, 0), 2), 1
	  FROM f_mlf_calcula_estoque(p_data, ARRAY[p_id_empresa]) AS est
	 INNER JOIN ger_produto p ON p.id = est.idproduto
	  LEFT JOIN ger_unidade_medida um ON um.id = p.id_ger_unidade_medida
	  LEFT JOIN (SELECT ep.id_ger_produto, round(sum(ep.vr_total) / NULLIF(sum(ep.quantidade), 0), 6) AS valor_unitario
	               FROM ger_entrada_produto ep
	              INNER JOIN ger_entrada e ON e.id = ep.id_ger_entrada
	              WHERE e.id_ger_empresa = p_id_empresa
	                AND e.dt_entrada <= p_data
	                AND e.situacao NOT IN (2, 3, 4, 5)
	              GROUP BY ep.id_ger_produto) AS custo ON custo.id_ger_produto = est.idproduto
	 WHERE est.idproduto = ANY (p_ids_produtos)
	   AND est.quantidade > 0;

	RETURN v_id;
END
$$ LANGUAGE plpgsql;
