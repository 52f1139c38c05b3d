#!/bin/sh
# Builds the bundled data into the app's assets: the database from its SQL text (the .sql files in
# name order, schema first) and the strings zip from its XML files. Called by the build with the
# build directory.
set -e
out="$1/assets"
tmp="$1/data-tmp"
rm -rf "$out" "$tmp"
mkdir -p "$out/database" "$out/strings" "$tmp"
cp -r src/main/assets/. "$out/"
cat src/main/database/*.sql | sqlite3 -bail "$tmp/app_data.sqlite"
(cd "$tmp" && jar cfM "$out/database/app_data.sqlite.zip" app_data.sqlite)
(cd src/main/strings && jar cfM "$out/strings/strings.zip" android)
