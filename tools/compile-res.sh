#!/usr/bin/env bash
# Called by pom.xml in generate-sources, after the AARs are copied to target/aars/{main,test}.
# Unpacks each AAR's classes for javac and surefire, compiles the app's and the libraries'
# resources and assets with Debian's aapt into target/resources.ap_ (which Robolectric loads),
# and writes the libraries' R classes. The app keeps its committed R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=() packages=()
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in $t/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*' 'module-info.class'
    done
    [ $scope = main ] && [ -d "$dir/res" ] || continue
    # Debian's aapt knows only the older <item type="id"/> form.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done

# androidx.core refers to android:lStar (API 31), which Debian's framework-res (API 29) lacks.
lstar=$t/lstar
mkdir -p $lstar/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $lstar/res/values/values.xml
aapt package -f -x -M $lstar/AndroidManifest.xml -S $lstar/res -F $lstar/lstar.apk

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I $framework -I $lstar/lstar.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
rm $t/generated-sources/r/com/example/myapplication/R.java

mkdir -p $t/test-classes/com/android/tools
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
