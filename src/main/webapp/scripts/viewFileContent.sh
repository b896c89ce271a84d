#!/bin/sh
# viewFileContent.sh <path>
# Prints the file of this host. Always exits 0: a missing file prints nothing.

. `dirname "$0"`/envSetup.sh

cat "$1"
exit 0
