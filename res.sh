# Unpacks the AARs, makes R with aapt and points Robolectric at the resources.
set -e
cd target
mkdir -p aar-x gen classes test-classes/com/android/tools
res="" packages=""
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
  if [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
    packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk --extra-packages "${packages#:}"
javac -nowarn -d classes $(find gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$(cd .. && pwd)/src/main/AndroidManifest.xml" "$PWD/res.apk" \
  > test-classes/com/android/tools/test_config.properties
