#!/bin/sh
# chmodLocal.sh <mode> <path>
# Sets the mode of a file on this host. Echoes the command line, then exits with its code.

. `dirname "$0"`/envSetup.sh

run_cmd chmod "$1" "$2"
exit $?
