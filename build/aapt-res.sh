#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class path and has Debian's aapt make R for the app and every
# library package, plus the resource apk that Robolectric reads.
# Args: aarFilesDir aarDir classesDir manifest appRes genDir apk
set -euo pipefail
AAR_FILES=$1; AAR_DIR=$2; CLASSES=$3; MANIFEST=$4; APP_RES=$5; GEN=$6; APK=$7
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$AAR_DIR" "$CLASSES" "$GEN"
res_args=(); pkgs=()
for f in "$AAR_FILES"/*.aar; do
  d="$AAR_DIR/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$CLASSES"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$CLASSES"; fi; done
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" -S "$APP_RES" "${res_args[@]}" \
  --extra-packages "$extra" -J "$GEN" -F "$APK"
