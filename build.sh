set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
C=node_modules/@capacitor/android/capacitor/src/main
P=
for a in target/lib/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  mv $d/classes.jar $d.jar
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/' target/lib/*/res/values/values.xml
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $(printf -- '-S %s ' src/main/res $C/res target/lib/*/res) \
  -A src/main/assets -A $C/assets -I target/lib/android-all-*.jar -F target/res.apk -J target/gen \
  --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -d target/classes -cp "target/lib/*" $(find src $C/java target/gen -name '*.java')
java -cp "target/classes:target/lib/*:src/test/resources" org.junit.runner.JUnitCore dev.welremex.deadfrequency.MainActivityTest
