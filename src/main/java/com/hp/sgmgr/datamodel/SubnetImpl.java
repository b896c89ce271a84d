package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * encapsulates the configuration data for a subnet in the cluster,
 * including the IP addresses configured on the subnet
 *
 */
public class SubnetImpl implements Subnet {

    private Cluster cluster = null;

    private String address;

    private String netmask;

    private String ipv6Prefix;

    private int routeId = -1;

    private Map<String, IPAddress> ipaddresses; // of IPAddressImpl, for package IP only

    // whether this subnet is configured or not, and if it is configured, how used
    private USAGE use = USAGE.NOT_CONFIGURED;

    /**
     * Constructor for SubnetImpl
     * @param owner   Cluster which this Subnet belongs to.
     * @param address Subnet address.
     */
    public SubnetImpl(Cluster owner, String address) {
        this.cluster = owner;
        // The address is trimmed and lowercased before the prefix split, so the id does not depend
        // on case or padding. A null address throws NullPointerException.
        this.address = address.trim().toLowerCase();
        this.ipaddresses = new HashMap<String, IPAddress>();
        // The polling target map is declared further down but must be created here, before any
        // polling call.
        pollingTargets = new HashMap<String, IPAddress>();
        // This must run after normalisation. Afterwards address never contains "/".
        separateIPv6PrefixFromAddress();
    }

    /**
     * Separates the IPv6 prefix from the Subnet address.
     * It is called in the constructor;
     * <p>
     * this method doesn't check if the address is valid IPv6.
     */
    private void separateIPv6PrefixFromAddress(){
        // The prefix must be read before the address is cut, because the cut drops the "/".
        ipv6Prefix = getIPv6Prefix(address);
        address = getIPv6AddressWithoutPrefix(address);
    }

    /**
     * returns the IPv6 prefix from an address.
     *
     * @param address original IPv6 address
     *
     * @return String prefix
     */
    public static String getIPv6Prefix(String address) {
        // Without a "/" the prefix is empty and the address is kept whole.
        if (!address.contains("/")){
            return "";
        }
        return address.substring(address.lastIndexOf("/"));
    }

    /**
     * returns the IPv6 address without the prefix from a possible full address
     *
     * @param address original IPv6 address
     *
     * @return String address without prefix
     */
    public static String getIPv6AddressWithoutPrefix(String address) {
        if (!address.contains("/")){
            return address;
        }
        // For "fe80::/64" this gives "fe80::".
        return address.substring(0, address.lastIndexOf("/"));
    }

    public String getId() {
        return address;
    } // getId

    /**
     * Finds out if a subnet is IPv6 or not.
     *
     * @return boolean true if the subnet is IPv6, false if it is IPv4.
     */
    public boolean isIPv6() {
        // Only the presence of a colon decides this; the address is not otherwise validated.
        return (address != null && !address.trim().equals("") && address.indexOf(':') > -1);
    } // isIPv6

