#!/bin/sh
# Unpacks each AAR (classes onto target/classes, res for aapt) and has Debian's aapt make R
# for the app and for every AAR's package, plus the resource package that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T="${1:-target}"
S=''; P=''
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  rm -rf "$T/aar/$n"; mkdir -p "$T/aar/$n"
  unzip -q -o "$f" -d "$T/aar/$n"
  [ -f "$T/aar/$n/classes.jar" ] && unzip -q -o "$T/aar/$n/classes.jar" -d "$T/classes" -x 'META-INF/*'
  if [ -d "$T/aar/$n/res" ] && [ -n "$(ls "$T/aar/$n/res")" ]; then
    S="$S -S $T/aar/$n/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$n/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && P="$P:$pkg"
  fi
done
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "${P#:}" -F "$T/resources.ap_"
