#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies
# has copied every AAR to target/aar/<scope>/<groupId>.<artifactId>.aar.
# 1) unpacks each AAR to target/aar/<scope>/<groupId>.<artifactId>/ and unzips its classes.jar (+ libs/*.jar) into target/classes (test-scope AARs: target/test-classes)
# 2) aapt: R.java for the app + every AAR package, and the binary resource apk for Robolectric
# 3) writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
T=$1                                   # ${project.build.directory}
FW=/usr/share/android-framework-res/framework-res.apk
# AARs whose res/ must not be merged: androidx.core 1.0.0 has exactly support-compat 28's
# resources (identical R.txt) and aapt rejects the second copy of its enum attrs
# ("Attribute "fontStyle" already defined with incompatible format"). Its R class is still generated.
SKIP_RES=" androidx.core.core "
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
S=(-S src/main/res); P=()
for scope in compile runtime test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for a in "$T/aar/$scope"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}/
    unzip -qo "$a" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    [ $scope = test ] && continue
    n=$(basename "$d")
    [[ $SKIP_RES != *" $n "* && -n "$(ls -A "$d/res" 2>/dev/null)" ]] && S+=(-S "${d}res")
    P+=($(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
  done
done
PKGS=$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${S[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$PKGS" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=kr.ds.mylotto
EOT

