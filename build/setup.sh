#!/usr/bin/env bash
# Installs what the build needs beyond JDK 17 and Maven: Debian's aapt and android-framework-res.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
