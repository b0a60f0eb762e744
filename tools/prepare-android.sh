#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aars/{main,test}, puts their classes on the class path (target/classes,
# target/test-classes), and runs Debian's aapt over the app's and the libraries' resources. aapt
# writes R.java for eu.velrerio.apl and for every library package with resources, and the resource
# APK that Robolectric loads (named in test_config.properties).
set -euo pipefail
target=${1:?target dir}
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/lib-res" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/lib-res" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res_args=()
packages=()
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$target"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    # The test scope repeats the main AARs: those stay in target/classes only, or their classes in
    # target/test-classes (first on the test class path) would hide the project's merged classes.
    [ $scope = test ] && [ -e "$target/aars/main/$name.aar" ] && continue
    dir=$target/aar/$name
    unzip -qo "$aar" -d "$dir"
    # -n: a library class the project redefines (its merged classes in library packages) keeps the
    # project's compiled copy on later builds.
    [ -f "$dir/classes.jar" ] && unzip -qn "$dir/classes.jar" -d "$out"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qn "$jar" -d "$out"; done
    if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      # aapt 10 knows framework attributes up to API 29: leave out resource folders for newer
      # versions and the lines that name newer attributes.
      res=$target/lib-res/$name
      cp -r "$dir/res" "$res"
      find "$res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
      python3 "$base/tools/strip-new-attrs.py" "$res"
      res_args+=(-S "$res")
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^eu\.velrerio\.apl$' | paste -sd: -)
# Libraries leave many strings untranslated: that warning is left out of the output.
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" 2>&1 | { grep -v "has no default translation" || true; }

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=eu.velrerio.apl
android_merged_assets=$base/src/main/assets
PROPS
