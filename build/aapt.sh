#!/bin/sh
# Unpacks each AAR (classes onto target/classes, res for aapt) and has Debian's aapt make R
# for the app and for every AAR's package, plus the resource package that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
S=''; P=''
for f in target/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  rm -rf "target/aar/$n"; mkdir -p "target/aar/$n"
  unzip -q -o "$f" -d "target/aar/$n"
  [ -f "target/aar/$n/classes.jar" ] && unzip -q -o "target/aar/$n/classes.jar" -d target/classes -x 'META-INF/*'
  if [ -d "target/aar/$n/res" ] && [ -n "$(ls "target/aar/$n/res")" ]; then
    S="$S -S target/aar/$n/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar/$n/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && P="$P:$pkg"
  fi
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "${P#:}" -F target/resources.ap_
