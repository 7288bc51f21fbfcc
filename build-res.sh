#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support libraries' AARs, puts their classes on the
# class path (test-only AARs on the test class path), and packages the app's res/ with theirs
# through Debian's aapt into target/resources.ap_, the resource apk that Robolectric loads.
# The app's R.java is committed, so aapt's copy of it is dropped; the libraries' R classes are kept.
set -euo pipefail
T="$1"
B="$(cd "$(dirname "$0")" && pwd)"
X="$T/aar/x"
G="$T/generated-sources/aapt"
rm -rf "$X" "$G"
mkdir -p "$X" "$G" "$T/classes" "$T/test-classes"
res=()
pkgs=()
for scope in main test; do
  out="$T/classes"
  [ "$scope" = test ] && out="$T/test-classes"
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$X/$(basename "$aar" .aar)"
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && (cd "$out" && jar xf "$j")
    done
    if [ "$scope" = main ]; then
      if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_" -J "$G"
rm -f "$G/com/obnolix/videocheck/tabletLR/R.java"
