/*
 * Adds separately readable and replaceable UPCC script text to the package control script
 * contract.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface SGPackageUPCCScript extends SGPackageControlScript
{
    public String getUPCCScript();
    public void setUPCCScript (String script);
}
