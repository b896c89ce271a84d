/*
 * Checks that each tab of the cluster wizard, in modify mode on cluster1, refuses bad input when
 * the user leaves it. A test reaches its tab with tab, which presses Next a given number of times
 * from the nodes tab, and then submits a bad value. assertRefused then checks both the tab's error
 * text and that the hidden tabs.cur field still names the same tab. The cluster is reset once for
 * the class, since the tests stay inside the wizard and apply nothing. Button and field names come
 * from the shared ClusterConfigJobsTest helpers or are found next to their label with fieldAfter.
 */
package com.hp.sgmgr.clusterconfig;

import static com.hp.sgmgr.WebApp.text;
import static com.hp.sgmgr.clusterconfig.ClusterConfigJobsTest.button;
import static com.hp.sgmgr.clusterconfig.ClusterConfigJobsTest.next;
import static com.hp.sgmgr.clusterconfig.ClusterConfigJobsTest.wizard;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.Browser.Page;
import com.hp.sgmgr.WebApp;

/**
 * The check each tab of the create/modify cluster wizard makes when the user leaves it: a
 * rejected tab keeps the user on it with the tab's error.
 */
public class ClusterWizardChecksTest {

	@BeforeClass
	public static void reset() throws Exception {
		WebApp.resetCluster();
	}

	@Test
	public void nodesTabKeepsTheLocalNode() throws Exception {
		Browser b = new Browser();
		Page nodes = wizard(b);
		// Selecting only node2 leaves out the local node, which the nodes tab requires.
		Page again = b.act(nodes, button(nodes, "Next"), "clconfig_clusterNodesTable.rs", "node2");
		assertRefused(again, "clusternodes", text("createModifyCluster.nodesTab.localNodeError") + ":");
	}

	@Test
	public void parametersTabRefusesAnAutostartTimeoutUnderAMinute() throws Exception {
		Browser b = new Browser();
		Page params = tab(b, 1);
		// An auto-start timeout of 30 is under the one-minute minimum this tab checks.
		Page again = b.act(params, button(params, "Next"), "autoStartInterval", "30");
		assertRefused(again, "clusterparameters", text("createModifyCluster.paramTab.autoStartErr"));
	}

	@Test
	public void nodeCapacityTabReportsACapacityTypedButNotAdded() throws Exception {
		Browser b = new Browser();
		Page capacity = tab(b, 2);
		// A capacity name is typed into the field found after its label, but Add is not pressed,
		// so the tab reports that name as not added.
		Page again = b.act(capacity, button(capacity, "Next"), fieldAfter(capacity, "Capacity name:"), "cap1");
		assertRefused(again, "nodecapactiy", text("createModifyCluster.ncTab.forgotToAddNodeCapacity", "cap1"));
	}

	@Test
	public void networkTabNeedsAHeartbeatSubnet() throws Exception {
		Browser b = new Browser();
		Page network = tab(b, 3);
		String usage = "127.0.1.0-clconfig_network_tab_usage_select";
		Page changed = b.act(network, usage, usage, "monitored");
		Page again = b.act(changed, button(changed, "Next"));
		assertRefused(again, "clusternetwork", text("createModifyCluster.ntwrkTab.noHBError"));
	}

	@Test
	public void ipMonitorTabReportsAPollingTargetTypedButNotAdded() throws Exception {
		Browser b = new Browser();
		Page ipmon = tab(b, 4);
		String monitor = "127.0.2.0-clconfig_netowrk_tab_ipmonitor_select";
		// Monitoring is turned on first, and the polling target field is then looked up on the
		// page that results.
		Page on = b.act(ipmon, monitor, monitor, "on");
		Page again = b.act(on, button(on, "Next"), fieldAfter(on, text("createModifyCluster.ntwrkTab.ptName") + ":"), "target1");
		assertRefused(again, "ipmonitortab", text("createModifyCluster.ntwrkTab.forgotToAddPT", "target1"));
	}

	@Test
	public void lockTabNeedsAQuorumServerName() throws Exception {
		Browser b = new Browser();
		Page lock = tab(b, 5);
		// Choosing the quorum server lock type is its own action, so the server name and interval
		// are sent on the redrawn page.
		Page qs = b.act(lock, "clc_lockType.2", "clc_lockType", "clc_quorum_server_lock");
		Page again = b.act(qs, button(qs, "Next"), "clc_qsname", "");
		assertRefused(again, "clusterlock", text("createModifyCluster.lockTab.qsNameEmptyErr"));
	}

	@Test
	public void lockTabTakesAPollingIntervalFollowedBySpaces() throws Exception {
		Browser b = new Browser();
		Page lock = tab(b, 5);
		Page qs = b.act(lock, "clc_lockType.2", "clc_lockType", "clc_quorum_server_lock");
		// A trailing space after the interval must still be accepted: the wizard moves on to the
		// roles tab.
		Page roles = b.act(qs, button(qs, "Next"), "clc_qsname", "node3", "clc_qs_interval", "5 min ");
		assertTrue(roles.html, roles.contains("name=\"tabs.cur\" type=\"hidden\" value=\"clusterroles\""));
	}

	@Test
	public void rolesTabReportsAUserTypedButNotAdded() throws Exception {
		Browser b = new Browser();
		Page roles = tab(b, 6);
		// The roles tab is the last one, so its OK button rather than Next triggers the check.
		Page again = b.act(roles, button(roles, text(ClusterConfigJobsTest.OK)), "userType", "specUser", "userName", "bob");
		assertRefused(again, "clusterroles", text("createModifyCluster.role.forgotToAddRoleValue", "bob"));
	}

	/** The wizard's tab at index i, reached with Next. */
	private static Page tab(Browser b, int i) throws Exception {
		Page p = wizard(b);
		// Index 0 is the nodes tab, and each Next moves one tab; for example, 5 reaches the lock
		// tab.
		for (int n = 0; n < i; n++)
			p = next(b, p);
		return p;
	}

	private static void assertRefused(Page page, String tab, String error) {
		assertTrue(page.html, page.contains(error));
		// tabs.cur names the tab the page is on, so finding the old tab there proves the user
		// stayed on it.
		assertTrue(page.html, page.contains("name=\"tabs.cur\" type=\"hidden\" value=\"" + tab + "\""));
	}

	/** The name of the first text field after the label. */
	private static String fieldAfter(Page page, String label) {
		// DOTALL lets the lazy .*? cross lines from the label to the nearest following text input,
		// whose name is captured.
		Matcher m = Pattern.compile(Pattern.quote(label) + ".*?<input[^>]*name=\"([^\"]*)\"[^>]*type=\"text\"", Pattern.DOTALL)
				.matcher(page.html);
		if (!m.find())
			throw new AssertionError("no field " + label + " on " + page.url);
		return m.group(1);
	}
}
