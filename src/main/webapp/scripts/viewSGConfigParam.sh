#!/bin/sh
# viewSGConfigParam.sh <param>
# Prints the value of a parameter of the cluster software's environment (/etc/cmcluster.conf),
# e.g. SGCONF or SGRUN.

. `dirname "$0"`/envSetup.sh

eval "echo \"\${$1}\""
exit 0
