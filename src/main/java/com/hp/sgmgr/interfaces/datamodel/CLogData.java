/*
 * Holds the settings for a consolidated log: consolidator type and remote host, the package,
 * volume group, logical volume, file system and mount options, the package IP and subnet, the
 * transport type and TCP port, the syslog and all-packages scope flags, and SSH port forwarding
 * with its port. Each setting comes as a getter and setter pair, and none of the setters declares
 * an exception. TYPE and LOG_TRANSPORT_TYPE have private constructors, so their constants are the
 * only values.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

public interface CLogData
{
    public boolean isMutable();

    public boolean isCLogConfigured();

    public TYPE getConsolidatorType();
    public void setConsolidatorType(TYPE p_type);

    public String getCLogRemoteHostOrIP();
    public void setCLogRemoteHostOrIP(String p_host);

    public String getCLogPackageName();
    public void setCLogPackageName(String p_pkgName);

    public String getVGName();
    public void setVGName(String p_vgName);

    public String getLVName();
    public void setLVName(String p_name);

    /**
     * The file-system pairs are listed crosswise: setCLogFSType sits beside getCLogFS, and
     * setCLogFS sits beside getCLogFSType. Match setters to getters by name, not by position.
     */
    public String getCLogFS();
    public void setCLogFSType(String p_name);

    public String getCLogFSType();
    public void setCLogFS(String p_name);

    public String getMountOptions();
    public void setMountOptions(String p_options);

    public String getPkgIPAddress();
    public void setPkgIPAddress(String p_ip);

    public String getSubnet();
    public void setSubnet(String p_subnet);

    /**
     * setLogTransportTCP takes a LOG_TRANSPORT_TYPE, so it accepts UDP as well as TCP.
     */
    public LOG_TRANSPORT_TYPE getLogTransportType();
    public void setLogTransportTCP(LOG_TRANSPORT_TYPE p_type);

    public int getTcpPortNumber();
    public void setTcpPortNumber(int p_num);

    public boolean isCLogForSyslog();
    public void setCLogForSyslog(boolean p_yes);

    public boolean isCLogForAllPackages();
    public void setCLogForAllPackages(boolean p_yes);

    /**
     * SSH forwarding has an on/off flag and a separate int port, so setting the port alone does
     * not enable forwarding.
     */
    public boolean isSshPortForwardingEnabled();
    public void setSshPortForwarding(boolean p_enabled);

    public int getSshPortNumber();
    public void setSshPortNumber(int p_num);

    /**
     * Only these two consolidator kinds exist, and each is a single shared instance.
     */
    public class TYPE extends BasicEnum
    {
        private TYPE(String p_val) { super(p_val); }

        public static final TYPE LOCAL_CONSOLIDATOR = new TYPE("local_consolidator");
        public static final TYPE REMOTE_CONSOLIDATOR = new TYPE("remote_consolidator");
    }

    public class LOG_TRANSPORT_TYPE extends BasicEnum
    {
        private LOG_TRANSPORT_TYPE(String p_val) { super(p_val); }

        public static final LOG_TRANSPORT_TYPE TCP = new LOG_TRANSPORT_TYPE("tcp");
        public static final LOG_TRANSPORT_TYPE UDP = new LOG_TRANSPORT_TYPE("udp");
    }
}
