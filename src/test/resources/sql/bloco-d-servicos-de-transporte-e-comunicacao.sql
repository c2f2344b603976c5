-- Empresa 9 dos testes BlocoDServicosDeTransporteEComunicacao (GeracaoSPEDFiscalTest): transportadora e prestadora
-- de comunicacao em Sao Paulo, perfil B, com saidas e sem bloco K. Linhas 9000 a 9999; a empresa e a sua tributacao
-- tem o id 9. Do exemplo usa a UF 1, a localidade 1, a serie 1, a origem 1 e a situacao tributaria 1 ('00').
-- - 12/2022: o bilhete 9001 (modelo 13), com a divisao 9002 de observacao D9000 e conta 9.1.1.00;
-- - 01/2023: o bilhete 9000 (modelo 13), com a divisao 9000 de observacao D9001 e conta 9.1.1.01 e a divisao 9001 sem
--   observacao e com a conta 9.1.1.02;
-- - 02/2023: as notas de comunicacao (modelo 21, serie 1) 10, 11, 100 e 101 do mesmo dia;
-- - 03/2023: a nota de comunicacao 20, cujo item tem outras despesas e nao tem acrescimo.

INSERT INTO ger_especie (id, modelo) VALUES (9000, '13'), (9001, '21');
INSERT INTO ger_cfop (id, codigo, descricao) VALUES
	(9000, '5357', 'PRESTACAO DE SERVICO DE TRANSPORTE A NAO CONTRIBUINTE'),
	(9001, '5307', 'PRESTACAO DE SERVICO DE COMUNICACAO A NAO CONTRIBUINTE');
INSERT INTO ger_obs_padrao (id, codigo, descricao) VALUES (9000, 'D9000', 'BILHETES DE DEZEMBRO'), (9001, 'D9001', 'BILHETES DE JANEIRO');
INSERT INTO ger_plano_conta (id, conta, descricao, analitica) VALUES
	(9000, '9.1.1.00', 'RECEITA DE PASSAGENS ANTERIOR', true),
	(9001, '9.1.1.01', 'RECEITA DE PASSAGENS', true),
	(9002, '9.1.1.02', 'RECEITA DE BAGAGENS', true);

INSERT INTO ger_empresa (id, razao_social, cnpj, tipo_empresa_industria) VALUES (9, 'TRANSPORTES E COMUNICACAO LTDA', '12345678000942', false);
INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal) VALUES (9000, 9, 1, 1, true);
INSERT INTO mlf_empresa (id, id_ger_empresa) VALUES (9000, 9);
INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia) VALUES (9, 9, 3, '200001');
INSERT INTO mlf_config_efd_icms_ipi (id, id_mlf_empresa, perfil_apresentacao_arquivo, gerar_saidas, gerar_bloco_k,
	gerar_bloco_k_produto_zerado)
VALUES (9000, 9000, 'B', true, false, false);

-- Bilhetes de passagem
INSERT INTO ger_saida (id, id_ger_empresa, id_ger_especie, id_ger_serie, id_ger_origem_mercadoria, id_ger_situacao_tributaria, situacao,
	numero, numero_final, dt_emissao, dt_saida)
VALUES (9001, 9, 9000, 1, 1, 1, 0, '801', '900', '2022-12-20', '2022-12-20'),
	(9000, 9, 9000, 1, 1, 1, 0, '901', '950', '2023-01-20', '2023-01-20');
INSERT INTO ger_saida_divisao_produto (id, id_ger_saida, id_ger_cfop, vr_total, vr_desconto_geral_produto, vr_seguro, vr_outras_despesas,
	vr_icms_base, vr_icms_aliquota, vr_icms, vr_icms_parc_base_calc_reduzida)
VALUES (9002, 9001, 9000, 300.00, 0, 0, 0, 300.00, 12.00, 36.00, 0),
	(9000, 9000, 9000, 500.00, 0, 0, 0, 500.00, 12.00, 60.00, 0),
	(9001, 9000, 9000, 40.00, 0, 0, 0, 40.00, 12.00, 4.80, 0);
INSERT INTO ger_saida_divisao_produto_obs_padrao (id_ger_saida_divisao_produto, id_ger_obs_padrao) VALUES (9002, 9000), (9000, 9001);
INSERT INTO ger_saida_divisao_produto_contas (id_ger_saida_divisao_produto, id_conta_credito) VALUES (9002, 9000), (9000, 9001), (9001, 9002);

-- Notas de comunicacao
INSERT INTO ger_saida (id, id_ger_empresa, id_ger_especie, id_ger_serie, situacao, numero, dt_emissao, dt_saida) VALUES
	(9010, 9, 9001, 1, 0, '10', '2023-02-10', '2023-02-10'),
	(9011, 9, 9001, 1, 0, '11', '2023-02-10', '2023-02-10'),
	(9012, 9, 9001, 1, 0, '100', '2023-02-10', '2023-02-10'),
	(9013, 9, 9001, 1, 0, '101', '2023-02-10', '2023-02-10'),
	(9020, 9, 9001, 1, 0, '20', '2023-03-10', '2023-03-10');
INSERT INTO ger_saida_produto (id, id_ger_saida, id_ger_cfop, id_ger_origem_mercadoria, id_ger_situacao_tributaria, cancelado, quantidade,
	vr_total, vr_acrescimo, vr_outras_despesas, vr_icms_base, vr_icms_aliquota, vr_icms)
VALUES (9010, 9010, 9001, 1, 1, false, 1, 100.00, 0, 0, 100.00, 25.00, 25.00),
	(9011, 9011, 9001, 1, 1, false, 1, 10.00, 0, 0, 10.00, 25.00, 2.50),
	(9012, 9012, 9001, 1, 1, false, 1, 1000.00, 0, 0, 1000.00, 25.00, 250.00),
	(9013, 9013, 9001, 1, 1, false, 1, 1.00, 0, 0, 1.00, 25.00, 0.25),
	(9020, 9020, 9001, 1, 1, false, 1, 50.00, NULL, 2.00, 50.00, 25.00, 12.50);
