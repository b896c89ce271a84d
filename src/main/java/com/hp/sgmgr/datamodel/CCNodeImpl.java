/*
 * Represents a node in the cross-cluster view, with a reachability flag. The flag stays false
 * until `initReachable` probes the node over TCP, and `isReachable` only reports the cached
 * result.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCNode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class CCNodeImpl extends NamedObjectImpl implements CCNode {
    boolean reachable=false;

    CCNodeImpl (String nm) {
        this.id    = nm;
        this.name  = nm;
    }

    // A node counts as reachable if a TCP connection to port 2381 succeeds
    protected void initReachable () {
        // Declared outside the try so that the finally block can close a socket that did connect.
        Socket s=null;

        try {
            // The id is treated as a host name or address; a name that cannot be resolved throws
            // an UnknownHostException, which is an IOException, so the node is marked unreachable.
            InetAddress nodeAddress = InetAddress.getByName (getId ());
	        s = new Socket (nodeAddress, 2381);
            reachable = true;
        } catch (IOException e) { 
            reachable = false;
        } finally {   	
            // The socket is closed right after a successful connect, since only the connect
            // matters, and a failure to close is ignored and does not change the result.
            try {
                if (s != null) {
          	        s.close (); 
                }
            } catch (IOException e) {
            }
        }
    }

    public boolean isReachable (){
        return reachable; 
    }
}
