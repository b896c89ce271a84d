/*
 * Builds the review page shown before a package configuration from the package configuration
 * sandbox is checked or applied. The constructor takes the last managed package from the sandbox
 * and looks up the package of the same name in the initial cluster; a null result means create
 * mode, and every update method then shows only the new value. Each update method adds one or more
 * rows to a single summary table through getRow, which decides whether a row shows the new value
 * or an unchanged marker. The dependee collections and the dependee list string are computed once
 * in the constructor and are then shared by the layout note, the button confirmations and
 * PackageConfigAction. Because getLayout and createPageButtons read those fields, they must be set
 * before either runs.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageAccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.UnorderedListG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Review page for one package: a summary table of original versus new settings, plus buttons to
 * check, apply, cancel, go back to edit, or halt the package.
 */
public class PackageConfigApplyPageG extends BasePageG {

	/**
	 * Dependee names from the sandbox for the new package, set once in the constructor; an empty
	 * collection here and in oldDependees means no dependee note and no dependee confirmation
	 * text.
	 */
	private Collection<String> newDependees;
	/**
	 * Dependee names from the sandbox for the old and new package pair; PackageConfigAction passes
	 * them, together with newDependees, to the sandbox set up and clean up calls.
	 */
	private Collection<String> oldDependees;
	/**
	 * One-element array holding the package name followed by all dependee names, built by
	 * getDependencyPackageList and used as the argument array for the dependee note and
	 * confirmation messages.
	 */
	private String[] dependencyPackageList;
	/**
	 * Full page title, built in the constructor and reused by calcSubTitle.
	 */
	private String title;

	/**
	 * Reads the sandbox state, derives the dependee data, then builds the table and buttons;
	 * editPageHandle is only stored in the Edit button's go-to action.
	 */
	public PackageConfigApplyPageG(Context context, Session session, PageHandle editPageHandle) {
		super(context, session, PageId.PACKAGE_EDIT_APPLY);

		final DatamodelIF dataModel = modules.getDatamodel();
		// The cast fails with a ClassCastException if the data model is not a DatamodelModule; the
		// platform flag decides whether the LAN failover and EMS resource rows appear.
		final boolean isHPUX = ((DatamodelModule)dataModel).getPlatform().isHPUX();

		PackageConfigSandbox psb = dataModel.getPackageConfigSandbox();
		// Asserts run only when assertions are enabled; otherwise a null last managed package
		// fails with a NullPointerException on the next lines.
		assert psb.isConfigurationAvailable() && psb.getLastManagedPackage() != null;

		SGPackage newPackage = psb.getLastManagedPackage();
		// A null result marks create mode; all update methods test oldPackage against null to
		// choose between two and three columns.
		SGPackage oldPackage = psb.getInitialCluster().getPackage(newPackage.getName());

		// Both dependee collections must be set before getDependencyPackageList, which iterates
		// them, and before getLayout and createPageButtons, which test them for emptiness.
		oldDependees = psb.getOldDependees(newPackage, oldPackage);
		newDependees = psb.getNewDependees(newPackage);
		dependencyPackageList = getDependencyPackageList(newPackage);

		// Picks the create or edit label by mode and appends the separator resource, a space and
		// the package name, so the title ends in the separator, a space and "pkgA" for a package
		// named pkgA.
		title = ((oldPackage == null)
				? helper.getResourceString("createTitle", "label")
						: helper.getResourceString("editTitle", "label"))
						+ helper.getResourceString("BasePage.title.separator") + " " + newPackage.getName();
		setPageTitle(title);
		setHelpTopic("Configuring_Creating_Pkg_Review");
		setSGObject(newPackage);

		// Layout comes first and buttons second; both only read the fields set above.
		setPageContents(getLayout(context, isHPUX, oldPackage, newPackage));
		createPageButtons(context, session, newPackage, editPageHandle);
	}

	@Override
	protected String calcSubTitle() {
		// Reuses the title stored by the constructor rather than rebuilding it.
		return composeTitle(new String[]{title});
	}

	/**
	 * Fills the summary table in a fixed order of sections, then places it below an optional
	 * dependee note inside a tray.
	 */
	private TrayContainerG getLayout(Context context, boolean isHPUX, SGPackage oldPackage, SGPackage newPackage) {
		boolean isCreate = (oldPackage == null);

		// Create mode has two columns (parameter, new value); edit mode has three (parameter,
		// original, new), matching the row lengths that getRow produces.
		ColumnTableG summaryTable = new ColumnTableG(context, helper.autoName(), isCreate ? 2 : 3);
		summaryTable.setDefaultSortOrder(-1);
		// Rows keep the order in which the update methods add them because the user cannot re-sort
		// the table.
		summaryTable.setUserCanChangeSortOrder(false);
		// Header row: in create mode the original header is null, so getRow omits that column;
		// changed is true so the new header is shown and not replaced by the unchanged marker.
		summaryTable.setTableHeaders(getRow(helper.getResourceString("main", "parameter"),
				isCreate ? null : helper.createString(helper.getResourceString("main", "original")),
						helper.createString(helper.getResourceString("main", "new")), true));

		updateParameters(context, isHPUX, summaryTable, oldPackage, newPackage);
		updateSubnets(context, summaryTable, oldPackage, newPackage);

		updateServices(context, summaryTable, oldPackage, newPackage);

		// EMS resources are listed only on HP-UX.
		if (isHPUX) {
			updateEMSResources(context, summaryTable, oldPackage, newPackage);
		}

		updateACPs(context, summaryTable, oldPackage, newPackage);
		updateDependencies(context, summaryTable, oldPackage, newPackage);

		// Weights
		updateWeights(context, summaryTable, oldPackage, newPackage);

	    LayoutG summaryLayout = new LayoutG(context, helper.autoName(), 1, false);
	    int row = 0;
		// The note row is added only when at least one dependee collection is non-empty; row then
		// moves on so the table lands in the next cell.
		if (!newDependees.isEmpty() || !oldDependees.isEmpty()) {
			StringG depNote = helper.createString(helper.getResourceString("dependee",
					"note",
					dependencyPackageList));
			depNote.setBold(true);
			depNote.setItalics(true);
			depNote.setColor("DarkRed");
			summaryLayout.setCell(row++, 0, depNote);
		}

		summaryLayout.setCell(row++, 0, summaryTable);

		return new TrayContainerG(context, helper.autoName(),
				helper.getResourceString("main", "trayTitle"), summaryLayout, false);
	}

