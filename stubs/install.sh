#!/bin/sh
# Installs the stand-ins for the cluster software and the management web server on this machine
# where the application's fixed paths (Platform LINUX_REDHAT) look for them, and resets the
# stand-in cluster to its starting state. Idempotent; run as root.
set -e
STUBS=$(cd "$(dirname "$0")" && pwd)
APP=$(dirname "$STUBS")
BIN=/usr/local/cmcluster/bin
CONF=/usr/local/cmcluster/conf

[ -e /etc/redhat-release ] || echo "Linux (stand-in platform file for the cluster software)" > /etc/redhat-release
mkdir -p /opt/hp/hpsmh/sbin /opt/hp/hpsmh/tomcat/webapps/sgmgr $BIN $CONF /var/opt/sgmgr/hpsmh/log
install -m 755 "$STUBS/smhrun" /opt/hp/hpsmh/sbin/smhrun
install -m 755 "$STUBS"/bin/cm* $BIN/
getent group hpsmh >/dev/null || groupadd hpsmh
ln -sfn "$APP/src/main/webapp/scripts" /opt/hp/hpsmh/tomcat/webapps/sgmgr/scripts
python3 $BIN/cmlib.py reset
mkdir -p $CONF/pkg3
$BIN/cmmakepkg -s $CONF/pkg3/pkg3.cntl >/dev/null
mkdir -p $CONF/examples
$BIN/cmmakepkg -t $CONF/examples/external_script.template >/dev/null
echo "Stand-in cluster installed; state in $CONF/standin.state"
