/*
 * Supplies the script log path field as an array of one or two paths, chosen by how the package's
 * scripts and logs are configured.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

class SGPackage_ScriptLogPathAccessor extends FieldAccessor
{
    SGPackage_ScriptLogPathAccessor()
    {
        super(Field.PKG_LOG_PATH);
    }

    /** @see FieldAccessor */
    public Object getValue(final Object obj)
    {
        final SGPackage pkg = (SGPackage) obj;

        // A UPCC package, or one with an explicitly specified log path, yields the stored log path
        // alone.
        if (pkg.isUPCC())
        {
            return new String[]{pkg.getScriptLogPath()};
        }
        else if (pkg.isSpecifyDifferentScriptLogPath())
        {
            return new String[]{pkg.getScriptLogPath()};
        }
        else if (pkg.isSpecifyDifferentScriptPaths())
        {
            // When run and halt scripts have separate paths, a default log path is derived from
            // each, with the run script's log path first.
            return new String[]{
                    pkg.getDefaultScriptLogPath(pkg.getRunScriptPath()),
                    pkg.getDefaultScriptLogPath(pkg.getHaltScriptPath())};
        }
        else
        {
            // Otherwise one default log path is derived from the run script path.
            return new String[]{pkg.getDefaultScriptLogPath(pkg.getRunScriptPath())};
        }
    }
}