	/**
	 * Adds the scalar parameter rows in a fixed order: type, nodes, auto run, LAN failover on
	 * HP-UX only, node fail fast, failover and failback for failover packages, run and halt
	 * timeouts, run and halt script paths, and log path.
	 */
	private void updateParameters(Context context, boolean isHPUX, ColumnTableG summaryTable,
			SGPackage oldPackage, SGPackage newPackage) {
		boolean isCreate = (oldPackage == null);
		SGPackage.TYPE newPackageType = newPackage.getPackageType();
		StringG newType = helper.createString(newPackageType);
		boolean changed = false;
		StringG oldType = null;

		if (!isCreate) {
			SGPackage.TYPE oldPackageType = oldPackage.getPackageType();
			oldType = helper.createString(oldPackageType);
			// Type change is decided by equals on the two type values; in create mode changed
			// stays false and the old column is absent.
			changed = !oldPackageType.equals(newPackageType);
		}

		summaryTable.addRow(getRow(helper.getResourceString("param", "type"), oldType, newType, changed));

		// configured nodes
		String allNodes = helper.getResourceString("param", "allNodes");
		StringG newNodes = null;
		String[] newConfNodes = newPackage.getConfiguredNodes();

		// Shows the all-nodes label, or each configured node name followed by a line break.
		if (newPackage.isConfiguredOnAllNodes()) {
			newNodes = helper.createString(allNodes);
		} else {
			newNodes = helper.createString("");
	        for (int i = 0; i < newConfNodes.length; ++i) {
	            newNodes.append(newConfNodes[i]);
	            newNodes.addLineBreak();
	        }
		}

		// changed is reset before each row because the same variable is reused for every row in
		// this method.
		changed = false;
		StringG oldNodes = null;
		if (!isCreate) {
			if (oldPackage.isConfiguredOnAllNodes()) {
				oldNodes = helper.createString(allNodes);
				// If both packages run on all nodes the row is unchanged; an old all-nodes package
				// whose new one lists nodes is changed.
				changed = !newPackage.isConfiguredOnAllNodes();

			} else {
				String[] oldConfNodes = oldPackage.getConfiguredNodes();
				oldNodes = helper.createString("");
				for (int i = 0; i < oldConfNodes.length; ++i) {
					oldNodes.append(oldConfNodes[i]);
					oldNodes.addLineBreak();
				}

				// Node lists are compared by position, so order matters: old [n1, n2] and new [n2,
				// n1] have equal lengths but differ at index 0, so the row is marked changed.
				if (newPackage.isConfiguredOnAllNodes() || oldConfNodes.length != newConfNodes.length) {
					changed = true;
				} else {
					 for (int i = 0; i < oldConfNodes.length; ++i) {
						 if (!oldConfNodes[i].equals(newConfNodes[i])) {
							changed = true;
							break;
						 }
					 }
				}
			}
		}

		summaryTable.addRow(getRow(helper.getResourceString("param", "nodes"), oldNodes, newNodes, changed));

		String enabled = helper.getResourceString("main", "enabled");
		String disabled = helper.getResourceString("main", "disabled");

		// auto run
		String oldAutoRun = isCreate ? null : (oldPackage.isInitialAutoRunEnabled() ? enabled : disabled);
		String newAutoRun = newPackage.isInitialAutoRunEnabled() ? enabled : disabled;

		// The three-argument getRow derives changed from string equality, so "enabled" to
		// "enabled" shows the unchanged marker.
		summaryTable.addRow(getRow(helper.getResourceString("param", "autoRun"), oldAutoRun, newAutoRun));

		// LAN failover
		if (isHPUX) {
			String oldLanFailover = isCreate ? null : (oldPackage.isLANFailoverEnabled() ? enabled : disabled);
			String newLanFailover = newPackage.isLANFailoverEnabled() ? enabled : disabled;

			summaryTable.addRow(getRow(helper.getResourceString("param", "lanFailover"), oldLanFailover, newLanFailover));
		}

		// node fail fast
		String oldNodeFailFast = isCreate ? null : (oldPackage.isNodeFailFastEnabled() ? enabled: disabled);
		String newNodeFailFast = newPackage.isNodeFailFastEnabled() ? enabled : disabled;

		summaryTable.addRow(getRow(helper.getResourceString("param", "nodeFailFast"), oldNodeFailFast, newNodeFailFast));

		// Failover and failback rows appear only when the new package is a failover package; an
		// old package of another type shows the NA label and is always marked changed.
		if (newPackage.getPackageType() == SGPackage.TYPE.FAILOVER) {
			// Failover policy
			SGPackage.FAILOVER_POLICY newFailoverPolicy = newPackage.getFailoverPolicy();
			StringG newFailover = helper.createString(newFailoverPolicy);
			changed = false;
			StringG oldFailover = null;

			if (!isCreate) {
				if (oldPackage.getPackageType() == SGPackage.TYPE.FAILOVER) {
					SGPackage.FAILOVER_POLICY oldFailoverPolicy = oldPackage.getFailoverPolicy();
					oldFailover = helper.createString(oldFailoverPolicy);
					changed = !oldFailoverPolicy.equals(newFailoverPolicy);
				} else {
					oldFailover = helper.createString(helper.getResourceString("main", "NA"));
					changed = true;
				}
			}

			summaryTable.addRow(getRow(helper.getResourceString("param", "failover"), oldFailover, newFailover, changed));

			// failback policy
			SGPackage.FAILBACK_POLICY newFailbackPolicy = newPackage.getFailbackPolicy();
			StringG newFailback = helper.createString(newFailbackPolicy);
			changed = false;
			StringG oldFailback = null;

			if (!isCreate) {
				if (oldPackage.getPackageType() == SGPackage.TYPE.FAILOVER) {
					SGPackage.FAILBACK_POLICY oldFailbackPolicy = oldPackage.getFailbackPolicy();
					oldFailback = helper.createString(oldFailbackPolicy);
					changed = !oldFailbackPolicy.equals(newFailbackPolicy);
				} else {
					oldFailback = helper.createString(helper.getResourceString("main", "NA"));
					changed = true;
				}
			}

			summaryTable.addRow(getRow(helper.getResourceString("param", "failback"), oldFailback, newFailback, changed));
		}

		// run script timeout
		TimeDuration newRunScriptTimeout = newPackage.getRunScriptTimeout();
		StringG newRunTimeout = helper.createString(newRunScriptTimeout);
		changed = false;
		StringG oldRunTimeout = null;

		if (!isCreate) {
			TimeDuration oldRunScriptTimeout = oldPackage.getRunScriptTimeout();
			oldRunTimeout = helper.createString(oldRunScriptTimeout);
			// TimeDuration values are compared with equals; the displayed text comes from
			// createString on the same value.
			changed = !oldRunScriptTimeout.equals(newRunScriptTimeout);
		}

		summaryTable.addRow(getRow(helper.getResourceString("param", "runTimeout"), oldRunTimeout, newRunTimeout, changed));

		// halt script timeout
		TimeDuration newHaltScriptTimeout = newPackage.getHaltScriptTimeout();
		StringG newHaltTimeout = helper.createString(newHaltScriptTimeout);
		changed = false;
		StringG oldHaltTimeout = null;

		if (!isCreate) {
			TimeDuration oldHaltScriptTimeout = oldPackage.getHaltScriptTimeout();
			oldHaltTimeout = helper.createString(oldHaltScriptTimeout);
			changed = !oldHaltScriptTimeout.equals(newHaltScriptTimeout);
		}

		summaryTable.addRow(getRow(helper.getResourceString("param", "haltTimeout"), oldHaltTimeout, newHaltTimeout, changed));

		// run script path
		String oldRunPath = isCreate ? null : oldPackage.getRunScriptPath();
		String newRunPath = newPackage.getRunScriptPath();

		// Script paths are compared as strings by the three-argument getRow.
		summaryTable.addRow(getRow(helper.getResourceString("param", "runPath"), oldRunPath, newRunPath));

		// halt script path
		String oldHaltPath = isCreate ? null : oldPackage.getHaltScriptPath();
		String newHaltPath = newPackage.getHaltScriptPath();

		summaryTable.addRow(getRow(helper.getResourceString("param", "haltPath"), oldHaltPath, newHaltPath));

		// script log path
		String oldLogPath = null;

		if (!isCreate) {
			// When no separate log path is specified, the default label is shown and compared, so
			// two packages that both use the default log path show as unchanged.
			oldLogPath = oldPackage.isSpecifyDifferentScriptLogPath() ? oldPackage.getScriptLogPath() : helper.getResourceString("main", "default");
		}

		String newLogPath = newPackage.isSpecifyDifferentScriptLogPath() ? newPackage.getScriptLogPath() : helper.getResourceString("main", "default");

		summaryTable.addRow(getRow(helper.getResourceString("param", "logPath"), oldLogPath, newLogPath));
	}

