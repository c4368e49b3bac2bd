#!/usr/bin/env bash
# Called by the build (antrun, generate-sources): unpacks the AARs that Maven copied to target/aar (their classes into
# the class paths, their res for aapt), then makes R.java and the resource apk with Debian's aapt.
set -e
t=target res=() pkgs=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar) kind=$(basename "$(dirname "$aar")") out=$t/classes
  if [ $kind = test ]; then [ -e $t/aar/main/$name.aar ] && continue; out=$t/test-classes; fi
  d=$t/aar/x/$name
  rm -rf "$d"
  mkdir -p "$d" $out
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -e "$j" ]; then unzip -qo "$j" -d $out; fi
  done
  if [ $kind = test ]; then continue; fi
  if [ -d "$d/res" ]; then
    # aapt v1 does not know <id name="x"/> in values
    sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$d"/res/values*/*.xml
    res+=(-S "$d/res")
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/naturedualphoto.ap_
