#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) after the AAR dependencies were copied to target/aars.
# Puts each AAR's classes on the class path (test-scope ones on the test class path), rewrites
# ultraviewpager's old support-library names to androidx, and lets aapt make R for the app and every
# library package plus the resource apk that Robolectric reads; writes BuildConfig.
# $1: the class path holding jarjar.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
gen=$t/generated-sources/aapt
rm -rf "$t/aar-x" "$gen"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$gen/com/healthcare/gemflower"
res=() pkgs=()
for dir in "$t"/aars/*; do
  scope=$(basename "$dir")
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  for aar in "$dir"/*.aar; do
    x=$t/aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] || continue
      case "$x" in
        */ultraviewpager-*)
          printf '%s\n' 'rule android.support.v4.view.** androidx.viewpager.widget.@1' \
            'rule android.support.v7.widget.** androidx.recyclerview.widget.@1' > "$x/rules.txt"
          java -cp "$1" org.pantsbuild.jarjar.Main process "$x/rules.txt" "$jar" "$x/androidx.jar"
          jar=$x/androidx.jar ;;
      esac
      # unzip exits 1 on an empty classes.jar (only warnings)
      unzip -q -o "$jar" -d "$out" || [ $? -eq 1 ]
    done
    if [ "$scope" != test ]; then
      [ -d "$x/res" ] && res+=(-S "$x/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/gemflower.ap_"
cat > "$gen/com/healthcare/gemflower/BuildConfig.java" <<'EOF'
package com.healthcare.gemflower;

/** Build facts, as the Android build would generate them. */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
EOF
