#!/usr/bin/env bash
# Resource step of the build: puts the classes of every unpacked .aar into target/classes (the
# output folder is on the compile and test class paths; Robolectric's own into target/test-classes), and runs Debian's aapt over the app's res/ and the libraries' res/ to make R.java
# (for the app's package and each package the code imports R from) and the resource package that
# Robolectric reads in its binary mode.
set -euo pipefail
target=${1:-target}
root=$(cd "$(dirname "$0")/.." && pwd)
app=$root/001_com/src/main
fw=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] && [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; }
done

# 1. classes.jar of each .aar (and the jars in its libs/)
classes=$target/classes
mkdir -p "$classes"
for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
    # an empty classes.jar (support-v4 only gathers the others) makes unzip exit 11
    [ -f "$jar" ] && { (cd "$classes" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null) || [ $? -eq 11 ]; }
done

for aar in "$target"/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    mkdir -p "$target/test-classes"
    unzip -p "$aar" classes.jar > "$target/aar-test/$(basename "$aar" .aar).jar"
    (cd "$target/test-classes" && unzip -qo "$target/aar-test/$(basename "$aar" .aar).jar" -x 'META-INF/*' 2>/dev/null) || [ $? -eq 11 ]
done

# 2. R.java and the resource package
res=(-S "$app/res")
extra=com.huawei.videocloud.framework:skin.support
for dir in "$aars"/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && extra=$extra:$pkg
done
assets=()
[ -d "$app/assets" ] && assets=(-A "$app/assets")
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$app/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I "$fw" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

# 3. where Robolectric finds them
conf=$target/generated-test-resources/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<PROPS
android_merged_manifest=$app/AndroidManifest.xml
android_merged_assets=$app/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.huawei.vc.telenor
PROPS
