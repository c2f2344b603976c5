-- Linhas de exemplo da EFD PIS/COFINS (ExemploSpedPisCofins, scripts/exemplo-piscofins.sh): a empresa 10,
-- sob lucro real desde 01/2024, com endereco principal, responsavel, contador, incidencia nao cumulativa,
-- tipo de contribuicao e apropriacao de credito. Empresas a partir de 10 e linhas a partir de 1000 (o SPED Fiscal usa as de baixo).

INSERT INTO ger_responsavel (id, nome, cpf) VALUES (1000, 'Responsavel Exemplo', '11144477735');
INSERT INTO ger_responsavel (id, nome, cpf, numero_conselho) VALUES (1001, 'Contador Exemplo', '52998224725', 'SP123456');

INSERT INTO ger_empresa (id, razao_social, cnpj, tipo_empresa_prestacao_servico, id_ger_responsavel, id_ger_responsavel_contador,
	incidencia_tributaria, tipo_contribuicao, apropriacao_credito)
VALUES (10, 'Empresa Lucro Real Exemplo Ltda', '11222333000181', false, 1000, 1001, 1, 1, 1);

INSERT INTO mlf_empresa (id, id_ger_empresa, natureza_pessoa_juridica_sped) VALUES (1000, 10, '00');

INSERT INTO ger_cep_uf (id, sigla) VALUES (1000, 'SP');
INSERT INTO ger_cep_localidade (id, codigo_municipio, id_ger_cep_uf) VALUES (1000, '3550308', 1000);
INSERT INTO ger_empresa_endereco (id, id_ger_empresa, id_ger_cep_uf, id_ger_cep_localidade, tipo_endereco_principal)
VALUES (1000, 10, 1000, 1000, true);

INSERT INTO mlf_imposto_configuracao (id, regime_caixa, id_ger_tributacao_empresa) VALUES (1000, false, 1000);
INSERT INTO ger_tributacao_empresa (id, id_ger_empresa, tipo_tributacao, ref_inicio_vigencia, id_mlf_imposto_configuracao)
VALUES (1000, 10, 3, '202401', 1000);
