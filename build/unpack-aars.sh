#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into <aars> into one plain class tree <classes>
# (classes.jar and libs/*.jar of each). With a third argument <res>, also keeps each AAR's res/ there,
# mended for Debian's aapt 1 (API 29), and writes <res>/packages.txt: the manifest packages of the
# AARs that have resources.
set -euo pipefail
aars=$1 classes=$2 res=${3:-}
mkdir -p "$classes"
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
[ -z "$res" ] || { rm -rf "$res"; mkdir -p "$res"; : > "$res/packages.txt"; }
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "$work/$name"; mkdir -p "$work/$name"
  unzip -q -o "$aar" -d "$work/$name"
  for jar in "$work/$name"/classes.jar "$work/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$classes"
  done
  if [ -n "$res" ] && [ -d "$work/$name/res" ] && [ -s "$work/$name/R.txt" ]; then
    mv "$work/$name/res" "$res/$name"
    # aapt 1 knows neither <id name=".."/> nor the API 30+ qualified folders nor android:lStar.
    find "$res/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find "$res/$name" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -1 >> "$res/packages.txt"
  fi
  rm -rf "$work/$name"
done
# kyant backdrop 1.0.0 is compiled for Java 21 (class file version 65) though it calls no Java API newer
# than 17; its classes are marked version 61 so that the tests' Java 17 can load them.
for f in $(find "$classes/com/kyant" -name '*.class' 2>/dev/null); do
  printf '\000\075' | dd of="$f" bs=1 seek=6 count=2 conv=notrunc status=none
done
