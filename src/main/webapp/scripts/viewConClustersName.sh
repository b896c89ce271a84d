#!/bin/sh
# viewConClustersName.sh
# Prints the name of the continental cluster this cluster belongs to, or nothing (also when
# continental clusters is not installed).

. `dirname "$0"`/envSetup.sh

if [ ! -x "$SGPATH/cmviewconcl" ]
then
	echo "viewConClustersName: continental clusters is not installed" 1>&2
	exit 0
fi
"$SGPATH/cmviewconcl" -f line | sed -n 's/^continental_cluster_name=//p' | head -1
exit 0
