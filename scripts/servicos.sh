#!/bin/bash
# Instala e inicia o que os testes e o programa de NFS-e precisam nesta maquina: Xvfb (tela),
# Firebird 3 com o banco de exemplo (scripts/firebird-setup.sh) e o PostgreSQL 15 com o banco dos SPED
# (scripts/postgresql-setup.sh).
# Uso: source scripts/servicos.sh   (deixa DISPLAY exportado)
set -e
DIR_PROJETO="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"

if ! command -v Xvfb >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb >/dev/null
fi
if [ -z "$DISPLAY" ]; then
	export DISPLAY=:99
	if ! pgrep -f "Xvfb :99" >/dev/null; then
		rm -f /tmp/.X99-lock /tmp/.X11-unix/X99
		Xvfb :99 -screen 0 1024x768x24 >/dev/null 2>&1 &
		sleep 1
	fi
fi

bash "$DIR_PROJETO/scripts/firebird-setup.sh"

bash "$DIR_PROJETO/scripts/postgresql-setup.sh"
set +e
