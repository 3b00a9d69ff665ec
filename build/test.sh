#!/usr/bin/env bash
# One command from a clean checkout: installs the Debian packages the build needs (aapt,
# android-framework-res, and Maven with a JDK when missing), then builds and runs the Robolectric
# tests. Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
missing=()
command -v aapt >/dev/null 2>&1 || missing+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing+=(android-framework-res)
command -v mvn >/dev/null 2>&1 || missing+=(maven default-jdk-headless)
if [ ${#missing[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}"
fi
exec mvn -B test "$@"