	/**
	 * Lists monitored subnets sorted by key in one cell and marks the row changed if any subnet
	 * was added, removed or had its interconnect or partial access flag altered.
	 */
	private void updateSubnets(Context context, ColumnTableG summaryTable, SGPackage oldPackage, SGPackage newPackage) {
		boolean isCreate = (oldPackage == null);
		 StringG newSubnets = helper.createString("");
		 Map newMonSubnets = newPackage.getMonitoredSubnets();

		// new monitored subnets
		if (newMonSubnets.size() > 0) {
        	// Keys are sorted with natural ordering, so they must be mutually comparable; the
        	// comparison loop below casts them to String.
        	ArrayList newKeys = new ArrayList(newMonSubnets.keySet());
        	Collections.sort(newKeys);
        	for (int i = 0; i < newKeys.size(); ++i) {
        		Object subnetKey = newKeys.get(i);
        		newSubnets.append(getSubnetItem(context, (MonitoredSubnet) newMonSubnets.get(subnetKey)));
        	}
        } else {
            // An empty new set is shown as a notSet placeholder in angle brackets; the old column
            // gets no such placeholder and stays empty.
            newSubnets.append("<" + helper.getResourceString("main", "notSet") + ">");
        }

		boolean changed = false;
		StringG oldSubnets = null;

		// If the package config mode is edit, get the monitored subnets from the original
		// package. If all subnets are unchanged, no need to give the detail.
		if (!isCreate) {
			oldSubnets = helper.createString("");
			Map oldMonSubnets = oldPackage.getMonitoredSubnets();

	        // original monitored subnets
	        ArrayList oldKeys = new ArrayList(oldMonSubnets.keySet());
	        Collections.sort(oldKeys);
	        for (int i = 0; i < oldKeys.size(); ++i) {
	        	Object subnetKey = oldKeys.get(i);
	        	oldSubnets.append(getSubnetItem(context, (MonitoredSubnet) oldMonSubnets.get(subnetKey)));
	        }

	        // With equal sizes, finding every old key in the new map means the key sets are equal,
	        // so only the flags remain to compare; differing sizes mark the row changed without a
	        // key check.
	        if (oldMonSubnets.size() == newMonSubnets.size()) {
	        	Iterator i = oldMonSubnets.keySet().iterator();

	        	while (i.hasNext()) {
	        		String address = (String) i.next();

	        		if (newMonSubnets.containsKey(address)) {
                        MonitoredSubnet oldSubnet = (MonitoredSubnet) oldMonSubnets.get(address);
						MonitoredSubnet newSubnet = (MonitoredSubnet) newMonSubnets.get(address);

                        // Only these two flags decide a change for a subnet present in both maps;
                        // other subnet attributes do not.
                        if (oldSubnet.isInterconnectSubnet() !=
                            newSubnet.isInterconnectSubnet() ||
                            oldSubnet.isPartialAccessSubnet() !=
                            newSubnet.isPartialAccessSubnet()) {
                            changed = true;
                            break;
                        }
					} else {
	        			changed = true;
	        			break;
	        		}
	        	}

	        } else {
	        	changed = true;
	        }
		}

		summaryTable.addRow(getRow(helper.getResourceString("resource", "subnets"), oldSubnets, newSubnets, changed));
	}