    /**
     * Finds out if there's heartbeat possible among the specified Nodes on the
     * subnet and also across the subnet. It goes through each node to see if
     * the node is in the subnet. This is used to find the cluster heartbeat
     * possibility.
     *
     * @param specifiedNodes node array to check against the subnet, could be
     *        null
     * @param checkAccrossSubnets whether check subnets that are connected
     *        through routes.
     *
     * @return boolean
     */
    public boolean isHeartbeatPossible(Node[] specifiedNodes,
                                       boolean checkAccrossSubnets) {

        Node[] nodes = null;
        boolean hbPossible = true;
        Map subnets = null; // of SubnetImpl
        ArrayList routeList = new ArrayList(); // subnets connected by the same route_id

        if ((address == null) || (address.trim().equals(""))) {
            return false;
        } // address is empty

        // A null or empty node array means every node in the cluster is checked.
        if ((specifiedNodes == null) || (specifiedNodes.length == 0)) {
            if (cluster == null) {
                return false;
            } // cluster can't be null
            nodes = ((ClusterImpl)this.cluster).getNodesArray();
            if (nodes == null) {
                return false;
            } // if Nodes == null
        } else { // use the specified nodes
            nodes = specifiedNodes;
        }

        // find which subnets are route-able to get to this subnet
        if ( (checkAccrossSubnets) && (cluster.isCrossSubnetConfigured()) ) {
            subnets = cluster.getSubnets();
            int myRoute_id = this.getRouteId();
            routeList = new ArrayList();
            // A route id of -1 means the subnet has no route, so routeList stays empty and only
            // direct attachment counts. When the id is not -1, the list also holds this subnet,
            // because its route id matches its own.
            if ( myRoute_id != -1) {
                // Cross subnet is configured and this subnet have a route id
                // that is not -1, Check subnets with the same route id.
                Iterator i = subnets.entrySet().iterator();
                while (i.hasNext() ) {
                    Map.Entry entry = (Map.Entry) i.next();
                    Subnet sb = (Subnet) entry.getValue();
                    if (sb.getRouteId() == myRoute_id) {
                        routeList.add(sb);
                    } // if subnet has the same route id
                } // while looking through the subnets
            } // if this subet has a route id, not -1
        } // end if cross subnet
        boolean[] hbIPfoundOnNode = new boolean[nodes.length];

        for (int k=0;  k < nodes.length; k++) {
            hbIPfoundOnNode[k] = false;
        } // end for initializing hbIPonNode

        for (int i=0; i < nodes.length; i++) {
            NodeImpl node = (NodeImpl) nodes[i];
            Collection NIs = node.getComputerSystem().getNetworkInterfaces().values(); // of NetworkInterfaceImpl;
            // A single node with no network interfaces makes the whole answer false immediately.
            if ((NIs == null) || (NIs.isEmpty() )) {
                return false; // no network interfaces, no subnet, no heartbeat
            }
	    else {
		Iterator niIter = NIs.iterator();
		NetworkInterfaceImpl ni;
		while (niIter.hasNext() ) {
		    ni = (NetworkInterfaceImpl) niIter.next();
		    // Direct attachment is tried first. Only when that fails does a subnet sharing the
		    // route id count.
		    if (ni.isSubnetAttached ( this.address ) ) {
			hbIPfoundOnNode[i] = true;
			break;
		    }
		    else if ((checkAccrossSubnets)&&(cluster.isCrossSubnetConfigured())) {
			Iterator routeIter = routeList.iterator();
			Subnet sb;
			while (routeIter.hasNext() ) {
			    sb = (Subnet) routeIter.next();
			    if (ni.isSubnetAttached(sb.getAddress() ) ) {
				hbIPfoundOnNode[i] = true;
				break;
			    }
			} // end while
		    }
		} // while looping through network interfaces
	    } // else not empty network interfaces
        } // for looping through all nodes

        // Every node must be reached, e.g. flags true, false, true across three nodes give false.
        for (int m=0 ; m<nodes.length; m++) {
            hbPossible = hbPossible && hbIPfoundOnNode[m];
        } // end for going through the boolean list
        return hbPossible;
    } // end isHeartbeatPossible

    /**
     * Initialize the usage for this subnet without changing any network
     * interfaces.
     */
     protected void initUsage(USAGE subnetUsage) {
         this.use = subnetUsage;
     } //  initUsage

      /**
       * Query this subnet to see how it is configured.
       *
       * @return config : USAGE.FOR_HEARTBEAT, USAGE.FOR_STATIONARY or NOT_CONFIGURED
       */
      public USAGE getUsage() {
          return use;
      } // getUsage

