package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

/**
 * Tracks outgoing dependencies, keyed by the depended-on package name, and incoming ones, keyed by
 * the name of the package that depends on this one.
 */
public interface DependencyModule extends Module
{
	/**
	 * Returns true if this package has outgoing dependencies. 
	 */
	boolean isDependent();
	
	/**
	 * Checks to see if the specified dependency exists from/to this package. 
	 */
	boolean containsDependency(final String packageName, final  PackageDependency.STATUS status, final  PackageDependency.LOCATION location);
	
	/**
	 * Returns the specified outgoing dependency. 
	 */
	PackageDependency getDependency(final String packageName);
	
	/**
	 * Returns a map of outgoing dependencies; The key is the depended on package name.
	 */
	Map<String, PackageDependency> getOutgoingDependencies();
	
	/**
	 * Returns true if another package has a dependency on this one. 
	 */
	boolean isDependee();
	
	/**
	 * Returns a map of incoming dependencies; The key is the package name with a dependency on this one.
	 */
	Map<String, PackageDependency> getIncomingDependencies();

	/**
	 * Define another package that this package depends on. 
	 * 
	 * @throws DatamodelException if the dependency is illegal.
	 */
	PackageDependency addPackageDependency(final String name, final String loc, final PackageDependency.LOCATION condition) throws DatamodelException;
	/**
	 * Removes by package name. The boolean reports the outcome instead of throwing.
	 */
	boolean removePackageDependency(final String packageToRemove);
	void clearPackageDependencies();
}
