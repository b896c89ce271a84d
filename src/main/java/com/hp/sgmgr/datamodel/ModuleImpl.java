package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

/**
 * Base of the package modules: keeps the owning package, the module name and its version. The
 * package is always an SGPackageImpl, which creates its modules.
 */
public abstract class ModuleImpl implements Module
{
	protected SGPackageImpl pkg;
	protected String name;
	protected String version;

	protected ModuleImpl(SGPackage pkg, String name)
	{
		this(pkg, name, null);
	}

	protected ModuleImpl(SGPackage pkg, String name, String version)
	{
		this.pkg = (SGPackageImpl) pkg;
		this.name = name;
		this.version = version;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String newVersion)
	{
		this.version = newVersion;
	}
}
