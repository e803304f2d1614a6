#!/bin/bash
# Links src/main/AndroidManifest.xml and src/main/res, beside the AARs' res folders, with
# Debian's aapt: R for the app and for every package the code or an AAR names
# (target/generated-sources/r), and target/resources.ap_, which Robolectric loads through
# com/android/tools/test_config.properties on the test class path.
set -e
root="$1"
target="$2"
aars="$root/aar/target/aars"
packages="com.nortafen.kevo:com.nortafen.sdk:com.nortafen.sdk.resources"
res=(-S "$root/src/main/res")
for dir in "$aars"/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.erahomesecurity.touchkey
PROPS
