#!/bin/bash
# Unpacks the AARs that Maven copied into target/aars: each one's classes.jar (and libs/*.jar)
# into target/classes, its res/ and manifest into target/aar/<name>/ for aapt, with the three
# rewrites that Debian's aapt needs. androidx.test's AARs go to target/test-classes only.
set -e
cd "$(dirname "$0")/../libs/target"
rm -rf aar classes test-aar-classes
mkdir -p aar classes test-aar-classes
for f in aars/*.aar; do
  n=$(basename "$f" .aar)
  d=aar/$n
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  out=classes
  case "$n" in monitor-*|annotation-1.0.1) out=test-aar-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
done
