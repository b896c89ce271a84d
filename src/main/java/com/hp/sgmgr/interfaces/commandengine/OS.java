/*
 * Operating system constants, each with an os.name regex, a uname regex and a system binary
 * directory, any of which may be null; both lookups scan the registered instances and return the
 * first match, or null.
 */
package com.hp.sgmgr.interfaces.commandengine;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.List;

public class OS extends BasicEnum {

    public final static OS WINDOWS = new OS("WINDOWS", ".*windows.*", null,
                                            null);

    public final static OS HPUX = new OS("HPUX", ".*hp\\-ux.*", "HP\\-UX",
                                         "/usr/bin");

    public final static OS LINUX = new OS("LINUX", ".*linux.*", "Linux", "/bin");

    public final static OS CYGWIN = new OS("CYGWIN", null, "CYGWIN.*", "/bin");

    // name of the system from the system property "os.name"
    private String systemPropValue;
    // name of the system from "uname" command
    private String unameValue;
    private String sysPath;


    private OS(String id, String strname, String uname, String sysPath) {
        super(id);
        systemPropValue = strname;
        unameValue = uname;
        this.sysPath = sysPath;
    }

    /**
     * @return returns the pattern matched against the system property os.name
     */
    public String getQueryName() {
        return systemPropValue;
    }

    /**
     * The name is lowercased first: "Linux" becomes "linux" and matches ".*linux.*"; CYGWIN has no
     * pattern here and is never returned.
     */
    public static OS getOSBySystemProperty(String osName) {
        String osName1 = osName.toLowerCase();
        List<OS> instances = getInstances(OS.class);
        for (OS os : instances) {
            if (os.systemPropValue != null && osName1.matches(os.systemPropValue)) {
                return os;
            }
        }
        return null;
    }

    /**
     * Matching is case-sensitive: "HP-UX" matches HPUX and "CYGWIN_NT" matches CYGWIN; WINDOWS has
     * no uname pattern and is never returned.
     */
    public static OS getOSByUName(String uname) {
        List<OS> instances = getInstances(OS.class);
        for (OS os : instances) {
            if (os.unameValue != null && uname.matches(os.unameValue)) {
                return os;
            }
        }
        return null;
    }

    /**
     * Only WINDOWS is non-Unix, so CYGWIN gets "/" from fs().
     */
    public boolean isUnix() {
        return (this != WINDOWS);
    }


    public String fs() {
        return isUnix() ? "/" : "\\";
    }

    public String getSysPath() {
        return sysPath;
    }

}
