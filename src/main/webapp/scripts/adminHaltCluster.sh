#!/bin/sh
# adminHaltCluster.sh [-t] [-v] [-f]
# Halts the cluster (cmhaltcl).
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmhaltcl" "$@"
exit $?
