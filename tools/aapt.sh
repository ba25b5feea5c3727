#!/bin/bash
# Links src/main/res and the AARs' res/ with Debian's aapt into app/target/resources.ap_ and
# writes R.java for the app (com.novelwolf.app) and for every AAR's package. Also writes the
# test_config.properties through which Robolectric finds the linked resources.
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
t="$root/app/target"
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
args=()
pkgs=()
for d in "$root"/libs/target/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${args[@]}" $([ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.novelwolf.app
P
