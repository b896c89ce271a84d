#!/bin/sh
# viewFileContentOnNode.sh <node> <path>
# Prints the file of the node (through cmexec). Always exits 0: a missing file prints nothing.

. `dirname "$0"`/envSetup.sh

"$SGPATH/cmexec" "$1" cat "$2"
exit 0