     /**
      * Configure or unconfigure this subnet to be used for Heartbeat or Stationary.
      * Unconfiguring for this subnet is allowed whenever possible.
      * Set this subnet for Heartbeat is only allowed if every node in the
      * cluster is attached to it or to a subnet connected through the same route.
      * <p>
      * When configuring, it will mark the network interfaces that have attachment
      * to this subnet as configured and primary.
      * This function will throw an DatamodelException if the subnet is unable
      * to configure for HB.
      * 
      * @param subnetUsage The requested use of the subnet: USAGE.FOR_HEARTBEAT,
      *                        USAGE.FOR_STATIONARY or NOT_CONFIGURED
      *                        
      * @throws DatamodelException if the subnet cannot be used for heartbeat
      * 
      */
      public void setUsage(USAGE subnetUsage)  throws DatamodelException {

          // The result object is filled only on the paths that throw.
          ValidationResultImpl v =new ValidationResultImpl(); 
          
          // Requesting the current usage is a no-op, and network interfaces are not touched.
          if (this.use == subnetUsage) {
              return;
          }
          if ( this.use == USAGE.NOT_CONFIGURED) {
              // it can go to any other state
              if (subnetUsage == USAGE.FOR_HEARTBEAT) {
                  // Heartbeat is checked against all cluster nodes, including subnets reachable by
                  // route. On failure the usage stays as it was and the exception carries the
                  // subnet address.
                  if (this.isHeartbeatPossible(null, true)){
                      this.use = USAGE.FOR_HEARTBEAT;
                      // set the attached network Interfaces with is_configured to be true
                      setNIsConfiguredAndPrimary(true, true); 
                  } // if it's possible to set HB
                  else {
                      // throw an exception
                      v.addFailureReason(ValidationFailure.REASON.CANNOT_USE_SUBNET_FOR_HB, new String [] {this.address} );
                      throw new DatamodelException ("Subnet "+this.address+" is not attached to all nodes.", v);
                  } // else, everything else for HB
              } // is set for HB
              if (subnetUsage == USAGE.FOR_STATIONARY) {
                  this.use = USAGE.FOR_STATIONARY;
                  setNIsConfiguredAndPrimary(true, true);
              } // it can go to any other state
          } // if the configuration is not configured
          else if (this.use == USAGE.FOR_HEARTBEAT) {
              // it could go to Stationary or not be configured
              if (subnetUsage == USAGE.FOR_STATIONARY) { 
                  // Heartbeat and stationary both keep the interfaces configured and primary, so
                  // only the usage value changes.
                  this.use =USAGE.FOR_STATIONARY;
              } // if go to stationary
              else if (subnetUsage == USAGE.NOT_CONFIGURED) {
                  this.use = USAGE.NOT_CONFIGURED;
                  // Unconfiguring also reverts standbys on the attached interfaces back to
                  // primary.
                  setNIsConfiguredAndPrimary(false,false);
              } // if go to not configured
          } // if configured = HB
          else if (this.use == USAGE.FOR_STATIONARY) { 
              // it could go to hb or NOT_CONFIGURED
              if (subnetUsage ==  USAGE.NOT_CONFIGURED) {
                  this.use= USAGE.NOT_CONFIGURED;
                  setNIsConfiguredAndPrimary(false, false);
              }
              else if (subnetUsage == USAGE.FOR_HEARTBEAT) {
                  if (this.isHeartbeatPossible(null, true)) {
                      this.use = USAGE.FOR_HEARTBEAT;
                      setNIsConfiguredAndPrimary(true, true);
                  } // if all nodes are attached with the subnet
		    else {
                      // throw an exception
                      v.addFailureReason (ValidationFailure.REASON.CANNOT_USE_SUBNET_FOR_HB, new String [] {this.address} );
                      throw new DatamodelException ("Subnet "+this.address+" is not attached to all nodes.", v);
                  }// else for all else that cannot be set for HB
              } // if subnet should be set for HB
          } // if it's configured as stationary
      } // setUsage

