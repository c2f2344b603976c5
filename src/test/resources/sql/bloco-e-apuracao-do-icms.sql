-- Empresa 200 dos testes BlocoEApuracaoDoIcms (GeracaoSPEDFiscalTest): transportadora em Minas Gerais sob lucro
-- presumido, perfil A, com saidas e sem bloco K, com credito presumido de 20% sobre o ICMS dos CT-e de saida. Linhas
-- 20000 a 20999; a empresa e a sua tributacao tem o id 200. Cada teste gera um mes de 2023 so seu: 01 (deducoes do
-- ICMS apurado), 02 (CT-e de saida com D197 e um credito presumido proprio da informacao complementar), 03 (informacao
-- adicional da guia sem ajuste vinculado) e 04 (entrada com ajustes de debito da nota, uma divisao com o ICMS na
-- observacao e outra sem). Do exemplo usa o pais 1, a UF 2 (MG), o municipio 3, a especie 2 (57), a origem 1 e a
-- situacao tributaria 1.

-- Tabelas gerais
INSERT INTO ger_cfop (id, codigo, descricao) VALUES
	(20000, '5353', 'PRESTACAO DE SERVICO DE TRANSPORTE A ESTABELECIMENTO COMERCIAL'),
	(20001, '2102', 'COMPRA PARA COMERCIALIZACAO'),
	(20002, '2403', 'COMPRA PARA COMERCIALIZACAO EM OPERACAO COM MERCADORIA SUJEITA AO REGIME DE SUBSTITUICAO TRIBUTARIA');
INSERT INTO mlf_cfop (id, id_ger_cfop, adicionar_imp_federais, ativo_permanente, diferenca_aliquota) VALUES
	(20000, 20000, false, false, false), (20001, 20001, false, false, false), (20002, 20002, false, false, false);
INSERT INTO ger_especie (id, modelo) VALUES (20000, '55');
INSERT INTO ger_ajuste_info_fiscal (id, codigo, descricao) VALUES
	(20000, 'MG00000001', 'CREDITO PRESUMIDO DO TRANSPORTE'), (20001, 'MG71000001', 'DEBITO ESPECIAL DA NOTA');
INSERT INTO ger_obs_padrao (id, codigo, descricao, id_ger_ajuste_info_fiscal) VALUES
	(20000, '20000', 'CREDITO PRESUMIDO DO TRANSPORTE', 20000), (20001, '20001', 'DEBITO ESPECIAL DA NOTA', 20001);

-- Empresa 200, a sua configuracao (ICMS proprio 0121, credito presumido de 20%) e o cliente e fornecedor 20000
INSERT INTO ger_empresa (id, razao_social, cnpj, ie, tipo_empresa_industria)
VALUES (200, 'TRANSPORTES DAS GERAIS LTDA', '12345678002000', '0012345670020', false);
INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal)
VALUES (20000, 200, 2, 3, true);
INSERT INTO mlf_empresa (id, id_ger_empresa) VALUES (20000, 200);
INSERT INTO mlf_empresa_substituto_ie_uf (id_mlf_empresa, id_ger_cep_uf, ie) VALUES (20000, 2, '0012345670101');
INSERT INTO mlf_config_icms (id, codigo_receita) VALUES (20000, '0121');
INSERT INTO mlf_imposto_configuracao (id, regime_caixa, id_ger_tributacao_empresa, credito_presumido_aliquota, id_mlf_config_icms)
VALUES (20000, false, 200, 20, 20000);
INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia, id_mlf_imposto_configuracao)
VALUES (200, 200, 2, '201001', 20000);
INSERT INTO mlf_config_efd_icms_ipi (id, id_mlf_empresa, perfil_apresentacao_arquivo, gerar_saidas, gerar_bloco_k,
	gerar_bloco_k_produto_zerado)
VALUES (20000, 20000, 'A', true, false, false);
INSERT INTO ger_forcli (id, codigo, razao_social, cnpj, ie) VALUES (20000, '20000', 'ATACADO MINEIRO LTDA', '98765432000279', '0019876540099');
INSERT INTO ger_forcli_endereco (id, id_ger_forcli, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal)
VALUES (20000, 20000, 2, 3, true);

-- 01/2023: debitos de 500, creditos de 200 e deducao de 50 (item 98)
INSERT INTO mlf_imposto_icms (id, id_mlf_empresa, referencia, vr_imposto, dt_vencimento) VALUES (20001, 20000, '202301', 250.00, '2023-02-09');
INSERT INTO mlf_base_icms_valores_saida (id_mlf_imposto_icms, vr_imposto) VALUES (20001, 500.00);
INSERT INTO mlf_base_icms_valores_entrada (id_mlf_imposto_icms, vr_imposto) VALUES (20001, 200.00);
INSERT INTO mlf_icms_informacao_complementar (id, id_mlf_empresa, referencia, vr_cred_presumido, vr_cred_extemporaneo,
	vr_serv_transp_resp_remet)
VALUES (20001, 20000, '202301', 0, 0, 0);
INSERT INTO mlf_icms_informacao_complementar_qviii_98_outras (id_mlf_icms_informacao_complementar, descricao, valor)
VALUES (20001, 'DEDUCAO DO ICMS APURADO', 50.00);

