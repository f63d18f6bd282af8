#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. explodes every AAR that maven-dependency-plugin copied to TARGET/aars/{main,test}
#  2. puts their classes.jar (+ libs/*.jar) into TARGET/classes (main) or TARGET/test-classes (test)
#  3. runs Debian's aapt over src/main/res + every AAR's res/ (+ assets), writing
#     R.java for the app and for each library package that has resources (non-empty R.txt)
#     into TARGET/generated-sources/r, and the resource apk TARGET/android/resources.ap_
#
# usage: android-res.sh BASEDIR TARGET
# needs: apt-get install -y aapt android-framework-res ; unzip, or else the JDK's jar
set -euo pipefail

basedir=$1
target=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# extract ZIP into DIR (unzip is faster; jar is always there with a JDK)
extract() {
  mkdir -p "$2"
  if [ -z "${NO_UNZIP:-}" ] && command -v unzip >/dev/null 2>&1; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

# explode AARs of one scope and put their classes into CLASSES_DIR
explode() {
  local aar_dir=$1 classes_dir=$2 aar d j
  for aar in "$aar_dir"/*.aar; do
    [ -e "$aar" ] || continue
    aar=$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")
    d=${aar%.aar}
    rm -rf "$d"
    extract "$aar" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$classes_dir"
    done
  done
  rm -f "$classes_dir/META-INF/MANIFEST.MF"
}

explode "$target/aars/main" "$target/classes"
explode "$target/aars/test" "$target/test-classes"

gen_dir=$target/generated-sources/r
out_dir=$target/android
apk=$out_dir/resources.ap_
rm -rf "$gen_dir"
mkdir -p "$gen_dir" "$out_dir"

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$basedir/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES"
      -J "$gen_dir" -F "$apk" --output-text-symbols "$out_dir")
# the app's own res first: with several -S, the first one wins on a clash
args+=(-S "$basedir/src/main/res")
[ -d "$basedir/src/main/assets" ] && args+=(-A "$basedir/src/main/assets")

extra=()
for lib in $(ls -d "$target"/aars/main/*/ 2>/dev/null | sort); do
  lib=${lib%/}
  if [ -d "$lib/res" ] && [ -n "$(find "$lib/res" -type f -print -quit)" ]; then
    args+=(-S "$lib/res")
  fi
  if [ -d "$lib/assets" ] && [ -n "$(find "$lib/assets" -type f -print -quit)" ]; then
    args+=(-A "$lib/assets")
  fi
  # a library gets its own R class when it declares resources (non-empty R.txt)
  if [ -s "$lib/R.txt" ] && [ -f "$lib/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
# the first commit's own com.talnovel classes use a library R of their own
extra+=(com.talnovel)
if [ ${#extra[@]} -gt 0 ]; then
  args+=(--extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)")
fi

echo "$AAPT ${args[*]}" > "$out_dir/aapt-command.txt"
"$AAPT" "${args[@]}"
# the first commit holds the Manifest class that aapt writes for the declared permission
rm -f "$gen_dir/com/bralazo/child/Manifest.java"
