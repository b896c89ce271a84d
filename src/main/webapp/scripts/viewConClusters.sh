#!/bin/sh
# viewConClusters.sh
# Prints the continental cluster in line format (cmviewconcl -f line). Without continental
# clusters, prints nothing and exits 0.

. `dirname "$0"`/envSetup.sh

if [ ! -x "$SGPATH/cmviewconcl" ]
then
	echo "viewConClusters: continental clusters is not installed" 1>&2
	exit 0
fi
"$SGPATH/cmviewconcl" -f line
exit $?
