#!/bin/sh
# adminHaltNodes.sh [-t] [-f] <node>...
# Halts nodes (cmhaltnode).
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmhaltnode" "$@"
exit $?
