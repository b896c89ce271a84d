/*
 * Describes one access rule that pairs a user name with a host type and host name, and defines the
 * fixed value sets for privilege levels and host kinds. ANY_USER is a user-name constant that can
 * stand for every user.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

public interface AccessPolicyEntry extends SGObject
{
    public static final String  ANY_USER = "ANY_USER";

    public String getUserName();

    public HOST_TYPE getHostType();

    public String getHostName();

    /**
     * The constructor is private, so these six constants are the only PRIVILEGE instances and can
     * be compared by reference, as ClusterAccessPolicyEntry.ROLE.getPrivilege does.
     */
    public static class PRIVILEGE extends BasicEnum
    {
        private PRIVILEGE(String val) { super(val); }

        public static final PRIVILEGE NONE = new PRIVILEGE("none");
        public static final PRIVILEGE MONITOR = new PRIVILEGE("monitor");
        public static final PRIVILEGE PKG_ADMIN = new PRIVILEGE("pkg_admin");
        public static final PRIVILEGE FULL_ADMIN = new PRIVILEGE("full_admin");
        public static final PRIVILEGE CONFIG = new PRIVILEGE("config");
        public static final PRIVILEGE ROOT = new PRIVILEGE("root");
    }

    /**
     * The private constructor limits host kinds to these three shared instances.
     */
    public static class HOST_TYPE extends BasicEnum
    {
        private HOST_TYPE(String val) { super(val); }

        public static final HOST_TYPE ANY_NODE = new HOST_TYPE("any_node");
        public static final HOST_TYPE CLUSTER_NODE = new HOST_TYPE("cluster_node");
        public static final HOST_TYPE SPECIFIED_NODE = new HOST_TYPE("specified_node");
    }
}
