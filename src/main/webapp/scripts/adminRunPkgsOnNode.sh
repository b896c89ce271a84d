#!/bin/sh
# adminRunPkgsOnNode.sh [-t] -n <node> <pkg>...
# Runs packages on the given node (cmrunpkg -v -n, the run command the move page shows).
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmrunpkg" -v "$@"
exit $?
