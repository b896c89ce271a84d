#!/bin/sh
# adminRunPkgsOnNode.sh [-t] -n <node> <pkg>...
# Runs packages on the given node (cmrunpkg -n).
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmrunpkg" "$@"
exit $?
