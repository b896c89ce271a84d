#!/bin/sh
# generateClusterConfig.sh <cluster> [-n <node>]... [-C <ascii file>]
# Prints the cluster's configuration in line format (cmgetconf -f line -c <cluster>). With -n,
# only the named nodes stay in it. Exits 198 on failure.

. `dirname "$0"`/envSetup.sh

CLUSTER=$1
shift
NODES=
while [ $# -gt 0 ]
do
	case "$1" in
	-n)	NODES="$NODES $2"; shift ;;
	-C)	shift ;;
	esac
	shift
done

OUT=`run_cmd_quiet "$SGPATH/cmgetconf" -f line -c "$CLUSTER"`
if [ $? -ne 0 ]
then
	exit 198
fi
if [ -n "$NODES" ]
then
	printf '%s\n' "$OUT" | filter_nodes keep "$NODES"
else
	printf '%s\n' "$OUT"
fi
exit 0
