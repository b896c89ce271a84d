/*
 * Builds and saves the cluster-lock tab of the cluster create/modify page. A radio group picks the
 * lock type, and the panel below it shows the inputs for that type. populateTab must run first,
 * since it creates mainLayout: the radio group goes into its cell (0,0) and each per-type panel
 * into its cell (1,0). Radio-button actions switch the lock type on configuredCluster and, for
 * disk locks, seed volume groups and physical volumes. save then reads the quorum-server or
 * lock-LUN fields back by gadget name and checks them. PV selects go through small adapter
 * classes, so single- and dual-disk locks share one code path.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ConnectedPhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.RadioButtonGroupG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClusterLockTab extends TabPane
{	
	/**
	 * Compared against getMicroseconds(), so 10000000 sets a 10-second floor. An entry of 5
	 * seconds is rejected.
	 */
	private static final int MIN_QS_POLLING_INTERVAL	=	10000000;
	/**
	 * Upper bound in microseconds: Integer.MAX_VALUE is 2147483647, about 2147 seconds, or just
	 * under 36 minutes.
	 */
	private static final int MAX_QS_POLLING_INTERVAL	=	Integer.MAX_VALUE;
	/**
	 * Compared against getSeconds(), so the timeout extension must lie in 0..300 seconds
	 * inclusive.
	 */
	private static final int MAX_EXTENSION_INTERVAL	=	300;
	
	/**
	 * Option value for the blank entry in a PV select, used when a node has no PV recorded. It is
	 * package-visible.
	 */
	static final String EMPTY_SELECT_VALUE = "#empty#";

	private Context context;
	/**
	 * Owning page. It supplies the helper used for gadget names, resource strings, tooltips and
	 * the time-duration scale.
	 */
	private CreateModifyClusterPageG page;

	/**
	 * Created anew by populateTab. It holds the lock-type radio group in cell (0,0) and the
	 * current type's panel in cell (1,0). Every xxxOption method writes that second cell and
	 * replaces the earlier panel.
	 */
	protected LayoutG mainLayout;
	private Session session;

	public ClusterLockTab(Context context, CreateModifyClusterPageG page)
	{

		super(context, "lockPageLyout", 1);

		this.context = context;
		this.session = session;
		this.page = page;

		page.setHelpTopic("Administering_and_Configuring_Clusters_CLUSTERLOCK1");
	}

	/**
	 * Rebuilds the tab contents. Which lock types are offered depends on
	 * configuredCluster.isHPUX().
	 */
	void populateTab(Context context)
	{
		// A fresh layout on each call, so panels from an earlier rendering are dropped.
		mainLayout = new LayoutG(context, page.getHelper().autoName(), 1);

		setCell(0, 0, mainLayout);

                // The isHPUX branch offers five lock types, adding single and dual disk. The other
                // branch offers lock LUN, no lock and quorum server.
                if (configuredCluster.isHPUX())
                    addHPUXLockTypeButtons();
                else
                    addLinuxLockTypeButtons();
	}

	/**
	 * Checks and stores the fields of the current lock type. Only the quorum server and lock LUN
	 * types read form fields here. For any other type the method returns true, since error is
	 * never set.
	 */
	public boolean save(Context context)
	{
		boolean error           = false;
		boolean found           = false;

        if (configuredCluster.getClusterLock().getLockType().
                equals(ClusterLock.TYPE.LOCK_QUORUM_SERVER)) {
            // Returns at the first failing check; errors are added to the context.
            return saveQuorumServerInfo(context, configuredCluster);
        } else if (configuredCluster.getClusterLock().getLockType().
                equals(ClusterLock.TYPE.LOCK_LUN)) {
            return saveLockLunInfo(context, configuredCluster);
        }

		return !error;
	}

    private boolean saveSingleDiskLockInfo(Context context, Cluster configuredCluster) {
        return true;
    }

    /**
     * Reads, checks and stores the quorum server host, alternate address, polling interval and
     * timeout extension, in that order. Each check returns false on failure. Fields after the
     * failing one keep their old values, while earlier ones are already written to the model. For
     * example, a valid host with a bad interval updates the host only.
     */
    private boolean saveQuorumServerInfo(Context context, Cluster configuredCluster) {
        LockQuorumServer qs = (LockQuorumServer) configuredCluster.getClusterLock();
		
		String host = Gadget.get(context, "clc_qsname");
        if (!checkQSName(context, host)) return false;
		qs.setQsHost(host);
		
		// A non-blank address replaces the stored one: the old address is removed through
		// removeIpAddress before the new one is set. A blank or whitespace-only entry clears the
		// address to null.
		String qsAddr = Gadget.get(context, "clc_qsAddr");
		if (qsAddr.trim().length() > 0) {
			if (qs.getQsAddr() != null) {
				qs.removeIpAddress(qs.getQsAddr());
			}
			
			qs.setQsAddr(qsAddr);
		}
		else {
			qs.setQsAddr(null);
		}

		String interval = Gadget.get(context, "clc_qs_interval");
		try
		{
			// Input is parsed with seconds as the unit and compared in microseconds. "30" becomes
			// 30000000 and passes; "5" becomes 5000000 and fails the 10-second minimum. A parse
			// failure gives the same error message.
			TimeDuration pi = page.getHelper().getTimeDurationScale().parse(interval, TimeDurationScale.Unit.SECONDS);
			if ((pi.getMicroseconds() < MIN_QS_POLLING_INTERVAL)
					|| (pi.getMicroseconds() > MAX_QS_POLLING_INTERVAL))
			{
				context.addError(page.getHelper().getResourceString("lockTab", "qsPollingIntervalErr"));
				return false;
			}

			qs.setPollingInterval(pi);
		}
		catch (ParseException e)
		{
			context.addError(page.getHelper().getResourceString("lockTab", "qsPollingIntervalErr"));
			return false;
		}

		String exentsion = Gadget.get(context, "clc_qs_extension");
		try
		{
			// Same scheme as the interval, but checked in whole seconds against 0..300. For
			// example, 120 passes and 301 fails with qsTimeoutExtErr.
			TimeDuration te = page.getHelper().getTimeDurationScale().parse(exentsion, TimeDurationScale.Unit.SECONDS);
			if ((te.getSeconds() < 0)
					|| (te.getSeconds() > MAX_EXTENSION_INTERVAL))
			{
				context.addError(page.getHelper().getResourceString("lockTab", "qsTimeoutExtErr"));
				return false;
			}

			qs.setTimeoutExtension(te);

			return true;
		}
		catch (ParseException e)
		{
			context.addError(page.getHelper().getResourceString("lockTab", "qsTimeoutExtErr"));
			return false;
		}
    }

    /**
     * Returns false and adds one error for an empty or whitespace-only host. It does the same at
     * the first character that is a space or control character (0x20 or below), '/', '\\' or '*'.
     * For instance "qs host" fails at the space, while "qs-host1" passes.
     */
    private boolean checkQSName(Context context, String host) {
        if (host.trim().length() == 0) {
            context.addError(page.getHelper().getResourceString("lockTab", "qsNameEmptyErr"));
            return false;
        }
        
        char[] name = host.toCharArray();
        // Only a basic character check is done here.
        for (int i = 0; i < host.length(); i++) {
            char c = name[i];
            if ((c <= 0x20) || c == '/' || c == '\\' || c == '*') {
                context.addError(page.getHelper().getResourceString("lockTab", "qsBadName"));
                return false;
            }
        }
        return true;
    }

    /**
     * Stores each node's lock LUN path from the text field named <node>_lockLun, which
     * lockLunOption creates. Nodes with an empty field are skipped but the loop goes on, so
     * filled-in nodes are still written even when the method returns false. Only the empty string
     * counts as unset; a field of spaces is stored as it is. One lockLunNotSet error is added
     * however many nodes are empty.
     */
    private boolean saveLockLunInfo(Context context, Cluster configuredCluster) {
        boolean allNodesSet = true;

        LockLun ll = (LockLun) configuredCluster.getClusterLock();

        for (Iterator i = configuredCluster.getNodes().values().iterator();
                i.hasNext(); ) {
            Node node = (Node) i.next();

            String lockLun = Gadget.get(context, node.getName() + "_lockLun");
            if (lockLun.length() == 0) {
                allNodesSet = false;
                continue;
            }
            ll.setLockLun(node.getName(), lockLun);
        }
        if (!allNodesSet)
            context.addError(page.getHelper().getResourceString("lockTab",
                    "lockLunNotSet"));
        return allNodesSet;
    }

    /**
     * Builds the five-button lock-type group and preselects the button that matches the model's
     * current lock type. It also draws that type's panel into mainLayout. The disk-lock buttons
     * are disabled when the cluster's volume groups cannot support them.
     */
    private void addHPUXLockTypeButtons()
	{
		RadioButtonGroupG rbg =  new RadioButtonGroupG(context, "clc_lockType", page.getHelper().getResourceString("lockTab", "clusterLockType"), false);

		OptionGroupG.RButtonG lockLunButton = rbg.newButton(page.getHelper().getResourceString("lockTab", "clusterLockLun"), "clc_lock_lun", "");
		OptionGroupG.RButtonG noLockButton = rbg.newButton(page.getHelper().getResourceString("lockTab", "clusterNoLock"), "clc_nolock", "");
		OptionGroupG.RButtonG singleDiskLockButton = rbg.newButton(page.getHelper().getResourceString("lockTab", "clusterSingleLock"), "clc_single_dsk_lock", "");
		OptionGroupG.RButtonG dualDiskLockButton = rbg.newButton(page.getHelper().getResourceString("lockTab", "clusterDualLock"), "clc_dual_dsk_lock", "");
		OptionGroupG.RButtonG quorumServerLockButton = rbg.newButton(page.getHelper().getResourceString("lockTab", "clusterQuorumServer"), "clc_quorum_server_lock", "");

		singleDiskLockButton.setDisabled(!isSingleDiskLockPossible());
		dualDiskLockButton.setDisabled(!isDualDiskLockPossible());

		ClusterLock.TYPE clusterLockType = configuredCluster.getClusterLock().getLockType();

        if (clusterLockType.equals(ClusterLock.TYPE.LOCK_DISK_DUAL)) {
            rbg.setValue("clc_dual_dsk_lock");
            dualDiskOption(context);
        } else if (clusterLockType.equals(ClusterLock.TYPE.LOCK_DISK_SINGLE)) {
            rbg.setValue("clc_single_dsk_lock");
            singleDiskOption(context);
        } else if (clusterLockType.equals(ClusterLock.TYPE.LOCK_QUORUM_SERVER)) {
            quorumServerOption(context);
            rbg.setValue("clc_quorum_server_lock");
        } else if (clusterLockType.equals(ClusterLock.TYPE.LOCK_LUN)) {
            lockLunOption(context);
            rbg.setValue("clc_lock_lun");
        } else if (clusterLockType.equals(ClusterLock.TYPE.LOCK_NOT_SET)) {
            rbg.setValue("clc_nolock");
        }

        noLockButton.setAction(new SetNoLockTypeAction());
		// No lock cannot be chosen for a cluster of exactly two nodes.
		if (configuredCluster.getNodes().size() == 2)
			noLockButton.setDisabled(true);
		singleDiskLockButton.setAction(new SetSingleDiskLockTypeAction());
		dualDiskLockButton.setAction(new SetDualDiskLockTypeAction());
                quorumServerLockButton.setAction(new SetQSLockTypeAction());
                lockLunButton.setAction(new SetLockLunTypeAction());

		mainLayout.setCell(0, 0, rbg);
    }

    /**
     * Same as addHPUXLockTypeButtons without the two disk-lock types. A model holding a disk-lock
     * type leaves no button selected and draws no panel.
     */
    private void addLinuxLockTypeButtons()
	{
		RadioButtonGroupG rbg =  new RadioButtonGroupG(context, "clc_lockType",
                page.getHelper().getResourceString("lockTab", "clusterLockType"), false);

		OptionGroupG.RButtonG lockLunButton = rbg.newButton(page.getHelper().getResourceString("lockTab", "clusterLockLun"), "clc_lock_lun", "");
		OptionGroupG.RButtonG noLockButton = rbg.newButton(page.getHelper().getResourceString("lockTab", "clusterNoLock"), "clc_nolock", "");
		OptionGroupG.RButtonG quorumServerLockButton = rbg.newButton(page.getHelper().getResourceString("lockTab", "clusterQuorumServer"), "clc_quorum_server_lock", "");

		ClusterLock.TYPE clusterLockType = configuredCluster.getClusterLock().getLockType();

        if (clusterLockType.equals(ClusterLock.TYPE.LOCK_QUORUM_SERVER)) {
            quorumServerOption(context);
            rbg.setValue("clc_quorum_server_lock");
        } else if (clusterLockType.equals(ClusterLock.TYPE.LOCK_LUN)) {
            lockLunOption(context);
            rbg.setValue("clc_lock_lun");
        } else if (clusterLockType.equals(ClusterLock.TYPE.LOCK_NOT_SET)) {
            rbg.setValue("clc_nolock");
        }

        noLockButton.setAction(new SetNoLockTypeAction());
		if (configuredCluster.getNodes().size() == 2)
			noLockButton.setDisabled(true);
                quorumServerLockButton.setAction(new SetQSLockTypeAction());
                lockLunButton.setAction(new SetLockLunTypeAction());

		mainLayout.setCell(0, 0, rbg);
    }


	/**
	 * Panel for a single-disk lock. It shows a select of qualifying volume groups (see
	 * getSharedVgs), preset to the lock's first VG, then a two-column table of each node and its
	 * lock PV select. It casts the model lock to LockDiskSingle, so it must only run when that is
	 * the lock type.
	 */
	private void singleDiskOption(Context context)
	{
		VolumeGroup vg = null;

		LayoutG singleDiskLayout = new LayoutG(context, "singleDiskLayout", 1);		

        context.clearPropertiesFor("clc_single_lock_vg");
		SelectG singleLockVg = new SelectG(context, "clc_single_lock_vg", page.getHelper().getResourceString("lockTab", "firstLockVG"), 1);

		ArrayList sharedVgs = getSharedVgs();

		for (Iterator i = sharedVgs.iterator(); i.hasNext(); )
		{
			String vgName = ((VolumeGroup)(i.next())).getName();
			singleLockVg.addOption(vgName, vgName);
		}

		singleLockVg.setDefaultValue(((LockDiskSingle) configuredCluster.getClusterLock()).getFirstVGName());

		// A change of VG is handled by ClusterLockTabAction, keyed by the gadget name.
		ClusterLockTabAction action = new ClusterLockTabAction("clc_single_lock_vg", configuredCluster);
		singleLockVg.setAction(action);

        singleDiskLayout.setCell(0, 0, new SpacerG(context, "slvg_spacer1", 50, 50));

        singleDiskLayout.setCell(1, 0, page.getHelper().createTooltip(singleLockVg, "lockTab", "firstLockVG"));

        // Two columns, matching the two-cell rows that populatePvs adds for a single-disk lock.
        ColumnTableG pvs = new ColumnTableG(context, "clc_single_disk_pvs", 2);
		
		List<PopupContentG> headerList = new ArrayList<PopupContentG>();
		
        String nodeNameStr = page.getHelper().getResourceString("general", "node");
        String pv1Str = page.getHelper().getResourceString("lockTab", "firstLockPV");
        
        headerList.add(page.getHelper().createTooltip(new StringG(context, page.getHelper().autoName(), nodeNameStr), "general", "node"));
        headerList.add(page.getHelper().createTooltip(new StringG(context, page.getHelper().autoName(), pv1Str), "lockTab", "firstLockPV"));

        PopupContentG[] headers = headerList.toArray(new PopupContentG[headerList.size()]);
        pvs.setTableHeaders(headers);

		populatePvs(context, pvs);

        singleDiskLayout.setCell(2, 0, new SpacerG(context, "slvg_spacer2", 50,50));

        singleDiskLayout.setCell(3, 0, pvs);

        mainLayout.setCell(1, 0, singleDiskLayout);
    }


	/**
	 * Panel for a dual-disk lock. It shows two VG selects preset to the lock's first and second
	 * VG, then a three-column table of node, first PV and second PV. It casts the model lock to
	 * LockDiskDual.
	 */
	private void dualDiskOption(Context context)
	{
		LayoutG dualDiskLayout = new LayoutG(context, "dualDiskLayout", 1);

		LayoutG lockVgsLayout = new LayoutG(context, "lockVgsLayout", 2);
		StringG firstLabel = new StringG(context, "clc_first_vg_lbl", page.getHelper().getResourceString("lockTab", "firstLockVG"));
        context.clearPropertiesFor("clc_dual_first_lock_vg");
        // The select's own label is a non-breaking space; the visible label is the StringG in the
        // column to its left.
        SelectG firstLockVg = new SelectG(context, "clc_dual_first_lock_vg", "\u00a0", 1);

        lockVgsLayout.setCell(0, 0, firstLabel);
        lockVgsLayout.setCell(0, 1, firstLockVg);
        lockVgsLayout.addCellAttr(0, 0, "valign", "top");

        StringG secondLabel = new StringG(context, "clc_second_vg_lbl", page.getHelper().getResourceString("lockTab", "secondLockVG"));
        context.clearPropertiesFor("clc_dual_second_lock_vg");
        SelectG secondLockVg = new SelectG(context, "clc_dual_second_lock_vg", "\u00a0", 1);

        lockVgsLayout.setCell(1, 0, secondLabel);
		lockVgsLayout.addTableAttr("width", "50%");
        lockVgsLayout.addCellAttr(1, 0, "valign", "top");
        lockVgsLayout.setCell(1, 1, secondLockVg);
			
		LockDiskDual dualLock = (LockDiskDual)configuredCluster.getClusterLock();

		String vg1 = dualLock.getFirstVGName();
		ClusterLockTabAction action = new ClusterLockTabAction("clc_dual_first_lock_vg", configuredCluster);
			
		firstLockVg.setAction(action);
			
		String vg2 = ((LockDiskDual)configuredCluster.getClusterLock()).getSecondVGName();

		ArrayList sharedVgs = getSharedVgs();

		// Both selects receive every qualifying VG, in the volume-group map's iteration order.
		for (Iterator i = sharedVgs.iterator(); i.hasNext(); )
		{
			String vgName = ((VolumeGroup)(i.next())).getName();
			firstLockVg.addOption(vgName, vgName);
			secondLockVg.addOption(vgName, vgName);
		}
			
		firstLockVg.setDefaultValue(vg1);
		secondLockVg.setDefaultValue(vg2);
			
		action = new ClusterLockTabAction("clc_dual_second_lock_vg", configuredCluster);
		secondLockVg.setAction(action);

        dualDiskLayout.setCell(0, 0, new SpacerG(context, "slvg_spacer6", 50, 50));

		dualDiskLayout.setCell(1, 0, lockVgsLayout);

		// Three columns, matching the rows populatePvs adds for any lock type other than single
		// disk.
		ColumnTableG pvs = new ColumnTableG(context, "clc_dual_disk_pvs", 3);

		addTableAttr("width", "80%");
		pvs.setColumnWidth(0, "20%");
		pvs.setColumnWidth(1, "40%");
		pvs.setColumnWidth(2, "40%");
		
		List<PopupContentG> headerList = new ArrayList<PopupContentG>();
		
        String nodeNameStr = page.getHelper().getResourceString("general", "node");
        String pv1Str = page.getHelper().getResourceString("lockTab", "firstLockPV");
        String pv2Str = page.getHelper().getResourceString("lockTab", "secondLockPV");

        headerList.add(page.getHelper().createTooltip(new StringG(context, page.getHelper().autoName(), nodeNameStr), "general", "node"));
        headerList.add(page.getHelper().createTooltip(new StringG(context, page.getHelper().autoName(), pv1Str), "lockTab", "firstLockPV"));
        headerList.add(page.getHelper().createTooltip(new StringG(context, page.getHelper().autoName(), pv2Str), "lockTab", "secondLockPV"));

        PopupContentG[] headers = headerList.toArray(new PopupContentG[headerList.size()]);
        pvs.setTableHeaders(headers);

		populatePvs(context, pvs);

        dualDiskLayout.setCell(2, 0, new SpacerG(context, "slvg_spacer8", 50, 50));

        dualDiskLayout.setCell(3, 0, pvs);

        mainLayout.setCell(1, 0, dualDiskLayout);
    }

    /**
     * Quorum server panel: a three-column grid of label, text field and units. It has one row each
     * for host, alternate address, polling interval and timeout extension, filled in from the
     * LockQuorumServer model. The fields clc_qsname, clc_qsAddr, clc_qs_interval and
     * clc_qs_extension are the names saveQuorumServerInfo reads back.
     */
    private void quorumServerOption(Context context)
		{
	
	        LayoutG qsLayout1 = new LayoutG (context, "clc_qs_layout1", 1);
			LayoutG qsLayout = new LayoutG(context, "clc_qs_layout", 3);
			qsLayout.addTableAttr("width", "40%");
	        StringG nameLabel = new StringG(context, "clc_qsname_lbl", page.getHelper().getResourceString("lockTab", "qsName"));
	        TextEditG nameValue = new TextEditG(context, "clc_qsname", "\u00a0", 20, 20);
	        LockQuorumServer lockQS = (LockQuorumServer)configuredCluster.getClusterLock();

	        nameValue.setValue(lockQS.getQsHost());

	        qsLayout.setCell(0, 0, page.getHelper().createTooltip(nameLabel, "lockTab", "qsName"));
	        qsLayout.addCellAttr(0, 0, "valign", "top");
            qsLayout.addCellAttr(0, 1, "valign", "top");
			qsLayout.setCell(0, 1, nameValue);
			qsLayout.addCellAttr(0, 1, "align", "right");
            qsLayout.addCellAttr(0, 2, "align", "left");

	        StringG altLabel = new StringG(context, "clc_qsAddr_lbl", page.getHelper().getResourceString("lockTab", "qsAddr"));
	        TextEditG altValue = new TextEditG(context, "clc_qsAddr", "\u00a0", 20, 20);
	        LockQuorumServer altQS = (LockQuorumServer)configuredCluster.getClusterLock();

	        // A null address shows as an empty field, and saving an empty field stores null again.
	        if (lockQS.getQsAddr() != null) altValue.setValue(lockQS.getQsAddr());
	        else altValue.setValue("");

	        qsLayout.setCell(1, 0, page.getHelper().createTooltip(altLabel, "lockTab", "qsAddr"));
	        qsLayout.addCellAttr(1, 0, "valign", "top");
			qsLayout.addCellAttr(1, 1, "valign", "top");
	        qsLayout.setCell(1, 1, altValue);
	        qsLayout.addCellAttr(1, 1, "align", "right");
            qsLayout.addCellAttr(1, 2, "align", "left");

	        StringG intervalLabel = new StringG(context, "clc_qs_interval_lbl", page.getHelper().getResourceString("lockTab", "qsPollingInterval"));
	        TextEditG intervalValue = new TextEditG(context, "clc_qs_interval", "\u00a0", 20, 20);
	        TimeDurationScale tds = page.getHelper().getTimeDurationScale();
	        TimeDuration pi = lockQS.getPollingInterval();
	        // Durations are shown in seconds through the same scale that save parses with, so an
	        // unchanged value parses back to the same duration.
	        intervalValue.setValue(tds.toEditableString(pi, TimeDurationScale.Unit.SECONDS));

	        qsLayout.setCell(2, 0, page.getHelper().createTooltip(intervalLabel, "lockTab", "qsPollingInterval"));
			qsLayout.addCellAttr(2, 0, "valign", "top");
	        qsLayout.addCellAttr(2, 1, "align", "right");
            qsLayout.setCell(2, 1, intervalValue);
	        StringG units = new StringG(context, "clc_intrv_units", page.getHelper().getResourceString("general", "units"));

            // The units label is placed in column 2 of both the interval row and the extension
            // row.
            qsLayout.setCell(2, 2, units);
            qsLayout.setCell(3, 2, units);

	        StringG extensionLabel = new StringG(context, "clc_qs_extension_lbl", page.getHelper().getResourceString("lockTab", "qsTimeoutExt"));
	        TextEditG extensionValue = new TextEditG(context, "clc_qs_extension", "\u00a0", 20, 20);
	        TimeDuration te = lockQS.getTimeoutExtension();
	        extensionValue.setValue(tds.toEditableString(te, TimeDurationScale.Unit.SECONDS));

	        qsLayout.setCell(3, 0, page.getHelper().createTooltip(extensionLabel, "lockTab", "qsTimeoutExt"));
			qsLayout.addCellAttr(3, 0, "valign", "top");
            qsLayout.addCellAttr(3, 1, "align", "right");
	        qsLayout.setCell(3, 1, extensionValue);

	        qsLayout.addTableAttr("cellspacing", "10");

            SpacerG qsSpacer = new SpacerG(context, "clc_qs_spacer", 30, 30);
            qsLayout1.setCell(0, 0, qsSpacer);
            qsLayout1.setCell(1, 0, qsLayout);
            mainLayout.setCell(1, 0, qsLayout1);
	    }

    /**
     * Lock LUN panel: a two-column table with one row per node. Each row holds a text field named
     * <node>_lockLun, filled in with that node's stored LUN path if there is one. saveLockLunInfo
     * reads the same names.
     */
    private void lockLunOption(Context context) {
        LayoutG lockLunLayout = new LayoutG(context, page.getHelper().autoName(), 1);
        LockLun lockLun = (LockLun) configuredCluster.getClusterLock();

        lockLunLayout.setCell(0, 0, new SpacerG(context, "slvg_spacer1", 50, 50));

        context.clearPropertiesFor("clc_disk_luns");
        ColumnTableG lockLuns = new ColumnTableG(context, "clc_disk_luns", 2);        

        List<PopupContentG> headerList = new ArrayList<PopupContentG>();

		String nodeNameStr = page.getHelper().getResourceString("general",
                "node");
        String lunStr = page.getHelper().getResourceString("lockTab", "lockLun");

        headerList.add(page.getHelper().createTooltip(new StringG(context, 
                page.getHelper().autoName(), nodeNameStr), "general", "node"));
        headerList.add(page.getHelper().createTooltip(new StringG(context, 
                page.getHelper().autoName(), lunStr), "lockTab", "lockLun"));

        PopupContentG[] headers = headerList.toArray(
                new PopupContentG[headerList.size()]);
        lockLuns.setTableHeaders(headers);

        int row = 0;
        for (Iterator i = configuredCluster.getNodes().values().iterator();
                i.hasNext(); ) {
            Node node = (Node) i.next();
            context.clearPropertiesFor(node.getName() + "_lockLun");
            TextEditG lunPath = new TextEditG(context, node.getName() +
                    "_lockLun", "", 50, 100);
            if (lockLun.getLockLun(node.getName()) != null)
                lunPath.setValue(lockLun.getLockLun(node.getName()));
            lockLuns.addRow(new Object[] { node.getName(), lunPath });
        }

        lockLunLayout.setCell(3, 0, lockLuns);

        mainLayout.setCell(1, 0, lockLunLayout);
    }

	/**
	 * Adds one row per node, in the node map's iteration order. A single-disk lock gets one PV
	 * select per row. Any other type gets first and second PV selects, which expects a dual-disk
	 * lock, as getLockDiskPVAdapter asserts.
	 */
	private void populatePvs(Context context, ColumnTableG pvsTable)
	{
		Map nodes = configuredCluster.getNodes();
		
		for (Iterator i = nodes.values().iterator(); i.hasNext(); )
		{
			Node node = (Node)i.next();

            if (configuredCluster.getClusterLock().getLockType() ==
                    ClusterLock.TYPE.LOCK_DISK_SINGLE) {
                pvsTable.addRow(new Object[] { node.getName(),
                        getNodesPv(context, node, true) });
            } else {
                pvsTable.addRow(new Object[] { node.getName(),
                        getNodesPv(context, node, true),
                        getNodesPv(context, node, false) });
            }
        }
    }

	/**
	 * Builds the PV select for one node and one PV slot of the lock. The gadget name joins the
	 * node and adapter names: node n1 with the first slot gives n1_firstPV_lock_pv. The options
	 * are the device names of the PVs the node sees in the slot's VG, sorted by name. When the
	 * node has no PV recorded, a blank option with EMPTY_SELECT_VALUE comes first and is selected.
	 */
	private SelectG getNodesPv(Context context, Node node, boolean firstVg)
	{
		ClusterLock cl = configuredCluster.getClusterLock();

		LockDiskPVAdapter pva = getLockDiskPVAdapter(cl, firstVg);

		String pvName = pva.getPVName(node.getName());
		
		String gadgetName = node.getName() + "_" + pva.getName() + "_lock_pv";

        context.clearPropertiesFor(gadgetName);
		SelectG pvSelect = new SelectG(context, gadgetName, "\u00a0", 1);

        pvSelect.setAction(new ClusterLockTabAction(
                pvSelect.getName(), configuredCluster));

		// vg is dereferenced below, so the slot's VG name must match a volume group of the
		// cluster.
		VolumeGroup vg = getVGByName(pva.getVGName(), configuredCluster);		

		assert(vg != null);

        if (pvName == null)
            pvSelect.addOption("", EMPTY_SELECT_VALUE);

        // not all nodes have all the VGs:
		ConnectedVolumeGroup cvg = vg.getConnections().get(node.getComputerSystem().getId());
		// A node without a connection to the VG gets a select holding only the blank option, or no
		// option at all if a PV name is recorded.
		if (cvg == null)
			return pvSelect;

        List cpvs = sortConnectedPhysicalVolumes(cvg.getConnectedPhysicalVolumes().values());
		for (Iterator j = cpvs.iterator(); j.hasNext(); )
		{
			ConnectedPhysicalVolume cpv = (ConnectedPhysicalVolume)j.next();
			String pvName1 = cpv.getDeviceName();
			pvSelect.addOption(pvName1, pvName1);
		}

        pvSelect.setDefaultValue(pvName == null ? EMPTY_SELECT_VALUE : pvName);
        return pvSelect;
    }

	/**
	 * Linear search by exact name. It returns null when no VG matches, including for a null
	 * vgName.
	 */
	private VolumeGroup getVGByName(String vgName, Cluster configuredCluster)
	{
		Map   vgs  = configuredCluster.getVolumeGroups();

		for (Iterator vgsI = vgs.values().iterator(); vgsI.hasNext(); )
		{
			VolumeGroup vg = (VolumeGroup)vgsI.next();
			if (vg.getName().equals(vgName))
				return vg;
		}

		return null;
	}


	/**
	 * For a single-disk lock the first flag is ignored and the first-PV adapter is returned.
	 * Otherwise the lock must be dual-disk, which is asserted when assertions are on, and the flag
	 * picks the first or second slot.
	 */
	static LockDiskPVAdapter getLockDiskPVAdapter(ClusterLock cl, boolean first) {
		if (cl.getLockType() == ClusterLock.TYPE.LOCK_DISK_SINGLE)
			return new SingleLockDiskFirstPVAdapter((LockDiskSingle)cl);
		assert (cl.getLockType() == ClusterLock.TYPE.LOCK_DISK_DUAL);

		if (first)
			return new DualLockDiskFirstPVAdapter((LockDiskDual)cl);
        else
			return new DualLockDiskSecondPVAdapter((LockDiskDual)cl);
    }


	/**
	 * Maps an adapter name, as embedded in PV gadget names, back to an adapter: firstPV gives the
	 * first slot, and any other name gives the second. With a single-disk lock both lookups return
	 * a first-PV adapter.
	 */
	static LockDiskPVAdapter getLockDiskPVAdapterByName(ClusterLock cl, String name) {
        LockDiskPVAdapter first = getLockDiskPVAdapter(cl, true);
		if (first.getName().equals(name))
			return first;
		LockDiskPVAdapter second = getLockDiskPVAdapter(cl, false);
		assert second.getName().equals(name) : name;
        return second;
    }

	/**
	 * Uniform view of one PV slot of a disk lock: the slot's name, its VG and the PV of each node.
	 * Callers need not know whether the lock is single or dual.
	 */
	abstract static class LockDiskPVAdapter
		{
			public abstract String getName();
			public abstract String getVGName();
			public abstract String getPVName(String nodeName);
			public abstract void   setPVName(String nodeName, String pvName);

			/**
			 * Two slots are equal when their VG names match, with two nulls counting as a match,
			 * and when the PV names match for each Node in nodes. A node where exactly one side is
			 * null makes them differ. For instance, VG vg01 with n1 on the same device on both
			 * sides is equal, while n2 missing on one side is not.
			 */
			public boolean isEqual(LockDiskPVAdapter other, Collection nodes)
			{
				String vgName1 = getVGName();
				String vgName2 = other.getVGName();
				if (vgName1 == null ? vgName2 != null : !vgName1.equals(vgName2))
					return false;

                for (Iterator i = nodes.iterator(); i.hasNext(); ) {
                    String nodeName = ((Node) i.next()).getName();                    
                    String pvName1 = getPVName(nodeName);
                    String pvName2 = other.getPVName(nodeName);
                    if (pvName1 != null && pvName2 != null) {
                        if (!pvName1.equals(pvName2)) {
                            return false;
                        }
                    } else if (pvName1 != pvName2) {
                        return false;
                    }
                }

                return true;
            }
        }

	/**
	 * Uses the same name, firstPV, as DualLockDiskFirstPVAdapter. So a node's first-slot gadget
	 * name is the same under either disk-lock type.
	 */
	static class SingleLockDiskFirstPVAdapter extends LockDiskPVAdapter {
	    private LockDiskSingle cl;
	    
	    public SingleLockDiskFirstPVAdapter(LockDiskSingle cl) {
	        this.cl = cl;
	    }
	    
				public String getName()
				{
					return "firstPV";
				}

				public String getVGName()
				{
					return cl.getFirstVGName();
				}

				public String getPVName(String nodeName)
				{
					return cl.getFirstLockPV(nodeName);
				}

				public void setPVName(String nodeName, String pvName)
				{
					cl.setFirstLockPV(nodeName, pvName);
		}
	}
	    
	static class DualLockDiskFirstPVAdapter extends LockDiskPVAdapter {
				private LockDiskDual cl;

				public DualLockDiskFirstPVAdapter(LockDiskDual cl)
				{
					this.cl = cl;
				}
	    
				public String getName()
				{
					return "firstPV";
				}

				public String getVGName()
				{
					return cl.getFirstVGName();
				}

				public String getPVName(String nodeName)
				{
					return cl.getFirstLockPV(nodeName);
				}

				public void setPVName(String nodeName, String pvName)
				{
					cl.setFirstLockPV(nodeName, pvName);
		}
	}

	/**
	 * Second slot of a dual-disk lock. It reads and writes the lock's second VG name and second
	 * PVs.
	 */
	static class DualLockDiskSecondPVAdapter extends LockDiskPVAdapter
		{
			private LockDiskDual cl;

			public DualLockDiskSecondPVAdapter(LockDiskDual cl)
			{
				this.cl = cl;
			}
	    
			public String getName()
			{
				return "secondPV";
			}

			public String getVGName()
			{
				return cl.getSecondVGName();
			}

			public String getPVName(String nodeName)
			{
				return cl.getSecondLockPV(nodeName);
			}

			public void setPVName(String nodeName, String pvName)
			{
				cl.setSecondLockPV(nodeName, pvName);
			}
		}

	/**
	 * A single-disk lock is offered only when the cluster has at most four nodes. It also needs at
	 * least one VG that is present on every node and not configured in ACTIVE_SHARED mode.
	 */
	private boolean isSingleDiskLockPossible()
	{
		if (configuredCluster.getNodes().size() > 4) return false;

		Map nodesMap = configuredCluster.getNodes();
		// The array is sized to the node count, so toArray fills and returns this same array.
		Node[] nodes = new Node[nodesMap.size()];

		Map vgs = configuredCluster.getVolumeGroups();
		for (Iterator i = vgs.values().iterator(); i.hasNext();) {
			VolumeGroup vg = (VolumeGroup) i.next();
			if (vg.isPresentOnNodes((Node[]) nodesMap.values().toArray(nodes)) &&
					!vg.getCfgActivationMode().equals(ConnectedVolumeGroup.MODE.ACTIVE_SHARED))
				return true;
		}

		return false;
	}
	
	/**
	 * Collects the VGs that pass the same test, in the volume-group map's iteration order. These
	 * are the choices in the lock VG selects.
	 */
	private ArrayList getSharedVgs()
	{
		ArrayList sharedVgs = new ArrayList();
		
		Map nodesMap = configuredCluster.getNodes();
					
		Node[] nodes = new Node[nodesMap.size()];

		Map vgs = configuredCluster.getVolumeGroups();
		for (Iterator i = vgs.values().iterator(); i.hasNext(); )
		{
			VolumeGroup vg = (VolumeGroup)i.next();
				
			if (vg.isPresentOnNodes((Node[])nodesMap.values().toArray(nodes)) &&
				!vg.getCfgActivationMode().equals(ConnectedVolumeGroup.MODE.ACTIVE_SHARED))
				sharedVgs.add(vg);
		}
		
		return sharedVgs;
	}

	/**
	 * Same test as isSingleDiskLockPossible, but at least two qualifying VGs are needed. For
	 * example, three qualifying VGs on a four-node cluster allow it, while five nodes rule it out
	 * whatever the VGs.
	 */
	private boolean isDualDiskLockPossible()
	{
		int sharedVgs = 0;
		if (configuredCluster.getNodes().size()>4) return false;
		
		Map vgs = configuredCluster.getVolumeGroups();
		for (Iterator i = vgs.values().iterator(); i.hasNext(); )
		{	 
			VolumeGroup vg = (VolumeGroup)i.next();
			Map nodesMap = configuredCluster.getNodes();

			Node[] nodes = new Node[nodesMap.size()];
				
			if (vg.isPresentOnNodes((Node[])nodesMap.values().toArray(nodes)) &&
				!vg.getCfgActivationMode().equals(ConnectedVolumeGroup.MODE.ACTIVE_SHARED))
				sharedVgs++;
		}

		if (sharedVgs >= 2)
			return true;
        else
			return false;
	}
	/**
	 * Returns the device name of one PV of vg on the connection whose computer system's host name
	 * equals hostName. It returns null when no connection matches. The PV taken is the first in
	 * the connected PV map's iteration order, not the sorted order the selects use. An empty PV
	 * map on that connection makes next() throw NoSuchElementException.
	 */
	private static String getPV(String hostName, VolumeGroup vg)
	{
		String deviceName = null;
		Map cvgs = vg.getConnections();
		for (Iterator i = cvgs.values().iterator(); i.hasNext(); )
		{
			ConnectedVolumeGroup cvg = (ConnectedVolumeGroup)i.next();
			if (cvg.getComputerSystem().getHostName().equals(hostName))
			{
				Map pvs = cvg.getConnectedPhysicalVolumes();
				ConnectedPhysicalVolume cpv = (ConnectedPhysicalVolume)pvs.values().iterator().next();
				deviceName = cpv.getDeviceName();
				break;
			}
		}

		return deviceName;
	}

    /**
     * Copies the collection into a new list and sorts it by device name with String.compareTo, so
     * the order is case-sensitive and character by character. For example: /dev/sda, /dev/sdaa,
     * /dev/sdb. The input collection is left as it is.
     */
    static List sortConnectedPhysicalVolumes(Collection cpvs) {
        List sortedCPVs = new ArrayList(cpvs);
        Collections.sort(sortedCPVs, new Comparator() {
            public int compare(Object a, Object b)
		{
                return ((ConnectedPhysicalVolume)a).getDeviceName().compareTo(
                               ((ConnectedPhysicalVolume)b).getDeviceName());
            }
        });
        return sortedCPVs;
    }

	
