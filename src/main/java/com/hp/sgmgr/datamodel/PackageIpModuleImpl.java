/*
 * Keeps the package's relocatable IP subnets in a map keyed by a trimmed, lower-case address, and
 * writes them out as package configuration text. addPackageIpSubnet returns the existing entry for
 * an address or creates a PackageIpSubnetImpl tied to the package's cluster. The two-argument
 * overload also sets that entry's IP address map. toPackageAscii writes one ip_subnet line per
 * subnet, then its ip_address lines. It adds ip_subnet_node lines only when the subnet does not
 * reach every package node. resetToDefaultValues empties the map.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.PackageIpModule;
import com.hp.sgmgr.interfaces.datamodel.PackageIpSubnet;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Subnet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * <b>Description:</b> <br>
 * Objects of this class encapsulate the package IP addresses module.
 */
public class PackageIpModuleImpl extends ModuleImpl implements PackageIpModule
{


	private Map<String, PackageIpSubnet> packageIPSubnets;

	 public PackageIpModuleImpl(SGPackage pkg, String name) {
	 // A null version is passed on to the three-argument constructor.
	 this(pkg,name,null);
	 }

     public PackageIpModuleImpl(SGPackage pkg, String name, String version){
         super(pkg, name, version);
         this.packageIPSubnets = new HashMap();
     }

 	@Override
 	public void resetToDefaultValues() {
 		this.clearPackageIpSubnets();
 	}

	/**
	 * Append ASCII presentation of the package IP module elements to the specified StringBuffer.
	 *
	 * @param s
	 *            - the string buffer to append the elements to
	 */
	@Override
	public void toPackageAscii(StringBuffer s) {
		Collection<PackageIpSubnet> subnets = this.getPackageIpSubnets().values();
		// With no subnets, only a comment line is written and no ip_ keywords appear.
		if (subnets.isEmpty()) {
			s.append("\n# No relocatable IP addresses are configured for this package.\n\n");
		}
		else {
			s.append("\n# Package subnets and relocatable IP addresses ...\n");
			for (PackageIpSubnet ps: subnets) {

				s.append("ip_subnet ");
				s.append(ps.getAddress());
				s.append("\n");

				Collection<IPAddress> ips = ps.getIPAddresses().values();
				for (IPAddress ip: ips) {
					s.append("ip_address ");
					s.append(ip.getAddress());
					s.append("\n");
				}
				// Node lines are needed only for a partial subnet; a subnet on all package nodes
				// is written without them.
				if (!ps.areAllPackageNodesOnSubnet()) {
					for (String node: ps.getSubsetOfPackageNodesOnSubnet()) {
						s.append("ip_subnet_node ");
						s.append(node);
						s.append("\n");
					}
				}
				s.append("\n");
			}
		}
	}

	public Map<String, PackageIpSubnet> getPackageIpSubnets()
	{
		return this.packageIPSubnets;
	}

	public Subnet addPackageIpSubnet(String address, Map<String, IPAddress> ips) {
		// The cast relies on the entry being a PackageIpSubnetImpl, which is the type the
		// single-argument overload creates.
		PackageIpSubnetImpl psi = (PackageIpSubnetImpl)this.addPackageIpSubnet(address);
		psi.setIPAddresses(ips);
		return psi;
	}

	public PackageIpSubnet addPackageIpSubnet(String address) {
		assert address != null && !address.equals("");
		address = address.trim().toLowerCase();
		PackageIpSubnet psi = this.packageIPSubnets.get(address);
		if (psi != null) {
			return psi;
		}
		psi = new PackageIpSubnetImpl(pkg.getCluster(), pkg, address);
		this.packageIPSubnets.put(address, psi);
		return psi;
	}

	public boolean removePackageIpSubnet(String address) {
		assert address != null && !address.equals("");
		// The address is used as given, so it must already be trimmed and lower-case to match a
		// key stored by addPackageIpSubnet.
		return this.packageIPSubnets.remove(address) != null;
	}

	public void clearPackageIpSubnets()
	{
		this.packageIPSubnets.clear();
	}

}
