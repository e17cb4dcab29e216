#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, makes R with Debian's aapt and writes the
# resource configuration that Robolectric reads. Run by Maven in generate-sources, with the build
# folder as its argument.
set -euo pipefail
target=$(realpath -m "${1:-target}")
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
# packages whose R the code imports, all with the ids of com.baidu.finance
own=home.cards:gpt:toast:com.finance.module.adapters:com.baidu.finance.investment:com.baidu.finance.ui
own=$own:com.baidu.wallet.livenessidentifyauth:com.dalvolor.update:com.baidu.sapi2.biometrics.voice

unpack() { # aar folder, class folder
    local aar name
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        rm -rf "$target/aar-x/$name"
        mkdir -p "$target/aar-x/$name" "$2"
        unzip -q -o "$aar" -d "$target/aar-x/$name"
        for jar in "$target/aar-x/$name"/classes.jar "$target/aar-x/$name"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
        done
        echo "$name"
    done
}

unpack "$target/aar/main" "$target/classes" > "$target/aar-main.txt"
for aar in "$target"/aar/test/*.aar; do
    [ -e "$target/aar/main/$(basename "$aar")" ] && rm "$aar"
done
unpack "$target/aar/test" "$target/test-classes" > /dev/null

res=(-S src/main/res)
packages=$own
while read -r name; do
    dir=$target/aar-x/$name
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # the checked-in com.android.databinding.library.R stands for this one
    [ "$pkg" = com.android.databinding.library ] && continue
    packages=$packages:$pkg
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
done < "$target/aar-main.txt"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# what the build unpacks beside them (pdf.js)
[ -d "$target/assets" ] && assets+=(-A "$target/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res[@]}" "${assets[@]}" -J "$target/generated-sources/r" \
    --custom-package com.baidu.finance --extra-packages "$packages" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.baidu.finance
PROPS
