#!/bin/bash
# Exemplo da EFD PIS/COFINS: recria o banco dos SPED (scripts/postgresql-setup.sh), carrega as linhas de
# src/main/resources/sql/postgresql/dados-exemplo-piscofins.sql e roda
# br.com.jalvalio.spedpiscofins.exemplo.ExemploSpedPisCofins, que grava o arquivo de 03/2024 da empresa 10.
# Uso (como root): bash scripts/exemplo-piscofins.sh [pasta]   (padrao /tmp/sped-piscofins)
set -e
cd "$(dirname "$0")/.."
PASTA="${1:-/tmp/sped-piscofins}"
USUARIO="${SPED_DB_USER:-sped}"
SENHA="${SPED_DB_PASSWORD:-sped}"
BANCO="${SPED_DB_NAME:-sped}"

bash scripts/postgresql-setup.sh
PORTA="$(pg_lsclusters -h | awk '$1 == "15" && $2 == "main" { print $3 }')"
PGPASSWORD="$SENHA" psql -X -q -h localhost -p "$PORTA" -U "$USUARIO" -d "$BANCO" -v ON_ERROR_STOP=1 \
	-f src/main/resources/sql/postgresql/dados-exemplo-piscofins.sql >/dev/null

mvn -q -B process-classes exec:java -Dexec.mainClass=br.com.jalvalio.spedpiscofins.exemplo.ExemploSpedPisCofins \
	-Dexec.args="$PASTA" -Dsped.jdbc.url="jdbc:postgresql://localhost:$PORTA/$BANCO" \
	-Dsped.jdbc.user="$USUARIO" -Dsped.jdbc.password="$SENHA"
