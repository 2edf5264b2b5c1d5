#!/usr/bin/env bash
# Builds the stand-in media engine (stubs/native/*.c) into OUT_DIR as one shared object, linked
# under every library name the Java side loads with System.loadLibrary. OUT_DIR is only on the
# tests' java.library.path, so libcurl.so here shadows no real libcurl.
set -euo pipefail
out=${1:?usage: build.sh OUT_DIR}
here=$(cd "$(dirname "$0")" && pwd)
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
lib="$out/libdmpstub.so"
if [ ! -f "$lib" ] || [ -n "$(find "$here" -newer "$lib" \( -name '*.c' -o -name '*.h' \))" ]; then
    gcc -shared -fPIC -O2 -Wall -std=gnu99 -pthread \
        -I"$java_home/include" -I"$java_home/include/linux" \
        -o "$lib.tmp" "$here"/*.c
    mv "$lib.tmp" "$lib"
fi
for name in c++_shared curl dmpbase CDNSelector OttCaInterface PEPlayer eop EPP; do
    ln -sf libdmpstub.so "$out/lib$name.so"
done
