/*
 * Package module for dependencies that keeps no state of its own. Every query and change goes
 * straight to the owning package, and toPackageAscii writes that package's outgoing dependencies
 * as configuration-file text.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.DependencyModule;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.Collection;
import java.util.Map;

/**
 * Dependency module (in a package context)
 *
 */
 public class DependencyModuleImpl extends ModuleImpl implements DependencyModule
{

	public DependencyModuleImpl(SGPackage pkg, String moduleName)
	{
		super(pkg, moduleName);
	}

	public DependencyModuleImpl(SGPackage pkg, String moduleName, String moduleVersion)
	{
		super(pkg, moduleName, moduleVersion);
	}

	public void resetToDefaultValues()
	{
		// Clears the dependencies on the package itself, so the reset shows through the package as
		// well as through this module.
		clearPackageDependencies();
	}

	public void toPackageAscii(StringBuffer output)
	{
        // Each value is cast to PackageDependencyImpl below, so the package's map must hold only
        // that type or a ClassCastException follows.
        final Collection deps = getOutgoingDependencies().values();
		if (deps.isEmpty())
		{
			output.append("\n# No dependencies are configured for this package.\n\n");
		}
		else
		{
            // Each dependency becomes one comment line and three keyword lines: for "db_pkg" a "#
            // Dependency db_pkg" header, then dependency_name, dependency_condition and
            // dependency_location. The output follows the map's iteration order.
            for (Object o : deps) {
                PackageDependencyImpl dep = (PackageDependencyImpl) o;
                output.append("\n# Dependency " + dep.getName() + "\n");
                output.append("dependency_name             " + dep.getName() + "\n");
                output.append("dependency_condition        " + dep.getConditionObject().toConfigurationFileString() + "\n");
                output.append("dependency_location         " + dep.getLocation().getAsciiFileToken() + "\n");
            }
		}
	}

	public boolean isDependent()
	{
		return pkg.isDependent();
	}

	public boolean containsDependency(String dependeeName, PackageDependency.STATUS status, PackageDependency.LOCATION location)
	{
		return pkg.containsDependency(dependeeName, status, location);
	}

	public PackageDependency getDependency(String dependeeName)
	{
		return pkg.getDependency(dependeeName);
	}

	public Map getOutgoingDependencies()
	{
		return pkg.getOutgoingDependencies();
	}

	public boolean isDependee()
	{
		return pkg.isDependee();
	}

	public Map getIncomingDependencies()
	{
		return pkg.getIncomingDependencies();
	}

	public PackageDependency addPackageDependency(String depName, String condition, PackageDependency.LOCATION location) throws DatamodelException
	{
		return pkg.addPackageDependency(depName, condition, location);
	}

	public boolean removePackageDependency(String depName)
	{
		return pkg.removePackageDependency(depName);
	}

	public void clearPackageDependencies()
	{
		pkg.clearPackageDependencies();
	}

}
