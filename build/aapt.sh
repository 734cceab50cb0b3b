#!/usr/bin/env bash
# Makes R (the app's and each library's) and the resource package with Debian's aapt.
# $1: the build folder (target), $2: framework-res.apk. Each AAR is unpacked first into aars/ or test-aars/.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
args=() packages=()
for file in "$target"/aar-files/*.aar "$target"/test-aar-files/*.aar; do
    dir=${file%/*}; dir=${dir%-files}s/$(basename "$file" .aar)
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -q -o "$file" -d "$dir"; }
done
for aar in "$target"/aars/*/; do
    [ -d "$aar/res" ] && args+=(-S "$aar/res")
    pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages+=("$pkg")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
    -I "$2" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
