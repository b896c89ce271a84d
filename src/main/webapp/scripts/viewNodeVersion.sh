#!/bin/sh
# viewNodeVersion.sh <node> <SG|OS>
# Prints the node's cluster software version (SG) or its OS name and release (OS, e.g.
# "Linux 6.1.0"), as the cluster software reports them (cmquerycl -f line), so that they
# compare with cmviewcl's sg_version and os_release. An empty node means this host.
# Always exits 0; prints nothing when the node cannot be queried.

. `dirname "$0"`/envSetup.sh

NODE=${1:-$LOCAL_NODE}
if [ "$2" = "OS" ]
then
	KEY=os_release
else
	KEY=sg_version
fi

"$SGPATH/cmquerycl" -f line -n "$NODE" | sed -n "s/^node:$NODE|$KEY=//p" | head -1
exit 0
