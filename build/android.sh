#!/usr/bin/env bash
# Puts every AAR of the dependency tree on the class path (its classes.jar and libs/*.jar unzipped
# into target/classes, or target/test-classes for test-only ones) and builds, with Debian's aapt,
# the resource package that Robolectric loads and the R classes of the libraries.
set -euo pipefail
T="$1"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -f "$T/resources.ap_"; rm -rf "$T/aar" "$T/generated-sources/r" && mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# unzip answers 1 for an empty jar and 11 when an excluded name is absent.
unjar() { local rc=0; unzip -qqo "$1" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*/module-info.class' -d "$2" 2>/dev/null || rc=$?; [ $rc -le 1 ] || [ $rc = 11 ]; }

resdirs=() packages=()
for aar in "$T"/aars/all/*/*.aar; do
  name=$(basename "$(dirname "$aar")")
  out="$T/aar/$name"
  unzip -qo "$aar" -d "$out"
  dest="$T/test-classes"
  [ -e "$T/aars/main/$name" ] && dest="$T/classes"
  [ -f "$out/classes.jar" ] && unjar "$out/classes.jar" "$dest"
  for jar in "$out"/libs/*.jar; do [ -f "$jar" ] && unjar "$jar" "$dest"; done
  if [ -d "$out/res" ]; then
    # aapt1 reads <item type="id"/>, not aapt2's <id/>.
    find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' {} +
    resdirs+=(-S "$out/res")
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done

# framework-res.apk (API 29) lacks android:lStar, which androidx.core declares: a tiny package
# named android adds that attribute under its public id.
L="$T/lstar"
mkdir -p "$L/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$L/AndroidManifest.xml"
cat > "$L/res/values/values.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$L/AndroidManifest.xml" -S "$L/res" -I "$FRAMEWORK" -F "$L/lstar.apk" >/dev/null

# The API 29 framework does not know the camera and microphone service types (API 30), so aapt
# reads the manifest without them; Robolectric reads src/main/AndroidManifest.xml itself.
mkdir -p "$T/aapt"
sed -E 's# android:foregroundServiceType="[^"]*"##' src/main/AndroidManifest.xml > "$T/aapt/AndroidManifest.xml"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$T/aapt/AndroidManifest.xml" -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -I "$L/lstar.apk" -J "$T/generated-sources/r" --custom-package com.prinoza --extra-packages "$extra" \
  -F "$T/resources.ap_" 2>&1 | { grep -v '^ResourceType W' || true; }
[ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
# The committed R.java is the app's R.
rm -f "$T/generated-sources/r/com/prinoza/R.java"
