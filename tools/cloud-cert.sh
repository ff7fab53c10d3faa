#!/bin/bash
# Key and trust store for the cloud API stand-in (stubs/cloud-api): a self-signed certificate for the hosts the
# app names, made once per build directory. Tests trust it through javax.net.ssl.trustStore (pom.xml, surefire).
set -e
dir="$1/cloud-api"; keytool="$2/bin/keytool"
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
"$keytool" -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=ag.farm-cloud.example \
  -ext SAN=dns:ag.farm-cloud.example,dns:ag-th.farm-cloud.example -storetype PKCS12 \
  -keystore "$dir/server.p12" -storepass changeit -keypass changeit
"$keytool" -exportcert -alias api -keystore "$dir/server.p12" -storepass changeit -file "$dir/api.crt"
"$keytool" -importcert -noprompt -alias api -file "$dir/api.crt" -storetype PKCS12 -keystore "$dir/trust.p12" -storepass changeit
