#!/bin/bash
# Stands in for the app's servers: certificate for every host in ./hosts, trust store, then the backend on 127.0.0.1:443 (run as root).
# Files go to BACKEND_DIR (default /tmp/horo-backend): keys, classes, backend.log, backend.pid, state.json, jvm.options.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"; dir="${BACKEND_DIR:-/tmp/horo-backend}"; pw=changeit
mkdir -p "$dir"
if [ -f "$dir/backend.pid" ] && kill -0 "$(cat "$dir/backend.pid")" 2>/dev/null; then echo "already running: pid $(cat "$dir/backend.pid")"; exit 0; fi
hosts=$(grep -v '^#' "$here/hosts" | tr -s ' ' '\n' | grep -v '^127\.0\.0\.1$' | grep . | sort -u)
if [ "$(cat "$dir/hosts.txt" 2>/dev/null)" != "$hosts" ]; then
  rm -f "$dir"/server.* "$dir/truststore.p12"
  k() { keytool "$@" -storepass $pw >/dev/null 2>&1; }
  k -genkeypair -alias backend -keyalg RSA -validity 3650 -dname "CN=backend stand-in" -ext "SAN=$(echo "$hosts" | sed 's/^/dns:/' | paste -sd,)" \
    -storetype PKCS12 -keystore "$dir/server.p12"
  k -exportcert -alias backend -keystore "$dir/server.p12" -rfc -file "$dir/server.crt"
  k -importcert -noprompt -alias backend -file "$dir/server.crt" -storetype PKCS12 -keystore "$dir/truststore.p12"
  echo "$hosts" > "$dir/hosts.txt"
fi
rm -rf "$dir/classes"; javac -nowarn -d "$dir/classes" "$here"/src/*.java
nohup java -cp "$dir/classes" backend.Backend "$here/data" "$dir" "$dir/server.p12" $pw "${BACKEND_PORT:-443}" > "$dir/backend.log" 2>&1 &
echo $! > "$dir/backend.pid"
for i in $(seq 50); do grep -q listening "$dir/backend.log" && break; kill -0 $! 2>/dev/null || { cat "$dir/backend.log"; exit 1; }; sleep 0.2; done
echo "-Djdk.net.hosts.file=$here/hosts -Djavax.net.ssl.trustStore=$dir/truststore.p12 -Djavax.net.ssl.trustStorePassword=$pw" > "$dir/jvm.options"
echo "backend pid $(cat "$dir/backend.pid"), log $dir/backend.log"
echo "JVM options: $(cat "$dir/jvm.options")"