	/**
	 * Same pattern as updateSubnets for services, keyed by service ID, sorted by key.
	 */
	private void updateServices(Context context, ColumnTableG summaryTable, SGPackage oldPackage, SGPackage newPackage) {
		boolean isCreate = (oldPackage == null);
		StringG newServices = helper.createString("");
		Map newMonServices = newPackage.getServices();

		// new monitored services
		if (newMonServices.size() > 0) {
        	ArrayList newKeys = new ArrayList(newMonServices.keySet());
        	Collections.sort(newKeys);
        	for (int i = 0; i < newKeys.size(); ++i) {
        		Object srvKey = newKeys.get(i);
        		newServices.append(getServiceItem(context, (Service) newMonServices.get(srvKey)));
        	}
        } else {
            newServices.append("<" + helper.getResourceString("main", "notSet") + ">");
        }

		boolean changed = false;
		StringG oldServices = null;

		// If the package config mode is edit, get the monitored services from the original
		// package. If all services are unchanged, no need to give the detail.
		if (!isCreate) {
			oldServices = helper.createString("");
			Map oldMonServices = oldPackage.getServices();

	        // original monitored services
	        ArrayList oldKeys = new ArrayList(oldMonServices.keySet());
	        Collections.sort(oldKeys);
	        for (int i = 0; i < oldKeys.size(); ++i) {
	        	Object srvKey = oldKeys.get(i);
	        	oldServices.append(getServiceItem(context, (Service) oldMonServices.get(srvKey)));
	        }

	        if (oldMonServices.size() == newMonServices.size()) {
	        	Iterator i = oldMonServices.keySet().iterator();

	        	while (i.hasNext()) {
	        		String sID = (String) i.next();

	        		if (newMonServices.containsKey(sID)) {
						Service oldService = (Service) oldMonServices.get(sID);
						Service newService = (Service) newMonServices.get(sID);

						// For a service present in both packages, only node fail fast and halt
						// timeout count toward the changed flag, and these are also the two
						// attributes getServiceItem displays.
						if (oldService.isNodeFailFastEnabled() != newService.isNodeFailFastEnabled() ||
							!oldService.getHaltTimeout().equals(newService.getHaltTimeout())) {
	        				changed = true;
	        				break;
	        			}
	        		} else {
	        			changed = true;
	        			break;
	        		}
	        	}

	        } else {
	        	changed = true;
	        }
		}

		summaryTable.addRow(getRow(helper.getResourceString("resource", "services"), oldServices, newServices, changed));
	}

