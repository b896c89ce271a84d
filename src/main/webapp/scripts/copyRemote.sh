#!/bin/sh
# copyRemote.sh <local path> <node> <remote folder> <remote file name>
# Copies a file of this host to the node (cmcp), creating the remote folder first.
# Echoes the command lines, then exits with the first failing code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmexec" "$2" mkdir -p "$3" || exit $?
run_cmd "$SGPATH/cmcp" "$1" "$2:$3/$4"
exit $?
