#!/bin/sh
# isSGeSAPConfigured.sh <node> [<script path>]...
# Prints "<path>:" for each of the node's package scripts (read through cmexec) that uses the
# SAP extension, or "SAP not configured." when none does. Always exits 0.

. `dirname "$0"`/envSetup.sh

NODE=$1
shift

FOUND=
for SCRIPT in "$@"
do
	if "$SGPATH/cmexec" "$NODE" grep -qi sgesap "$SCRIPT" 2>/dev/null
	then
		echo "$SCRIPT:"
		FOUND=yes
	fi
done
if [ -z "$FOUND" ]
then
	echo "SAP not configured."
fi
exit 0
