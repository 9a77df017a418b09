# Unpacks the library AARs' classes into target/classes (the test AARs' into target/test-classes),
# then makes R for the app and each library, and the resource apk that Robolectric reads.
set -e
cd target
res= pkgs=
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf $d && unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
  [ ! -d $d/res ] || res="$res -S $d/res"
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
for a in testaar/*.aar; do unzip -p $a classes.jar > testaar/c.jar && unzip -qo testaar/c.jar -d test-classes; done
mkdir -p gen test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J gen -F resources.ap_ -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -A ../src/main/assets -S ../src/main/res $res \
  --extra-packages $(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd:)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.melbera.shimmer\n' \
  $PWD/resources.ap_ $PWD/../src/main/AndroidManifest.xml > test-classes/com/android/tools/test_config.properties
