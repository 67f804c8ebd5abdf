#!/bin/sh
# Installs the Debian packages the build needs (Debian 12, amd64 or arm64), once per machine.
set -e
need=""
command -v aapt >/dev/null 2>&1 || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v mvn >/dev/null 2>&1 || need="$need maven"
command -v javac >/dev/null 2>&1 || need="$need openjdk-17-jdk-headless"
if [ -n "$need" ]; then
  sudo=""
  [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -qq --no-install-recommends $need
fi
