#!/bin/sh
# adminHaltPkgs.sh [-t] [-s] [-n <node>]... <pkg>...
# Halts packages (cmhaltpkg -v, the command the halt pages show).
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

run_cmd "$SGPATH/cmhaltpkg" -v "$@"
exit $?
