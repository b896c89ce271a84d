#!/bin/sh
# copyRemoteToLocal.sh <node> <remote path> <local path>
# Copies a file of the node to this host (cmcp); a relative local path is relative to the
# operation's folder. Echoes the command line, then exits with its code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmcp" "$1:$2" "$3"
exit $?
