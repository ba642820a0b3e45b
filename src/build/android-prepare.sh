#!/usr/bin/env bash
# Maven (phase initialize), after copy-dependencies put AARs in target/aars/{main,test}/*.aar:
# 0. src/main/java -> target/src-included, less the files listed in src/build/not-yet-compiling.txt ($4);
#    BuildConfig.SERVER_URL set from the build's server.url (as Android's build generates BuildConfig).
# 1. AAR classes.jar -> target/classes (test-only AARs -> target/test-classes): kotlinc/kapt/javac/surefire see them.
# 2. aapt 10 compiles app res + all AAR res -> target/resources.ap_ + R.java for app and AAR packages.
# 3. test_config.properties points Robolectric at the manifest and resources.ap_.
set -euo pipefail
base="${1:?basedir}"; server_url="${2:?server url}"; target="${3:?build dir}"; list="${4:?list of files kept out}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$target/src-included"; mkdir -p "$target/src-included"
cp -r "$base/src/main/java/." "$target/src-included/"
{ grep -v '^\s*\(#\|$\)' "$list" || true; } | while read -r f; do rm -f "$target/src-included/$f"; done
sed -i -E "s#(SERVER_URL = )\"[^\"]*\"#\1\"$server_url\"#" "$target/src-included/com/veldevan/work360/BuildConfig.java"

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unzip_classes() { # $1 = aars dir, $2 = destination
  [ -d "$1" ] || return 0
  for a in "$1"/*.aar; do rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      # keep META-INF/*.kotlin_module (Kotlin top-level functions of AARs); 11 = "nothing excluded"
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' >/dev/null 2>&1 || [ $? -eq 11 ]; fi
    done
  done; return 0
}
unzip_classes "$target/aars/main" "$target/classes"
unzip_classes "$target/aars/test" "$target/test-classes"

# aapt v10 (AAPT1) cannot read two things newer AARs' compiled values files contain:
#  <id name="x"/> (AAPT2 shorthand) -> <item type="id" name="x"/>
#  <attr format="..." name="android:..."/> inside declare-styleable (re-declared format) -> format dropped
for v in "$target"/aars/main/*/res/values*/*.xml; do
  [ -f "$v" ] || continue
  sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$v"
done

# AAPT2 lets a layout use @id/x before any @+id/x; AAPT1 does not: declare every AAR id (from R.txt) up front.
# The realtime database URL (read as Firebase reads it, from a string resource) is the server's root.
mkdir -p "$target/aapt1-ids/values"
{ echo '<resources>'
  cat "$target"/aars/main/*/R.txt 2>/dev/null | awk '$1=="int" && $2=="id" {print $3}' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo "  <string name=\"firebase_database_url\" translatable=\"false\">${server_url%/gz-api}</string>"
  echo '</resources>'; } > "$target/aapt1-ids/values/ids.xml"

res_args=(-S "$base/src/main/res"); pkgs=()
for d in "$target"/aars/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  # an R class only for AARs that have resources (R.txt not empty): their classes.jar refers to it
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
res_args+=(-S "$target/aapt1-ids")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
# aapt copies each attr's docs into every R.java (~2 MB per package): drop comments to speed javac up
find "$target/generated-sources/r" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +

app_pkg=$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
