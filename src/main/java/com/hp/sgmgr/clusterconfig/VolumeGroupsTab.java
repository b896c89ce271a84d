/*
 * Shows the cluster's volume groups that have more than one connection as a table, and writes the
 * user's choices back to the volume group objects. Lock-disk volume groups are left out of the
 * table and ignored by save. populateTab builds the table: each row holds the name, a
 * cluster-aware checkbox, and an activation mode, which is a select when the cluster reports
 * SGeRAC and fixed exclusive text otherwise. save later reads the submitted checkbox and select
 * values by rebuilding the same widget names from each volume group name, so those names must
 * match in both places.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VolumeGroupsTab extends TabPane
{
    private boolean isOpsConfigured = false;

    private Context context;
	

    private CreateModifyClusterPageG      page;
    private ColumnTableG                  vgsTable;
    /**
     * Set from the cluster's SGeRAC flag by populateTab and set again by save. It decides whether
     * rows get an activation-mode select or plain exclusive text.
     */
    private boolean eracInstalled = false;
    

	
    public VolumeGroupsTab(Context context, CreateModifyClusterPageG page)
    {

        super(context, "vgPageLyout", 1);
        this.context = context;
        this.page = page;
        page.setHelpTopic("Administering_and_Configuring_Clusters_VOLUMEGROUPS1");

    }
    
    /**
     * Must run before the layout is built, because getVolumeGroupsLayout reads eracInstalled. The
     * whole tab is the single cell returned by that method.
     */
    void populateTab(Context context)
    {
        // check for SGeRAC
    	eracInstalled = configuredCluster.isSGeRAC();
        addTableAttr("cellspacing","10");
        setCell(0,0, getVolumeGroupsLayout(context));
    }
    
    private LayoutG getVolumeGroupsLayout(Context context) {
    	// Counts layout rows in this order: spacer, optional SGeRAC label and spacer, title,
    	// spacer, table. It ends at 4 rows without SGeRAC and 6 with it.
    	int rowIndex = 0;
    	ArrayList checkBoxes = new ArrayList();
    	StringG eracLabel = null;
        if (eracInstalled) {
        	eracLabel = page.getHelper().createString(page.getHelper().getResourceString("vgs", "eracLabel"));
    	    eracLabel.setBold(true);
        }
        LayoutG vgTabLayout = new LayoutG(context, "cl_vgsTabLayout", 1);
    	vgTabLayout.addTableAttr("width", "70%");
    	SpacerG spacer = new SpacerG(context, page.getHelper().autoName(), 20, 20);
    	
    	// now set up the table displaying volume groups
		vgsTable = new ColumnTableG(context, "clc_vgs_table", 3);
		List<PopupContentG> headerList = new ArrayList<PopupContentG>();
		String vgNameStr = page.getHelper().getResourceString("vgs", "vgNameColumn");
		String vgAwareStr = page.getHelper().getResourceString("vgs", "clusterAwareColumn");
		String vgActivationStr = page.getHelper().getResourceString("vgs", "vgActivationMode");
		headerList.add(page.getHelper().createTooltip(new StringG(context, page.getHelper().autoName(), vgNameStr),"vgs", "vgNameColumn"));
		headerList.add(page.getHelper().createTooltip(new StringG(context, page.getHelper().autoName(), vgAwareStr),"vgs", "clusterAwareColumn"));
		headerList.add(page.getHelper().createTooltip(new StringG(context, page.getHelper().autoName(), vgActivationStr),"vgs", "vgActivationMode"));		
		PopupContentG[] headers = headerList.toArray(new PopupContentG[headerList.size()]);
		vgsTable.setTableHeaders(headers);
		
	    Map cl_vgs = configuredCluster.getVolumeGroups();
	    Iterator i = cl_vgs.values().iterator();
	    while (i.hasNext()) {
	    	VolumeGroup vg = (VolumeGroup)i.next();
	    	// Lock-disk volume groups are never listed, and save skips them as well, so their
	    	// cluster assignment is left untouched.
	    	if (isClusterLock(vg))
	        	continue;
	    	// don't display any Volumegroups that are not connected to this cluster (i.e. 1 or fewer connections) 
		    if (vg.getConnections().size() > 1) {
			    if (eracInstalled) {
	    	        // The row key is the volume group id. The checkbox and the select carry names
	    	        // built from the volume group name, which save rebuilds to read the submitted
	    	        // values.
	    	        vgsTable.addRow(new Object[] {vg.getName(), createClusterAwareCB(vg), createVGOptions(vg) }, vg.getId());
			    } else {
			    	// Without SGeRAC the mode column is plain text, since save always stores
			    	// exclusive mode in that case.
			    	vgsTable.addRow(new Object[] {vg.getName(), createClusterAwareCB(vg),  page.getHelper().getResourceString("vgs", "exclusiveOption")}, vg.getId());
			    }
		    	if (vg.isClusterAware())
		    	    checkBoxes.add(vg.getId());
		    }
	    }
	    StringG vgsTableTitle = new StringG(context, "clc_vgs_table_title", page.getHelper().getResourceString("vgs", "vgsTableTitle"));
	    vgsTableTitle.setBold(true);
	    vgTabLayout.setCell(rowIndex++, 0, spacer);
	    if (eracInstalled) {
	        vgTabLayout.setCell(rowIndex++, 0, eracLabel);
	        vgTabLayout.setCell(rowIndex++, 0, spacer);
	    }
	    vgTabLayout.setCell(rowIndex++, 0, vgsTableTitle);
	    vgTabLayout.setCell(rowIndex++, 0, spacer);
	    vgTabLayout.setCell(rowIndex++, 0, vgsTable);
    	
        	
		return vgTabLayout;
        	
    }
    /**
     * Returns true when the volume group's name matches the first lock volume group of a single
     * lock disk, or either lock volume group of a dual lock disk. Any other lock type gives false.
     * Names are compared, not ids.
     */
    public boolean isClusterLock(VolumeGroup vg) {
     	if (configuredCluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_DISK_SINGLE)) {
    		LockDiskSingle ld = (LockDiskSingle) configuredCluster.getClusterLock();
    		if (ld.getFirstVGName().equals(vg.getName()))
    		    return true;
    	} else if (configuredCluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_DISK_DUAL)) {
    		LockDiskDual dd = (LockDiskDual) configuredCluster.getClusterLock();
    		if (dd.getFirstVGName().equals(vg.getName()) ||
    				dd.getSecondVGName().equals(vg.getName()))
    		    	return true;
    	}
    	 return false;    
    }

    /**
     * Always returns true. Every non-lock volume group in the cluster map is visited, including
     * ones the table left out for having one or fewer connections. Each one's checkbox is looked
     * up by name in the submitted context.
     */
    public boolean save(Context context) {
        // walk through all vgs - if checked then add to the cluster
    	// check for era installed 
    	eracInstalled = configuredCluster.isSGeRAC();

        Map cl_vgs = configuredCluster.getVolumeGroups();
        Iterator i = cl_vgs.values().iterator();
        while (i.hasNext()) {
        VolumeGroup vg = (VolumeGroup)i.next();
     	// don't do anything with cluster lock 
         if (isClusterLock(vg))
          	continue;
         
         // A checked box joins the volume group to this cluster. An unchecked one detaches it with
         // a null cluster and resets its mode to exclusive.
         if (CheckBoxG.isSelected(context, "clconfig" + vg.getName() + "cb")) {
        	 vg.setCluster(configuredCluster);
        	 if (eracInstalled) {
        	    String activationMode = SelectG.get(context, "clerac_activation_" + vg.getName() );
        	    // Any submitted value other than "exclusive" is stored as shared mode.
        	    if (activationMode.equals("exclusive"))
                    vg.setCfgActivationMode(ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE);
        	    else 
        	    	vg.setCfgActivationMode(ConnectedVolumeGroup.MODE.ACTIVE_SHARED);
        	 } else {
        		vg.setCfgActivationMode(ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE);
        	 }
         } else {
        	 vg.setCluster(null);
        	 vg.setCfgActivationMode(ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE);
         }

        }
        return true;
    }
    
    /**
     * Defaults to exclusive only when the volume group is already cluster-aware with exclusive
     * mode. For example, a volume group that is not yet cluster-aware shows shared, whatever mode
     * it has stored.
     */
    SelectG createVGOptions(VolumeGroup vg) {
    	SelectG vgOption = new SelectG(context, "clerac_activation_" +  vg.getName(), "", 1);	
    	vgOption.addOption(page.getHelper().getResourceString("vgs", "exclusiveOption"), "exclusive");
    	vgOption.addOption(page.getHelper().getResourceString("vgs", "sharedOption"), "shared");
		if (vg.isClusterAware()) {
			if (vg.getCfgActivationMode().equals(ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE)) {
				vgOption.setDefaultValue("exclusive");
			} else {
				vgOption.setDefaultValue("shared");
			}
	    } else {
	    	vgOption.setDefaultValue("shared");
	    }
        return vgOption;	
    }
    
    Gadget createClusterAwareCB(VolumeGroup vg) {
       // The name clconfig plus the volume group name plus cb must stay in step with the lookup in
       // save.
       CheckBoxG cb = new CheckBoxG(context, "clconfig" + vg.getName() + "cb", null);
       if (vg.isClusterAware()) {
    	   cb.setSelected(true);
       } else {
    	   cb.setSelected(false);
       }
       return cb;
    }
}
