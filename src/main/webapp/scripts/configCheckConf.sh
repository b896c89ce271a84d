#!/bin/sh
# configCheckConf.sh -v [-k|-K] -C <cluster ascii> | -v -P <pkg conf>...
# Checks a cluster or package configuration file (cmcheckconf); files are relative to the operation's folder.
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmcheckconf" "$@"
exit $?
