package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

/**
 * This interface represents a non-cluster wide access policy entry.
 */
public interface PackageAccessPolicyEntry extends AccessPolicyEntry {
    /**
     * Returns the package this entry is granting access to or removing access from.
     * @return the package this entry is granting access to or removing access from.
     */
    SGPackage getSGPackage();

    /**
     * Returns the role associated with the entry.
     * @return the role associated with the entry.
     */
    ROLE getRole();

    /**
     * These are the possible role values.
     */
    public static class ROLE extends DatamodelEnum implements Comparable {
        /**
         * The unknown role value - this entry's priority is unknown.
         */
        public static final ROLE UNKNOWN = new ROLE("unknown", "UNKNOWN", "0");

        /**
         * The none role value - this entry's priority is NONE.
         */
        public static final ROLE NONE = new ROLE("none", "NONE", "0");

        /**
         * The monitor role value - this entry's priority is MONITOR.
         */
        public static final ROLE MONITOR = new ROLE("monitor", "MONITOR", "1");

        /**
         * The package admin role value - this entry's priority is PACKAGE_ADMIN.
         */
        public static final ROLE PACKAGE_ADMIN = new ROLE("package_admin", "PACKAGE_ADMIN", "2");

        /**
         * The config monitor role value - this entry's priority is CONFIG.
         */
        public static final ROLE CONFIG = new ROLE("config", "CONFIG", "3");

        /**
         * The root monitor role value - this entry's priority is ROOT.
         */
        public static final ROLE ROOT = new ROLE("root", "ROOT", "4");

        /** The compare priority of this ROLE entry. */
        private String priority;

        /**
         * Constructor.
         * @param description the localisation-friendly description of this object.
         * @param asciiFileToken the ASCII file string token represented by this object.
         * @param priority the priority.
         */
        private ROLE(final String description, final String asciiFileToken, final String priority) {
            // Only the constants above can be built, since the constructor is private.
            super(description, asciiFileToken);
            // Priority is kept as a string, so the roles are ordered by comparing strings. That
            // matches numeric order only while every priority is a single digit; for example, "10"
            // would sort before "2".
            this.priority = priority;
        }

        public int compareTo(final Object r) {
            if (r instanceof ROLE) {
                // The comparison is reversed: the other role's priority is compared with this
                // one's. A higher priority therefore sorts first; for example, ROOT ("4") compared
                // with MONITOR ("1") gives "1".compareTo("4"), which is negative. UNKNOWN and NONE
                // share "0" and compare as equal.
                return ((ROLE) r).priority.compareTo(priority);
            }

            // Any argument that is not a ROLE, null included, gives -1, so this role sorts before
            // it.
            return -1;
        }

        /**
         * Convert the ROLE type to a PRIVILEGE type.
         * @param r the ROLE type.
         * @return the PRIVILEGE type.
         */
        public static PRIVILEGE getPrivilege(final ROLE r) {
            // Identity checks work because the private constructor limits instances to the
            // constants above. UNKNOWN and NONE both map to no privilege.
            if ((r == UNKNOWN) || (r == ROLE.NONE)) {
                return PRIVILEGE.NONE;
            }
            if (r == ROLE.MONITOR) {
                return PRIVILEGE.MONITOR;
            }
            if (r == ROLE.PACKAGE_ADMIN) {
                return PRIVILEGE.PKG_ADMIN;
            }
            if (r == ROLE.CONFIG) {
                return PRIVILEGE.CONFIG;
            }
            if (r == ROLE.ROOT) {
                return PRIVILEGE.ROOT;
            }
            // Any other value, null included, matches no constant and falls through to no
            // privilege.
            return PRIVILEGE.NONE;
        }
    }
}