-- 02/2023: o CT-e de saida 20002, ICMS de 100 com a observacao do credito presumido (D197 de 20), e a apuracao com
-- debitos de 100 e um credito presumido de 5 na informacao complementar
INSERT INTO ger_conhecimento_transporte_saida (id, id_ger_empresa, id_ger_especie, id_ger_cfop, id_ger_forcli_cliente, id_ger_cep_uf,
	id_ger_cep_uf_fim, id_ger_cep_localidade_inicio, id_ger_cep_localidade_fim, id_ger_origem_mercadoria, id_ger_situacao_tributaria,
	id_ger_obs_padrao, tipo_cte, chave_cte, situacao, numero, dt_emissao, dt_saida, tipo_frete, vr_total, vr_base_icms, vr_icms,
	aliq_icms, vr_outros_icms)
VALUES (20002, 200, 2, 20000, 20000, 2, 2, 3, 3, 1, 1, 20000, 0, '31230212345678002000570010000200021200020015', 0, '20002',
	'2023-02-10', '2023-02-10', 0, 1000.00, 1000.00, 100.00, 10, 0);
INSERT INTO mlf_imposto_icms (id, id_mlf_empresa, referencia, vr_imposto, dt_vencimento) VALUES (20002, 20000, '202302', 80.00, '2023-03-09');
INSERT INTO mlf_base_icms_valores_saida (id_mlf_imposto_icms, vr_imposto) VALUES (20002, 100.00);
INSERT INTO mlf_icms_informacao_complementar (id, id_mlf_empresa, referencia, vr_cred_presumido, vr_cred_extemporaneo,
	vr_serv_transp_resp_remet)
VALUES (20002, 20000, '202302', 5.00, 0, 0);

-- 03/2023: debitos de 100 e a informacao adicional da guia de 12 (numero de empregados), sem ajuste vinculado
INSERT INTO mlf_imposto_icms (id, id_mlf_empresa, referencia, vr_imposto, dt_vencimento) VALUES (20003, 20000, '202303', 100.00, '2023-04-10');
INSERT INTO mlf_base_icms_valores_saida (id_mlf_imposto_icms, vr_imposto) VALUES (20003, 100.00);
INSERT INTO mlf_icms_informacao_complementar (id, id_mlf_empresa, referencia, vr_cred_presumido, vr_cred_extemporaneo,
	vr_serv_transp_resp_remet)
VALUES (20003, 20000, '202303', 0, 0, 0);
INSERT INTO mlf_icms_informacao_complementar_guia_adicionais (id, id_mlf_icms_informacao_complementar, id_ger_ajuste_info_fiscal,
	descricao_complementar, vr_informacao_adicional, tipo_complementar)
VALUES (20003, 20003, NULL, 'NUMERO DE EMPREGADOS', 12.00, 'E115');

-- 04/2023: a NF-e de entrada 20004 de MG com duas divisoes ligadas ao ajuste de debito MG71000001: a 20004, ICMS de 100
-- com 30 na observacao, e a 20005, ICMS de 50 sem ICMS na observacao e com ICMS ST de 10
INSERT INTO ger_entrada (id, id_ger_empresa, id_ger_forcli, id_ger_especie, id_ger_cep_uf, tipo_emitente, situacao, numero,
	dt_emissao, dt_entrada, tipo_frete, tipo_pagamento)
VALUES (20004, 200, 20000, 20000, 2, 1, 0, '20004', '2023-04-05', '2023-04-05', 9, 0);
INSERT INTO ger_entrada_total (id_ger_entrada, vr_total, vr_total_produto, vr_total_servico, vr_desconto_geral_produto,
	vr_desconto_geral_servico, vr_frete, vr_seguro, vr_outras_despesas, vr_icms_base, vr_icms, vr_cred_icms_aproveitado,
	vr_icms_nao_tributado, vr_icms_st_base, vr_icms_st, vr_ipi, vr_pis, vr_cofins, vr_pis_st, vr_cofins_st,
	vr_iss_base, vr_iss, vr_iss_retido, vr_iss_isento, vr_iss_nao_tributado, vr_iss_material_empregado)
VALUES (20004, 1510.00, 1500.00, 0, 0, 0, 0, 0, 0, 1500.00, 150.00, 150.00, 0, 100.00, 10.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_entrada_divisao_produto (id, id_ger_entrada, id_ger_cfop, vr_total, vr_icms_base, vr_icms_aliquota, vr_icms,
	vr_icms_parc_base_calc_reduzida, vr_icms_st_base, vr_icms_st, vr_icms_fpc, vr_icms_interestadual_uf_destino,
	vr_icms_interestadual_uf_origem, vr_diferencia_aliquota, vr_frete, vr_seguro, vr_outras_despesas, vr_desconto_geral_produto,
	vr_acrescimo_geral_produto, vr_icms_outras, vr_icms_st_recolher, vr_icms_fcp_st, vr_icms_fcp_st_ret, vr_ipi) VALUES
	(20004, 20004, 20001, 1000.00, 1000.00, 10, 100.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(20005, 20004, 20002, 510.00, 500.00, 10, 50.00, 0, 100.00, 10.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_entrada_divisao_produto_obs_padrao (id_ger_entrada_divisao_produto, id_ger_obs_padrao, vr_icms, vr_icms_base) VALUES
	(20004, 20001, 30.00, 300.00), (20005, 20001, 0, 0);
