/*
 * Access policy entry tied to a cluster. Its role can be ordered by priority and mapped onto the
 * shared PRIVILEGE levels.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

public interface ClusterAccessPolicyEntry extends AccessPolicyEntry
{
    public Cluster  getCluster();
    public ROLE     getRole();

    public static class ROLE extends DatamodelEnum implements Comparable
    {
        /**
         * Priority is stored as a string of one digit and is used only by compareTo.
         */
        private String priority;

        private ROLE(String p_val, String p_str, String p_priority)
        {
            super(p_val, p_str);
            priority = p_priority;
        }

        /**
         * UNKNOWN and NONE both have priority "0", so compareTo rates them equal. Priority "4" is
         * not used.
         */
        public static final ROLE UNKNOWN = new ROLE("unknown", "UNKNOWN", "0");
        public static final ROLE NONE = new ROLE("none", "NONE", "0");
        public static final ROLE MONITOR = new ROLE("monitor", "MONITOR", "1");
        public static final ROLE PACKAGE_ADMIN = new ROLE("package_admin", "PACKAGE_ADMIN", "2");
        public static final ROLE FULL_ADMIN = new ROLE("full_admin", "FULL_ADMIN", "3");
        public static final ROLE ROOT = new ROLE("root", "ROOT", "5");

        /**
         * compareTo compares the argument's priority with this role's priority, which reverses the
         * usual order. For ROOT.compareTo(MONITOR), the call is "1".compareTo("5"), which is
         * negative, so higher roles sort first. Any argument that is not a ROLE gives -1. The
         * strings are compared lexically, which matches numeric order only while every priority is
         * a single digit.
         */
        public int compareTo(Object r) {
            if( ! (r instanceof ROLE) )
                return -1;

            return ((ROLE)r).priority.compareTo(priority);
        }

        /**
         * The mapping compares by reference. UNKNOWN, NONE and any other value fall to
         * PRIVILEGE.NONE, and no role maps to CONFIG.
         */
        public static AccessPolicyEntry.PRIVILEGE getPrivilege( ROLE r )
        {
            if( r == UNKNOWN || r == NONE )
                return AccessPolicyEntry.PRIVILEGE.NONE;
            else if( r == MONITOR )
                return AccessPolicyEntry.PRIVILEGE.MONITOR;
            else if( r == PACKAGE_ADMIN )
                return AccessPolicyEntry.PRIVILEGE.PKG_ADMIN;
            else if( r == FULL_ADMIN )
                return AccessPolicyEntry.PRIVILEGE.FULL_ADMIN;
            else if( r == ROOT )
                return AccessPolicyEntry.PRIVILEGE.ROOT;
            else
                return AccessPolicyEntry.PRIVILEGE.NONE;
        }
    }
}
