#!/bin/sh
# Build step (generate-sources): compiles the JNI stand-in for the app's native MP3 encoder (stubs/native/lame_1.c,
# over Debian's libmp3lame) into BUILD_DIR/native/liblame_1.so, the folder surefire puts on java.library.path.
# Usage: native.sh BUILD_DIR [JAVA_HOME] (Maven passes its target folder and java.home)
set -e
t=${1:-target}
jdk=${2:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p $t/native
cc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o $t/native/liblame_1.so stubs/native/lame_1.c -lmp3lame
