#!/bin/bash
# Unzips each AAR copied into $1/aars: all of it into $1/aars/<name>/ (res/ and the manifest
# for aapt), its classes.jar and libs/*.jar into $1/classes.
set -e
target="$1"
mkdir -p "$target/classes"
for aar in "$target"/aars/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$target/classes" -x "META-INF/*" || [ $? -eq 11 ]  # 11: an empty jar
  done
done
