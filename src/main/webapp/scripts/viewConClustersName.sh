#!/bin/sh
# viewConClustersName.sh
# Prints the name of the continental cluster this cluster belongs to, or nothing.

. `dirname "$0"`/envSetup.sh

"$SGPATH/cmviewconcl" -f line | sed -n 's/^continental_cluster_name=//p' | head -1
exit 0
