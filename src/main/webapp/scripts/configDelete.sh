#!/bin/sh
# configDelete.sh -v -f -c <cluster> | -f -v -p <pkg> [-p <pkg>]...
# Deletes the cluster's or packages' configuration (cmdeleteconf).
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmdeleteconf" "$@"
exit $?
