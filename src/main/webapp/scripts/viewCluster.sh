#!/bin/sh
# viewCluster.sh <tmpfile>
# Prints the cluster in line format (cmviewcl -v -f line), then the tag lines of the features
# this host has. Without a cluster, prints the local node as an unused node and exits with
# cmviewcl's code. Exits 199 when the cluster software is not installed.

. `dirname "$0"`/envSetup.sh

TMPFILE=$1

if [ ! -x "$SGPATH/cmviewcl" ]
then
	echo "Cluster software not installed: $SGPATH/cmviewcl not found" 1>&2
	exit 199
fi

"$SGPATH/cmviewcl" -v -f line > "$TMPFILE"
RC=$?
if [ $RC -eq 0 ]
then
	cat "$TMPFILE"
else
	"$SGPATH/cmquerycl" -f line -n "$LOCAL_NODE" | filter_unused_nodes
fi
rm -f "$TMPFILE"

# feature tags
if [ -x "$SGPATH/cmviewconcl" ]
then
	echo "continentalclusters|installed=yes"
fi
if [ "`uname -s`" = "HP-UX" ]
then
	[ -f /etc/rc.config.d/syslog-ng ] && echo "clog:HPUX|exists=yes"
else
	[ -f /etc/sysconfig/syslog-ng ] && echo "clog:Linux|exists=yes"
fi
[ -x /usr/sbin/parstatus ] && echo "node:$LOCAL_NODE|partition:npar|installed=yes"
[ -x /usr/sbin/vparstatus ] && echo "node:$LOCAL_NODE|partition:vpar|installed=yes"

exit $RC
