#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res for aapt) and runs Debian's aapt to make R and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; rm -rf $t/aar-unpacked $t/generated-sources/r; mkdir -p $t/aar-unpacked $t/classes $t/generated-sources/r
res=(); pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aar-unpacked/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $t/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -J $t/generated-sources/r -F $t/resources.ap_
