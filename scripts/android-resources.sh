#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied to target/aars/<scope>/:
# unpacks their classes (compile scope into target/classes, test scope into target/test-classes),
# compiles src/main/res with the libraries' res in one aapt run (R for the app and each library
# package, and target/resources.ap_), and writes the config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
pkgs=()
for scope in compile test; do
  out="$T/classes"
  [ "$scope" = test ] && out="$T/test-classes"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$scope" = compile ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.telrodex.android.nsagenda
EOF
