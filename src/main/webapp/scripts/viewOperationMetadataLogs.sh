#!/bin/sh
# viewOperationMetadataLogs.sh
# Prints the metadata.log of every operation in the operation log, folders in name order; each
# record starts with its "cid=<id>" line. Always exits 0.

. `dirname "$0"`/envSetup.sh

cd "$SGMGR_LOG_DIR" 2>/dev/null || exit 0
for ID in `LC_ALL=C ls`
do
	if [ -f "$ID/metadata.log" ]
	then
		cat "$ID/metadata.log"
	fi
done
exit 0
