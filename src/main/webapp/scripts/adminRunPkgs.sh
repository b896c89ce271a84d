#!/bin/sh
# adminRunPkgs.sh -v [-t] [-a] [-m <module>] [-e <module>] [-n <node>]... <pkg>...
# Runs packages (cmrunpkg).
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmrunpkg" "$@"
exit $?
