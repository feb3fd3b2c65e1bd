#!/usr/bin/env bash
# Starts the app here: builds if needed, then stubs/start/AppStart launches the manifest's launcher activity
# under Robolectric (the app's host here) against the backend stand-in, prints the texts of the first screen,
# saves target/screenshots/start.png and exits.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
