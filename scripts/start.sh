#!/usr/bin/env bash
# Starts the server stand-in on 127.0.0.1:8080, then the launcher (MainActivity) under Robolectric; screenshot: target/start.png
set -euo pipefail
cd "$(dirname "$0")/.."
java stubs/server/SkippingServer.java 8080 & srv=$!
trap 'kill $srv' EXIT
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
echo "screenshot: target/start.png"
