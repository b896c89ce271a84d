#!/bin/sh
# isSGeSAPInstalled.sh <node>
# Prints "Installed." when the SAP extension's scripts are on the node (through cmexec),
# "Not installed." otherwise. Always exits 0.

. `dirname "$0"`/envSetup.sh

SAP_SCRIPTS=$SGCONF/scripts/sgesap

if "$SGPATH/cmexec" "$1" test -d "$SAP_SCRIPTS" 2>/dev/null
then
	echo "Installed."
else
	echo "Not installed."
fi
exit 0
