/*
 * Package module that keeps its external_pre script entries in insertion order.
 * addExternalPreScript validates the path with ClusterImpl.checkPath and refuses a path that is
 * already present. The remove method looks the entry up by path. toPackageAscii writes one
 * external_pre_script line per entry, or a single comment when there are none.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.ExternalPreModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * External pre-module
 *
 */
 public class ExternalPreModuleImpl extends ModuleImpl implements ExternalPreModule
{

	/**
	 * Handed out directly by getExternalPreScripts, so entries added through the returned list
	 * skip the path and duplicate checks.
	 */
	private List<SGPackageControlScript> externalPreScripts = new ArrayList<>();

	public ExternalPreModuleImpl(SGPackage pkg, String moduleName, String moduleVersion)
	{
		super(pkg, moduleName, moduleVersion);
	}

	public ExternalPreModuleImpl(SGPackage pkg, String moduleName)
	{
		this(pkg, moduleName, null);
	}

	public void resetToDefaultValues()
	{
		clearExternalPreScripts();
	}

	public void toPackageAscii(StringBuffer output)
	{
        final Collection<SGPackageControlScript> externalPreScripts = getExternalPreScripts();
		if (externalPreScripts.isEmpty())
		{
			output.append("\n# No external_pre scripts are configured for this package.\n\n");
		}
		else
		{
			output.append("\n# Package external_pre scripts...\n");
            for (SGPackageControlScript e : externalPreScripts) {
                output.append("external_pre_script         " + e.getPath() + "\n");
            }
		}
	}

    @Override
	public List<SGPackageControlScript> getExternalPreScripts()
	{
		return externalPreScripts;
	}

	public SGPackageControlScript addExternalPreScript(String path) throws DatamodelException
	{
		// check validity of name
		ValidationResultImpl v = (ValidationResultImpl) ClusterImpl.checkPath(path, null);
		if (!v.isValid())
			throw new DatamodelException("External pre-script name is invalid: " + path, v);
		// Exact, case-sensitive match on the path string; adding "/opt/pre.sh" twice fails the
		// second time with EXTERNAL_PRE_SCRIPT_ALREADY_CONFIGURED.
		if (findExternalPreScript(path) != null)
		{
			// A fresh result is built because the earlier one passed validation and so carries no
			// failure to report.
			v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.EXTERNAL_PRE_SCRIPT_ALREADY_CONFIGURED, new String[]{path});
			throw new DatamodelException("External pre-script " + path + " already configured in this package", v);
		}

		SGPackageControlScript script = new SGPackageControlScriptImpl(pkg, path);
		externalPreScripts.add(script);
		return script;
	}

	/**
	 * The argument is matched against each entry's path; when nothing matches this returns false
	 * and the list stays unchanged.
	 */
	public boolean removeExternalPreScript(String name)
	{
		SGPackageControlScript script = findExternalPreScript(name);
		if (script != null)
			return externalPreScripts.remove(script);
		else
			return false;
	}

	public void clearExternalPreScripts()
	{
		externalPreScripts.clear();
	}

	private SGPackageControlScript findExternalPreScript(String path)
	{
        for (SGPackageControlScript e : externalPreScripts) {
            if (e.getPath().equals(path))
                return e;
        }
        return null;
    }

}
