#!/usr/bin/env bash
# Starts the app: the stand-in wallpaper host on this machine, then the launcher under Robolectric (StartApp).
set -euo pipefail
cd "$(dirname "$0")"
python3 -m http.server --bind 127.0.0.1 8080 --directory stubs/wallpapers >/dev/null 2>&1 &
host=$!
trap 'kill $host' EXIT
sleep 1
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
