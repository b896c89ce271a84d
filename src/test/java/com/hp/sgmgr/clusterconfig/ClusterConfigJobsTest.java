/*
 * Exercises the cluster configuration pages in a browser session: creating a cluster after
 * deleting the existing one by command, changing the member timeout through the wizard, checking,
 * applying, cancelling, and deleting a halted or running cluster. Tests move through the wizard
 * with wizard, next and button, which finds a button by its label in the page HTML. Because apply
 * and check finish in the background, tests poll with waitFor on cmviewcl output or with newestLog
 * on the operation log folders. The cluster is reset before every test and once after the class,
 * so later classes start from the default cluster.
 */
package com.hp.sgmgr.clusterconfig;

import static com.hp.sgmgr.WebApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.Browser.Page;
import com.hp.sgmgr.WebApp;

/**
 * The cluster configuration jobs: create (CF1), modify with the wizard (CF2), check (CF3), apply
 * (CF4), discard pending changes (CF5) and delete (CF6), each on the stand-in cluster.
 */
public class ClusterConfigJobsTest {

	/**
	 * Message key of the wizard's OK button; its label is looked up with text so the tests match
	 * what the page shows. ClusterWizardChecksTest reuses it.
	 */
	static final String OK = "createModifyCluster.button.ok";

	@Before
	public void reset() throws Exception {
		WebApp.resetCluster();
	}

	@AfterClass
	public static void resetAfter() throws Exception {
		WebApp.resetCluster();
	}

	@Test
	public void createsAClusterFromTheNoClusterPage() throws Exception {
		// The page with the create button is reached only after cluster1 is halted and its
		// configuration removed.
		deleteClusterByCommand();
		Browser b = new Browser();
		Page nodes = b.act(b.get("/main/"), "createClusterButton");
		Page params = b.act(nodes, button(nodes, "Next"), "clcreate_clName_field", "newcl");
		// The hidden clusterparameters value shows the wizard moved on to the parameters tab; the
		// page HTML is the failure message.
		assertTrue(params.html, params.contains("value=\"clusterparameters\""));
		Page apply = b.act(params, button(params, text(OK)));
		assertTrue(apply.contains("Cluster newcl"));
		b.act(apply, button(apply, "Apply"));
		assertTrue(waitFor("name=newcl", "cmviewcl", "-f", "line"));
		assertFalse(WebApp.cm("cmviewcl", "-f", "line").contains("node:node2|"));
	}

	@Test
	public void createRefusesAnEmptyClusterName() throws Exception {
		deleteClusterByCommand();
		Browser b = new Browser();
		Page nodes = b.act(b.get("/main/"), "createClusterButton");
		// An empty cluster name must keep the wizard on the nodes tab with the name error.
		Page again = b.act(nodes, button(nodes, "Next"), "clcreate_clName_field", "");
		assertTrue(again.contains(text("createModifyCluster.nodesTab.clusterNameError")));
		assertTrue(again.contains("value=\"clusternodes\""));
	}

	@Test
	public void modifyShowsTheChangedParameterForReview() throws Exception {
		Browser b = new Browser();
		Page params = next(b, wizard(b));
		assertTrue(params.contains("name=\"mtInterval\""));
		Page apply = b.act(params, button(params, text(OK)), "mtInterval", "20");
		// The review page must show both the stored value, 14, and the new one, 20.
		assertTrue(apply.html, apply.contains("14 seconds") && apply.contains("20 seconds"));
	}

	@Test
	public void checkWarnsOfTheMissingLockAndRunsTheCheck() throws Exception {
		Browser b = new Browser();
		Page params = next(b, wizard(b));
		Page apply = b.act(params, button(params, text(OK)));
		assertTrue(apply.contains(text("createModifyClusterConfirmation.error.twoNodeNoLock")));
		// The start time bounds which log folders newestLog accepts, so a log left by an earlier
		// check is not taken for this one.
		long start = System.currentTimeMillis();
		b.act(apply, "check_cl_config");
		File log = null;
		// Polls up to 40 times, 500 ms apart (about 20 s), for the finished check's log folder;
		// the sleep runs in the update clause after each miss.
		for (int i = 0; i < 40 && log == null; i++, Thread.sleep(500))
			log = newestLog("CHECK_CLUSTER~cluster1~cluster1.ascii", start);
		assertTrue("no check in the operation log", log != null);
		assertTrue(new String(Files.readAllBytes(new File(log, "stdout.log").toPath()), "UTF-8")
				.contains("Verification completed with no errors found."));
	}

