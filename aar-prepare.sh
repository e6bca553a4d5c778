#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:build-classpath
# wrote target/aar/{main,test}.txt (the resolved .aar files, in pom order).
# - unpacks every AAR; its classes.jar (+ libs/*.jar) goes into target/classes
#   (test-only AARs, e.g. androidx.test:monitor, into target/test-classes)
# - one aapt (v1) run over the app's res + every AAR's res: R.java for the app package and for
#   every library package, plus a resource APK for Robolectric
# - writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
cd "$(dirname "$0")"
ROOT=$PWD
T=${1:-$ROOT/target}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=selratro.videodownlaoder

command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK_RES" ] \
  || { echo "need aapt, framework-res, unzip: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$T/aar/x" "$T/aapt" "$T/generated-sources/aapt"
mkdir -p "$T/aar/x" "$T/aapt/assets" "$T/generated-sources/aapt" "$T/classes" \
         "$T/test-classes/com/android/tools"

# unpack AAR $1; classes go to $2; prints the unpacked dir
unpack() {
  local d="$T/aar/x/$(basename "$1" .aar)"
  unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  echo "$d"
}

mapfile -t MAIN < <(tr ':' '\n' < "$T/aar/main.txt" | sed '/^$/d')
mapfile -t ALL  < <(tr ':' '\n' < "$T/aar/test.txt" | sed '/^$/d')

RES=(-S "$ROOT/src/main/res")   # first -S wins: app, then AARs in pom (dependents-first) order
PKGS=()
for aar in "${MAIN[@]}"; do
  d=$(unpack "$aar" "$T/classes")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/aapt/assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && [ -n "$pkg" ] && PKGS+=("$pkg")
done
for aar in "${ALL[@]}"; do          # test-scope-only AARs (androidx.test:monitor, ...)
  printf '%s\n' "${MAIN[@]}" | grep -qxF "$aar" || unpack "$aar" "$T/test-classes" >/dev/null
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/aapt/assets/"

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" \
  "${RES[@]}" \
  -A "$T/aapt/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/aapt" \
  --extra-packages "$EXTRA" \
  -F "$T/aapt/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$T/aapt/assets
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "aar-prepare: ${#MAIN[@]} AARs, R for $APP_PACKAGE + ${#PKGS[@]} library packages"
