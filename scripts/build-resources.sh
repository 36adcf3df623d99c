#!/usr/bin/env bash
# Unpacks the AARs, links the resources with aapt2 (R for every R package the code imports, one id
# space; aapt2 keeps the pinned ids of res/values/public.xml, anim 0x7f01 and attr 0x7f04 among
# them, which aapt 1 refuses) and writes Robolectric's test_config.properties.
# Called by the build in generate-sources: $1 = target dir. Also makes the tests' shared storage
# ($1/sdcard, the EXTERNAL_STORAGE that the pom gives the tests, as a device's host does).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
aars=$target/aars
compiled=$target/aapt2
mkdir -p "$target/classes" "$target/generated-sources/r" "$compiled" "$target/sdcard" \
  "$target/generated-test-resources/com/android/tools"
packages=com.zalrelin.guide:com.credit.sdk.res:com.taldario.lock.weather:org.solrirel.searchbrowser
packages=$packages:org.ellalor.share:org.ellalor.account.ui:com.taldario.wallpaper.ui:com.taldario.recommend
packages=$packages:com.taldario.applock:com.taldario.throne:com.nox:com.dalrarel.shuffle:org.lormetor.notify.clean:com.credit.res:com.taldario.lock.locker:org.solrirel.libexportedwebview
libs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  name=$(basename "$dir")
  if [ ! -f "$dir/.unpacked" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
    [ -d "$dir/res" ] && aapt2 compile --dir "$dir/res" -o "$compiled/$name.zip"
    touch "$dir/.unpacked"
  fi
  if [ -f "$compiled/$name.zip" ]; then
    libs+=(-R "$compiled/$name.zip")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages:$pkg
  fi
done
rm -f "$compiled/main.zip"
aapt2 compile --dir "$base/src/main/res" -o "$compiled/main.zip"
aapt2 link -o "$target/resources.ap_" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  --manifest "$base/src/main/AndroidManifest.xml" -A "$base/src/main/assets" \
  "${libs[@]}" -R "$compiled/main.zip" \
  --java "$target/generated-sources/r" --extra-packages "$packages"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.taldario.locker
EOT