    /** 
     * setNIsConfiguredAndPrimary : a private helper function to set the network interfaces on all nodes
     * to be configured or not. Also, switch all the NIs back to primary from standby.
     *
     * @param configured -- boolean, true -- mark the first attached NI on each node as configured;
     *                          false -- mark all attached NIs as not configured
     * @param primary   -- boolean, true means set is primary; when both are false,
     *                     standbys are switched back to primary
     */
    private void setNIsConfiguredAndPrimary(boolean configured, boolean primary) {
        /* NOTE: this function is used together with the setUsage() function, and all the 
         * parameters that should be checked before calling this function should be 
         * checked in setUsage */
        Collection nodes_coll = cluster.getNodes().values(); // of Node
        Iterator i = nodes_coll.iterator();
        while (i.hasNext()) {
            Node node = (Node)i.next();
            // These are only the interfaces on this node that are attached to this subnet's
            // address.
            Map NIs = ((ComputerSystemImpl) node.getComputerSystem()).getNetworkInterfaces(address); // of NetworkInterface
            // look through the NIs attached to this node
            Iterator niIter = NIs.values().iterator();
            // When configuring, only the first attached interface on each node is marked
            // configured.
            boolean setConfiguredOnce = false;
            NetworkInterfaceImpl ni;
            while(niIter.hasNext()) {
                ni = (NetworkInterfaceImpl) niIter.next();
                // Standbys are reverted only on the full unconfigure call, where both flags are
                // false.
                if (!configured&&!primary) {
                    // revert standby NIs back into primary
                    Map standbys = ni.getStandbys();
                    int numStandbys = 0;
                    if (standbys == null) 
                        numStandbys = 0;
                    else
                        numStandbys = ni.getStandbys().size();
                    if (numStandbys > 0) {
                        // The loop runs over a copy, so it does not depend on the original map
                        // staying unchanged while standbys are unmarked.
                        HashMap copyStandbys = new HashMap(standbys);
                        Iterator standbyIter = copyStandbys.values().iterator();
                        while(standbyIter.hasNext()) {
                            NetworkInterfaceImpl standby = (NetworkInterfaceImpl)standbyIter.next();
                            standby.unmarkAsStandby();
                        }
                    }
                }
                if (!setConfiguredOnce && configured) { // only set once
                    ni.setIsConfigured(configured);
                    setConfiguredOnce = true;
                }
                else if (!configured) { // set unconfigured always
                    ni.setIsConfigured(configured);
                }
                // Passing false leaves existing primary flags untouched; it does not clear them.
                if (primary) {
                    ni.setPrimary(true);
                }
            } // while looping through all the NIs
        } // end while looping through all the nodes
    } // end setNIsConfiguredAndPrimary()

    public String getAddress() {
        return this.address;
    } // getAddress

    protected void setNetmask(String mask) {
        this.netmask = mask;
    } // end setNetmask

    public String getNetmask() {
        return this.netmask;
    } // end getNetmask

    protected void setRouteId(int newRouteId) {
        // The route id can be set only once. Later calls are ignored unless the value is still -1.
        if (routeId == -1) {
            this.routeId = newRouteId;
        }
    }

    /**
     * get the Route ID property for this subnet
     * @return int of Route ID of this subnet
     */
    public int getRouteId() {
        return this.routeId;
    }

    public Map<String, IPAddress> getIPAddresses() {
        return this.ipaddresses;
    } // end getIPAddresses

    public Map getConnectedSubnets() {
        Map sbs = null; // of SubnetImpl
        Map connected_sbs = new HashMap(); // of SubnetImpl
        // A subnet without a route returns an empty map, keyed by subnet address.
        if (this.getRouteId() != -1) {
            sbs = cluster.getSubnets();
            Iterator i = sbs.values().iterator();
            while (i.hasNext() ) {
                Subnet sb = (Subnet)i.next();
                if ((this.getRouteId() == sb.getRouteId() ) &&
                    (sb.getAddress() != this.getAddress() ) ) {
                    connected_sbs.put(sb.getAddress(), sb);
                } // if sb has same route id but is not this one
            } // while looping in the subnet list
        } // if its route id is not -1
        return connected_sbs;
    } // end getConnectedSubnets

    public String getSubnetsConnectivity() {

        Map sbs = null; // of SubnetImpl
        StringBuffer sbl = new StringBuffer(); // used for connected subnet list
        Map connected_sbs = new HashMap(); // of SubnetImpl

        if (this.getRouteId() != -1) {
            sbs = cluster.getSubnets();
            Iterator i = sbs.values().iterator();
            while (i.hasNext() ) {
                Subnet sb = (Subnet)i.next();
                if ((this.getRouteId() == sb.getRouteId() ) &&
                    (sb.getAddress() != this.getAddress() ) ) {
                    // The result is a comma-separated list such as "a, b", in cluster map order.
                    // It is an empty string when there is no route.
                    if (sbl.length() != 0) {
                        sbl.append(", ");
                    }
                    sbl.append(sb.getAddress());
                } // if sb has same route id but is not this one
            } // while looping in the subnet list
        } // if its route id is not -1
        return sbl.toString();
    } // end getSubnetsConnectivity

