#!/usr/bin/env bash
# Runs before Maven's build (README): unpacks the Android libraries (AARs) that Maven
# resolves, puts their classes into build/aar-classes.jar (build/aar-test-classes.jar for
# test-only ones), and makes the R classes and the resource package with Debian's aapt
# from src/main/res, the libraries' res/ and src/main/AndroidManifest.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
OUT=$ROOT/build
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# packages the code imports R from, beside the manifest's own
APP_R_PACKAGES="com.quavafen.toolwidget com.obraren.sociallib com.obraren.tool com.obraren.tool.base com.obraren.tool.statistics com.elravo.devicestool com.elravo.noahkeeplive com.zensaza.toolwidgets"

rm -rf "$OUT"
mkdir -p "$OUT/aars/main" "$OUT/aars/all" "$OUT/aar" "$OUT/gen" "$OUT/test-config/com/android/tools"

mvn -B -q dependency:copy-dependencies -DincludeTypes=aar -DincludeScope=runtime -DoutputDirectory="$OUT/aars/main"
mvn -B -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory="$OUT/aars/all"

unpack() { # $1 = aar file, $2 = folder to merge its classes into
  local name dir
  name=$(basename "$1" .aar)
  dir=$OUT/aar/$name
  mkdir -p "$dir" "$2"
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && (cd "$2" && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$2" && unzip -qq -o "$lib" -x 'META-INF/*' 2>/dev/null || true); done
  return 0
}

for aar in "$OUT"/aars/main/*.aar; do unpack "$aar" "$OUT/classes-main"; done
for aar in "$OUT"/aars/all/*.aar; do
  [ -f "$OUT/aars/main/$(basename "$aar")" ] || unpack "$aar" "$OUT/classes-test"
done
# arouter-api names old support classes; Gradle's Jetifier would map them onto AndroidX
java "$ROOT/scripts/Jetify.java" "$OUT/classes-main"
(cd "$OUT/classes-main" && jar cf "$OUT/aar-classes.jar" .)
[ -d "$OUT/classes-test" ] && (cd "$OUT/classes-test" && jar cf "$OUT/aar-test-classes.jar" .)

# aapt v1 does not know <id name="x"/> in values
find "$OUT/aar" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +

RES_ARGS=(-S "$ROOT/src/main/res")
PACKAGES=$APP_R_PACKAGES
for aar in "$OUT"/aars/main/*.aar; do
  dir=$OUT/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES="$PACKAGES $pkg"
done
ASSETS=()
[ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" --extra-packages "$(echo $PACKAGES | tr ' ' ':')" \
  -J "$OUT/gen" -F "$OUT/resources.ap_"

# where Robolectric finds the app's manifest and resources
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.quavafen.stepaward
PROPS
