#!/bin/sh
# checkFileConsistency.sh <path> <node>...
# Prints "<node>: <checksum>" for the file on each node (through cmexec; "NULL" when missing).
# Exits 0 when the file is the same on every node, 1 otherwise.

. `dirname "$0"`/envSetup.sh

FILE=$1
shift
RC=0
FIRST=
for NODE in "$@"
do
	SUM=`"$SGPATH/cmexec" "$NODE" cksum "$FILE" 2>/dev/null | awk '{ print $1 }'`
	SUM=${SUM:-NULL}
	echo "$NODE: $SUM"
	if [ -z "$FIRST" ]
	then
		FIRST=$SUM
	elif [ "$SUM" != "$FIRST" ]
	then
		RC=1
	fi
done
exit $RC
