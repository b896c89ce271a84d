package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

/**
 * Subnet interface.
 * Subnet attributes:
 *   - usage (heartbeat and/or stationary)
 *   - mask
 *   - pollingTarget IP Address
 *   - IPMonitoring (on or off)
 */
public interface Subnet extends SGObject
{
    /**
     * Codes differ from the Java names: NOT_CONFIGURED is "unused" and FOR_STATIONARY is
     * "monitored".
     */
    public static class USAGE extends BasicEnum
    {
        public static final USAGE NOT_CONFIGURED = new USAGE("unused");
        /**
         * FOR_HEARTBEAT uses the code "heartbeat".
         */
        public static final USAGE FOR_HEARTBEAT  = new USAGE("heartbeat");
        public static final USAGE FOR_STATIONARY = new USAGE("monitored");

        private USAGE(String localizationKey)
        {
            super(localizationKey);
        }
    }

    /**
     * Only ON and OFF exist. Both setters below must end in one of them.
     */
    public static class IPMONITORING extends BasicEnum
    {
        public static final IPMONITORING ON = new IPMONITORING("on");
        public static final IPMONITORING OFF = new IPMONITORING("off");

        private IPMONITORING(String localizationKey)
        {
            super(localizationKey);
        }
    }

    public USAGE getUsage();

    public String getId();

    /**
     * Changing usage can throw DatamodelException.
     */
    public void setUsage(USAGE usage) throws DatamodelException;

    // Subnet address
    public String getAddress();

    // Network mask in dotted decimal
    public String getNetmask();

    public int getRouteId();

    // A subnet can hold several IP addresses
    public Map<String, IPAddress> getIPAddresses();

    /**
     * Adds one address per call. It throws when the address is refused.
     */
    public void addIPAddress(String address) throws DatamodelException;

    public boolean isIPv6();

    // Relevant when IPv6 only
    public String getIPv6Prefix();

    //Method returns the possibility of configuring the subnet as a heartbeat network
    public boolean isHeartbeatPossible(Node[] nodes, boolean includeHeartbeat);

    // A subnet might be known to be connected to other subnets on some nodes, but it's name and id are unknown
    public Map getConnectedSubnets(); // {node, connected subnet name}
    public String getSubnetsConnectivity();

    public void clearPollingTarget(); //empties pollingTargets map

    // Subnets can contain a list of polling targets that will be shared between all nodes for that subnet!
    public Map<String, IPAddress> getPollingTargets();
    public void addPollingTarget(String address) throws DatamodelException; //one address at a time. throws exception if string not valid IP address
    /**
     * Removes a single polling target. The shared list applies to all nodes on the subnet.
     */
    public boolean removePollingTarget(String address);

    // Methods to get or set IPMonitoring
    public IPMONITORING getIPMonitoring();
    /**
     * This boolean overload and the String overload below set the same ON or OFF value reported by
     * getIPMonitoring.
     */
    public void setIPMonitoring(boolean on);
    public void setIPMonitoring(String state);
}
