#!/bin/bash
# Compila e roda os testes num checkout limpo: inicia os servicos (scripts/servicos.sh) e o Maven.
set -e
cd "$(dirname "$0")/.."
source scripts/servicos.sh
set -e
mvn -B -ntp test
