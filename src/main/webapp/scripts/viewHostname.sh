#!/bin/sh
# viewHostname.sh
# Prints the full name of this host; its short name is the local node's name.

. `dirname "$0"`/envSetup.sh

NAME=`hostname -f 2>/dev/null`
if [ -z "$NAME" ]
then
	NAME=`uname -n`
fi
echo "$NAME"
exit 0
