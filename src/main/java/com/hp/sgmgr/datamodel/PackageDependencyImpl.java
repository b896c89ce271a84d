package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * <b>Description:</b> <br>
 * Objects of this class are used in package configuration for specifying dependencies between packages.
 */
public class PackageDependencyImpl extends NamedObjectImpl implements PackageDependency {

	private SGPackageImpl pkg;
	private String depName = null;
	private PackageDependency.LOCATION location = PackageDependency.LOCATION.SAME_NODE;
	private PackageDependency.CONDITION condition;
	private Map statusOnNodes;

	/**
	 *
	 * <b>Description:</b><br>
	 * Create a dependency object with the specified dependee and associate it with the depender package.
	 *
	 * @param pkg
	 *            - the package depending on another package
	 * @param dn
	 *            - the package being depended on
	 */
	protected PackageDependencyImpl(SGPackageImpl pkg, String dn) {
		super();
		this.pkg = pkg;
		this.depName = dn;

		// The ID is the dependent package name, a colon, then the dependee name. For example,
		// package "pkgA" depending on "db" gets "pkgA:db".
		this.id = mkPackageDependencyId(pkg, depName);

		statusOnNodes = new HashMap();
	}

	/**
	 * Generates the ID of a package dependency object from the specified arguments.
	 *
	 * @param pkg
	 *            - the package depending on another package
	 * @param dn
	 *            - the name of the package being depended on
	 * @return - the package dependency ID
	 */
	protected static String mkPackageDependencyId(SGPackageImpl pkg, String dn) {
		// These checks run only when assertions are enabled. Without them, a null pkg throws
		// NullPointerException from getName().
		assert pkg != null && dn != null && !dn.equals("");

		return pkg.getName() + ":" + dn;
	}

	/**
	 * Only the dependee name changes here. The ID computed in the constructor stays as it was.
	 */
	protected void setName(String dn) {
		this.depName = dn;
	}

	/**
	 * Returns the name of the package dependency
	 */
	@Override
	public String getName() {
		return this.depName;
	}

	/**
	 * Expects "<dependee> = <status>". For example, "db = up" gives dependee "db" and status UP.
	 */
	protected void setCondition(String c) {
		this.condition = parseCondition(c);
	}

	/**
	 * Returns the condition for this package dependency
	 */
	public CONDITION getCondition() {
		return this.getConditionObject();
	}

	/**
	 * Stores an already built condition and skips parsing.
	 */
	protected void SetCondition(CONDITION c) {
		this.condition = c;
	}

	/**
	 * Returns object containing the condition for this package dependency
	 */
	public PackageDependency.CONDITION getConditionObject() {
		return(this.condition);
	}

	protected void setLocation(LOCATION l) {
		this.location = l;
	}

	/**
	 * Returns the location for the condition
	 */
	public LOCATION getLocation() {
		return this.location;
	}

	/**
	 * Returns the package that depends on the dependee
	 */
	public SGPackage getDependent() {
		return this.pkg;
	}

	/**
	 * Parse dependee package name from the given condition string.
	 *
	 * @param c
	 *            - the condition string
	 * @return - the dependee package name
	 */
	public static String parseDependee(String c) {
		String result = null;
		String output = null;

		// A null string gives a null name. With assertions off and no '=', indexOf returns -1 and
		// substring throws StringIndexOutOfBoundsException.
		if (c != null)
		{
			int idx = c.indexOf("=");
			assert idx > 0 && idx < c.length();
			// Only the text before the first '=' is kept, then trimmed, so " db = up" gives "db".
			output = c.substring(0, idx);
			result = output.trim();
		}

		return(result);
	}

	/**
	 * Parse dependee package status from the given condition string.
	 *
	 * @param c
	 *            - the condition string
	 * @return - the dependee package status
	 */
	public static PackageDependency.STATUS parseDependeeState(String c) {
		String output = null;

		if (c != null)
		{
			int idx = c.indexOf("=");
			assert idx > 0 && idx < c.length() - 1;
			// The text after the first '=' is trimmed and lowercased, then compared with each
			// STATUS's toString(). Anything other than UP or DOWN, or a null string, gives null.
			output = c.substring(idx+1).trim().toLowerCase();

			if (output.equals(PackageDependency.STATUS.UP.toString()))
				return(PackageDependency.STATUS.UP);
			else if (output.equals(PackageDependency.STATUS.DOWN.toString()))
				return(PackageDependency.STATUS.DOWN);
		}

		return(null);
	}

	/**
	 * Parse condition from the given condition string.
	 *
	 * @param c
	 *            - the condition string
	 * @return - the parsed condition object that has the dependee and its status
	 */
	public PackageDependency.CONDITION parseCondition(String c) {
		return new PackageDependency.CONDITION(parseDependee(c), parseDependeeState(c));
	}

	/**
	 * Get the depended on package dependee
	 */
	public String getDependee() {
		// Requires a condition to have been set first, or this throws NullPointerException.
		return this.condition.getDependeeName();
	}

	/**
	 * Get the dependee required status
	 */
	public PackageDependency.STATUS getStatus() {
		return this.condition.getDependeeStatus();
	}

	/**
	 * Returns a map of the package dependency status on each node in the cluster
	 */
	public Map getStatusOnNodes() {
		return this.statusOnNodes;
	}

	/**
	 * Sorts by dependent package first, then by dependee name ignoring case. Any argument that is
	 * not a PackageDependencyImpl throws ClassCastException.
	 */
	@Override
	public int compareTo(Object other) {
		PackageDependencyImpl pd = (PackageDependencyImpl) other;
		int n = this.pkg.compareTo(pd.pkg);
		if (n != 0) return n;
		return this.depName.compareToIgnoreCase(pd.depName);
	}
}
