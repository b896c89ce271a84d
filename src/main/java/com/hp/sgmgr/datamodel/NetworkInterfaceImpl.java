package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One NIC on a computer system. The id is "host:lan", e.g. "node1:lan0". The primary and standby
 * flags, together with isConfigured, decide getUse.
 */
public class NetworkInterfaceImpl extends NamedObjectImpl implements NetworkInterface
{

    private String lanName;
    private String status = "unknown"; // one of up/down/unknown
    /**
     * Two NICs are standby partners only when their bridgedNet values match and are not -1.
     */
    private int bridgedNet = -1; // -1 means unknown value
    private String hwPath;
    private String macAddress;
    private boolean isConfigured = false;

    private boolean primary = false;
    private boolean standby = false;
    private String type;
    private String ppa;
    private ComputerSystemImpl home;
    private Map addresses; // key off ip address
    /**
     * Maps standby NIC id to NIC. It is filled by markAsStandby on each primary the standby can
     * serve.
     */
    private Map standbys; // for primaries only

    protected NetworkInterfaceImpl( ComputerSystemImpl cs, String lanName )
    {
        this.home = cs;
        this.lanName = lanName;
        // derived id based on hostname and the interface name.
        this.id = cs.getHostName() + ":" + lanName;

        // create structure to hold the addresses in the interface
        // package interface can iterate over this
        this.addresses = new HashMap();
        this.standbys = new HashMap();
    }

    /**
     * For a network interface, its name happens to be same as its network
     * interface name
     *
     * @return Name of the NIC
     */
    public synchronized String getName()
    {
        return lanName;
    }

    protected synchronized void setStatus( String s )
    {
        status = s;
    }

    /**
     * status of network interface on node.
     *
     * @return status of interface
     */
    public synchronized Status getStatus()
    {
        return (Status)Utils.lookup(status
            , new String[]
               { "unknown", "down", "up", }
            , new BasicEnum []
              { Status.UNKNOWN, Status.DOWN, Status.UP }
            , Status.UNKNOWN );
    }

    protected synchronized void setBridgedNet( int i )
    {
        bridgedNet = i;
    }

    /**
     * The virtual network to which this nic is attached
     * (-1 indicates an unknown network and a non-negative
     * number indicates the identity of an actual virtual network).
     *
     * @return bridged network to which this nic is attached.
     */
    public synchronized int getBridgedNet()
    {
        return bridgedNet;
    }

    protected synchronized void setMacType( String s )
    {
        type = s;
    }

    /**
     * A human-recognizable form of the network interface type.
     *
     * @return the type of interface.
     */
    public synchronized NetworkInterface.TYPE getMacType()
    {
        // The whole type string is matched ignoring case. Null or any other text gives UNKNOWN.
        NetworkInterface.TYPE ifType = NetworkInterface.TYPE.UNKNOWN;

        if ( type == null ) return ifType;
        if ( type.toLowerCase().equals( "ethernet" ) )
            ifType = NetworkInterface.TYPE.ETHERNET;
        if ( type.toLowerCase().equals( "token ring" ) )
            ifType = NetworkInterface.TYPE.TOKEN_RING;
        if ( type.toLowerCase().equals( "fddi" ) )
            ifType = NetworkInterface.TYPE.FDDI;
        if ( type.toLowerCase().equals( "infiniband" ) )
            ifType = NetworkInterface.TYPE.INFINIBAND;
        return ifType;
    }

    /**
     * true marks heartbeat and stationary IPs configured. It then clears isConfigured on every
     * other NIC of this node that shares a subnet with this one. false only sticks if no attached
     * subnet is in use while some IP here is configured.
     */
    public synchronized void setIsConfigured( boolean flag )
    {
        isConfigured = flag;
        // Runs before the empty-subnet return below, so IP marking happens even when nothing else
        // does.
        if (isConfigured)
            //check for HeartbeatSubnet in use marking
            markHeartbeatOrMonitoredIPs();

        // first, get the subnets that this logical abstraction is attached to.
        ArrayList subnetsHere = (ArrayList)getAttachedSubnets();
        if( flag ) {
            // no subnet is marked configured unless it is applied against an IP address
            if( subnetsHere.isEmpty() )
                return;

            // ok, at least one subnet is here and it might be in use.  If it is, then
            // we need to turn it off as any other interface on this node that could
            // (conceivably) be configured on this subnet must be turned off if it is
            // indeed turned on.
            Collection NIs = home.getNetworkInterfaces().values();
            for( Iterator i = NIs.iterator(); i.hasNext(); ) {
                NetworkInterfaceImpl ni = (NetworkInterfaceImpl)i.next();
                if( ni != this ) {
                    List subnets = ni.getAttachedSubnets();
                    if( subnets.isEmpty() )
                        continue;   // there are no subnets on this nic

                    // now look to see if a subnet in subnetsHere exists in subnets
                    // if it does, then set that nic's isConfigured flag to false.
                    for( int j=0; j<subnetsHere.size(); j++  ) {
                        Subnet subnet = (Subnet)subnetsHere.get(j);
                        if( subnet != null && subnets.contains(subnet) ) {
                            // we must turn off the other nic's isConfigured flag
                            ni.isConfigured = false;
                        }
                    }

                }
            }
        }
        else {
            // when setting isConfigured to false, the interface stays configured
            // as long as a used subnet with a configured IP address is attached to it.
            boolean subnetsInUse = false;
            for( int k=0; k<subnetsHere.size(); k++ ) {
                Subnet subnet = (Subnet)subnetsHere.get(k);
                // isIPConfiguredOnNI checks every IP on this NIC, not only those on this subnet.
                if( subnet != null && (subnet.getUsage() != Subnet.USAGE.NOT_CONFIGURED) && isIPConfiguredOnNI() ) {
                    subnetsInUse = true;
                }
            }
            // With no attached subnets this stays false.
            isConfigured = subnetsInUse;
        }
    } // setIsConfigured

