#!/bin/sh
# createDefaultControlScriptTemplate.sh <path>
# Writes the default package control script template (cmmakepkg -s) to the path, relative to
# the operation's folder, creating its folder first.
# Echoes the command line, then exits with its code.

. `dirname "$0"`/envSetup.sh

mkdir -p "`dirname "$1"`" || exit $?
run_cmd "$SGPATH/cmmakepkg" -s "$1"
exit $?
