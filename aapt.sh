#!/bin/sh
# Runs Debian's aapt once for the whole build: R for each package (the project's own and every
# AAR's that has resources) and the resource apk that Robolectric reads.
# Usage: aapt.sh OUT_DIR FRAMEWORK_APK AAR_DIR PROJECT_PACKAGES ASSETS_DIR PROJECT_RES_DIR...
set -e
out=$1 framework=$2 aars=$3 packages=$4 assets=$5
shift 5
mkdir -p "$out/gen"
res=""
for dir in "$@"; do res="$res -S $dir"; done
for aar in "$aars"/*/; do
  [ -n "$(ls -A "$aar/res" 2>/dev/null)" ] || continue
  # aapt2 writes <id name="x"/>, which Debian's aapt (aapt1) reads only as <item type="id" .../>
  for values in "$aar"/res/values*/*.xml; do
    sed -i 's|<id name="\([^"]*\)"[^/>]*/>|<item type="id" name="\1"/>|g' "$values"
  done
  res="$res -S $aar/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --non-constant-id --auto-add-overlay -J "$out/gen" -M AndroidManifest.xml \
  $res -A "$assets" -I "$framework" -F "$out/resources.ap_" --extra-packages "$packages"
