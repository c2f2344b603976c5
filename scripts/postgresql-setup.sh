#!/bin/bash
# Instala (se faltar) e inicia o PostgreSQL 15 e recria o banco dos SPED a partir de
# src/main/resources/sql/postgresql/schema.sql. Roda como root e pode ser repetido: o banco e
# apagado e criado de novo a cada vez.
# Usuario, senha e banco: SPED_DB_USER, SPED_DB_PASSWORD e SPED_DB_NAME (padrao sped/sped/sped),
# os mesmos que META-INF/spedContext.xml usa por padrao.
set -e
DIR_PROJETO="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
USUARIO="${SPED_DB_USER:-sped}"
SENHA="${SPED_DB_PASSWORD:-sped}"
BANCO="${SPED_DB_NAME:-sped}"

if ! [ -x /usr/lib/postgresql/15/bin/postgres ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql-15 >/dev/null
fi
if ! pg_lsclusters -h | awk '$1 == "15" && $2 == "main" { achou = 1 } END { exit !achou }'; then
	pg_createcluster 15 main >/dev/null
fi
if ! pg_ctlcluster 15 main status >/dev/null 2>&1; then
	pg_ctlcluster 15 main start
fi
PORTA="$(pg_lsclusters -h | awk '$1 == "15" && $2 == "main" { print $3 }')"
for _ in $(seq 1 30); do
	pg_isready -q -p "$PORTA" && break
	sleep 1
done

# Os nomes entram como variaveis do psql (:"nome" e :'texto'), que o psql cita.
runuser -u postgres -- psql -X -q -p "$PORTA" -d postgres -v ON_ERROR_STOP=1 \
	-v usuario="$USUARIO" -v senha="$SENHA" -v banco="$BANCO" <<'SQL'
SET client_min_messages = warning;
SELECT NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'usuario') AS criar_usuario \gset
\if :criar_usuario
CREATE ROLE :"usuario" LOGIN PASSWORD :'senha';
\else
ALTER ROLE :"usuario" LOGIN PASSWORD :'senha';
\endif
DROP DATABASE IF EXISTS :"banco" WITH (FORCE);
CREATE DATABASE :"banco" OWNER :"usuario" ENCODING 'UTF8' TEMPLATE template0;
SQL

# O schema e carregado pelo proprio usuario, por TCP e com senha, como o programa conecta.
PGPASSWORD="$SENHA" psql -X -q -h localhost -p "$PORTA" -U "$USUARIO" -d "$BANCO" -v ON_ERROR_STOP=1 \
	-f "$DIR_PROJETO/src/main/resources/sql/postgresql/schema.sql" >/dev/null
echo "PostgreSQL 15 na porta $PORTA: banco $BANCO (usuario $USUARIO) criado de src/main/resources/sql/postgresql/schema.sql"
