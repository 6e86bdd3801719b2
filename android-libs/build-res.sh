#!/usr/bin/env bash
# Called by pom.xml (generate-resources). Unpacks each AAR copied to target/aars: its classes.jar
# and libs/*.jar go into target/classes. Links the app's manifest and res with every AAR's res
# into target/resources.ap_ (Robolectric's resource apk), and compiles R for the app's package
# and each AAR's package into target/classes. Needs Debian's aapt, android-framework-res, unzip.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
t=target main=../src/main
rm -rf $t/aar $t/res $t/gen $t/classes
mkdir -p $t/aar $t/res $t/gen $t/classes
res=() pkgs=()
for f in $t/aars/*.aar; do
  n=$(basename "$f" .aar) d=$t/aar/$n
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $j ]] && unzip -q -o "$j" -d $t/classes
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  [[ -d $d/res ]] || continue
  # aapt v1 (Debian) cannot read some of the newer resource forms: leave out -v30 and later
  # folders, write <id name=".."/> as <item type="id">, drop core's android:lStar attribute.
  for r in "$d"/res/*; do
    [[ $(basename "$r") =~ -v([0-9]+)$ ]] && ((BASH_REMATCH[1] >= 30)) && continue
    mkdir -p $t/res/$n && cp -r "$r" $t/res/$n/
  done
  [[ -d $t/res/$n ]] || continue
  find $t/res/$n -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
  res+=(-S $t/res/$n)
done
[[ -d $main/res ]] && res=(-S $main/res "${res[@]}")
extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | grep . | paste -sd:)
aapt package -f -m --auto-add-overlay -M $main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/gen -F $t/resources.ap_
javac -nowarn -encoding UTF-8 -d $t/classes $(find $t/gen -name '*.java')
# The next build copies the AARs afresh, so a changed or dropped one leaves nothing behind.
rm -rf $t/aars
