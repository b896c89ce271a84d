#!/bin/sh
# generateNodesAsUnusedConfig.sh <node> [<node>]...
# Prints the named nodes in line format (cmquerycl -f line) as unused nodes: no node id and no
# subnet lines. Exits 196 on failure.

. `dirname "$0"`/envSetup.sh

ARGS=
for NODE in "$@"
do
	ARGS="$ARGS -n $NODE"
done

OUT=`run_cmd_quiet "$SGPATH/cmquerycl" -f line $ARGS`
if [ $? -ne 0 ]
then
	exit 196
fi
printf '%s\n' "$OUT" | filter_unused_nodes
exit 0
