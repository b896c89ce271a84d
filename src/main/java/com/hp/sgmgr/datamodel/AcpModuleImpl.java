package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.AcpModule;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.Collection;
import java.util.Map;

/**
 * A module view over its package's access policy entries. All entries are held by the package, and
 * every method here delegates to it.
 */
public class AcpModuleImpl extends ModuleImpl implements AcpModule {

	public AcpModuleImpl(SGPackage pkg, String moduleName) {
		super(pkg, moduleName);
	}

	public AcpModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) {
		super(pkg, moduleName, moduleVersion);
	}

	/**
	 * This clears the entries on the package itself, so they are gone for every other view of that
	 * package too.
	 */
	@Override
	public void resetToDefaultValues() {
		// Delete all the ACPs in this module
		clearPackageAccessPolicies();
	}

	/**
	 * Writes one block per entry, with user_name, user_host and user_role lines. The blocks follow
	 * the iteration order of the package's map.
	 */
	@Override
	public void toPackageAscii(StringBuffer output)
	{
	    // No config parms for PACKAGE... Just dump the ACP's for the package.
	    if (getAccessPolicyEntriesCount() == 0)
	    {
	        output.append("# No roles defined for this package\n\n");
	    }
	    else
	    {
	        output.append("\n# " + getAccessPolicyEntriesCount() + 
	                " roles defined\n");
	        // The map is raw, so every value is cast to PackageAccessPolicyEntryImpl while
	        // looping. A value of any other type throws ClassCastException.
	        Collection<PackageAccessPolicyEntryImpl> apcEntries = getAccessPolicyEntries().values();
	        for (PackageAccessPolicyEntryImpl acp : apcEntries)
	        {
	            output.append("\n");
	            output.append("user_name                   " + acp.getUserName() + "\n");
	            // ANY_NODE and CLUSTER_NODE are written as keywords, and SPECIFIED_NODE as the
	            // host name.
	            output.append("user_host                   " + 
	                    AccessPolicyEntryImpl.hostTypeToString(acp.getHostType(), acp.getHostName()) + "\n");
	            output.append("user_role                   " + acp.getRole().getAsciiFileToken() + "\n");
	        }
	    }	    
	}

	/**
	 * Returns all access policy entries configured for this package.
	 * <p>
	 * The entries are identified by a unique ID, not by a position in any list.
	 * 
	 * @return map of <code>PackageAccessPolicyEntry</code> objects
	 */
	public Map getAccessPolicyEntries()
	{
		return pkg.getAccessPolicyEntries();
	}
	

	/**
	 * Add a package access policy entry.
	 * <p>
	 * @param hostType semantic host entry intended for this policy
	 * @param hostName name of the host that is allowed to execute the operation
	 *                 (ignored unless hostType == SPECIFIED_NODE)
	 * @param userName user that is allowed to execute the operation
     * @param userRole package role assigned to the given user on the given host
     * @throws DatamodelException if the host type is SPECIFIED_NODE and the
     *     the host is not specified or invalid, or if the user name is not 
     *     specified or invalid.
	 */
	public PackageAccessPolicyEntry addPackageAccessPolicyEntry(
			AccessPolicyEntry.HOST_TYPE hostType, String hostName, String userName,
			PackageAccessPolicyEntry.ROLE userRole) throws DatamodelException
	{
		return pkg.addPackageAccessPolicyEntry(hostType, hostName, userName, userRole);
	}
	
	/**
	 * Remove a package access policy entry.
	 * This is a convenience method for clients who are not tracking entry ids.
	 * @param hostType semantic host entry intended for this policy
	 * @param hostName name of the host that is allowed to execute the operation
	 *                 (ignored unless hostType == SPECIFIED_NODE)
	 * @param userName user that is allowed to execute the operation
     * @param userRole package role assigned to the given user on the given host
     * @return true if the requested entry has been removed, false if no such
     *   entry exists
	 */
	public boolean removePackageAccessPolicyEntry(
			AccessPolicyEntry.HOST_TYPE hostType, String hostName, String userName,
			PackageAccessPolicyEntry.ROLE userRole)
	{
		return pkg.removePackageAccessPolicyEntry(hostType, hostName, userName, userRole);
	}
	
	/**
	 * Remove all access policies from this object.
	 */
	public void clearPackageAccessPolicies()
	{
		pkg.clearPackageAccessPolicies();
	}
	
	/**
	 * Returns the number of access policy entries configured for this package.
	 * @return number of access policy entries
	 */
	public int getAccessPolicyEntriesCount()
	{
		return pkg.getAccessPolicyEntriesCount();
	}
}
