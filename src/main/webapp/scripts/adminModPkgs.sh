#!/bin/sh
# adminModPkgs.sh [-t] [-v] -e|-d [-n <node>]... <pkg>...
#                 [-t] [-v] -m on|off <pkg>...
#                 [-v] [-n <node>]... -R -s <service> <pkg>
# Changes packages (cmmodpkg): autorun, node switching, maintenance mode, service restarts.
# When it enables switching before a run, it gets the run's options too; those that only
# cmrunpkg takes (-a, -m <module>, -e <module> after -e) are left out.
# Echoes the command line, then exits with the command's code.

. `dirname "$0"`/envSetup.sh

set -f
ARGS=
ENABLE=
while [ $# -gt 0 ]
do
	case "$1" in
	-a)	;;
	-m)	case "$2" in
		on|off)	ARGS="$ARGS -m $2" ;;
		esac
		shift ;;
	-e)	if [ -n "$ENABLE" ]
		then
			shift
		else
			ENABLE=yes
			ARGS="$ARGS -e"
		fi ;;
	*)	ARGS="$ARGS $1" ;;
	esac
	shift
done

run_cmd "$SGPATH/cmmodpkg" $ARGS
exit $?
