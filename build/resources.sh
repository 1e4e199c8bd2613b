#!/usr/bin/env bash
# The resource step of the Maven build: unpacks each AAR that Maven copied into $1, then has
# Debian's aapt compile the app's manifest, res/ and assets/ together with the res/ of every
# library that has some, into R classes (app package and each library's package) in $2 and the
# resource package $3.
set -euo pipefail
aars=$1 gen=$2 apk=$3
res=() pkgs=(com.darsh.multipleimageselect)
for a in $(find "$aars" -name '*.aar' | sort); do
    d=$a.d
    [ -d "$d" ] || (mkdir -p "$d" && cd "$d" && jar xf "$a")
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$apk"
