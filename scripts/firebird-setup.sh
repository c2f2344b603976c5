#!/bin/bash
# Prepara o Firebird 3 local para o programa NFS-e: instala o servidor se faltar, sobe o
# servidor, recria o banco com schema.sql + dados-exemplo.sql, grava <pastaSinf>/sinf.ini e
# cria o certificado de teste. Rodar como root; pode ser repetido.
#
# Uso: scripts/firebird-setup.sh [arquivo.fdb] [pastaSinf]
#   arquivo.fdb  padrão /tmp/sinf-nfse/SINF.FDB
#   pastaSinf    padrão /tmp/sinf-nfse
set -euo pipefail

BANCO="${1:-/tmp/sinf-nfse/SINF.FDB}"
PASTA_SINF="${2:-/tmp/sinf-nfse}"
RAIZ="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
SQL="$RAIZ/src/main/resources/sql/firebird"
ARQUIVO_SENHA=/etc/firebird/3.0/SYSDBA.password
CERTIFICADO=/tmp/sinf-nfse/certificado.p12

# 1. Servidor instalado
if ! command -v isql-fb >/dev/null 2>&1; then
	echo "Instalando firebird3.0-server..."
	export DEBIAN_FRONTEND=noninteractive
	apt-get update -q
	apt-get install -y -q firebird3.0-server
fi

# 2. Servidor no ar (porta 3050)
porta_responde() {
	(exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null
}

if ! porta_responde; then
	echo "Iniciando o servidor Firebird..."
	mkdir -p /run/firebird/3.0
	chown firebird:firebird /run/firebird /run/firebird/3.0
	runuser -u firebird -- /usr/sbin/fbguard -pidfile /run/firebird/3.0/fbguard.pid -daemon -forever
	for _ in $(seq 1 30); do
		porta_responde && break
		sleep 1
	done
	if ! porta_responde; then
		echo "O servidor Firebird não respondeu na porta 3050." >&2
		exit 1
	fi
fi

# Com INICIAR_SO=1, so garante o servidor no ar e mantem o banco como esta.
[ "${INICIAR_SO:-}" = 1 ] && exit 0

# 3. Senha do SYSDBA (gerada pelo pacote)
SENHA="$(sed -n 's/^ISC_PASSWORD="\{0,1\}\([^"]*\)"\{0,1\}$/\1/p' "$ARQUIVO_SENHA")"
if [ -z "$SENHA" ]; then
	echo "Senha do SYSDBA não encontrada em $ARQUIVO_SENHA." >&2
	exit 1
fi

# 4. Banco recriado do zero
PASTA_BANCO="$(dirname "$BANCO")"
mkdir -p "$PASTA_BANCO"
chown firebird:firebird "$PASTA_BANCO"

if [ -e "$BANCO" ]; then
	echo "Apagando o banco $BANCO..."
	echo "drop database;" | isql-fb -q -u SYSDBA -p "$SENHA" "localhost:$BANCO" >/dev/null 2>&1 || true
	rm -f "$BANCO"
fi

echo "Criando o banco $BANCO..."
echo "create database 'localhost:$BANCO' user 'SYSDBA' password '$SENHA' page_size 8192 default character set UTF8;" \
	| isql-fb -q -b
isql-fb -q -b -ch UTF8 -u SYSDBA -p "$SENHA" -i "$SQL/schema.sql" "localhost:$BANCO"
isql-fb -q -b -ch UTF8 -u SYSDBA -p "$SENHA" -i "$SQL/dados-exemplo.sql" "localhost:$BANCO"

# 5. sinf.ini lido pelo BasicDataSource; os XML de envio e retorno do banco anterior saem
mkdir -p "$PASTA_SINF"
rm -rf "$PASTA_SINF/nfse"
printf 'Database=localhost:%s\nPassword=%s\n' "$BANCO" "$SENHA" > "$PASTA_SINF/sinf.ini"

# 6. Certificado A1 de teste apontado por CONFIGURACAO_NFE
if [ ! -f "$CERTIFICADO" ]; then
	mkdir -p "$(dirname "$CERTIFICADO")"
	keytool -genkeypair -storetype PKCS12 -keystore "$CERTIFICADO" -storepass senha123 -alias nfse \
		-keyalg RSA -keysize 2048 -dname "CN=EMPRESA EXEMPLO:12345678000195" -validity 3650
fi

echo "Banco pronto: localhost:$BANCO (sinf.ini em $PASTA_SINF)"

# 7. PDFs de exemplo que os processos 9 e 10 anexam (<pastaTemp>: <pastaSinf>/temp/): o DANFSE de
# cada venda (<nseqVendas>.pdf) e o boleto de cada parcela (<nSeqUnico>_boleto.pdf)
mkdir -p "$PASTA_SINF/temp"
for ARQUIVO in 1.pdf 2.pdf 3.pdf 501_boleto.pdf 502_boleto.pdf 503_boleto.pdf; do
	printf '%%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\ntrailer<</Root 1 0 R>>\n%%%%EOF\n' > "$PASTA_SINF/temp/$ARQUIVO"
done
