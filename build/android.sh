#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied and their classes.jar files into target/classes
# (on the compile and test class paths; a system-scope jar would have to exist before Maven resolves),
# and runs aapt over the app's and the AARs' resources: R classes plus the resource apk Robolectric reads.
set -euo pipefail
base=$1; target=$2
aar=$target/aar
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/generated-test-resources/com/android/tools"
res_args=(); pkgs=(com.jalmelio.orex)
for f in "$aar"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    # Debian's aapt wants <item type="id"> where newer AARs write <id>
    [ -f "$d/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$d/res/values/values.xml"
  fi
  [ -f "$target/classes/.aar" ] || [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*' >/dev/null
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
touch "$target/classes/.aar"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$target/magic.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/magic.ap_
android_custom_package=com.mxfinger.magic
PROPS
