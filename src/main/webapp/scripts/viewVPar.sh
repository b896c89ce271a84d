#!/bin/sh
# viewVPar.sh <node>
# Prints the name of the virtual partition the node runs in (vparstatus -w), or nothing.

. `dirname "$0"`/envSetup.sh

"$SGPATH/cmexec" "$1" /usr/sbin/vparstatus -w | head -1
exit 0
