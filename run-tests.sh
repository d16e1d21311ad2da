#!/bin/sh
# One command for a clean checkout: installs Debian's aapt and android-framework-res (Android 10, API 29)
# and Maven when missing, then builds and tests everything with Maven.
set -eu
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v mvn >/dev/null 2>&1; then
    SUDO=""; [ "$(id -u)" = 0 ] || SUDO="sudo"
    $SUDO apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res maven >/dev/null
fi
exec mvn -B test "$@"
