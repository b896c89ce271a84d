#!/bin/sh
# viewConClusters.sh
# Prints the continental cluster in line format (cmviewconcl -f line).

. `dirname "$0"`/envSetup.sh

"$SGPATH/cmviewconcl" -f line
exit $?
