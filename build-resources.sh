#!/usr/bin/env bash
# Unpacks the AARs onto the class path and links the app's and the libraries' resources with
# Debian's aapt, making R classes in target/gen and the resources apk that Robolectric reads.
set -e
T=target
rm -rf $T/aarx $T/gen && mkdir -p $T/aarx $T/gen $T/classes
S=""; P=""
for a in $T/aar/*.aar; do
  d=$T/aarx/$(basename $a .aar); mkdir -p $d; (cd $d && unzip -qo ../../../$a)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    find $d/res -name '*.xml' -exec sed -i 's#<attr format="[^"]*" name="android:#<attr name="android:#g; s#"@id/#"@+id/#g; s#<id name=\("[^"]*"\)/>#<item type="id" name=\1/>#g; s#<id name=\("[^"]*"\)></id>#<item type="id" name=\1/>#g' {} +
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/gen --extra-packages ${P#:} -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.vidstatus.nomiya\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