	@Test
	public void applyStoresTheChangedParameter() throws Exception {
		Browser b = new Browser();
		Page params = next(b, wizard(b));
		Page apply = b.act(params, button(params, text(OK)), "mtInterval", "20");
		b.act(apply, button(apply, "Apply"));
		// The page takes seconds, but the line view shows member_timeout in microseconds: 20
		// becomes 20000000.
		assertTrue(waitFor("member_timeout=20000000", "cmviewcl", "-f", "line"));
	}

	@Test
	public void cancelDiscardsThePendingChanges() throws Exception {
		Browser b = new Browser();
		Page params = next(b, wizard(b));
		Page apply = b.act(params, button(params, text(OK)), "mtInterval", "20");
		Page main = b.act(apply, button(apply, text("createModifyClusterConfirmation.button.cancel")));
		assertTrue(main.contains("value=\"ClusterProperties\""));
		Page again = next(b, b.menu(main, "Create or Modify Cluster"));
		// Cancel must leave the stored value, so the reopened wizard shows 14 again and cmviewcl
		// still shows 14000000.
		assertEquals("14", again.fields().get("mtInterval").get(0));
		assertTrue(WebApp.cm("cmviewcl", "-f", "line").contains("member_timeout=14000000"));
	}

	@Test
	public void deletesTheHaltedCluster() throws Exception {
		// A halted cluster is the only state in which the delete page allows the delete.
		WebApp.cm("cmhaltcl", "-f");
		Browser b = new Browser();
		Page confirm = b.menu(b.get("/main/"), "Delete Cluster");
		assertTrue(confirm.contains("cluster1"));
		b.act(confirm, "apply_cl_config");
		assertTrue(waitFor("no cluster is configured", "cmviewcl", "-f", "line"));
	}

	@Test
	public void deleteIsRefusedWhileTheClusterRuns() throws Exception {
		Browser b = new Browser();
		Page confirm = b.menu(b.get("/main/"), "Delete Cluster");
		assertTrue(confirm.contains(text("deleteClusterConfirmation.error.clusterUP")));
		// The pattern needs disabled to come before the id inside the same input tag, so it
		// depends on attribute order in the rendered HTML.
		assertTrue(confirm.html, Pattern.compile("<input[^>]*disabled[^>]*id=\"apply_cl_config\"").matcher(confirm.html).find());
		assertFalse(WebApp.cm("cmviewcl", "-f", "line").contains("no cluster"));
	}

	/** The wizard in modify mode, on its nodes tab. */
	static Page wizard(Browser b) throws Exception {
		return b.menu(b.get("/main/"), "Create or Modify Cluster");
	}

	/** Next on the wizard. */
	static Page next(Browser b, Page tab) throws Exception {
		return b.act(tab, button(tab, "Next"));
	}

	/** The gadget name of the page button labelled label. */
	public static String button(Page page, String label) {
		// The label is quoted so regex characters in it match literally; the pattern expects name
		// before type and value in the tag, and the first match wins.
		Matcher m = Pattern.compile("<input[^>]*name=\"([^\"]*)\"[^>]*type=\"button\" value=\"" + Pattern.quote(label) + "\"")
				.matcher(page.html);
		// A missing button fails the test with the page URL in the message.
		if (!m.find())
			throw new AssertionError("no button " + label + " on " + page.url);
		return m.group(1);
	}

	private static void deleteClusterByCommand() throws Exception {
		// The cluster is halted before cmdeleteconf, because the delete is refused while the
		// cluster runs.
		WebApp.cm("cmhaltcl", "-f");
		WebApp.cm("cmdeleteconf", "-f", "-c", "cluster1");
	}

	/** Waits up to 20 s for the command's output to hold text. */
	static boolean waitFor(String text, String... command) throws Exception {
		// Tries 40 times, 500 ms apart, and returns false instead of failing so the caller's
		// assertTrue reports it.
		for (int i = 0; i < 40; i++, Thread.sleep(500))
			if (WebApp.cm(command).contains(text))
				return true;
		return false;
	}

	/** The operation log folder of the completed command with this description begun after start. */
	private static File newestLog(String description, long start) throws Exception {
		File[] dirs = new File("/var/opt/sgmgr/hpsmh/log").listFiles();
		// listFiles gives null when the folder is missing or unreadable; the empty array then
		// makes the method return null.
		for (File d : dirs == null ? new File[0] : dirs) {
			File meta = new File(d, "metadata.log");
			// Folders last changed more than one second before start, or without metadata.log, are
			// skipped.
			if (d.lastModified() < start - 1000 || !meta.exists())
				continue;
			String m = new String(Files.readAllBytes(meta.toPath()), "UTF-8");
			// The result= entry marks a finished command, so a folder whose command is still
			// running is passed over until a later poll.
			if (m.contains("description=" + description) && m.contains("result="))
				return d;
		}
		return null;
	}
}