    /**
     * This method goes through all IP addresses configured
     * on this NI, and sees if any of them are configured.
     * necessary since we do not want Heart/Probe
     * subnets to automatically get configured when user
     * sets the NI isConfigured flag.
     */
    private boolean isIPConfiguredOnNI()
    {
        Collection ips = getIPAddresses().values();
        for( Iterator i = ips.iterator(); i.hasNext(); ) {
            IPAddress ip = (IPAddress) i.next();
            if ( ip.isConfigured() ) {
                return true;
            }
        }
        return false;
    }



/**
 * When setIsConfigured is called, need to mark heartbeat or monitored subnet IPs
 * in use = true
 */
private synchronized void markHeartbeatOrMonitoredIPs()
{
    Collection addrs = addresses.values();
    for( Iterator i = addrs.iterator(); i.hasNext(); ) {
        IPAddressImpl ip =(IPAddressImpl)i.next();
        Subnet s =  ip.getSubnet();
        // IPs without a subnet, or on subnets of other usage, are left as they are.
        if(s != null && (ip.getSubnet().getUsage() == Subnet.USAGE.FOR_HEARTBEAT ||
                ip.getSubnet().getUsage() == Subnet.USAGE.FOR_STATIONARY)){
            ip.setIsConfigured(true);
        }
    }
}


    public synchronized boolean isConfigured()
    {
        return isConfigured;
    }

    /**
     * use of this network interface
     */
    public synchronized NetworkInterface.USE getUse()
    {
        // Primary is checked before standby, so it wins if both flags are set.
        if ( !isConfigured ) return NetworkInterface.USE.NOT_APPLICABLE;
        // if isconfigured status is true for Primary or secondary
        // its much more accurately determined by the "primary" and "standby" booleans.
        if (primary) return NetworkInterface.USE.PRIMARY;
        if (standby) return NetworkInterface.USE.STANDBY;
        return NetworkInterface.USE.NOT_APPLICABLE;
    }

    protected synchronized void setPrimary( boolean flag )
    {
        // defensive programming -- do not allow setting primary to true
        // if standby setting is true first.
        assert ( !flag || flag && !standby );
        primary = flag;
    }

    /**
     * Network interface is primary used for a keepalive subnet
     * In the ServiceGuard sense, network interface being used as a primary
     * means that one or more of the IP addresses configured on that network
     * interface is being used as a keep alive in the cluster.
     * This has no relation to ServiceGuard Package IP Addresses
     */
    public synchronized boolean isPrimary()
    {
        return primary;
    }

    /**
     * Whether this network interface is marked as a standby.
     */
    public synchronized boolean isStandby()
    {
        return standby;
    }

    /**
     * Refuses if this NIC is primary or has any IP. It registers with every other primary on the
     * node on the same known bridged net. If none match, it returns without change and without an
     * exception.
     */
    public synchronized void markAsStandby() throws DatamodelException
    {
        ValidationResultImpl validationResult = new ValidationResultImpl();
        if ( primary )
        {
            // cannot, as this network interface is configured as a primary.
            validationResult.addFailureReason( ValidationFailure.REASON.NETWORK_INTERFACE_IS_PRIMARY );
            throw new DatamodelException( "This network interface is already designated primary", validationResult );
        }
        if ( !addresses.isEmpty() )
        {
            // cannot, as we have IP addresses on this network interface.
            validationResult.addFailureReason( ValidationFailure.REASON.NETWORK_INTERFACE_HAS_IPS );
            throw new DatamodelException( "This network interface has IP addresses on it", validationResult );
        }

        int NIsThisCanStandbyFor = 0;
        // get the nics on this computer system
        Collection nisOnThisComputerSystem = home.getNetworkInterfaces().values();
        for( Iterator i = nisOnThisComputerSystem.iterator(); i.hasNext(); ) {
            NetworkInterfaceImpl ni = (NetworkInterfaceImpl)i.next();
            if( (ni != this) && (ni.isPrimary() && (ni.bridgedNet == this.bridgedNet) && (bridgedNet != -1))) {
                ++NIsThisCanStandbyFor;
                CmdLineParser.lookupStoreObject(ni.getStandbys(), this.getId(), this);
                //setting this standby nic to configured
                this.setIsConfigured(true);
            }
        }

        if ( NIsThisCanStandbyFor > 0 )
        {
            standby = true;
            // standbys will be an empty Map if this NIC is not a primary.
            standbys.clear();
        }
    }

