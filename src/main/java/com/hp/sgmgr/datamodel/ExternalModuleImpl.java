/*
 * Package module holding an ordered list of external script entries. addExternalScript checks the
 * path and rejects duplicates before appending, and removal finds an entry by its exact path.
 * toPackageAscii writes one external_script line per entry in list order, or a single comment when
 * there are none. resetToDefaultValues empties the list.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.ExternalModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * External module
 *
 */
public class ExternalModuleImpl extends ModuleImpl implements ExternalModule
{

	/**
	 * Owned by this module and returned live by getExternalScripts, so changes made through that
	 * list bypass the checks in addExternalScript.
	 */
	private List<SGPackageControlScript> externalScripts = new ArrayList<>();

	public ExternalModuleImpl(SGPackage pkg, String moduleName, String moduleVersion)
	{
		super(pkg, moduleName, moduleVersion);
	}

	public ExternalModuleImpl(SGPackage pkg, String moduleName)
	{
		this(pkg, moduleName, null);
	}	
	
	public void resetToDefaultValues()
	{
		clearExternalScripts();
	}

	public void toPackageAscii(StringBuffer output)
	{
        final Collection<SGPackageControlScript> externalScripts = getExternalScripts();
		if (externalScripts.isEmpty())
		{
			output.append("\n# No external scripts are configured for this package.\n\n");
		}
		else
		{
			output.append("\n# Package external scripts...\n");
            for (SGPackageControlScript e : externalScripts) {
                output.append("external_script            " + e.getPath() + "\n");
            }
		}
	}

    @Override
	public List<SGPackageControlScript> getExternalScripts()
	{
		return externalScripts;
	}

	public SGPackageControlScript addExternalScript(String path) throws DatamodelException
	{
		// check validity of name
		ValidationResultImpl v = (ValidationResultImpl) ClusterImpl.checkPath(path, null);
		// Validity is checked first, so a malformed path is reported even when it is also a
		// duplicate.
		if (!v.isValid())
			throw new DatamodelException("External script name is invalid: " + path, v);
		// Duplicates are found by exact string equality, so "/etc/a" and "/etc//a" count as
		// different scripts.
		if (findExternalScript(path) != null)
		{
			v = new ValidationResultImpl();
            v.addFailureReason(ValidationFailure.REASON.EXTERNAL_SCRIPT_ALREADY_CONFIGURED, new String[]{path});
			throw new DatamodelException("External script " + path + " already configured in this package", v);
		}
			
		SGPackageControlScript script = new SGPackageControlScriptImpl(pkg, path);
		externalScripts.add(script);
		return script;
	}

	public boolean removeExternalScript(String path)
	{
		SGPackageControlScript script = findExternalScript(path);
		// The entry was taken from the list, so this returns true; a path that is absent gives
		// false and leaves the list unchanged.
		if (script != null)
			return externalScripts.remove(script);
		else
			return false;
	}

	public void clearExternalScripts()
	{
		externalScripts.clear();
	}

	private SGPackageControlScript findExternalScript(String path)
	{
        for (SGPackageControlScript e : externalScripts) {
            if (e.getPath().equals(path))
                return e;
        }
        return null;
    }

}
