#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the support AARs copied to target/aar,
# puts their classes.jar on the class path (target/classes) and makes R for every package the
# code imports R from, plus the resources apk Robolectric reads, with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
pkgs=brirolin:com.belvelin:dranodor:maccount:mivolia:mmap:modulebase:mpat:mvideo:com.app.library
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$pkgs"
