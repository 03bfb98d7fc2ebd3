#!/usr/bin/env bash
# Puts the support library AARs' classes into the build, compiles the app's resources with theirs
# through Debian's aapt into R classes and target/resources.ap_, and writes the file by which
# Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
classes() { unzip -qo "$1" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }  # 11: nothing to leave out
rm -rf "$t/aar-x" && mkdir -p "$t/aar-x" "$t/classes" "$t/test-libs" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_args=() packages=()
for aar in "$t"/aar/*.aar; do
  d="$t/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && classes "$d/classes.jar" "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$t"/aar-test/*.aar; do
  d="$t/aar-x/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && classes "$d/classes.jar" "$t/test-libs"
done
packages+=(com.huawei.it.ilearning.home com.huawei.it.ilearning.libray com.huawei.it.ilearning.course
  com.huawei.it.ilearning.exam com.huawei.it.ilearning.zone com.huawei.it.ilearning.plans
  com.huawei.it.ilearning.tasks com.huawei.it.ilearning.records com.huawei.it.ilearning.download
  com.huawei.it.ilearning.video com.huawei.it.university com.huawei.hwpromise.ilearningftf com.huawei.mjet)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
root=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.huawei.it.ilearning.android
PROPS
# The stand-in of libAcore.so (stubs/native/acore.c), jxl's indoor positioning maths, built for the
# JDK that runs the build and the tests ($1, Maven's java.home), which load it from target/native.
jdk=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$t/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/acore.c -lm -o "$t/native/libAcore.so"
# The stand-in of libiconv.so (stubs/native/iconv.c), which the scanners load before ZBar.
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/iconv.c -o "$t/native/libiconv.so"
