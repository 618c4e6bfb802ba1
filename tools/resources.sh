#!/usr/bin/env bash
# The build's resource step (run by Maven in generate-sources, see BUILD in the README):
# unpacks the AARs that copy-dependencies put in target/aar, puts their classes into
# target/classes, runs Debian's aapt over the app's resources and theirs (R classes and
# target/resources.ap_), and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# The project's packages whose code uses R (net.vallara.feast keeps its own hand-written R).
OWN=app:app.ui.dialog:permissionguide:com.jalmezo.lock:com.bravoria.call:com.bravoria.cashcenter
OWN=$OWN:com.bravoria.jalmezo.permissions:com.calbefen:com.eltaria.assistant:com.ralraria.ad.adcaffe
OWN=$OWN:com.tormerio.appframework:com.tormerio.chargingreport:jalmezo.acb.com.libweather:net.vallara.ads
OWN=$OWN:net.vallara.ads.adadapter.GdtAdapter:net.vallara.ads.adadapter.KuaishouAdapter
OWN=$OWN:net.vallara.ads.adadapter.ToutiaoAdapter

rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
args=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra="$(IFS=:; echo "${pkgs[*]}"):$OWN"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalmezo.smooth.dialer.cn
PROPS
