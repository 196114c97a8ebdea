#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every AAR on the class path,
# builds the bundled database main.db from src/main/sql/main.sql, and lets Debian's aapt make R
# and the resource package (with the assets) that Robolectric reads.
set -euo pipefail
target=$1
cd "$(dirname "$0")"

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/assets"
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
done

cp -r src/main/assets/. "$target/assets/"
rm -f "$target/assets/main.db"
sqlite3 "$target/assets/main.db" < src/main/sql/main.sql

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res \
    -S "$target/aar/com.android.support.appcompat-v7-28.0.0/res" \
    -S "$target/aar/com.android.support.support-compat-28.0.0/res" \
    -S "$target/aar/com.android.support.coordinatorlayout-28.0.0/res" \
    -A "$target/assets" \
    --extra-packages android.support.asynclayoutinflater:android.support.compat:android.support.coordinatorlayout:android.support.coreui:android.support.coreutils:android.support.customview:android.support.drawerlayout:android.support.fragment:android.support.graphics.drawable:android.support.loader:android.support.slidingpanelayout:android.support.swiperefreshlayout:android.support.v7.appcompat:android.support.v7.viewpager \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/ibible.ap_"
