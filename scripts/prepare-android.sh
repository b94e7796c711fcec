#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts that Maven has no plugin for:
#  - unpacks each AAR's classes (main ones into target/classes, test-only ones into target/test-classes),
#  - copies src/main/java into target/src-build, less the files pom.xml leaves out of the build
#    ($1: paths or rsync patterns below src/main/java/com/example; +path keeps a file that a later pattern leaves out),
#  - runs Debian's aapt over the manifest, src/main/res and the AARs' resources: R.java files and
#    target/resources.ap_, which Robolectric reads through test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
excluded="${1:-}"

rm -rf "$t/aar/x" "$t/src-build" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar/x" "$t/generated-sources/r"

packages=()
res_dirs=()
for aar in "$t"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  x="$t/aar/x/$name"
  mkdir -p "$x"
  unzip -q -o "$aar" -d "$x"
  if [ -f "$t/aar/main/$name.aar" ]; then dest="$t/classes"; main=1; else dest="$t/test-classes"; main=0; fi
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  [ "$main" = 1 ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    # aapt (v1) knows neither <id name=..> in values nor framework attributes newer than its API 29 jar.
    find "$x/res" -name '*.xml' -print0 | xargs -0 sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e '/android:lStar/d'
    res_dirs+=(-S "$x/res")
  fi
done

mkdir -p "$t/src-build/com/example"
excludes=(--include "*/")
set -f
for e in $excluded; do
  case "$e" in +*) excludes+=(--include "/${e#+}") ;; *) excludes+=(--exclude "/$e") ;; esac
done
set +f
rsync -a "${excludes[@]}" "$base/src/main/java/com/example/" "$t/src-build/com/example/"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.example$' | paste -sd: -)
# The same goes for the manifest's own attributes newer than API 29; Robolectric reads the manifest whole.
sed -E 's/ android:usesPermissionFlags="[^"]*"//' "$base/src/main/AndroidManifest.xml" > "$t/aar/x/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors -0 tflite \
  -M "$t/aar/x/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
  "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.example
EOF
