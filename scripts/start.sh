#!/usr/bin/env bash
# Starts the app as a person opens it on a phone: builds it, starts the API stand-in of stubs/server
# when nothing answers on port 80 yet, and runs the app under Robolectric through the host driver
# (src/host), which reads tap/type/back/wait/shot/quit commands on standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.cp
cp="target/test-classes:target/classes:$(cat target/test.cp)"
if ! (exec 3<>/dev/tcp/localhost/80) 2>/dev/null; then
  java -cp "$cp" apistub.ApiServer &
  trap 'kill $! 2>/dev/null' EXIT
  sleep 1
fi
java -Djdk.net.hosts.file=stubs/hosts -Drobolectric.usePreinstrumentedJars=false -Xmx2g --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "$cp" com.healthcare.gemflower.host.HostDriver
