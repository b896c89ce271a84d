package com.hp.sgmgr.interfaces.datamodel;

import java.util.Set;

/**
 * This interface represents a Subnet configured for (used by) a package.
 */
public interface PackageIpSubnet extends Subnet {
    /**
     * Returns true iff the explicit declaration of the relevant nodes is omitted in the configuration file.
     * @return true iff the explicit declaration of the relevant nodes will not be put in the configuration.
     */
    public boolean areAllPackageNodesOnSubnet();

    /**
     * Sets whether the explicit declaration of the relevant nodes is omitted in the configuration file.
     * @param allPackageNodesOnSubnet true if the explicit declaration of the relevant nodes in the
     * configuration file should omitted, false if it should be given.
     */
    public void setAllPackageNodesOnSubnet(boolean allPackageNodesOnSubnet);

    /**
     * Returns the set (of strings) containing the names of the subset of package nodes, if a subset is
     * specified.
     * @return the set of strings containing the names of the subset of package nodes, if a subset is
     * specified.
     */
    public Set<String> getSubsetOfPackageNodesOnSubnet();

    /**
     * Sets the subset of package nodes on this subnet, to be put in the configuration file.
     * @param subsetOfPackageNodesOnSubnet a set (of strings) containing the names of the subset of package
     * nodes to be put in the configuration for this subnet.
     */
    public void setSubsetOfPackageNodesOnSubnet(Set<String> subsetOfPackageNodesOnSubnet);

    /**
     * Adds the given node name to the subset of package nodes on this subnet.
     * @param nodeName the name of a node the package currently can run on the subnet.
     */
    public void addPackageNodeToSubnet(String nodeName);

    /**
     * Clears the subset of package nodes on this subnet, by removing all elements from the set of package
     * nodes on this subnet.
     */
    public void clearSubsetOfPackageNodesOnSubnet();

    /**
     * This discovers the package nodes on the subnet.
     */
    public void discoverPackageNodesInSubnet();
}
