#!/usr/bin/env bash
# The one command that builds the app and runs every test (README).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/prepare.sh
mvn -B test "$@"
