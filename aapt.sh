#!/bin/bash
# Stands in for Gradle's resource step: unpacks the AARs in target/aar, links all resources
# (R.java per package, target/res.apk for Robolectric), puts classes and R in target/classes.
set -e
cd target
mkdir -p classes gen
pkgs= res=
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf $d && unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] || continue
  # Debian's aapt is aapt 1, which reads ids only in their older form.
  find $d/res -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  res="$res -S $d/res"
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -J gen -F res.apk
javac -nowarn -d classes $(find gen -name R.java)
