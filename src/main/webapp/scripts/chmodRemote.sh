#!/bin/sh
# chmodRemote.sh <node> <mode> <path>
# Sets the mode of a file on the node (through cmexec). Echoes the command line, then exits
# with its code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmexec" "$1" chmod "$2" "$3"
exit $?
