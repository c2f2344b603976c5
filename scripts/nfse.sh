#!/bin/bash
# Inicia o programa de NFS-e (br.com.jalvalio.sinf.nfse.Aplicacao) nesta maquina, com o que ele precisa:
# tela (Xvfb quando nao ha), Firebird com o banco de exemplo (criado na primeira vez por
# scripts/firebird-setup.sh), o stand-in do web service municipal (stubs/nfse, porta 8089) e o
# GreenMail como servidor SMTP (porta 3025). Os dois servidores ficam no ar entre uma chamada e outra.
#
# Uso: bash scripts/nfse.sh <processo> <idNFSe> [codigoCancelamento]
#   processo  1 a 7, 9 ou 10 (ver README); idNFSe: nseqVendas separados por virgula, ex. 1,2
set -e
cd "$(dirname "$0")/.."
PASTA_SINF=/tmp/sinf-nfse
PROCESSO="${1:?informe o processo}"
IDS="${2:?informe os nseqVendas}"
CANCELAMENTO="${3:-1}"

porta_responde() {
	(exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null
}

if [ -f "$PASTA_SINF/sinf.ini" ]; then
	INICIAR_SO=1 bash scripts/firebird-setup.sh
else
	bash scripts/firebird-setup.sh
fi

if [ -z "$DISPLAY" ]; then
	command -v Xvfb >/dev/null || (apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb >/dev/null)
	export DISPLAY=:99
	pgrep -f "Xvfb :99" >/dev/null || (rm -f /tmp/.X99-lock /tmp/.X11-unix/X99; setsid Xvfb :99 -screen 0 1024x768x24 >/dev/null 2>&1 &)
	sleep 1
fi

if ! porta_responde 8089; then
	setsid nohup java stubs/nfse/ServidorNFSe.java 8089 > "$PASTA_SINF/servidor-nfse.log" 2>&1 &
	for _ in $(seq 1 30); do porta_responde 8089 && break; sleep 1; done
fi

if ! porta_responde 3025; then
	mvn -q -B dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.3 -DoutputDirectory=target/greenmail
	setsid nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.users=nfse:senha@empresa.exemplo -Dgreenmail.users.login=email \
		-jar target/greenmail/greenmail-standalone-2.1.3.jar > "$PASTA_SINF/greenmail.log" 2>&1 &
	for _ in $(seq 1 30); do porta_responde 3025 && break; sleep 1; done
fi

mvn -q -B compile exec:java -Dexec.mainClass=br.com.jalvalio.sinf.nfse.Aplicacao -Dnfse.servidor=http://localhost:8089 \
	-Dexec.args="1 127.0.0.1 $PROCESSO $PASTA_SINF/temp/ $PASTA_SINF 0 $IDS 2 $CANCELAMENTO 1,0"