    /**
     * Drops this NIC from each primary's standbys and then clears standby. isConfigured is cleared
     * only when at least one primary listed it.
     */
    public synchronized void unmarkAsStandby()
    {
        if (!standby) return;
        Collection nisOnThisComputerSystem = home.getNetworkInterfaces().values();
        for( Iterator i = nisOnThisComputerSystem.iterator(); i.hasNext(); ) {
            NetworkInterfaceImpl ni = (NetworkInterfaceImpl)i.next();
            if( (ni != this) &&
                    (!ni.isStandby()) &&
                    (ni.isPrimary() && ni.getStandbys().containsKey(this.id))) {
                ni.getStandbys().remove(this.id);
                // With no IPs there are no subnets, so this leaves isConfigured false.
                this.setIsConfigured(false);
            }
        }

        standby = false;
    }

    /**
     * Hardware path on node of interface
     */
    public synchronized String getHardwarePath()
    {
        return hwPath;
    }

    protected synchronized void setHardwarePath( String s )
    {
        hwPath = s;
    }

    /**
     * PPA of this interface.
     */
    public synchronized String getPPA()
    {
        return ppa;
    }

    protected synchronized void setPPA( String s )
    {
        ppa = s;
    }


    /**
     * MAC Address of the NetworkINterface
     */
    public synchronized String getMACAddress()
    {
        return macAddress;
    }

    protected void setMACAddress( String s )
    {
        macAddress = s;
    }

    /**
     * the computer system to which it belongs.
     */
    public synchronized ComputerSystem getComputerSystem()
    {
        return home;
    }

    public synchronized Map getIPAddresses()
    {
        return addresses;
    }

    public synchronized Map getStandbys()
    {
        // Returns the field itself, so changes by callers show here.
        return standbys; // this will be non-null, empty for secondary/unknown types of nics
    }


    /**
     * Checks to see if a particular network interface can be standby for this one.  A network
     * interface is determined to be able to be standby for this one if the following conditions
     * hold true:
     *
     * <li>The nic under inspection is not this one.
     * <li>The nic under inspection belongs to the same computer system
     * <li>Both nics under inspection are on the same bridged network.
     * <li>The Bridged Network identifiers are initialized (i.e., != -1)
     * <li>The nic under inspection has no IP addresses.
     *
     * @param ni Network Interface under inspection
     *
     * @return true of false, depending on the result of the test above
     */
    public synchronized boolean canNetworkInterfaceBeStandby( NetworkInterface ni )
    {
        // Checks run in order and the first failing one gives the reason. Only the exact string
        // "yes" means true.
        return canNetworkInterfaceBeStandbyInWords( ni ).equals( "yes" );
    }

    /**
     * constructs the "reason" for a YES/NO decision to see if a nic can be made a standby.
     *
     * @param ni Network Interface under inspection
     *
     * @return a String representation of the reason for a YES/NO decision.
     */
    private String canNetworkInterfaceBeStandbyInWords( NetworkInterface ni )
    {
        assert ( ni != null );

        if ( this == ni )
            return "specified network interface is this network interface.";
        // Compared by reference, not by host name.
        if ( ni.getComputerSystem() != home )
            {
            return "specified network interface does not belong to the same computer system.";
            }
        if ( ni.getBridgedNet() != this.bridgedNet )
            return "specified network interface is not on the same bridged network.";
        if ( this.bridgedNet == -1 )
            return "cannot tell since bridged network identifiers are uninitialized.";
        if ( ni.getIPAddresses() != null && !ni.getIPAddresses().isEmpty() )
            return "specified network interface has at least one IP address.";
        return "yes";
    }

    protected synchronized boolean isSubnetAttached( String subnetAddr )
    {
        // Null or empty never matches.
        if ( subnetAddr == null || subnetAddr.equals( "" ) )
        {
            return false;
        }

        Collection addrs = addresses.values();
        for( Iterator i = addrs.iterator(); i.hasNext(); ) {
            IPAddressImpl ip = (IPAddressImpl)i.next();
            if ( ip.getSubnet() != null && ip.getSubnet().getAddress().equals(subnetAddr) ) {
                return true;
            }
        }
        return false;
    }

    protected synchronized List getAttachedSubnets()
    {
        ArrayList subnets = new ArrayList();
        Collection IPs = addresses.values();
        for( Iterator j = IPs.iterator(); j.hasNext(); ) {
            IPAddressImpl ip = (IPAddressImpl)j.next();
            // IPs without a subnet add null, and several IPs on one subnet add it more than once.
            subnets.add( ip.getSubnet() );
        }
        return (List)subnets;
    }
} // NetworkInterfaceImpl
