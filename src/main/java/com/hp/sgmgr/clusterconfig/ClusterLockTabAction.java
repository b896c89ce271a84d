/*
 * Copies a changed lock volume group or lock physical volume choice from a submitted gadget into
 * the configured cluster's lock. perform dispatches on the gadget name's suffix, and a name ending
 * in neither "lock_vg" nor "lock_pv" does nothing. A VG change sets the first or second VG name
 * and then rewrites each node's PV for that lock disk with the first sorted physical volume of the
 * VG as connected on that node. A PV change splits the gadget name into node and lock parts and
 * sets the PV of that one node only.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ConnectedPhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *	Applies a changed cluster lock volume group or physical volume
 *	selection to the configured cluster.
 */
public class ClusterLockTabAction extends BaseAction
{
    /**
     * Encodes what to change; for PV gadgets the first two "_"-separated tokens are the node name
     * and the lock name.
     */
    private String gadgetName;
    private Cluster configuredCluster;
    
	public ClusterLockTabAction(String gadgetName, Cluster configuredCluster)
	{
        this.gadgetName = gadgetName;
        this.configuredCluster = configuredCluster;
	}
    
	/**
	 *	Perfom action.
	 *	@param context the context
	 */
	public void perform(Context context)
	{
	    // The VG suffix is tested first, so a name ending in "lock_vg" never reaches the PV
	    // branch.
	    if (gadgetName.endsWith("lock_vg"))
	    {
	        setLockVG(context, gadgetName, configuredCluster);
	    }
	    else if (gadgetName.endsWith("lock_pv"))
	    {
	        setLockPV(context, gadgetName, configuredCluster);
	    }
	}
	
	private void setLockVG(Context context, 
			               String gadgetName, 
			               Cluster configuredCluster)
	{
        String vgName = Gadget.get(context, gadgetName);	        
        // With a single lock disk every VG gadget sets the first VG; any other lock type is cast
        // to LockDiskDual.
        if (configuredCluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_DISK_SINGLE))
        {
            ((LockDiskSingle) configuredCluster.getClusterLock()).setFirstVGName(vgName);
            setPVsforVG(configuredCluster, vgName, true);
        }
        else
        {
            LockDiskDual ld = ((LockDiskDual) configuredCluster.getClusterLock());
            // Only the exact name "clc_dual_first_lock_vg" targets the first disk; any other VG
            // gadget under a dual lock sets the second.
            if (gadgetName.equals("clc_dual_first_lock_vg"))
            {
                ld.setFirstVGName(vgName);
                setPVsforVG(configuredCluster, vgName, true);
            }
            else
            {
                ld.setSecondVGName(vgName);
                setPVsforVG(configuredCluster, vgName, false);
            }               
        }	        
	}
	
	private void setLockPV(Context context,
			               String gadgetName, 
			               Cluster configuredCluster)
	{
        // For example "n1_x_lock_pv" splits into ["n1", "x", "lock", "pv"], giving node "n1" and
        // lock "x".
        String[] tokens = gadgetName.split("_");
        String nodeName = tokens[0];
        String lockName = tokens[1];

        // some gadgets may have no value.
        String pvName = Gadget.get(context, gadgetName);
        
        ClusterLockTab.LockDiskPVAdapter pva = 
            ClusterLockTab.getLockDiskPVAdapterByName(configuredCluster.getClusterLock(), lockName);
        
        // The "#empty#" selection means no PV and is stored as null, the same as a gadget with no
        // value.
        if(pvName != null && pvName.equals("#empty#"))
        {
            pvName = null;
        }
            
        pva.setPVName(nodeName, pvName);
	}
	
    private void setPVsforVG(Cluster configuredCluster, 
    						 String vgName,
    						 boolean firstVG)
    {
    	// The firstVG flag picks the adapter for the first or second lock disk.
    	ClusterLockTab.LockDiskPVAdapter pva = ClusterLockTab.getLockDiskPVAdapter(
            configuredCluster.getClusterLock(), firstVG);
       
       	// find connected volume group for the named volume group
       	VolumeGroup vg = getVGByName(configuredCluster, vgName); 
       	
    	Map nodes = configuredCluster.getNodes();
    	// If no VG has the given name, cvgs is null and every node gets a null PV name, clearing
    	// that lock disk's PVs.
    	Map cvgs = (vg == null)? null : vg.getConnections();
       	Iterator i = nodes.values().iterator();
       	while (i.hasNext())
    	{
    		Node node = (Node) i.next();
    		
    		// get the matching connected volume group for the named vg
    		// on this node
    		ComputerSystem cs = node.getComputerSystem();
    		// Connections are keyed by the computer system id; a node whose system has no
    		// connection to the VG gets a null PV.
    		ConnectedVolumeGroup cvg = (cvgs == null)? null : (ConnectedVolumeGroup)cvgs.get(cs.getId());
    		
    		ConnectedPhysicalVolume cpv = (cvg == null)? null : getFirstPV(cvg);
    		String pvName = (cpv == null)? null : cpv.getDeviceName();

    		// Each node in the cluster is written, replacing any PV chosen for it earlier.
    		pva.setPVName(node.getName(), pvName);
    	}
    }
        
   	private VolumeGroup getVGByName(Cluster configuredCluster, String vgName)
    {
   		// find the named vg in the volume group list 
       	VolumeGroup vg = null;
       	// Linear search by name; the first match wins and null is returned when none matches.
       	Iterator i = configuredCluster.getVolumeGroups().values().iterator();
       	while(i.hasNext())
       	{
       		VolumeGroup next = (VolumeGroup)i.next();
       		if(next.getName().equals(vgName))
       		{
       			vg = next;
       			break;
       		}
       	}
       	return vg;
    }

    private ConnectedPhysicalVolume getFirstPV(ConnectedVolumeGroup cvg)
    {
    	// find the connected volume group's first ordered connected physical volume
    	
    	ConnectedPhysicalVolume ret = null;
    	
    	// sort the physical volumes for this node
        Map cpvs = cvg.getConnectedPhysicalVolumes();
        // An empty map returns null before sorting, so get(0) is never called on an empty list.
        if(cpvs.isEmpty())
        {
        	return(ret);
        }
        
        // The first entry in ClusterLockTab's sort order becomes the node's default lock PV.
        List sortedCPVs = ClusterLockTab.sortConnectedPhysicalVolumes(cpvs.values());
        ret = (ConnectedPhysicalVolume)sortedCPVs.get(0);
        
        return(ret);
    	
   }
    
}