//
// Actions - called when User selects lock type Radio Button
//
	private class SetSingleDiskLockTypeAction extends BaseAction
		{
			/**
			 * Switches the model to a single-disk lock and, unless it is already fully configured,
			 * seeds it. The first VG found that is present on every node and not ACTIVE_SHARED
			 * becomes the lock VG, and each node gets a PV from getPV. The button is enabled only
			 * when isSingleDiskLockPossible found such a VG.
			 */
			public void perform(Context context)
			{
				configuredCluster.setClusterLock(ClusterLock.TYPE.LOCK_DISK_SINGLE);

				LockDiskSingle ls = (LockDiskSingle)configuredCluster.getClusterLock();
				VolumeGroup vg = null;
				
				if (!configuredCluster.getClusterLock().isFullyConfigured())
				{	
					Map vgs = configuredCluster.getVolumeGroups();
					for (Iterator i = vgs.values().iterator(); i.hasNext(); ) {
                        Map nodesMap = configuredCluster.getNodes();
                        Node[] nodes = new Node[nodesMap.size()];
                        vg = (VolumeGroup) i.next();
                        if (vg.isPresentOnNodes((Node[]) nodesMap.values(
                                ).toArray(nodes)) &&
                                !vg.getCfgActivationMode().equals(
                                ConnectedVolumeGroup.MODE.ACTIVE_SHARED))
                            break;
                    }

                    ls.setFirstVGName(vg.getName());

                    for (Iterator j = configuredCluster.getNodes().values(
                            ).iterator();
                            j.hasNext(); ) {
                        Node node = (Node) j.next();
                        // The node name is passed as the host name that getPV matches on. A node
                        // with no matching connection gets null.
                        ls.setFirstLockPV(node.getName(),
                                ClusterLockTab.getPV(node.getName(), vg));
                    }
                }
            }
        }


	private class SetDualDiskLockTypeAction extends BaseAction
		{
			/**
			 * Switches to a dual-disk lock and, unless it is already fully configured, seeds it.
			 * The first two qualifying VGs in map order become the first and second lock VG, and
			 * each node's two PVs are taken from them. The button is enabled only when
			 * isDualDiskLockPossible counted at least two such VGs, which secondVg depends on.
			 */
			public void perform(Context context)
			{
				configuredCluster.setClusterLock(ClusterLock.TYPE.LOCK_DISK_DUAL);

				LockDiskDual ld = (LockDiskDual)configuredCluster.getClusterLock();

				if (ld.isFullyConfigured())
					return;
				
				Map nodesMap = configuredCluster.getNodes();
					
				Node[] nodes = new Node[nodesMap.size()];

				Map vgs = configuredCluster.getVolumeGroups();

				VolumeGroup firstVg = null;
				VolumeGroup secondVg = null;
				VolumeGroup vg = null;
                for (Iterator i = vgs.values().iterator(); i.hasNext(); ) {
                    vg = (VolumeGroup) i.next();
                    if (vg.isPresentOnNodes((Node[]) nodesMap.values(
                            ).toArray(nodes)) &&
                            !vg.getCfgActivationMode().equals(
                            ConnectedVolumeGroup.MODE.ACTIVE_SHARED)) {
                        // The first match is kept in firstVg, and the second match ends the loop.
                        if (firstVg != null) {
                            secondVg = vg;
                            break;
                        } else
                            firstVg = vg;
                    }
                }

				ld.setFirstVGName(firstVg.getName());
				ld.setSecondVGName(secondVg.getName());


				for (Iterator j = nodesMap.values().iterator(); j.hasNext(); )
				{
					Node node = (Node)j.next();
					ld.setFirstLockPV(node.getName(), ClusterLockTab.getPV(node.getName(), firstVg));
					ld.setSecondLockPV(node.getName(), ClusterLockTab.getPV(node.getName(), secondVg));
				}
			}
		}

	private class SetNoLockTypeAction extends BaseAction
		{
			public void perform(Context context)
			{
				// The button for this action is disabled for two-node clusters.
				configuredCluster.setClusterLock(ClusterLock.TYPE.LOCK_NOT_SET);
			}
		}

    private class SetQSLockTypeAction extends BaseAction {

        public void perform(Context context) {
			// Only switches the lock type. The host and durations are entered on the quorum server
			// panel and stored by save.
			configuredCluster.setClusterLock(ClusterLock.TYPE.LOCK_QUORUM_SERVER);

			LockQuorumServer lockQS = (LockQuorumServer)configuredCluster.getClusterLock();
            if (lockQS.getQsHost() != null) return;
        }
    }

    private class SetLockLunTypeAction extends BaseAction {

        public void perform(Context context) {
			// Only switches the lock type; the LUN paths come from the panel's per-node fields
			// when saving.
			configuredCluster.setClusterLock(ClusterLock.TYPE.LOCK_LUN);
        }
    }
}
