#!/bin/bash
# Exemplo do SPED Fiscal: recria o banco dos SPED a partir do schema (scripts/postgresql-setup.sh), carrega as
# linhas de exemplo (src/main/resources/sql/postgresql/dados-exemplo-spedfiscal.sql) e gera o arquivo de
# fevereiro de 2023 da empresa 1 (br.com.jalvalio.spedfiscal.exemplo.ExemploGeracaoSPEDFiscal), que mostra onde
# ficou o arquivo, as advertencias e os erros. Roda como root.
# Uso: bash scripts/exemplo-spedfiscal.sh [pasta]   (padrao: /tmp/sped-fiscal)
# Usuario, senha e banco: SPED_DB_USER, SPED_DB_PASSWORD e SPED_DB_NAME, como em scripts/postgresql-setup.sh.
set -e
cd "$(dirname "$0")/.."
PASTA="${1:-/tmp/sped-fiscal}"
USUARIO="${SPED_DB_USER:-sped}"
SENHA="${SPED_DB_PASSWORD:-sped}"
BANCO="${SPED_DB_NAME:-sped}"

bash scripts/postgresql-setup.sh
PORTA="$(pg_lsclusters -h | awk '$1 == "15" && $2 == "main" { print $3 }')"
PGPASSWORD="$SENHA" psql -X -q -h localhost -p "$PORTA" -U "$USUARIO" -d "$BANCO" -v ON_ERROR_STOP=1 \
	-f src/main/resources/sql/postgresql/dados-exemplo-spedfiscal.sql
mkdir -p "$PASTA"

mvn -q -B process-classes exec:java -Dexec.mainClass=br.com.jalvalio.spedfiscal.exemplo.ExemploGeracaoSPEDFiscal \
	-Dexec.args="$PASTA" -Dsped.jdbc.url="jdbc:postgresql://localhost:$PORTA/$BANCO" \
	-Dsped.jdbc.user="$USUARIO" -Dsped.jdbc.password="$SENHA"
