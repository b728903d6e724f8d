#!/usr/bin/env bash
# Copies the built sources to target/src-subset; runs aapt over the app's resources and the AARs' resources, writes R for the manifest package, for every
# module package the sources import R from and for the AARs; compiles R into target/classes; writes the
# kotlinx.android.synthetic accessors for the layouts (Synthetic.java) and ARouter's route tables (Routes.java).
set -euo pipefail
base=$1; framework=$2; classpath=$3
t="$base/target"
# the sources in the build: src/main/java less the files listed in build/not-built.txt (the list only shrinks)
rm -rf "$t/src-subset"; mkdir -p "$t/src-subset"
(cd "$base/src/main/java" && find . -type f | sed 's#^\./##' | { grep -vxF -f "$base/build/not-built.txt" || true; } \
  | xargs -r -d '\n' cp --parents -t "$t/src-subset")
gen="$t/generated-sources/r"; rm -rf "$gen" "$t/aapt"; mkdir -p "$gen" "$t/aapt" "$t/classes"
# module packages: every `import x.R` in the built sources, less the packages whose R is given in the tree
mods=$(grep -rhoE '^import ([a-z0-9_]+\.)+R(\.|;|$)' "$t/src-subset" | sed -E 's/import //; s/\.R(\.|;)?.*$//' | sort -u || true)
# and the package of every built file that uses its own package's R without an import
own=$(grep -rlE '(^|[^.[:alnum:]_])R\.(layout|id|string|color|drawable|mipmap|dimen|style|styleable|array|anim|raw|attr|xml|bool|integer|font|menu)\b' "$t/src-subset" \
  | xargs -r grep -LE '^import ([a-z0-9_]+\.)+R(;|$)' | xargs -r sed -n -E 's/^package ([a-zA-Z0-9_.]+).*/\1/p' | sort -u || true)
mods=$(printf '%s\n%s\n' "$mods" "$own" | sed '/^$/d' | sort -u)
given=$(find "$base/src/main/java" -name R.java | sed -E "s#$base/src/main/java/##; s#/R.java##; s#/#.#g")
pkgs=""
for p in $mods; do echo "$given" | grep -qx "$p" || pkgs="$pkgs:$p"; done
res_args=()
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
pkgs=$(echo "${pkgs#:}" | tr ':' '\n' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -J "$gen" --output-text-symbols "$t/aapt" -F "$t/aapt/resources.ap_" \
  --extra-packages "$pkgs"
find "$gen" -name R.java > "$t/aapt/r-files.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$t/classes" @"$t/aapt/r-files.txt"
java "$base/build/Synthetic.java" "$base/src/main/res/layout" "$t/generated-sources/synthetic" "$t/classes:$classpath"
java "$base/build/Routes.java" "$t/src-subset" "$t/generated-sources/routes"
