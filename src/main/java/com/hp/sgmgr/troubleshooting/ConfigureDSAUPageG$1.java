package com.hp.sgmgr.troubleshooting;
