#!/bin/sh
# configApplyCLog.sh <ascii file>
# Applies a CLog configuration: the CLOG_* settings of the file (relative to the operation's
# folder) replace those of this host's CLog configuration file, whose other lines are kept.
# Echoes the command line, then exits with its code.

. `dirname "$0"`/envSetup.sh

INPUT=$1
if [ "`uname -s`" = "HP-UX" ]
then
	CLOG_FILE=/etc/rc.config.d/syslog-ng
else
	CLOG_FILE=/etc/sysconfig/syslog-ng
fi
NEW=$INPUT.merged

if [ -f "$CLOG_FILE" ]
then
	grep -v '^CLOG_' "$CLOG_FILE" > "$NEW"
else
	: > "$NEW"
fi
grep '^CLOG_' "$INPUT" >> "$NEW" || exit $?
run_cmd cp "$NEW" "$CLOG_FILE"
exit $?
