#!/usr/bin/env bash
# Unpacks the support library AARs (classes into target/classes, test-only AARs into
# target/aar-test-classes) and makes R with Debian's aapt for the app and each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-test-classes $T/generated-sources/r $T/aar
RES="-S src/main/res"
PKGS="com.lanrivel.m_pay:org.lynxz.zzplayerlibrary"
for kind in main test; do
  for a in $T/aars/$kind/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && unzip -qo "../../../$a"); fi
    dest=$T/classes; [ $kind = test ] && dest=$T/aar-test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd $dest && unzip -qo "../../$j" -x 'META-INF/*')
    done
    if [ $kind = main ]; then
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES="$RES -S $d/res"
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$p" ] && PKGS="$PKGS:$p"
    fi
  done
done
aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