	/**
	 * Same pattern for EMS resources keyed by path; a resource present in both maps counts as
	 * changed if its polling interval, type or set of up values differs.
	 */
	private void updateEMSResources(Context context, ColumnTableG summaryTable, SGPackage oldPackage, SGPackage newPackage) {
		boolean isCreate = (oldPackage == null);
		StringG newEMSResources = helper.createString("");
		Map newMonEMS = newPackage.getMonitoredEMSResources();

		// new monitored EMS resources
		if (newMonEMS.size() > 0) {
        	ArrayList newKeys = new ArrayList(newMonEMS.keySet());
        	Collections.sort(newKeys);
        	for (int i = 0; i < newKeys.size(); ++i) {
        		Object emsKey = newKeys.get(i);
        		newEMSResources.append(getEMSItem(context, (MonitoredEMSResource) newMonEMS.get(emsKey)));
        	}
        } else {
            newEMSResources.append("<" + helper.getResourceString("main", "notSet") + ">");
        }

		boolean changed = false;
		StringG oldEMSResources = null;
		// If the package config mode is edit, get the monitored EMS resources from the original
		// package. If all EMS resources are unchanged, no need to give the detail.
		if (!isCreate) {
			oldEMSResources = helper.createString("");
			Map oldMonEMS = oldPackage.getMonitoredEMSResources();

	        // original monitored EMS resources
	        ArrayList oldKeys = new ArrayList(oldMonEMS.keySet());
	        Collections.sort(oldKeys);
	        for (int i = 0; i < oldKeys.size(); ++i) {
	        	Object emsKey = oldKeys.get(i);
	        	oldEMSResources.append(getEMSItem(context, (MonitoredEMSResource) oldMonEMS.get(emsKey)));
	        }

	        if (oldMonEMS.size() == newMonEMS.size()) {
	        	Iterator i = oldMonEMS.keySet().iterator();

	        	while (i.hasNext()) {
	        		String path = (String) i.next();

	        		if (newMonEMS.containsKey(path)) {
						MonitoredEMSResource oldEMS = (MonitoredEMSResource) oldMonEMS.get(path);
						MonitoredEMSResource newEMS = (MonitoredEMSResource) newMonEMS.get(path);

						if (!oldEMS.getPollingInterval().equals(newEMS.getPollingInterval()) ||
							!oldEMS.getType().equals(newEMS.getType())) {
	        				changed = true;
	        				break;
	        			}

						Map oldUpValues = oldEMS.getUpValues();
						Map newUpValues = newEMS.getUpValues();

	        			// Up values are compared by count and then by membership regardless of key
	        			// or order: old {a=UP, b=OK} and new {x=OK, y=UP} count as unchanged.
	        			if (oldUpValues.size() != newUpValues.size()) {
	        				changed = true;
	        				break;
	        			}
	        			Iterator j = oldUpValues.values().iterator();
	        			while (j.hasNext()) {
							if (!newUpValues.containsValue((String) j.next())) {
								changed = true;
								// This break only leaves the inner up-value loop; the check after
								// it leaves the outer loop.
								break;
							}
	        			}

						if (changed) {
							break;
						}

	        		} else {
	        			changed = true;
	        			break;
	        		}

	        	}

	        } else {
	        	changed = true;
	        }
		}
		summaryTable.addRow(getRow(helper.getResourceString("resource", "emsResources"), oldEMSResources, newEMSResources, changed));
	}

	/**
	 * Same pattern for access policy entries keyed by entry ID, shown as one list item per entry.
	 */
	private void updateACPs(Context context, ColumnTableG summaryTable, SGPackage oldPackage, SGPackage newPackage) {
		boolean isCreate = (oldPackage == null);
		StringG newACPs = helper.createString("");
		Map newConfACPs = newPackage.getAccessPolicyEntries();

		// configured ACPs
		if (newConfACPs.size() > 0) {
        	ArrayList newKeys = new ArrayList(newConfACPs.keySet());
        	Collections.sort(newKeys);
        	for (int i = 0; i < newKeys.size(); ++i) {
        		Object acpKey = newKeys.get(i);
        		newACPs.append(getACPItem(context, (PackageAccessPolicyEntry) newConfACPs.get(acpKey)));
        	}
        } else {
            newACPs.append("<" + helper.getResourceString("main", "notSet") + ">");
        }

		boolean changed = false;
		StringG oldACPs = null;

		// If the package config mode is edit, get the ACPs from the original
		// package. If all ACPs are unchanged, no need to give the detail.
		if (!isCreate) {
			oldACPs = helper.createString("");
			Map oldConfACPs = oldPackage.getAccessPolicyEntries();

	        // original ACPs
	        ArrayList oldKeys = new ArrayList(oldConfACPs.keySet());

	        Collections.sort(oldKeys);

	        for (int i = 0; i < oldKeys.size(); ++i) {
	        	Object acpKey = oldKeys.get(i);
	        	oldACPs.append(getACPItem(context, (PackageAccessPolicyEntry) oldConfACPs.get(acpKey)));
	        }

	        if (oldConfACPs.size() == newConfACPs.size()) {
	        	Iterator i = oldConfACPs.keySet().iterator();

	        	while (i.hasNext()) {
	        		String acpID = (String) i.next();

	        		if (newConfACPs.containsKey(acpID)) {
                        PackageAccessPolicyEntry oldACP = (PackageAccessPolicyEntry) oldConfACPs.get(acpID);
						PackageAccessPolicyEntry newACP = (PackageAccessPolicyEntry) newConfACPs.get(acpID);

						// Because && binds tighter than ||, the host name is compared only when
						// the new host type is SPECIFIED_NODE; a changed user name or host type
						// alone is enough to mark the row changed.
						if (!oldACP.getUserName().equals(newACP.getUserName()) ||
							oldACP.getHostType() != newACP.getHostType() ||
							newACP.getHostType() == AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE && !oldACP.getHostName().equals(newACP.getHostName())) {
        					changed = true;
        					break;
        				}

                    } else {
	        			changed = true;
	        			break;
	        		}

	        	}

	        } else {
	        	changed = true;
	        }
		}

		summaryTable.addRow(getRow(helper.getResourceString("role", "roles"), oldACPs, newACPs, changed));
	}

