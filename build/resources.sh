#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the resources with aapt into one R per package.
# Run by Maven (exec-maven-plugin) at generate-sources, after maven-dependency-plugin copied the AARs.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aar
classes=$target/classes
testclasses=$target/test-aar-classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$testclasses" "$gen"
res_args=()
packages=com.obdatix.common:com.obdatix.customer.jobs:com.obdatix.customer.me:com.obdatix.customer.task:com.obdatix.watermelon:com.baoyz
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  out=$classes
  [ "$name" = monitor ] && out=$testclasses
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x "META-INF/*" >/dev/null 2>&1 || true; }
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages=$packages:$pkg
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"
top=$(pwd)
mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$target/resources.ap_
android_custom_package=com.obdatix.tasktribe
PROPS
