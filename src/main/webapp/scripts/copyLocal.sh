#!/bin/sh
# copyLocal.sh <source> <target>
# Copies a file on this host; relative paths are relative to the operation's folder.
# Echoes the command line, then exits with its code.

. `dirname "$0"`/envSetup.sh

run_cmd cp "$1" "$2"
exit $?
