#!/bin/sh
# generateClusterNodesConfig.sh [-w full] -n <node> [-n <node>]...
# Prints the named nodes' configuration in line format (cmquerycl -f line), each node with a
# node id so that it becomes a member of the cluster being configured, and the id 0 for that
# cluster, which has no id of its own until it is applied. Exits 197 on failure.

. `dirname "$0"`/envSetup.sh

run_cmd_quiet "$SGPATH/cmquerycl" -f line "$@" || exit 197

ID=0
while [ $# -gt 0 ]
do
	if [ "$1" = "-n" ] && [ $# -gt 1 ]
	then
		ID=`expr $ID + 1`
		echo "node:$2|id=$ID"
		shift
	fi
	shift
done
echo "id=0"
exit 0
