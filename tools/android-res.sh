#!/usr/bin/env bash
# Android resource step for a Maven (no Gradle, no SDK) build. Needs: unzip, aapt, android-framework-res.
#  1. unpacks every AAR listed by dependency:build-classpath to target/aars/<group-tail>.<artifactId>-<version>/
#     (and patches two aapt2-only value-XML forms that aapt v1 rejects)
#  2. extracts classes.jar + libs/*.jar of main AARs into target/classes, of test-only AARs into target/test-classes
#  3. runs aapt (v1) over src/main/res + every main AAR's res/: R.java for the app package and for every
#     library package (same ids), target/resources.ap_ (resources.arsc + compiled XML + assets)
#  4. writes com/android/tools/test_config.properties (Robolectric "build system API") into target/test-classes
# Usage: android-res.sh BASEDIR BUILD_DIR APP_PACKAGE FRAMEWORK_RES_APK MAIN_AAR_LIST ALL_AAR_LIST
set -euo pipefail
basedir=$1 build=$2 app_pkg=$3 framework=$4 main_list=$5 all_list=$6

manifest=$basedir/src/main/AndroidManifest.xml
classes=$build/classes
test_classes=$build/test-classes
gen=$build/generated-sources/r
apk=$build/resources.ap_
aars=$build/aars

for t in unzip aapt; do command -v $t >/dev/null || { echo "$t not found: apt-get install $t" >&2; exit 1; }; done
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

read_list() { tr -d '\n' < "$1" | tr ':' '\n' | grep -v '^$' || true; }
mapfile -t main_aars < <(read_list "$main_list")
mapfile -t all_aars  < <(read_list "$all_list")

unpack() {  # $1 = .aar file, $2 = class output dir; echoes the unpacked folder
  local f=$1 out=$2 dir
  dir=$aars/$(echo "$f" | awk -F/ '{print $(NF-3)"."$(NF-2)"-"$(NF-1)}')   # .../<group-tail>/<artifact>/<version>/x.aar
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    mkdir -p "$out"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out"
    done
    # aapt2-built AARs may redeclare framework attrs with a format inside <declare-styleable>
    # (<attr format="float" name="android:alpha"/>); aapt v1 rejects that ("already been defined").
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="android:([^"]*)"/<attr name="android:\1"/g' \
        -e 's/<attr name="android:([^"]*)" format="[^"]*"/<attr name="android:\1"/g' \
        -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

res_args=(-S "$basedir/src/main/res")
asset_args=()
[ -d "$basedir/src/main/assets" ] && asset_args+=(-A "$basedir/src/main/assets")
pkgs=()
declare -A is_main=()
for f in "${main_aars[@]}"; do
  is_main[$f]=1
  dir=$(unpack "$f" "$classes")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  has_res=false
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res"); has_res=true
  fi
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  # the library's classes read <its package>.R if it has resources of its own or listed in R.txt
  if $has_res || [ -s "$dir/R.txt" ]; then
    [ "$pkg" = "$app_pkg" ] || pkgs+=("$pkg")
  fi
done
for f in "${all_aars[@]}"; do
  [ -n "${is_main[$f]:-}" ] || unpack "$f" "$test_classes" >/dev/null
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" ${extra:+--extra-packages "$extra"} \
  -F "$apk"

mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
PROPS
echo "android-res: ${#main_aars[@]} main AARs, $(( ${#all_aars[@]} - ${#main_aars[@]} )) test-only AARs, $(( ${#res_args[@]} / 2 )) res dirs, R for $app_pkg + ${#pkgs[@]} library packages"