	/**
	 * Adds three rows: outgoing dependencies (same pattern as the other map sections, keyed by
	 * dependency ID), package priority, and successor halt timeout.
	 */
	private void updateDependencies(Context context, ColumnTableG summaryTable, SGPackage oldPackage, SGPackage newPackage) {
		boolean isCreate = (oldPackage == null);
		StringG newDeps = helper.createString("");
		Map newConfDeps = newPackage.getOutgoingDependencies();

		// outgoing dependencies
		if (newConfDeps.size() > 0) {
        	ArrayList newKeys = new ArrayList(newConfDeps.keySet());
        	Collections.sort(newKeys);
        	for (int i = 0; i < newKeys.size(); ++i) {
        		Object depKey = newKeys.get(i);
        		newDeps.append(getDependencyItem(context, (PackageDependency) newConfDeps.get(depKey)));
        	}
        } else {
            newDeps.append("<" + helper.getResourceString("main", "notSet") + ">");
        }

		boolean changed = false;
		StringG oldDeps = null;

		// If the package config mode is edit, get the dependencies from the original
		// package. If all dependencies are unchanged, no need to give the detail.
		if (!isCreate) {
			oldDeps = helper.createString("");
			Map oldConfDeps = oldPackage.getOutgoingDependencies();

	        // original outgoing dependencies
	        ArrayList oldKeys = new ArrayList(oldConfDeps.keySet());
	        Collections.sort(oldKeys);

	        for (int i = 0; i < oldKeys.size(); ++i) {
	        	Object depKey = oldKeys.get(i);
	        	oldDeps.append(getDependencyItem(context, (PackageDependency) oldConfDeps.get(depKey)));
	        }

	        if (oldConfDeps.size() == newConfDeps.size()) {
	        	Iterator i = oldConfDeps.keySet().iterator();

	        	while (i.hasNext()) {
	        		String dID = (String) i.next();

	        		if (newConfDeps.containsKey(dID)) {
						PackageDependency oldDep = (PackageDependency) oldConfDeps.get(dID);
						PackageDependency newDep = (PackageDependency) newConfDeps.get(dID);

	        			// A dependency present in both maps counts as changed if its dependee,
	        			// status or location differs.
	        			if (!oldDep.getDependee().equals(newDep.getDependee()) ||
							!oldDep.getStatus().equals(newDep.getStatus()) ||
							!oldDep.getLocation().equals(newDep.getLocation())) {
	        				changed = true;
	        				break;
	        			}

	        		} else {
	        			changed = true;
	        			break;
	        		}

	        	}

	        } else {
	        	changed = true;
	        }
		}

		summaryTable.addRow(getRow(helper.getResourceString("dep", "dependencies"), oldDeps, newDeps, changed));

		// priority
		Priority newPriority = newPackage.getPriority();
		StringG newPkgPriority = helper.createString(newPriority);
		changed = false;
		StringG oldPkgPriority = null;

		if (!isCreate) {
			Priority oldPriority = oldPackage.getPriority();
			oldPkgPriority = helper.createString(oldPriority);
			changed = !oldPriority.equals(newPriority);
		}

		summaryTable.addRow(getRow(helper.getResourceString("dep", "priority"), oldPkgPriority, newPkgPriority, changed));

		// successor halt timeout
		TimeDuration newTimeout = newPackage.getSuccessorHaltTimeout();
		StringG newSuccTimeout = helper.createString(newTimeout);
		changed = false;
		StringG oldSuccTimeout = null;

		if (!isCreate) {
			TimeDuration oldTimeout = oldPackage.getSuccessorHaltTimeout();
			oldSuccTimeout = helper.createString(oldTimeout);
			changed = !oldTimeout.equals(newTimeout);
		}

		summaryTable.addRow(getRow(helper.getResourceString("dep", "timeout"), oldSuccTimeout, newSuccTimeout, changed));

	}

	/**
	 * Lists package weights, or the cluster defaults label when weights can be assigned but none
	 * are set, or the notSet placeholder when weights cannot be assigned to the package.
	 */
	private void updateWeights(Context context, ColumnTableG summaryTable, SGPackage oldPackage, SGPackage newPackage) {
		boolean isCreate = (oldPackage == null);
		StringG newWeights = helper.createString("");
		List<PackageWeight> newConfWeights = new ArrayList<PackageWeight>();

		if (newPackage.canWeightsBeAssignedToPackage()) {
		    // Weights are read only when the package allows them; otherwise the empty list stays
		    // and sorting it does nothing.
		    newConfWeights = new ArrayList(newPackage.getPackageWeights().values());
		}
		// Sorting uses PackageWeight's natural ordering and makes the positional comparison below
		// independent of map order.
		Collections.sort(newConfWeights);

		if (!newConfWeights.isEmpty()) {
		    for (PackageWeight weight : newConfWeights) {
	            newWeights.append(getWeightItem(context, weight));
	        }

		} else if (newPackage.canWeightsBeAssignedToPackage()) {
			newWeights.append(helper.getResourceString(
					"Config.summary.clusterDefaults"));

		} else {
		    newWeights.append("<" + helper.getResourceString("main", "notSet") + ">");
		}

		boolean changed = false;
		StringG oldWeights = null;

		if (!isCreate) {
			oldWeights = helper.createString("");
			List<PackageWeight> oldConfWeights = new ArrayList<PackageWeight>();

			if (oldPackage.canWeightsBeAssignedToPackage()) {
			    oldConfWeights = new ArrayList(oldPackage.getPackageWeights().values());
			}
			Collections.sort(oldConfWeights);

			for (PackageWeight weight : oldConfWeights) {
		        oldWeights.append(getWeightItem(context, weight));
		    }

			// Unlike the new column, the old column shows nothing at all when the old package
			// cannot take weights.
			if (oldConfWeights.isEmpty() && oldPackage.canWeightsBeAssignedToPackage()) {
				oldWeights.append(helper.getResourceString("Config.summary.clusterDefaults"));
			}

			// Compares sorted lists pair by pair on name and value; two empty lists count as
			// unchanged even if only one package can take weights.
			if (oldConfWeights.size() == newConfWeights.size()) {
				for (int i = 0; i < oldConfWeights.size(); ++i) {
					if (!oldConfWeights.get(i).getName().equals(newConfWeights.get(i).getName()) ||
						!oldConfWeights.get(i).getValue().equals(newConfWeights.get(i).getValue())) {
						changed = true;
						break;
					}
				}

	        } else {
	        	changed = true;
	        }
		}

		summaryTable.addRow(getRow(helper.getResourceString("weight", "weights"), oldWeights, newWeights, changed));
	}

	/**
	 * Derives changed from string equality: a null old value (create mode) gives false, and a
	 * non-null old value with a null new value gives true.
	 */
	private Object[] getRow(String name, String oldValue, String newValue) {
		return getRow(name, oldValue, newValue, oldValue == null ? false : !oldValue.equals(newValue));
	}

