-- Empresa 8 (GeracaoSPEDFiscalTest.BlocoCImportacoesEServicos): comercio em Minas Gerais, perfil B, com saidas e
-- sem bloco K; a tributacao e a 8. Linhas 8000 a 8999; as tabelas gerais vem do exemplo (UF 2 = MG, origem 1 = '0',
-- situacao 1 = '00', produto 1, servico 1 (S001), CFOPs 1, 2 e 6).
-- Em marco de 2023:
-- - entrada 8000 (NF-e de importacao 8000, emissao propria) com a DI 8000;
-- - saida 8000 (NF-e 8000, emissao propria), de mesmo id que a entrada 8000;
-- - entrada 8001 (conta de energia, modelo 06) com dois itens de CFOPs diferentes e uma observacao;
-- - reducao Z 8000 do ECF 8000 em 20/03 com o total de ISSQN a 5% da venda 8001 (cupom 1), de um servico.
-- Apaga antes as suas linhas, que uma execucao anterior no mesmo banco deixou.

DELETE FROM ger_empresa WHERE id = 8;
DELETE FROM ger_tributacao_empresa WHERE id = 8;
DELETE FROM ger_entrada_total WHERE id_ger_entrada BETWEEN 8000 AND 8999;
DELETE FROM ger_empresa_endereco WHERE id BETWEEN 8000 AND 8999;
DELETE FROM mlf_empresa WHERE id BETWEEN 8000 AND 8999;
DELETE FROM mlf_config_efd_icms_ipi WHERE id BETWEEN 8000 AND 8999;
DELETE FROM ger_especie WHERE id BETWEEN 8000 AND 8999;
DELETE FROM ger_equipamento_fiscal WHERE id BETWEEN 8000 AND 8999;
DELETE FROM ger_importacao WHERE id BETWEEN 8000 AND 8999;
DELETE FROM ger_importacao_entrada WHERE id BETWEEN 8000 AND 8999;
DELETE FROM ger_entrada WHERE id BETWEEN 8000 AND 8999;
DELETE FROM ger_entrada_produto WHERE id BETWEEN 8000 AND 8999;
DELETE FROM ger_saida WHERE id BETWEEN 8000 AND 8999;
DELETE FROM ger_saida_produto WHERE id BETWEEN 8000 AND 8999;
DELETE FROM ger_saida_servico WHERE id BETWEEN 8000 AND 8999;
DELETE FROM mlf_reducaoz WHERE id BETWEEN 8000 AND 8999;
DELETE FROM mlf_reducaoz_issqn WHERE id BETWEEN 8000 AND 8999;

INSERT INTO ger_empresa (id, razao_social, cnpj, tipo_empresa_industria) VALUES (8, 'IMPORTACOES E SERVICOS LTDA', '12345678000870', false);
INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal) VALUES (8000, 8, 2, 3, true);
INSERT INTO mlf_empresa (id, id_ger_empresa) VALUES (8000, 8);
INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia) VALUES (8, 8, 3, '200001');
INSERT INTO mlf_config_efd_icms_ipi (id, id_mlf_empresa, perfil_apresentacao_arquivo, gerar_saidas, gerar_bloco_k, gerar_bloco_k_produto_zerado)
VALUES (8000, 8000, 'B', true, false, false);

INSERT INTO ger_especie (id, modelo) VALUES (8000, '55'), (8001, '06'), (8002, '2D');
INSERT INTO ger_equipamento_fiscal (id, nroserie, nroequipamento) VALUES (8000, 'ECF8000', 8);

INSERT INTO ger_entrada (id, id_ger_empresa, id_ger_especie, id_ger_cep_uf, tipo_emitente, situacao, numero, dt_emissao, dt_entrada,
	tipo_frete, tipo_pagamento, observacao) VALUES
	(8000, 8, 8000, 2, 0, 0, '8000', '2023-03-05', '2023-03-05', 9, 0, NULL),
	(8001, 8, 8001, 2, 1, 0, '8001', '2023-03-15', '2023-03-15', 9, 0, 'ENERGIA DE FEVEREIRO');
