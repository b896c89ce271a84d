#!/bin/sh
# Common environment of the application's scripts; each of them sources this file.
# The command engine passes SGPATH (the cluster software's commands) and SYSPATH (the
# system commands); the defaults are those of Linux.

SGPATH=${SGPATH:-/usr/local/cmcluster/bin}
SYSPATH=${SYSPATH:-/bin}
PATH=$SYSPATH:/usr/bin:/bin:/usr/sbin:/sbin:$SGPATH
export SGPATH SYSPATH PATH

# The cluster software's own environment file, when it is present, gives SGCONF, SGRUN, ...
if [ -r /etc/cmcluster.conf ]
then
	. /etc/cmcluster.conf
fi
SGROOT=`dirname "$SGPATH"`
SGCONF=${SGCONF:-$SGROOT/conf}
SGRUN=${SGRUN:-$SGROOT/run}
SGSBIN=${SGSBIN:-$SGPATH}
SGLBIN=${SGLBIN:-$SGPATH}

# Operation log: one folder per operation, named by its id
SGMGR_LOG_DIR=/var/opt/sgmgr/hpsmh/log

# Short name of this host, which is the local node's name in the cluster
LOCAL_NODE=`uname -n | cut -d. -f1`

# Prints the command line as the operation log shows it, then runs it; returns its exit code.
run_cmd ()
{
	printf 'Executing: %s\n' "$*"
	"$@"
}

# Same as run_cmd, for scripts whose standard output is parsed: the command line goes to
# standard error, which the operation log shows as well.
run_cmd_quiet ()
{
	printf 'Executing: %s\n' "$*" 1>&2
	"$@"
}

# Reads line output and keeps only node lines that hold without a cluster: no node id, no
# subnet, serial or site lines (the parser puts those into a cluster).
filter_unused_nodes ()
{
	grep '^node:' | grep -v \
		-e '^node:[^|]*|id=' \
		-e '^node:[^|]*|subnet:' \
		-e '^node:[^|]*|serial:' \
		-e '|ip_address:[^|]*|subnet=' \
		-e '|ip_address:[^|]*|netmask=' \
		-e '|ip_address:[^|]*|heartbeat=' \
		-e '|ip_address:[^|]*|route_id='
}

# Reads line output and drops every line whose name holds a node:<n> token for a node <n>
# in the given list (mode "exclude") or not in it (mode "keep").
filter_nodes ()
{
	awk -v mode="$1" -v list=" $2 " '
	{
		eq = index($0, "=")
		name = (eq > 0) ? substr($0, 1, eq - 1) : $0
		n = split(name, tokens, "|")
		drop = 0
		for (i = 1; i <= n; i++) {
			if (substr(tokens[i], 1, 5) == "node:") {
				listed = index(list, " " substr(tokens[i], 6) " ") > 0
				if ((mode == "exclude" && listed) || (mode == "keep" && !listed))
					drop = 1
			}
		}
		if (!drop)
			print
	}'
}