	private Object[] getRow(String name, String oldValue, String newValue, boolean changed) {
		// A null old value stays null so the old column is left out of the row.
		return getRow(name, oldValue == null ? null : helper.createString(oldValue), helper.createString(newValue), changed);
	}

	/**
	 * Builds the table row: create mode gives [name, new]; edit mode gives [name, old, new] when
	 * changed, or [name, old, unchanged marker] otherwise, so edit rows always have three cells.
	 */
	private Object[] getRow(String name, StringG oldValue, StringG newValue, boolean changed) {
		ArrayList row = new ArrayList();

		row.add(name);

		if (oldValue != null) {
			row.add(oldValue);

			if (changed) {
				row.add(newValue);

			} else {
		    	row.add(helper.createString("<" + helper.getResourceString("main", "unchanged") + ">"));
			}
		} else {
			row.add(newValue);
		}

		return row.toArray(new Object[row.size()]);
	}

	/**
	 * A subnet with either flag becomes a list headed by its address with one item per flag; a
	 * plain subnet is just its address followed by a line break.
	 */
	private Gadget getSubnetItem(Context context, MonitoredSubnet subnet) {
		if (subnet.isInterconnectSubnet() || subnet.isPartialAccessSubnet()) {
			UnorderedListG gadget = new UnorderedListG(context, helper.autoName(), subnet.getSubnet().getAddress());

			if (subnet.isInterconnectSubnet()) {
				gadget.appendListElement(helper.getResourceString("resource", "interconnectSubnet"));
			}

			if (subnet.isPartialAccessSubnet()) {
				gadget.appendListElement(helper.getResourceString("resource", "partialAccessSubnet"));
			}

			return gadget;

		} else {
			StringG gadget = helper.createString(subnet.getSubnet().getAddress());
			gadget.addLineBreak();
			return gadget;
		}
	}

	/**
	 * Shows the service name with its fail fast state and its halt timeout, formatted by the
	 * helper's time duration scale.
	 */
	private UnorderedListG getServiceItem(Context context, Service service) {
		UnorderedListG list = new UnorderedListG(context, helper.autoName(), service.getName());
		list.appendListElement(service.isNodeFailFastEnabled() ? helper.getResourceString("resource", "ffEnabled") : helper.getResourceString("resource", "ffDisabled"));
		list.appendListElement(helper.getResourceString("resource", "haltTimeout", new String[] {
				helper.getTimeDurationScale().toString(service.getHaltTimeout()) }));
		return list;
	}

	/**
	 * Shows the resource path with polling interval, type, and each up value on its own line in
	 * the map's iteration order, which is not sorted.
	 */
	private UnorderedListG getEMSItem(Context context, MonitoredEMSResource ems) {
		UnorderedListG list = new UnorderedListG(context, helper.autoName(), ems.getPath());
		list.appendListElement(helper.getResourceString("resource", "emsPolling", new String[] {
				helper.getTimeDurationScale().toString(ems.getPollingInterval()) }));
		list.appendListElement(helper.createString(ems.getType()));
		StringG upValues = helper.createString("");

		Iterator i = ems.getUpValues().values().iterator();
		while (i.hasNext()) {
			upValues.append((String) i.next());
			upValues.addLineBreak();
		}

		list.appendListElement(upValues);
		return list;
	}

	private UnorderedListG getACPItem(Context context, PackageAccessPolicyEntry acp) {
		// A specified node shows its host name; other host types show the helper's label for that
		// type.
		String host = acp.getHostType() == AccessPolicyEntry.HOST_TYPE.SPECIFIED_NODE ? acp.getHostName() : helper.getLabel(acp.getHostType());
		UnorderedListG list = new UnorderedListG(context, helper.autoName(), host);
		String user = acp.getUserName();
		// The literal user name ANY_USER is replaced by the localized any-user label; other names
		// are shown as stored.
		list.appendListElement((user.equals("ANY_USER")) ? helper.getResourceString("role", "anyUser") : user);
		list.appendListElement(helper.createString(acp.getRole()));
		return list;
	}

	/**
	 * Shows the dependency name with its localized condition and location.
	 */
	private UnorderedListG getDependencyItem(Context context, PackageDependency dep) {
		UnorderedListG list = new UnorderedListG(context, helper.autoName(), dep.getName());
		list.appendListElement(dep.getConditionObject().toLocalizedString(helper));
		list.appendListElement(dep.getLocation().toLocalizedString(helper));
		return list;
	}

	/**
	 * Shows "name = value", with the value formatted for the request locale, followed by a line
	 * break.
	 */
	private StringG getWeightItem(Context context, PackageWeight weight) {
        StringG item = new StringG(context,
                                     helper.autoName(),
                                     weight.getName() + " = " + weight.getStringValue(context.getLocale()));
        item.addLineBreak();
        return item;
    }

	/**
	 * Joins the package name with all new and then all old dependees, each preceded by the
	 * separator resource and a space; with a comma separator, pkgA with new [pkgB] and old [pkgC]
	 * gives "pkgA, pkgB, pkgC".
	 */
	private String[] getDependencyPackageList(SGPackage newPackage) {

			// A one-element array so the result can be passed directly as a message argument
			// array; a name found in both collections appears twice.
			String[] list = new String[1];
			StringBuilder builder = new StringBuilder(newPackage.getName());

			String separator = helper.getResourceString("dependee", "separator");

			Iterator iter = newDependees.iterator();
			while (iter.hasNext()) {
				String dependee = (String) iter.next();

				builder.append(separator);
				builder.append(" ");
				builder.append(dependee);
			}
			iter = oldDependees.iterator();
			while (iter.hasNext()) {
				String dependee = (String) iter.next();

				builder.append(separator);
				builder.append(" ");
				builder.append(dependee);
			}

			list[0] = builder.toString();

			return list;
	}

