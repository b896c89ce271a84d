package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnetOnNode;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

public class MonitoredSubnetOnNodeImpl implements MonitoredSubnetOnNode
{
    private Node node;
    /**
     * Stored raw and only translated to a Status on read.
     */
    private String status = "unknown"; // one of up/down/unknown

    public MonitoredSubnetOnNodeImpl( Node node )
    {
        this.node = node;
    }

    /**
     * Any string is accepted. Values other than the three listed in getStatus read back as the
     * fallback.
     */
    protected void setStatus( String s )
    {
        status = s;
    }

    /**
     * Status of the subnet on the node (up, down, unknown)
     */
    public Status getStatus()
    {
        // Status.UNKNOWN is passed as the fallback for strings that match none of the three.
        return (Status)Utils.lookup(status
            , new String[] { "unknown", "down", "up", }
            , new BasicEnum [] { Status.UNKNOWN,  Status.DOWN, Status.UP }
            , Status.UNKNOWN );
    }

    /**
     * the node where this subnet is monitored
     */
    public Node getNode()
    {
        return node;
    }
}
