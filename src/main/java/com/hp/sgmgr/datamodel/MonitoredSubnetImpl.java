/*
 * Pairs a subnet with the package that monitors it, plus interconnect and partial-access flags
 * that start false and a per-node status map that starts empty. The id is the subnet's address,
 * and the map is handed out by reference so callers fill it in place.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Subnet;

import java.util.HashMap;
import java.util.Map;

public class MonitoredSubnetImpl implements MonitoredSubnet
{

    private Subnet subnet;
    private SGPackageImpl pkg;
    private Map statusOnNodes;
    private boolean isInterconnect;
    private boolean isPartialAccessSubnet;

    public MonitoredSubnetImpl( SGPackage pkg, Subnet subnet )
    {
        this.subnet = subnet;
        // pkg must be an SGPackageImpl, or this cast throws ClassCastException.
        this.pkg = (SGPackageImpl)pkg;
        this.statusOnNodes = new HashMap();
        this.isPartialAccessSubnet = false;
        this.isInterconnect = false;
    }

    public String getId()
    {
        // A null subnet makes this throw NullPointerException.
        return subnet.getAddress();
    }

    public SGPackage getPackage()
    {
        return pkg;
    }

    public Subnet getSubnet()
    {
        return subnet;
    }

    public boolean isInterconnectSubnet()
    {
        return isInterconnect;
    }

    public void setInterconnectSubnet( boolean interconnect )
    {
        isInterconnect = interconnect;
    }

    public boolean isPartialAccessSubnet()
    {
        return isPartialAccessSubnet;
    }

    public void setPartialAccessSubnet( boolean partialAccessSubnet )
    {
        isPartialAccessSubnet = partialAccessSubnet;
    }

    public Map getStatusOnNodes()
    {
        return statusOnNodes;
    }
}
