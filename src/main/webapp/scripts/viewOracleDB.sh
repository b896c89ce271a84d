#!/bin/sh
# viewOracleDB.sh
# Prints, for every Oracle database of the cluster, "Database <name>" followed by its
# instances' status (srvctl status database); an error line when Oracle is not installed.
# Always exits 0.

. `dirname "$0"`/envSetup.sh

SRVCTL=
if [ -n "$ORACLE_HOME" ] && [ -x "$ORACLE_HOME/bin/srvctl" ]
then
	SRVCTL=$ORACLE_HOME/bin/srvctl
else
	SRVCTL=`command -v srvctl`
fi
if [ -z "$SRVCTL" ]
then
	echo "viewOracleDB: Oracle is not installed"
	exit 0
fi

for DB in `"$SRVCTL" config database`
do
	echo "Database $DB"
	"$SRVCTL" status database -d "$DB" 2>&1
done
exit 0
