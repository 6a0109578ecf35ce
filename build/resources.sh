#!/bin/sh
# Build step (generate-sources): unpacks the support library AARs, pins resource ids to R.java,
# packs res/, the manifest and assets with aapt for Robolectric, and generates cn.udesk.R.
# Usage: resources.sh BUILD_DIR (Maven passes its target folder)
set -e
t=${1:-target}
mkdir -p $t/generated-sources/aapt/cn/udesk $t/classes/com/android/tools $t/test-classes $t/res-gen
for a in $t/aar/*.aar; do
  case $a in *monitor*) d=$t/test-classes;; *) d=$t/classes;; esac
  unzip -qo -p "$a" classes.jar > $t/aar/classes.jar
  (cd $d && jar xf $t/aar/classes.jar)
done
python3 build/public_xml.py src/main/java/com/ixberix/dayicpa/R.java src/main/res $t/res-gen
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $t/res-gen -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/generated-sources/aapt --custom-package cn.udesk
mv $t/generated-sources/aapt/R.java $t/generated-sources/aapt/cn/udesk/R.java
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.ixberix.dayicpa\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" "$PWD/src/main/assets" > $t/classes/com/android/tools/test_config.properties
