#!/bin/sh
# generateIsConfigDataLineForParser.sh <true|false>
# Prints the parser line telling whether the lines that follow are configured data.

echo "cluster_configured_data=$1"
exit 0
