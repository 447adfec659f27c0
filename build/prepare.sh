#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path, generates R with Debian's aapt and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
JETIFIER_CP="$T/jetifier/*"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/generated-sources/r $T/android
mkdir -p $T/aar-x $T/generated-sources/r $T/android $T/classes $T/test-classes/com/android/tools

res_args=(); pkgs=(com.selnevex.shjk)
unpack() { # $1 aar file, $2 destination of classes
  local aar=$1 dest=$2 name; name=$(basename "$aar" .aar)
  local dir=$T/aar-x/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [[ "$name" != androidx.* ]] && [ -f "$dir/classes.jar" ] && { unzip -p "$dir/classes.jar" || true; } | grep -aq 'android/support/'; then
    java -cp "$JETIFIER_CP" build/Jetify.java "$aar" "$T/aar-x/$name-jetified.aar"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$T/aar-x/$name-jetified.aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null; done
  if [ "$dest" = "$T/classes" ]; then
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects a format on a reference to a framework attr
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' {} +
      res_args+=(-S "$dir/res")
    fi
    local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
  return 0
}
for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I $FRAMEWORK --extra-packages "$extra" -J $T/generated-sources/r -F $T/android/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=com.selnevex.yangpu
CFG
