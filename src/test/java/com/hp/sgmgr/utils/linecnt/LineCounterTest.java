/*
 * Builds a small source tree in a temporary folder, runs LineCounter.main on it through
 * MainOutput, and checks the per-author CSV rows, the totals and the list of files without an
 * author.
 */
package com.hp.sgmgr.utils.linecnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hp.sgmgr.utils.MainOutput;

public class LineCounterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File tree() throws Exception {
		File dir = tmp.newFolder("src");
		write(new File(dir, "Demo.java"),
				"/**\n * Demo class.\n * @author A. Bee\n */\npublic class Demo {\n"
				+ "    // a comment\n    int x = 1; // trailing\n    /* block\n       comment */\n}\n");
		File sub = new File(dir, "sub");
		sub.mkdir();
		write(new File(sub, "Orphan.java"), "class Orphan {\n    int y;\n}\n");
		write(new File(sub, "notes.txt"), "int z;\n");
		return dir;
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void countsCodeAndCommentLinesPerAuthor() throws Exception {
		final File dir = tree();
		// Without -r only the top directory is scanned, so Demo.java alone gives 3 code lines, 3
		// comment lines and 1 file.
		MainOutput flat = new MainOutput(() -> LineCounter.main(new String[] { dir.getPath() }));
		assertTrue(flat.out.startsWith("Author, Code Lines, Comment Lines, File Count\n"));
		assertTrue(flat.out.contains("\"Bee\", 3, 3, 1\n"));
		assertTrue(flat.out.contains("\"Total\", 3, 3, 1\n"));

		// With -r, Orphan.java adds 3 code lines under Unknown, giving totals of 6 code lines and
		// 2 files, and it is listed by absolute path.
		MainOutput deep = new MainOutput(() -> LineCounter.main(new String[] { "-r", dir.getPath() }));
		assertTrue(deep.out.contains("\"Unknown\", 3, 0, 1\n"));
		assertTrue(deep.out.contains("\"Total\", 6, 3, 2\n"));
		assertTrue(deep.out.contains("*** Files owned by \"Unknown\"\n"
				+ new File(dir, "sub/Orphan.java").getAbsolutePath() + "\n"));
	}

	@Test
	public void printsUsageWithoutArguments() throws Exception {
		// With no arguments the usage line goes to standard error and nothing goes to standard
		// output.
		MainOutput run = new MainOutput(() -> LineCounter.main(new String[0]));
		assertEquals("", run.out);
		assertEquals("Format: LineCounter [-r] filemask [[-r] filemask] ...\n", run.err);
	}
}
