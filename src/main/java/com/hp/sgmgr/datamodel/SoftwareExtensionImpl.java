package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.utils.SoftwareState;

/**
 * A class representing a Software 'extra' that is not part of the default
 * operating environment. This class (mutable by default)  
 * defaults its sw state to NOT_SUPPORTED.
 */
public class SoftwareExtensionImpl implements SoftwareExtension {

    protected SoftwareState sw_state = SoftwareState.NOT_SUPPORTED;

    private SoftwareExtension.TYPE type;

    public SoftwareExtensionImpl(SoftwareExtension.TYPE type) {
        this.type = type;
    }

    public SoftwareExtension.TYPE getType() {
        return type;
    }

    public SoftwareState getSoftwareState() {
        // setSoftwareState accepts null. This assert catches that only when assertions are
        // enabled.
        assert (sw_state != null);
        return sw_state;
    }

    public void setSoftwareState(SoftwareState state) {
        this.sw_state = state;
    }

    /**
     * The states nest: CONFIGURED implies installed, and INSTALLED implies supported.
     * NOT_SUPPORTED is false for all three checks.
     */
    public boolean isSupported() {
        return (sw_state==SoftwareState.SUPPORTED || sw_state==
            SoftwareState.INSTALLED || sw_state==SoftwareState.CONFIGURED);
    } // isSupported

    public boolean isInstalled() {
        return (sw_state==SoftwareState.INSTALLED || sw_state==
            SoftwareState.CONFIGURED);
    } // isInstalled

    public boolean isConfigured() {
        return (sw_state==SoftwareState.CONFIGURED);
    } // isConfigured

} // class
