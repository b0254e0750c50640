#!/bin/sh
# Debian packages the Maven build calls: aapt (v1, Android 10) + framework-res.apk (API 29);
# unzip is usually present already, listed here so a bare Debian has it too.
set -e
if command -v aapt >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null 2>&1; then
  exit 0
fi
apt-get update -qq
DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
