#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources):
# jetifies the support-library AARs, unpacks every AAR (classes onto the class path, resources fixed for aapt v1),
# runs Debian's aapt to make R and the resource APK Robolectric reads, writes the libraries' R classes and
# Robolectric's test_config.properties.
# Arguments: project dir, build dir, app package, framework-res.apk
set -euo pipefail
BASE=$1; TARGET=$2; PKG=$3; FW=$4
AAR=$TARGET/aar; GEN=$TARGET/generated-sources/aapt; OUT=$TARGET/aapt
mkdir -p "$AAR" "$GEN" "$OUT" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/aar-jetified"

# Jetify non-androidx AARs whose classes still use android.support.
jet=()
for f in "$TARGET"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  case "$n" in androidx.*) continue ;; esac
  o="$TARGET/aar-jetified/$n.aar"
  [ -f "$o" ] && [ "$o" -nt "$f" ] && continue
  tmp=$(mktemp -d)
  unzip -q -o "$f" classes.jar -d "$tmp" 2>/dev/null || true
  if [ -f "$tmp/classes.jar" ] && [ "$(unzip -p "$tmp/classes.jar" | grep -ac android/support/ || true)" != 0 ]; then jet+=("$f" "$o"); fi
  rm -rf "$tmp"
done
if [ ${#jet[@]} -gt 0 ]; then
  java -cp "$TARGET/jetifier/*" "$BASE/tools/Jetify.java" "${jet[@]}"
fi

# Unpack each AAR once, fix its resources for aapt v1, put its classes on the class path.
unpack() { # aar, classes dir
  local f=$1 cls=$2 n d
  n=$(basename "$f" .aar); d=$AAR/$n
  [ -f "$TARGET/aar-jetified/$n.aar" ] && f=$TARGET/aar-jetified/$n.aar
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    if [ -d "$d/res" ]; then
      rm -rf "$d"/res/*-v3[0-9]*
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<id name="([^"]+)"\s*><\/id>/<item type="id" name="$1"\/>/g;
        s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
        s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
        s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;'
      find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$cls"
    done
    touch "$d/.done"
  elif [ ! -f "$cls/.aar-$n" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$cls"
    done
  fi
  touch "$cls/.aar-$n"
  echo "$d"
}
libs=()
for f in "$TARGET"/aar-files/*.aar; do libs+=("$(unpack "$f" "$TARGET/classes")"); done
for f in "$TARGET"/aar-files-test/*.aar; do [ -f "$f" ] && unpack "$f" "$TARGET/test-classes" >/dev/null; done

# Local resource modules that ship with the stand-ins (stubs/res/<module>/AndroidManifest.xml + res/).
locals=()
for m in "$BASE"/stubs/res/*/; do [ -d "$m/res" ] && locals+=("${m%/}"); done

# aapt: the app's res first (the first -S wins), then the local modules, then the libraries.
args=(-S "$BASE/src/main/res")
for m in "${locals[@]}"; do args+=(-S "$m/res"); done
for d in "${libs[@]}"; do [ -d "$d/res" ] && args+=(-S "$d/res"); done
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${args[@]}" -J "$GEN" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"

# An R class per library package, holding its own symbols (all symbols when it ships no R.txt) with the app's values.
for d in "${libs[@]}" "${locals[@]}"; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(perl -ne 'if (/package="([^"]+)"/) { print $1; exit }' "$d/AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$PKG" ] && echo "$p ${d}/R.txt"
done | perl -e '
  my ($gen, $appR) = @ARGV; my (%val, %order, %want, %all);
  open my $a, "<", $appR or die; while (<$a>) { chomp; my ($k, $t, $n, $v) = /^(int(?:\[\])?) (\w+) (\w+) (.*)$/ or next;
    $val{"$t $n"} = [$k, $v]; push @{$order{$t}}, $n; }
  while (<STDIN>) { chomp; my ($p, $r) = split / /; $want{$p} //= {};
    if (-f $r) { open my $f, "<", $r; while (<$f>) { $want{$p}{"$1 $2"} = 1 if /^int(?:\[\])? (\w+) (\w+) /; } }
    else { $all{$p} = 1; } }
  for my $p (sort keys %want) {
    (my $dir = "$gen/$p") =~ s/\./\//g; system("mkdir", "-p", $dir);
    open my $o, ">", "$dir/R.java" or die; print $o "package $p;\n\npublic final class R {\n";
    for my $t (sort keys %order) { my @n = grep { $all{$p} || $want{$p}{"$t $_"} } @{$order{$t}}; next unless @n;
      print $o "  public static final class $t {\n";
      for my $n (@n) { my ($k, $v) = @{$val{"$t $n"}}; $v =~ s/^\{ *(.*?) *\}$/{ $1 }/;
        print $o ($k eq "int" ? "    public static final int $n = $v;\n" : "    public static final int[] $n = $v;\n"); }
      print $o "  }\n"; }
    print $o "}\n"; }' "$GEN" "$OUT/R.txt"

# Where Robolectric finds the manifest and the resource APK.
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOF
