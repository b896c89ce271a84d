#!/bin/sh
# archiveAndDistributeFile.sh <local path> <node> <remote folder> <remote file name>
# Distributes a file of this host to the node (cmcp). The node's current copy, if any, is
# first archived as <remote file name>.old in the same folder.
# Echoes the command lines, then exits with the first failing code.

. `dirname "$0"`/envSetup.sh

LOCAL=$1
NODE=$2
TARGET=$3/$4

run_cmd "$SGPATH/cmexec" "$NODE" mkdir -p "$3" || exit $?
if "$SGPATH/cmexec" "$NODE" test -f "$TARGET"
then
	run_cmd "$SGPATH/cmexec" "$NODE" cp -p "$TARGET" "$TARGET.old" || exit $?
fi
run_cmd "$SGPATH/cmcp" "$LOCAL" "$NODE:$TARGET"
exit $?
