#!/bin/sh
# adminRunNodes.sh [-t] [-w none] <node>...
# Starts nodes in the cluster (cmrunnode -v, the command the run page shows).
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmrunnode" -v "$@"
exit $?
