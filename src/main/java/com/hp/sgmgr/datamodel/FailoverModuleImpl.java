package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.BasicModule;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.FailoverModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.ModuleName;

/**
 * Failover Module of the SG package. This is a facade into the basic module
 * with some add-ons for dealing with the failover and failback policies of the
 * SG package.
 */
public class FailoverModuleImpl extends BasicModuleImpl implements
		FailoverModule 
{
	/**
	 * Field initializers run after the superclass constructor returns, so pkg and version hold
	 * whatever that constructor left in them when the basic module is fetched or created.
	 */
	private BasicModule basicModule = initializeBasicModule();

	/**
	 * Constructs a FailoverModuleImpl.
	 *
	 * @param pkg The SG package instance.
	 * @param moduleName Name of this module.
	 */
	public FailoverModuleImpl(SGPackage pkg, String moduleName) 
	{
		this(pkg, moduleName, null);
	}

	/**
	 * Constructs a FailoverModuleImpl.
	 *
	 * @param pkg The SG package instance.
	 * @param moduleName Name of this module.
	 * @param moduleVersion Version of the module to be constructed.
	 */
	public FailoverModuleImpl(SGPackage pkg, String moduleName, String moduleVersion) 
	{
		super(pkg, moduleName, moduleVersion);
	}

	private BasicModule initializeBasicModule() {
		return (BasicModule) pkg.getOrCreateModule(ModuleName.BASIC, version);
	}

	/**
	 * The policies are stored on the package, not on this module, so resetting here changes what
	 * every reader of the package sees.
	 */
	public void resetToDefaultValues() 
	{
		basicModule.resetToDefaultValues();
		setFailoverPolicy(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE);
		setFailbackPolicy(SGPackage.FAILBACK_POLICY.MANUAL);
	}

	/**
	 * Values are read from the package, so the output reflects policies set through any module or
	 * directly on the package.
	 */
	public void toPackageAscii(StringBuffer output) 
	{
		output.append("\n");
		output.append("failover_policy             " + pkg.getFailoverPolicy().getAsciiFileToken() + "\n");
		output.append("failback_policy             " + pkg.getFailbackPolicy().getAsciiFileToken() + "\n");
		output.append("\n");
	}

	public SGPackage.FAILOVER_POLICY getFailoverPolicy() 
	{
		return pkg.getFailoverPolicy();
	}

	public void setFailoverPolicy(SGPackage.FAILOVER_POLICY policy) 
	{
		pkg.setFailoverPolicy(policy);
	}

	public SGPackage.FAILBACK_POLICY getFailbackPolicy() 
	{
		return pkg.getFailbackPolicy();
	}

	public void setFailbackPolicy(SGPackage.FAILBACK_POLICY policy) 
	{
		pkg.setFailbackPolicy(policy);
	}

	public void addOperationToSequence(String operation) 
	{
		basicModule.addOperationToSequence(operation);
	}

	public boolean removeOperationFromSequence(String operation) 
	{
		return basicModule.removeOperationFromSequence(operation);
	}

	public void clearOperationSequence() 
	{
		basicModule.clearOperationSequence();
	}

	public int getLogLevel() 
	{
		return basicModule.getLogLevel();
	}

	public void setLogLevel(String logLevelStr) throws DatamodelException 
	{
		basicModule.setLogLevel(logLevelStr);
	}

	/**
	 * Keeps the delegated basic module at the same version as this module.
	 */
	public void setVersion(String version) 
	{
		super.setVersion(version);
		basicModule.setVersion(version);
	}
}
