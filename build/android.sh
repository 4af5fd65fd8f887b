#!/usr/bin/env bash
# Android part of the Maven build: puts each unpacked AAR's classes into the class output and
# makes R (app and library packages) and the resource APK that Robolectric reads, with Debian's aapt.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/generated-sources/r"
res=(-S "$root/src/main/res")
pkgs=()
for file in "$out"/aar/*.aar; do
  aar=${file%.aar}
  if [ "$file" -nt "$aar" ]; then
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    # aapt 1 reads ids declared as <item type="id">, not the newer <id> tag.
    [ -d "$aar/res/values" ] && sed -i 's/<id name=/<item type="id" name=/g' "$aar"/res/values*/*.xml
  fi
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out/classes"
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"; done
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res+=(-S "$aar/res")
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # androidx.cardview's R is part of the sources, with ids pinned by res/values/public.xml.
  [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && [ -d "$aar/res" ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
