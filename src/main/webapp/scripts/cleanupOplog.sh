#!/bin/sh
# cleanupOplog.sh <max>
# Keeps the newest <max> operations of the operation log and removes the older folders.
# Always exits 0.

. `dirname "$0"`/envSetup.sh

MAX=$1
cd "$SGMGR_LOG_DIR" 2>/dev/null || exit 0
COUNT=0
for ID in `ls -t`
do
	if [ -d "$ID" ]
	then
		COUNT=`expr $COUNT + 1`
		if [ $COUNT -gt "$MAX" ]
		then
			rm -rf "$ID"
		fi
	fi
done
exit 0
