#!/bin/sh
# viewClusterFilteredNode.sh <tmpfile> [excludedNode ...]
# Prints the cluster in line format (cmviewcl -v -f line) without the lines of the excluded
# nodes; exits with cmviewcl's code.

. `dirname "$0"`/envSetup.sh

TMPFILE=$1
shift

run_cmd_quiet "$SGPATH/cmviewcl" -v -f line > "$TMPFILE"
RC=$?
filter_nodes exclude "$*" < "$TMPFILE"
rm -f "$TMPFILE"
exit $RC
