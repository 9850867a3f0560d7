#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars, target/test-aars) onto the class path,
# but FlycoTabLayout (pom.xml's antrun rewrites it from androidx to the support library), and runs aapt once for the
# R classes of the app and of every library plus the resource apk that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."
classes=$target/classes
mkdir -p "$classes" "$target/test-aar-classes" "$target/generated-sources/r"

unpack() { # aar, dir, classes dir
    rm -rf "$2"; mkdir -p "$2"
    unzip -q -o "$1" -d "$2"
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        [ -f "$jar" ] || continue
        case "$1" in *flycoTabLayout*) continue ;; esac # rewritten by antrun (pom.xml)
        unzip -q -o "$jar" -d "$3"
    done
    rm -rf "$3/META-INF"
}

stamp=$target/aars/.unpacked
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aars" -newer "$stamp" -name '*.aar')" ]; then
    for aar in "$target"/aars/*.aar; do
        unpack "$aar" "$target/aar/$(basename "$aar" .aar)" "$classes"
    done
    for aar in "$target"/test-aars/*.aar; do
        [ -f "$aar" ] && unpack "$aar" "$target/test-aar/$(basename "$aar" .aar)" "$target/test-aar-classes"
    done
    touch "$stamp"
fi

res=() pkgs=()
for dir in "$target"/aar/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$framework" -J "$target/generated-sources/r" --custom-package com.ixtavan.fresh \
    --extra-packages "$extra" -F "$target/resources.ap_" || [ -n "${FRESH_TOLERANT:-}" ]
