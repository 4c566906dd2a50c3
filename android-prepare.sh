#!/bin/bash
# Build step run by Maven in generate-sources: unpacks the classes of the AARs that
# dependency:copy-dependencies left in target/aar (androidx.test ones go to the tests), then
# compiles the app's resources with aapt into R.java and target/resources.ap_.
set -e
cd "$(dirname "$0")"
T=$PWD/target
for aar in "$T"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  case $(basename "$aar") in androidx.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  mkdir -p "$out"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
  done
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$T"/aar/com.android.support.appcompat-v7-*/res \
  --extra-packages android.support.v7.appcompat \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
