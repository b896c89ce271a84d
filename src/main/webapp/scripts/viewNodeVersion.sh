#!/bin/sh
# viewNodeVersion.sh <node> <SG|OS>
# Prints the cluster software version (SG, cmversion) or the OS name and release (OS,
# "Linux 6.1.0") of the node; an empty node means this host. Always exits 0.

. `dirname "$0"`/envSetup.sh

NODE=$1
TYPE=$2

if [ "$TYPE" = "OS" ]
then
	CMD="uname -sr"
else
	CMD="$SGPATH/cmversion"
fi

if [ -z "$NODE" ] || [ "$NODE" = "$LOCAL_NODE" ]
then
	$CMD
else
	"$SGPATH/cmexec" "$NODE" $CMD
fi
exit 0
