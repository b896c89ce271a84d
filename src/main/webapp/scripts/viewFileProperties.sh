#!/bin/sh
# viewFileProperties.sh <node> <path>
# Prints exactly three lines about the file on the node (through cmexec), each "NULL" when the
# file is missing:
#   its cksum output (checksum first),
#   its "ls -ld" line (mode links owner group size time path),
#   the number of lines of "ls -a" (more than 1 for a directory).
# Always exits 0.

. `dirname "$0"`/envSetup.sh

NODE=$1
FILE=$2

print_or_null ()
{
	if [ -n "$1" ]
	then
		echo "$1"
	else
		echo NULL
	fi
}

CKSUM=`"$SGPATH/cmexec" "$NODE" cksum "$FILE" 2>/dev/null`
LS=`"$SGPATH/cmexec" "$NODE" ls -ld "$FILE" 2>/dev/null`
if [ -n "$LS" ]
then
	COUNT=`"$SGPATH/cmexec" "$NODE" ls -a "$FILE" 2>/dev/null | wc -l | tr -d ' '`
else
	COUNT=
fi

print_or_null "$CKSUM"
print_or_null "$LS"
print_or_null "$COUNT"
exit 0
