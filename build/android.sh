#!/usr/bin/env bash
# Android build step for Maven (exec-maven-plugin, generate-sources): Maven puts no AAR on a class
# path, so this unpacks each AAR that the build copied to target/aars and copies its classes.jar
# into the class output, then runs Debian's
# aapt over the app's resources and every AAR's res/ to write R.java for the app and each AAR
# package, and the resource apk that Robolectric loads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
res_args=()
packages=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar"
  unzip -qo "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ]; then
    (cd "$target/classes" && unzip -qo "$aar/classes.jar")
  fi
  if [ -d "$aar/res" ]; then
    res_args+=(-S "$aar/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  if [ -n "$package" ]; then
    packages+=("$package")
  fi
done
aapt package -f -m -J "$target/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
