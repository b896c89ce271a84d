#!/bin/sh
# viewNPar.sh <node>
# Prints the number of the nPartition the node runs in (parstatus -w), or nothing.

. `dirname "$0"`/envSetup.sh

"$SGPATH/cmexec" "$1" /usr/sbin/parstatus -w | sed -n 's/^[^0-9]*\([0-9][0-9]*\).*$/\1/p' | head -1
exit 0
