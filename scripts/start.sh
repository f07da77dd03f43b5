#!/usr/bin/env bash
# Starts the game-server stand-in and the app under Robolectric, launched by the link given, if any; type commands on stdin (see README).
set -e
cd "$(dirname "$0")/.."
mkdir -p target
build="test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt"
if ! mvn -q -o $build </dev/null >target/start.log 2>&1 && ! mvn -q $build </dev/null >target/start.log 2>&1; then
  cat target/start.log
  exit 1
fi
exec java ${1:+"-Dgarden.link=$1"} -Djava.security.manager=allow -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/cp.txt)" garden.Launcher
