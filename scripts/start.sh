#!/usr/bin/env bash
# Starts the app here as a user would (README): the local server (stubs/server), then, under
# Robolectric, the Application and the launcher activity, or the activity, service or
# app-widget provider named. Prints the screen's view tree and saves build/screenshot.png.
#   bash scripts/start.sh [--port PORT | --url URL] [COMPONENT CLASS]
#   bash scripts/start.sh --server [PORT]     only the local server (default port 8080)
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=0 URL= SERVER_ONLY= COMPONENT=com.quavafen.stepaward.module.main.MainActivity
while [ $# -gt 0 ]; do
  case "$1" in
    --port) PORT=$2; shift 2 ;;
    --url) URL=$2; shift 2 ;;
    --server) SERVER_ONLY=1; PORT=8080; shift
      if [[ ${1:-} =~ ^[0-9]+$ ]]; then PORT=$1; shift; fi ;;
    *) COMPONENT=$1; shift ;;
  esac
done

# prepare (again) when the resources, manifest or libraries changed since it last ran
if [ ! -f build/resources.ap_ ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml pom.xml \
    $( [ -d src/main/assets ] && echo src/main/assets ) -newer build/resources.ap_ | head -1)" ]; then
  bash scripts/prepare.sh
fi
mvn -o -B -q test-compile
mvn -o -B -q dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=build/server-classpath.txt >/dev/null
SERVER_CP=target/classes:$(cat build/server-classpath.txt)

if [ -n "$SERVER_ONLY" ]; then
  exec java -cp "$SERVER_CP" server.LocalServer "$PORT"
fi

if [ -z "$URL" ]; then
  : > build/server.log
  java -cp "$SERVER_CP" server.LocalServer "$PORT" > build/server.log 2>&1 &
  SERVER_PID=$!
  trap 'kill $SERVER_PID 2>/dev/null || true' EXIT
  for _ in $(seq 100); do
    URL=$(grep -o 'http://[^ ]*' build/server.log | head -1 || true)
    [ -n "$URL" ] && break
    kill -0 $SERVER_PID 2>/dev/null || { cat build/server.log; exit 1; }
    sleep 0.1
  done
  echo "Local server at $URL (log: build/server.log)"
fi

mvn -o -B -q surefire:test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.component="$COMPONENT" -Dapp.server.url="$URL" -Dstart.screenshot="$PWD/build/screenshot.png"
