package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageIpSubnet;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <b>Description:</b><br>
 * Objects of this class represent package subnets and the associated IP addresses.
 */
public class PackageIpSubnetImpl extends SubnetImpl implements PackageIpSubnet {


	private SGPackage pkg;
	/**
	 * true if all package nodes are on this subnet.
	 */
	private boolean allPackageNodesOnSubnet;

	/**
	 * Set of package nodes on this subnet if not all package nodes are on this subnet.
	 */
	private Set<String> subsetOfPackageNodes;

	/**
	 *
	 * <b>Description:</b><br>
	 * Create a new object of this class and associate it with the given cluster, package and address.
	 *
	 * @param cluster
	 *            - the cluster the package is part of
	 * @param pkg
	 *            - the package this object is associated with
	 * @param address
	 *            - the IP address of the package IP
	 */
	public PackageIpSubnetImpl(Cluster cluster, SGPackage pkg,
																String address) {
		super(cluster, address);

		this.pkg = pkg;

		this.subsetOfPackageNodes = new HashSet<String>();

		// assume that all package nodes are on the same subnet if this is a multi-node package or if the cluster
		// is not configured for cross-subnet
		this.allPackageNodesOnSubnet = pkg.isMultiNodePackage()
				|| !pkg.getCluster().isCrossSubnetConfigured();
	}

	public boolean areAllPackageNodesOnSubnet() {
		return this.allPackageNodesOnSubnet;
	}

	public void setAllPackageNodesOnSubnet(boolean allPackageNodesOnSubnet) {
		this.allPackageNodesOnSubnet = allPackageNodesOnSubnet;
	}

	public Set<String> getSubsetOfPackageNodesOnSubnet() {
		return this.subsetOfPackageNodes;
	}

	public void setSubsetOfPackageNodesOnSubnet(
			Set<String> subsetOfPackageNodesOnSubnet) {
		// The given set is adopted, not copied. If it covers every package node, it is cleared in
		// place, so the caller's set is emptied too.
		this.subsetOfPackageNodes = subsetOfPackageNodesOnSubnet;
		checkIfAllPackageNodesOnSubnet();
	}

	public void addPackageNodeToSubnet(String node) {
		this.subsetOfPackageNodes.add(node);
		checkIfAllPackageNodesOnSubnet();
	}

	private void checkIfAllPackageNodesOnSubnet() {
		// Once the subset reaches the package's node count, the flag is set and the subset is
		// emptied. The subset is therefore only non-empty for a partial match. For example, with 3
		// package nodes, adding the third node sets the flag and clears the set.
		if (this.subsetOfPackageNodes.size() >= pkg.getNodes().size()) {
			this.setAllPackageNodesOnSubnet(true);
			this.clearSubsetOfPackageNodesOnSubnet();
		}
	}

	public void clearSubsetOfPackageNodesOnSubnet() {
		this.subsetOfPackageNodes.clear();
	}

	public void discoverPackageNodesInSubnet() {
		Map<String, Node> clusterNodes = pkg.getCluster().getNodes();
		String[] pkgNodes = pkg.getConfiguredNodes();
		// Reset before rescanning so nodes that left the subnet are dropped. Adding nodes below
		// may flip the flag back to true.
		this.setAllPackageNodesOnSubnet(false);
		this.clearSubsetOfPackageNodesOnSubnet();
		ComputerSystemImpl cs;
		for (String node : pkgNodes) {
			// Every configured node must be present in the cluster's node map, or this throws
			// NullPointerException. Its computer system must be a ComputerSystemImpl.
			cs = (ComputerSystemImpl) clusterNodes.get(node).getComputerSystem();
			// One network interface on this subnet address is enough for the node to count.
			if (cs.getNetworkInterfaces(this.getAddress()).size()>0) {
				this.addPackageNodeToSubnet(node);
			}
		}
	}

}
