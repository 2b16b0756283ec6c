#!/bin/bash
# Called by maven-antrun-plugin in generate-sources: aar-res.sh <basedir> <app package>
# 1) puts every unpacked AAR's classes.jar (+ libs/*.jar) into target/classes,
# 2) runs Debian's aapt over the app's res + every AAR's res -> target/app.ap_ + R.java files,
# 3) writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
B=$(cd "$1" && pwd); PKG=$2; T=$B/target; AAR=$T/aar
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
# the ad library of src/ gets its own R (com.common.adlibrary.R) from the app's res
S=(-S "$B/src/main/res"); PKGS=(com.common.adlibrary)
for f in "$T"/aar-files/*.aar; do
  d=$AAR/$(basename "$f" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  # aapt1 fix-ups: aapt2's <id name=../> short form; format= on android: attrs in a styleable
  [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  # aapt1 can't forward-reference @id/x in layouts: declare every id of the AAR's R.txt
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    mkdir -p "$d/res/values"
    { echo '<resources>'; awk '$1=="int" && $2=="id" {print "<item type=\"id\" name=\""$3"\"/>"}' "$d/R.txt"; echo '</resources>'; } > "$d/res/values/aar_ids.xml"
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
ASSETS=()
[ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
EXTRA=$({ printf '%s\n' "${PKGS[@]}" | grep -vxF "$PKG" || true; } | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" "${S[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/app.ap_
android_custom_package=$PKG
P
