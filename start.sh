#!/usr/bin/env bash
# Starts the backend stand-in on this machine, then the app against it, as README.md describes.
# Extra arguments go to the app's run, e.g. -Dfacebook.me='{...}'.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8085}
mvn -B -q test-compile
mvn -B -q exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args="$port" &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
until curl -s -o /dev/null "http://127.0.0.1:$port/"; do sleep 1; done
mvn -B -q surefire:test -Dtest=Start -Dbopsee.api.url="http://127.0.0.1:$port/backend/api/" "$@"
