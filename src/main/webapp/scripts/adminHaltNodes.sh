#!/bin/sh
# adminHaltNodes.sh [-t] <node>...
# Halts nodes (cmhaltnode -v, the command the halt page shows). The page warns that the packages
# running there are affected, so it halts them too (-f).
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmhaltnode" -f -v "$@"
exit $?
