#!/bin/sh
# viewOperationMetadataById.sh <id>
# Prints the metadata.log of the operation <id> in the operation log; nothing for an unknown id.
# Always exits 0.

. `dirname "$0"`/envSetup.sh

cat "$SGMGR_LOG_DIR/$1/metadata.log" 2>/dev/null
exit 0