	/**
	 * Adds buttons in this order: operation log, check, apply, cancel, edit, and halt when the
	 * package is not down.
	 */
	private void createPageButtons(Context context, Session session, SGPackage sgPackage, PageHandle editPageHandle) {
		this.addPageButton(new ButtonG(context, helper.autoName(),
				helper.getResourceString("action", "oplog"), helper.createOperationLogWindow()));

		// *** Dependency Check
		if (newDependees.isEmpty() && oldDependees.isEmpty()) {
			this.addPageButton(new ButtonG(context, helper.autoName(), helper.getResourceString("action", "check"),
					new PackageConfigAction(false)));
		} else { // There are dependents -> confirm before continuing
            this.addPageButton(
                new ButtonG(context, helper.autoName(),
                            helper.getResourceString("action", "check"),
                            new PackageConfigAction(false),
                            new ConditionalNotifier(new Confirmation
                                                    (helper.
                                                     getResourceString
                                                     ("message",
                                                      "checkWithDependees",
                                                      dependencyPackageList)),
                                                      new ActionNotifier())));
		}

		// *** Dependency Apply
		// If this does not affect any dependees -> just do it.
		if (newDependees.isEmpty() && oldDependees.isEmpty()) {
			this.addPageButton(
					new ButtonG(context, helper.autoName(),
							helper.getResourceString("action", "apply"),
							new PackageConfigAction(true), // apply!
							new ConditionalNotifier(new Confirmation(helper
									.getResourceString("message", "apply")),
									new ActionNotifier())));
		} else { // There are dependents -> confirm before continuing
		this.addPageButton(
					new ButtonG(
							context,
							helper.autoName(),
							helper.getResourceString("action", "apply"),
							new PackageConfigAction(true), // apply!
							new ConditionalNotifier(
									new Confirmation(
											helper
													.getResourceString(
															"message",
															"applyWithDependees",
															dependencyPackageList)),
									new ActionNotifier())));

		}

		// Cancel asks for confirmation before discarding the sandbox.
		this.addPageButton(new ButtonG(context, helper.autoName(), helper.getResourceString("action", "cancel"),
				new CancelPackageConfigAction(),
				new ConditionalNotifier(new Confirmation(helper.getResourceString("message", "cancel")),
						new ActionNotifier())));

		this.addPageButton(new ButtonG(context, helper.autoName(), helper.getResourceString("action", "edit"),
				new LocalGoToAction(editPageHandle)));
		// The halt button is offered only when the package status reported by the data model is
		// not DOWN.
		if (Utils.getDataModelPackageStatus(session, sgPackage.getId()) != Status.DOWN) {
			this.addPageButton(new ButtonG(context, helper.autoName(), helper.getResourceString("action", "halt"),
					new HaltPackageConfigAction(sgPackage.getId())));
		}
	}

	/**
	 * Clears the package configuration sandbox and then redirects to the session's main page.
	 */
	private class CancelPackageConfigAction extends BaseAction {
		@Override
		public void perform(Context context) {
            session.getModuleRepository().getDatamodel().getPackageConfigSandbox().clear();

			// This is where we send them after canceling a package config
			// session...
			context.redirect(session.getMainPage());
		}

	}

	/**
	 * Redirects to the package halt page for this one package, passing the current page handle
	 * along with a one-element list of IDs; a null ID does nothing.
	 */
	private class HaltPackageConfigAction extends BaseAction {
		String packageId;

		public HaltPackageConfigAction(String packageId) {
			this.packageId = packageId;
		}

        @Override
        public void perform(Context context) {
        	if (packageId == null)
        		return;

        	List packagesToHalt = new ArrayList();
        	packagesToHalt.add(packageId);

        	PageHandle ph = session.createPageHandle(PageId.PACKAGE_HALT, context.getPageHandle(), packagesToHalt);
        	context.redirect(ph);
        }
    }

	/**
	 * Runs a check when apply is false or an apply when apply is true, wrapping the call in
	 * sandbox set up and clean up for the dependee collections computed when the page was built.
	 */
	private class PackageConfigAction extends BaseAction {
		/**
		 * The initializer is always overwritten by the constructor.
		 */
		private boolean apply = true;

		PackageConfigAction(boolean apply) {
			this.apply = apply;
		}

		@Override
		public void perform(Context context) throws DatamodelException {
		    DatamodelIF dataModel = session.getModuleRepository().getDatamodel();
		    final PackageConfigSandbox psb = dataModel.getPackageConfigSandbox();

            // indirectly set the package sandbox in the Cluster
            psb.setUpSandboxForPreviewOrCheckOrApply(newDependees, oldDependees);
            try {
				if (apply) {
					// After applying, the operation log is given the package-config-clear page
					// handle as well as the current page handle.
					Command cmd = psb.applyPackages();

					// Redirect to the operation log window.
					context.redirect(helper.createOperationLogAction(cmd,
							session.createPageHandle(PageId.PACKAGE_CONFIG_CLEAR),
							context.getPageHandle()));
				} else {
					// A check redirects to the operation log with only the current page handle.
					Command cmd = psb.checkPackages(false);

					context.redirect(helper.createOperationLogAction(cmd, context
							.getPageHandle()));
				}

            } finally {
                // Runs after the redirect has been requested, for both check and apply, and also
                // when applyPackages or checkPackages throws a DatamodelException.
                psb.cleanUpSandboxAfterPreviewOrCheckOrApply(newDependees, oldDependees);
            }
		}
	}

}
