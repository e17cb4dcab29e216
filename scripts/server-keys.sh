#!/usr/bin/env bash
# Makes the keys of the server replacement (stubs/finance/server) with the JDK's keytool: its key
# store, and a trust store holding its self-signed certificate, which names the hosts of its hosts
# file. Run by Maven in generate-test-resources, with the build folder and the JDK as arguments.
set -euo pipefail
dir=$(realpath -m "${1:-target}")/server
keytool="${2:-$JAVA_HOME}/bin/keytool"
cd "$(dirname "$0")/.."
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/server.crt"
names=$(awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' \
    stubs/finance/server/hosts)
"$keytool" -genkeypair -keystore "$dir/server.p12" -storetype PKCS12 -storepass finance -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=main.primary.example -ext "SAN=$names"
"$keytool" -exportcert -keystore "$dir/server.p12" -storepass finance -alias server -rfc -file "$dir/server.crt"
"$keytool" -importcert -noprompt -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass finance \
    -alias server -file "$dir/server.crt"
