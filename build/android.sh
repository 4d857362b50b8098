#!/usr/bin/env bash
# Android resources and AAR classes for the Maven build (run by maven-antrun in generate-sources).
# - AAR res/ in aapt2's syntax is put in the syntax of Debian's aapt (framework API 29).
# - aapt builds R.java for the app, for each AAR and for the R packages that the code imports,
#   and the resource APK that Robolectric loads (named in com/android/tools/test_config.properties).
# - attr and anim trade type ids after aapt (build/restypes.py), so that the ids in the code hold.
# - Each AAR's classes.jar (and libs/*.jar) is unpacked onto the class paths.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
# R packages of the app's own modules, beside com.heytap.headset (the manifest's package)
app_packages="com.oplus.melody com.oplus.iotui com.platform.usercenter.sdk.verifysystembasic
  com.platform.usercenter.sdk.captcha com.platform.usercenter.countrycode com.platform.account.webview
  com.platform.usercenter.bizuws"

unpack_classes() { # $1: folder of AARs, $2: where their classes go
  mkdir -p "$2"
  for file in "$1"/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/.classes-done" ] && continue
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
      # Kotlin finds a library's top-level functions (core-ktx's bundleOf...) through its module file
      [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true; }
    done
    touch "$aar/.classes-done"
  done
}
unpack_classes "$target/aars" "$target/classes"
# dagger-compiler (kapt) makes no file for a class that an earlier build left on its class path, and
# the Java compiler then drops the earlier one: remove the classes of kapt's last output before it runs again.
kapt_out="$target/generated-sources/kapt/compile"
if [ -d "$kapt_out" ]; then
  find "$kapt_out" -name '*.java' | while read -r source; do
    class=${source#"$kapt_out"/}; class=${class%.java}
    rm -f "$target/classes/$class.class" "$target/classes/$class"\$*.class
  done
fi
[ -d "$target/test-aars" ] && ls "$target"/test-aars/*.aar >/dev/null 2>&1 && unpack_classes "$target/test-aars" "$target/test-aars/classes"

# aapt must make attr the first type (0x01); the code's ids have anim there and attr at 0x04. aapt
# gets the public ids with the two swapped, and build/restypes.py swaps them back in its output.
rm -rf "$target/res" && cp -r "$base/src/main/res" "$target/res"
find "$target/res" -path '*values*' -name 'public*.xml' -exec sed -i -E \
  -e 's/"0x7f01([0-9a-fA-F]{4})"/"0x7fTMP\1"/g' -e 's/"0x7f04([0-9a-fA-F]{4})"/"0x7f01\1"/g' \
  -e 's/"0x7fTMP([0-9a-fA-F]{4})"/"0x7f04\1"/g' {} +
res_args=(-S "$target/res")
packages=$app_packages
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] || continue
  if [ ! -f "$aar/.res-done" ]; then
    find "$aar/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    find "$aar/res" -path '*layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    touch "$aar/.res-done"
  fi
  res_args+=(-S "$aar/res")
  packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" -I "$framework" \
  --extra-packages "$(echo $packages | tr ' ' ':')" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
python3 "$base/build/restypes.py" "$target/resources.ap_" "$target/generated-sources/r"
# android:lStar (API 31) is not in the framework's attrs: core's colour state lists read their own lStar under its name.
find "$target/generated-sources/r" -name R.java -exec sed -i -E \
  's/(public static (final )?int ColorStateListItem_lStar *= *([0-9]+);)/\1 public static int ColorStateListItem_android_lStar = \3;/' {} +

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.heytap.headset
PROPS
