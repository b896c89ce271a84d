#!/bin/sh
# viewUnusedNodes.sh
# Prints the node lines of the known hosts that are not cluster members (cmquerycl -f line),
# without node ids and subnet lines. Exits 192 when cmquerycl fails.

. `dirname "$0"`/envSetup.sh

OUT=`run_cmd_quiet "$SGPATH/cmquerycl" -f line`
if [ $? -ne 0 ]
then
	exit 192
fi
printf '%s\n' "$OUT" | filter_unused_nodes
exit 0
