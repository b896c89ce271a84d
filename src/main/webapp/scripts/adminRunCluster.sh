#!/bin/sh
# adminRunCluster.sh [-t] [-n <node>]... [-w none]
# Runs the cluster (cmruncl -v -f, the command the run page shows) on all nodes or on the named
# ones.
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmruncl" -v -f "$@"
exit $?
