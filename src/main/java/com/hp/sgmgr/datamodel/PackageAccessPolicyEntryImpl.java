package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

/**
 * Additional properties for package access policy entries. 
 */
public class PackageAccessPolicyEntryImpl extends AccessPolicyEntryImpl
	implements PackageAccessPolicyEntry {

	private PackageAccessPolicyEntry.ROLE userRole;
    private SGPackage pkg;
    
	/**
	 * Constructor
	 * 
	 * @param id the entry id
	 * @param pkg the package the entry belongs to
	 * @param hostType the host type
	 * @param hostName the host name
	 * @param userName the user name
	 * @param userRole the role granted to the user
	 */
	public PackageAccessPolicyEntryImpl(String id, SGPackage pkg,
			AccessPolicyEntry.HOST_TYPE hostType, 
			String hostName, String userName,
			PackageAccessPolicyEntry.ROLE userRole) {
		// The package is not passed to the superclass; it is kept here for getSGPackage.
		super(id, hostType, hostName, userName);
		this.userRole = userRole;
        this.pkg = pkg;
	}
    
    // Make policy entry id from required fields.
    protected static String mkPackageAccessPolicyEntryId(
        String pkgName, 
        AccessPolicyEntry.HOST_TYPE hostType, String hostName, 
        String userName, 
        PackageAccessPolicyEntry.ROLE userRole) {
        // The fields are joined with ":". Package "p1", user "u1" and role R give "p1:<host
        // part>:u1:R". userRole must not be null, since toString is called on it.
        String id = pkgName + ":" + 
            AccessPolicyEntryImpl.hostTypeToString(hostType, hostName) + 
            ":" + userName + ":" + userRole.toString();
        return id;
    }

	/* (non-Javadoc)
	 * @see com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry#getRole()
	 */
	public PackageAccessPolicyEntry.ROLE getRole() {return this.userRole;}
    public SGPackage getSGPackage() { return this.pkg; }
}
