#!/usr/bin/env bash
# Unpacks the support AARs that Maven copied to target/aar-files: their classes go to target/classes
# (the compile and test class path), their resources are linked with the app's by Debian's aapt,
# which writes R for the app and each AAR package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/aar $out/generated-sources/r
res=(-S src/main/res -S stubs/res)
pkgs=com.xiaopo.flying.sticker
for aar in $out/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$OLDPWD/$aar")
    fi
    [ -f "$dir/classes.jar" ] && (cd $out/classes && jar xf "$OLDPWD/$dir/classes.jar")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
rm -rf $out/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
    -F $out/resources.ap_ --extra-packages "$pkgs"