INSERT INTO ger_entrada_total (id_ger_entrada, vr_total, vr_total_produto, vr_total_servico, vr_desconto_geral_produto,
	vr_desconto_geral_servico, vr_frete, vr_seguro, vr_outras_despesas, vr_icms_base, vr_icms, vr_cred_icms_aproveitado,
	vr_icms_nao_tributado, vr_icms_st_base, vr_icms_st, vr_ipi, vr_pis, vr_cofins, vr_pis_st, vr_cofins_st) VALUES
	(8000, 500.00, 500.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
	(8001, 300.00, 300.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_entrada_produto (id, id_ger_entrada, ordem_item, id_ger_produto, id_ger_cfop, id_ger_origem_mercadoria,
	id_ger_situacao_tributaria, quantidade, vr_total, vr_icms_base, vr_icms_aliquota, vr_icms, vr_icms_st_base, vr_icms_st,
	vr_icms_parc_base_calc_reduzida) VALUES
	(8000, 8001, 1, 1, 1, 1, 1, 1, 100.00, 0, 0, 0, 0, 0, 0),
	(8001, 8001, 2, 1, 2, 1, 1, 1, 200.00, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_importacao (id, cod_documento_importacao, nro_documento_importacao, vr_pago_pis, vr_pago_cofins)
VALUES (8000, 0, 'DI8000', 10.00, 46.00);
INSERT INTO ger_importacao_entrada (id, id_ger_importacao, id_ger_entrada) VALUES (8000, 8000, 8000);

INSERT INTO ger_saida (id, id_ger_empresa, id_ger_especie, id_ger_cep_uf, id_ger_equipamento_fiscal, situacao, numero, dt_emissao,
	dt_saida, tipo_frete, tipo_pagamento) VALUES
	(8000, 8, 8000, 2, NULL, 0, '8000', '2023-03-10', '2023-03-10', 9, 0),
	(8001, 8, 8002, 2, 8000, 0, '1', '2023-03-20', '2023-03-20', 9, 0);
INSERT INTO ger_saida_produto (id, id_ger_saida, ordem_item, id_ger_produto, id_ger_cfop, id_ger_origem_mercadoria,
	id_ger_situacao_tributaria, cancelado, quantidade, vr_total, vr_desconto, vr_acrescimo, vr_frete, vr_seguro, vr_outras_despesas,
	vr_icms_base, vr_icms_aliquota, vr_icms, vr_icms_st_base, vr_icms_st, vr_ipi, vr_pis, vr_cofins, vr_pis_st, vr_cofins_st) VALUES
	(8000, 8000, 1, 1, 6, 1, 1, false, 10, 100.00, 0, 0, 0, 0, 0, 100.00, 18, 18.00, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO ger_saida_servico (id, id_ger_saida, ordem_item, id_ger_servico, id_ger_cfop, quantidade, vr_total, vr_desconto,
	vr_acrescimo, vr_iss_base, vr_iss_aliquota, vr_iss) VALUES
	(8000, 8001, 1, 1, 6, 1, 50.00, 0, 0, 50.00, 5.00, 2.50);
INSERT INTO mlf_reducaoz (id, id_ger_especie, id_ger_equipamento_fiscal, id_ger_empresa, data_movimento, contador_reinicio_operacao,
	nro_coo, nro_primeiro_documento_dia, nro_ultimo_documento_dia, vr_totalizador_geral, vr_venda_bruta, vr_cancelamento_icms,
	vr_cancelamento_issqn, vr_cancelamento_opnf, vr_desconto_icms, vr_desconto_issqn, vr_desconto_opnf, vr_acrescimo_icms,
	vr_acrescimo_issqn, vr_acrescimo_opnf, vr_substituicao_tributaria_icms, vr_substituicao_tributaria_issqn, vr_isento_icms,
	vr_isento_issqn, vr_nao_tributado_icms, vr_nao_tributado_issqn, vr_total_opnf) VALUES
	(8000, 8002, 8000, 8, '2023-03-20', 1, 30, 1, 1, 1000.00, 50.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
INSERT INTO mlf_reducaoz_issqn (id, id_mlf_reducaoz, aliquota, valor) VALUES (8000, 8000, 5.00, 50.00);
