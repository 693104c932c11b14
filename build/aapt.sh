#!/usr/bin/env bash
# Makes the library R classes and the resources apk with Debian's aapt 1 (API 29 framework), and the
# test_config.properties through which Robolectric finds the manifest and that apk.
# Usage: aapt.sh <project root> <aar res dir from android-deps> <app target dir>
set -euo pipefail
top=$1 aarres=$2 target=$3
out=$target/generated-sources/aapt
rm -rf "$out"; mkdir -p "$out" "$target/test-classes/com/android/tools"
args=(-S "$top/src/main/res")
for d in $(ls -d "$aarres"/*/ | sort); do args+=(-S "$d"); done
[ -d "$top/src/main/assets" ] && args+=(-A "$top/src/main/assets")
pkgs=$(sort -u "$aarres/packages.txt" | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" --extra-packages "$pkgs" \
  -F "$target/resources.ap_"
# The project keeps its own R (io.github.bralefen.honorduo.R, ids pinned by res/values/public.xml).
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$top/src/main/AndroidManifest.xml" | head -1)
rm -f "$out/${pkg//.//}/R.java"
# The tests get the same resources under a manifest that also declares androidx.activity.ComponentActivity,
# the host of compose ui-test's createComposeRule (Robolectric reads activities from the apk's manifest).
mkdir -p "$target/test-manifest"
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="false" />\n    </application>#' \
  "$top/src/main/AndroidManifest.xml" > "$target/test-manifest/AndroidManifest.xml"
aapt package -f --auto-add-overlay -M "$target/test-manifest/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/test-resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/test-manifest/AndroidManifest.xml
android_resource_apk=$target/test-resources.ap_
android_custom_package=io.github.bralefen.honorduo
PROPS
