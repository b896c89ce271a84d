/*
 * Package module that holds package-level access policy entries, returned as a map by
 * getAccessPolicyEntries and counted by getAccessPolicyEntriesCount. Entries are added and removed
 * using the same four values: host type, user name, host name and role.
 */
package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

public interface AcpModule extends Module
{

    public Map getAccessPolicyEntries();

    /**
     * Adding can be refused with a DatamodelException, while removing does not throw and reports
     * its outcome as a boolean.
     */
    public PackageAccessPolicyEntry addPackageAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType,
                                                                String userName,
                                                                String hostName,
                                                                PackageAccessPolicyEntry.ROLE role) throws DatamodelException;

    public boolean removePackageAccessPolicyEntry(AccessPolicyEntry.HOST_TYPE hostType,
                                                  String userName,
                                                  String hostName,
                                                  PackageAccessPolicyEntry.ROLE role);

    public void clearPackageAccessPolicies();

    public int getAccessPolicyEntriesCount();
}
