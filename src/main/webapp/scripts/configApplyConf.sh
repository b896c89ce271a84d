#!/bin/sh
# configApplyConf.sh -f -v [-k|-K] -C <cluster ascii> | -f -v -P <pkg conf>...
# Applies a cluster or package configuration file (cmapplyconf); files are relative to the operation's folder.
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmapplyconf" "$@"
exit $?
