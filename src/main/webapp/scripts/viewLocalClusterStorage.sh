#!/bin/sh
# viewLocalClusterStorage.sh
# Prints the local cluster's storage in line format: "name=<cluster>" first, then the
# volume_group lines. Exits 195 when the cluster cannot be viewed.

. `dirname "$0"`/envSetup.sh

OUT=`"$SGPATH/cmviewcl" -v -f line`
if [ $? -ne 0 ]
then
	exit 195
fi
printf '%s\n' "$OUT" | grep '^name=' | head -1
printf '%s\n' "$OUT" | grep '^volume_group:'
exit 0
