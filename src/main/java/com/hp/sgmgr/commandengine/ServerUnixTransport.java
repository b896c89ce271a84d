/*
 * Abstract base for server-side Unix transports that keeps the user credentials and the platform
 * of the host. A subclass detects the platform by calling discoverPlatform on a transport, then
 * stores the result with initPlatform. getPlatform may be called only after that.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.UserCredentials;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.OS;
import com.hp.sgmgr.interfaces.commandengine.Platform;

abstract class ServerUnixTransport extends UnixTransport {
    private Platform platform;
    protected UserCredentials uc;

    public ServerUnixTransport(UserCredentials uc) throws CommandEngineException {
    	super();
        this.uc = uc;
    }

    /**
     * Returns local platform type.
     */
    public Platform getPlatform () {
        // Fails only when assertions are on; with them off, null is returned before initPlatform
        // has run.
        assert platform != null : "Platform not discovered yet";
        return platform;
    }
    
    public UserCredentials getUserCredentials() {
    	return uc;
    }

    protected void initPlatform (Platform platform) 
            throws CommandEngineException {
        this.platform = platform;
    }

    /**
     * Returns platform of t.
     */
    protected Platform discoverPlatform (UnixTransport t) 
            throws CommandEngineException {
        // HP-UX is decided by the OS alone. The Red Hat release file is checked before the SuSE
        // and UnitedLinux files, so a host that has both is reported as Red Hat.
        if (t.getOS() == OS.HPUX) {
            return Platform.HPUX;
        } else if (t.fileExists("/etc/redhat-release", null, true)) {
            return Platform.LINUX_REDHAT;
        } else if (t.fileExists("/etc/SuSE-release", null, true) ||
                t.fileExists("/etc/UnitedLinux-release", null, true)) {
            return Platform.LINUX_SUSE;
        } else {
            assert false : "Platform not supported";
        }
        return null;
    }
}
