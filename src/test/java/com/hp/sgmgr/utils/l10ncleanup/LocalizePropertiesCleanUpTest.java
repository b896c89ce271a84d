/*
 * Writes a properties file and a source file into a temporary folder, runs
 * LocalizePropertiesCleanUp.main on them through MainOutput, and compares the exact printed
 * report.
 */
package com.hp.sgmgr.utils.l10ncleanup;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hp.sgmgr.utils.MainOutput;

public class LocalizePropertiesCleanUpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The TemporaryFolder rule deletes what is written here after each test.
	 */
	private File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void reportsKeysThatNoSourceUses() throws Exception {
		// The expected report keeps comments and the keys whose middle part (refreshButton,
		// nodeTable) occurs in the source; it removes the others. Spaces around the first = are
		// dropped, and a later = stays in the value, as in plain.key=a=b.
		final File props = write("localize.properties", "# comment\n"
				+ "Page.refreshButton.label = Refresh\n"
				+ "Page.nodeTable.headers.0=Name\n"
				+ "Page.gone.label=Gone\n"
				+ "plain.key=a=b\n");
		final File src = write("Page.java", "class Page { String a = \"refreshButton\"; String b = \"nodeTable\"; }\n");
		MainOutput run = new MainOutput(() -> LocalizePropertiesCleanUp.main(new String[] { props.getPath(), src.getPath() }));
		assertEquals("===PROPERTY ENTRIES TO BE KEPT===\n"
				+ "# comment\n"
				+ "Page.refreshButton.label=Refresh\n"
				+ "Page.nodeTable.headers.0=Name\n"
				+ "===PROPERTY ENTRIES TO BE REMOVED===\n"
				+ "Page.gone.label=Gone\n"
				+ "plain.key=a=b\n", run.out);
	}

	@Test
	public void reportsAMissingPropertiesFile() throws Exception {
		final String missing = new File(tmp.getRoot(), "none.properties").getPath();
		// A missing properties file prints nothing to standard output and exactly one error line
		// naming the path.
		MainOutput run = new MainOutput(() -> LocalizePropertiesCleanUp.main(new String[] { missing, tmp.getRoot().getPath() }));
		assertEquals("", run.out);
		assertEquals("Error in accessing " + missing + "\n", run.err);
	}
}
