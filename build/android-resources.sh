#!/usr/bin/env bash
# Run by Maven after the AARs are copied under target/aar: unpacks each and puts its classes.jar on the
# class path (main ones in target/classes, test ones in target/test-aar-classes), makes R for the app
# and for every library package that has an R, links the resource apk (with the assets) for
# Robolectric, and writes the test_config.properties that points Robolectric at it.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
framework=/usr/share/android-framework-res/framework-res.apk

extract() # extract <aar root> <classes folder>
{
	mkdir -p "$2"
	find "$1" -name '*.aar' | while read -r aar; do
		rm -rf "${aar%.aar}"
		unzip -qo "$aar" -d "${aar%.aar}"
		find "${aar%.aar}" -name classes.jar -o -path '*/libs/*.jar' | while read -r jar; do
			unzip -qo "$jar" -d "$2"
		done
	done
	rm -rf "$2/META-INF"
}
extract target/aar/main target/classes
extract target/aar/test target/test-aar-classes

resources=()
packages=()
while read -r manifest; do
	aar=$(dirname "$manifest")
	[ -n "$(ls -A "$aar/res" 2>/dev/null)" ] && resources+=(-S "$aar/res")
	[ -s "$aar/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done < <(find target/aar/main -name AndroidManifest.xml | sort)

mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" -A src/main/assets \
	-I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-J target/generated-sources/r -F target/resources.ap_

cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.mivorio.dev678369.app869663
EOF
