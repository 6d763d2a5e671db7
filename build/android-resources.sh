#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
# 1. Unpack each AAR that maven-dependency-plugin copied to <build>/aar-files/{main,all}
#    into <build>/aars/<name>/; extract its classes.jar (+ libs/*.jar) into target/classes
#    (main AARs) or target/test-classes (test-only AARs), so javac, kotlinc and Surefire see them.
# 2. Compile the app's res (one set for the app and its four modules) and every main AAR's res
#    with Debian's aapt (v1) into one resource APK for Robolectric, and write R.java for the app,
#    its modules and every AAR package that declares resources (--extra-packages).
# usage: android-resources.sh <basedir> <build-dir> <classes-dir> <test-classes-dir> <framework-res.apk>
set -euo pipefail
BASE=$1 OUT=$2 CLASSES=$3 TEST_CLASSES=$4 FRAMEWORK=$5
for tool in aapt unzip perl; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$OUT/aars" "$CLASSES" "$TEST_CLASSES"
main_aars=()
for f in "$OUT"/aar-files/all/*.aar; do
  name=$(basename "$f" .aar)
  d="$OUT/aars/$name"
  if [ -f "$OUT/aar-files/main/$name.aar" ]; then dest=$CLASSES; main_aars+=("$d"); else dest=$TEST_CLASSES; fi
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  # support-v4 22.2.0 (for the image slider) repeats androidx.core's INotificationSideChannel in its
  # classes.jar (the first jar below): keep core's
  skip=(); [[ $name == support-v4-* ]] && skip=(-x 'android/support/v4/app/INotificationSideChannel*')
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" "${skip[@]}"
    skip=()
  done
  # aapt v1 does not know aapt2's <id name="x"/> shorthand: rewrite to <item type="id" .../>
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' \
    -exec perl -0pi -e 's/<id(\s+name="[^"]*")\s*\/>/<item type="id"$1\/>/g' {} +
done
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

res=(-S "$BASE/src/main/res")   # on a clash the first -S wins
pkgs=(com.bratanor.intranet com.bratanor.commonuser com.bratanor.commonlogin com.bratanor.hyperinutils)
for d in "${main_aars[@]}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then   # the library has resources, so its code may use its own R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
