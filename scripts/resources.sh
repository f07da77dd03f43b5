#!/usr/bin/env bash
# Unpacks the support-library AARs, puts their classes on the class path and runs aapt over the
# app's and the AARs' resources to generate R and the resource apk that Robolectric reads.
set -e
out=${1:-target}
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=() packages=(net.caltano.base net.caltano.reward net.caltano.toolbar com.kwad.sdk)
for aar in "$out"/aars/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
if [ -f "$out/monitor/monitor.aar" ]; then
  unzip -qo "$out/monitor/monitor.aar" classes.jar -d "$out/monitor"
fi
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/app.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$out" && pwd)/app.ap_
PROPS
