#!/usr/bin/env bash
# Turns the AARs Maven resolved into things javac/kotlinc/Robolectric can use:
#  - classes.jar (+ libs/*.jar) of every AAR unpacked into target/classes (test-only AARs: target/test-classes)
#  - AAR res/ rewritten for aapt v1 (tools/aapt1-compat.pl), then one aapt run: the app's R.java and
#    a linked resource APK for Robolectric (binary resources mode); the AARs' own R classes come from their
#    R.txt with the app's final values (tools/lib-r.pl)
#  - com/android/tools/test_config.properties telling Robolectric where the manifest and the APK are
# usage: android-aar.sh <basedir> <builddir> <framework-res.apk>
set -euo pipefail
BASE=$1 OUT=$2 FRAMEWORK=$3
AAPT=${AAPT:-aapt}
W=$OUT/aar
IFS=: read -ra MAIN <<< "$(cat "$W/main.txt")"
IFS=: read -ra ALL  <<< "$(cat "$W/all.txt")"
declare -A IS_MAIN=(); for a in "${MAIN[@]}"; do IS_MAIN[$a]=1; done
# the AAR set changed since the last run (version bump): drop unpacked classes of the old set
if ! cmp -s <(cat "$W/main.txt" "$W/all.txt") "$W/last-set.txt" 2>/dev/null; then
  rm -rf "$OUT/classes" "$OUT/test-classes" "$OUT/maven-status"
  find "$W" -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +   # unpacked (and rewritten) AARs
  cat "$W/main.txt" "$W/all.txt" > "$W/last-set.txt"
fi
mkdir -p "$OUT/classes" "$OUT/test-classes"

RES=() LIBR=()
for aar in "${ALL[@]}"; do
  [ -n "$aar" ] || continue
  d=$W/$(basename "$aar" .aar)
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    touch "$d/.unpacked" "$W/.dirty"
  fi
  dest=$OUT/test-classes; [ -n "${IS_MAIN[$aar]:-}" ] && dest=$OUT/classes
  stamp=$dest/.aar-$(basename "$aar" .aar)
  if [ ! -f "$stamp" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
    done
    touch "$stamp"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    LIBR+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)" "$d/R.txt")
  fi
done

# make the AARs' AAPT2-era resources digestible for aapt v1 (once, after unpacking)
COMPAT=$W/aapt1-compat-res
if [ -f "$W/.dirty" ] || [ ! -d "$COMPAT" ]; then
  "$AAPT" dump resources "$FRAMEWORK" 2>/dev/null \
    | sed -n -E 's#.*spec resource 0x0101[0-9a-f]+ android:attr/([A-Za-z0-9_]+): flags=0x40000000.*#\1#p' | sort -u > "$W/framework-attrs.txt"
  DIRS=(); for ((i=1; i<${#RES[@]}; i+=2)); do DIRS+=("${RES[$i]}"); done
  rm -rf "$COMPAT"; perl "$BASE/tools/aapt1-compat.pl" "$W/framework-attrs.txt" "$COMPAT" "${DIRS[@]}"
  rm -f "$W/.dirty"
fi
RES+=(-S "$COMPAT")

R=$OUT/generated-sources/r
rm -rf "$R"; mkdir -p "$R"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
# -S order = priority: app first, then AARs in Maven resolution order (consumers before their deps)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$R" --output-text-symbols "$W" \
  -F "$OUT/resources.ap_"
# A hand-written R.java for the app package (src/main/java/<package>/R.java) may stay: the generated one is
# dropped, and every value in the hand-written one must equal aapt's (pin them in res/values/public.xml).
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
HAND=$OUT/src/${PKG//.//}/R.java
if [ -f "$HAND" ]; then
  rm -f "$R/${PKG//.//}/R.java"
  perl -e 'my %v; open my $t, "<", $ARGV[1] or die; while (<$t>) { my ($ty,$c,$n,$x) = split / /, $_, 4; chomp $x; $v{"$c.$n"} = $x if $ty eq "int" }
    open my $h, "<", $ARGV[0] or die; my ($c, $bad); while (<$h>) { $c = $1 if /class\s+(\w+)\s*\{/;
      if (/\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/) { my ($n, $x) = ($1, $2); my $want = $v{"$c.$n"};
        if (!defined $want || hex($want) != ($x =~ /^0x/ ? hex($x) : $x)) { print STDERR "R.java: $c.$n = $x but aapt says ", $want // "nothing", "\n"; $bad++ } } }
    die "hand-written R.java disagrees with aapt: pin its ids in res/values/public.xml\n" if $bad' "$HAND" "$W/R.txt"
fi

# R classes of the AAR packages (their code reads R.styleable.X etc. at run time)
rm -rf "$OUT/generated-sources/r-libs"
perl "$BASE/tools/lib-r.pl" "$W/R.txt" "$OUT/generated-sources/r-libs" "${LIBR[@]}"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
PROPS