    public void setConnectedSubnetsList(){
        return;
    } // end setConnectedSubnetsList

    public String getIPv6Prefix(){
        return ipv6Prefix;
    } // end getIPv6Prefix

    void setIPAddresses (Map<String, IPAddress> ipAddresses) {
        // The map passed in is stored as is and replaces the current one.
        ipaddresses = ipAddresses;
    } // end setIPAddresses

    /**
     * Adds an IP address by its ipv4/ipv6 presentation to a subnet.
     *
     * @param ipAddrStr String IP new Subnet's IPAddress to add
     * @throws com.hp.sgmgr.interfaces.datamodel.DatamodelException if IP
     *         Address is already configured
     */
    public void addIPAddress (String ipAddrStr) throws
                                                DatamodelException {
        // The duplicate check uses the string as given, while the entry is keyed by the address
        // the new IPAddressImpl reports.
        if (ipaddresses.get(ipAddrStr) != null) {
            ValidationResultImpl v =new ValidationResultImpl(); 
            v.addFailureReason( ValidationFailure.REASON.PACKAGE_SUBNET_IP_ADDRESS_ALREADY_CONFIGURED, 
                    new String[] {ipAddrStr, this.address} );
            throw new DatamodelException("Subnet IP address " + ipAddrStr +
                                         " already configured for this package subnet", v);
        }
        IPAddress ipAddress = new IPAddressImpl(null, ipAddrStr);
        ipaddresses.put(ipAddress.getAddress(), ipAddress);
    } // end addIPAddress

    /**
     * Remove IP address from the subnet
     *
     * @param ipAddress the IP address to remove
     * @return boolean true if IP address was removed 
     */
    boolean removeIPAddress (String ipAddress) {
        return (ipaddresses.remove(ipAddress) != null);
    } // end removeIPAddress

    //------------------------------- polling targets ------------------------
	private Map<String, IPAddress> pollingTargets;

    public void clearPollingTarget(){
        pollingTargets.clear();
    }

    public Map<String, IPAddress> getPollingTargets(){
        return pollingTargets;
    }

    public void addPollingTarget(String ipAddrStr) throws DatamodelException {
        // This uses the same duplicate rule as package IP addresses, but applies it to the
        // separate polling target map.
        if (pollingTargets.get(ipAddrStr) != null) {
            ValidationResultImpl v =new ValidationResultImpl(); 
            v.addFailureReason( ValidationFailure.REASON.POLLING_TARGET_ALREADY_CONFIGURED, 
                    new String[] {ipAddrStr, this.address} );
            throw new DatamodelException("Polling Target " + ipAddrStr +
                                         " already configured for this  subnet", v);
        }
        IPAddress ipAddress = new IPAddressImpl(null, ipAddrStr);
        pollingTargets.put(ipAddress.getAddress(), ipAddress);
    }

    public boolean removePollingTarget(String ipAddress){
        return (pollingTargets.remove(ipAddress) != null);        
    }
    //--------------------------- end polling targets ------------------------

    private boolean ipMonitoringEnabled = false;

    public IPMONITORING getIPMonitoring(){
	if (ipMonitoringEnabled){
	    return IPMONITORING.ON;
	}
	else{
	    return IPMONITORING.OFF;
	}
    }
    

    public void setIPMonitoring(boolean enabled){
	this.ipMonitoringEnabled = enabled;
    }

    public void setIPMonitoring(String state){
	// Only an exact lowercase "on" enables monitoring. "ON" or any other value disables it.
	if (state.equals("on")){
	    this.ipMonitoringEnabled = true;
	}
	else{
	    this.ipMonitoringEnabled = false;	
	}
    }

} // end SubnetImpl
