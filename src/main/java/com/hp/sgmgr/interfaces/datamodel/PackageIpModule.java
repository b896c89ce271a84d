package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

/**
 * This interface represents the package_ip Module. It stores and returns package_ip Subnets.
 */
public interface PackageIpModule extends Module {

    /**
     * Returns a collection of the PackageIpSubnets, in the order in which they are currently configured for
     * the package to which this module belongs.
     * @return a collection of the PackageIpSubnets, in the order in which they are currently configured for the
     * package to which this module belongs.
     */
    public Map<String, PackageIpSubnet> getPackageIpSubnets();

    /**
     * Adds the subnet with the given name (index), mapping IP Addresses to Node names on this subnet, to the
     * PackageIpModule.
     * @param subnetIndex the name (index) of the PackageIpSubnet to add.
     * @param indexToHostsMap the mapping of Node names to their IP Addresses on this subnet.
     * @return the Subnet created by this method.
     */
    public Subnet addPackageIpSubnet(String subnetIndex, Map<String,IPAddress> indexToHostsMap);

    /**
     * Adds the subnet with the given name (index) to the PackageIpModule, without recording IP addresses or
     * relevant nodes.
     * @param subnetIndex the name (index) of the PackageIpSubnet to add.
     * @return the empty PackageIpSubnet created by this method.
     */
    public PackageIpSubnet addPackageIpSubnet(String subnetIndex);

    /**
     * Removes a subnet with the given index from this module.
     * @param subnetIndex index of the subnet to remove.
     * @return true if the subnet was present and removed, false otherwise.
     */
    public boolean removePackageIpSubnet(String subnetIndex);

    /**
     * Clears all of the subnets defined in the module.
     */
    public void clearPackageIpSubnets();
}
