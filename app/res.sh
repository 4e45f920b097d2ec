#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt: R.java for jp.garmerix.bizrails and for every
# other package that has an R (the SDK's and the AARs'), and the resource package that Robolectric
# loads in binary mode. The SDK's packages also get R2, ButterKnife's copy of R.
# Usage: res.sh SRC_MAIN AAR_DIR TARGET_DIR FRAMEWORK_RES EXTRA_PACKAGES
set -euo pipefail
main=$1; aars=$2; target=$3; framework=$4; extra=$5; sdk=$5
overlays=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && overlays+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${overlays[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/bizrails.ap_"
for p in ${sdk//:/ }; do
  d="$target/generated-sources/r/${p//.//}"
  sed 's/^public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
