#!/usr/bin/env bash
# Unpacks the AARs (and the support-library jars) that copy-dependencies put in $1 into $2/<name>, puts their classes into $3,
# rewrites android.support references to AndroidX (Jetify.java) and makes their resources readable by aapt1.
set -euo pipefail
src=$1; out=$2; classes=$3; cp=$4
mkdir -p "$out" "$classes"
shopt -s nullglob
for d in "$out"/*/; do [ -f "$src/$(basename "$d").aar" ] || rm -rf "$d"; done   # a library whose version changed
for a in "$src"/*.aar; do
  n=$(basename "$a" .aar); d="$out/$n"
  [ -d "$d" ] && [ "$d" -nt "$a" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  # aapt1 (API 29 framework) fixes
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v3[0-9]-* 2>/dev/null || true
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
    find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*'
  done
  touch "$d"
done
# plain jars that refer to android.support: their classes go into the class folder too, ahead of the jar
for j in "$src"/*.jar; do unzip -q -o "$j" -d "$classes" -x 'META-INF/*'; done
java -cp "$cp" "$(dirname "$0")/Jetify.java" "$classes"
