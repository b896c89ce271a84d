/*
 * Runs each version class's own main and then checks its parsing, equality and ordering rules.
 */
package com.hp.sgmgr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

	@Test
	public void versionMainChecksHold() {
		Version.main(new String[0]);
		// A missing trailing part counts as zero, so "1.2" equals "1.2.0", and a zero last part is
		// dropped when printed.
		assertEquals(0, new Version("1.2").compareTo(new Version("1.2.0")));
		assertEquals("1.2", new Version(1, 2, 0).toString());
		assertTrue(new Version("unknown").isNull());
	}

	@Test
	public void hpVersionMainChecksHold() {
		HPVersion.main(new String[0]);
		// The letter prefix decides first: A.11.20 sorts before B.01.00 even though 11 is greater
		// than 01.
		assertTrue(new HPVersion("A.11.20").compareTo(new HPVersion("B.01.00")) < 0);
		assertTrue(new HPVersion("A.11.20").compareTo(new HPVersion("A.11.19")) > 0);
		Version plain = new Version(11, 19);
		HPVersion prefixed = new HPVersion("", 11, 20);
		// Comparing a plain Version with an HPVersion must give the opposite sign when the
		// operands are swapped.
		assertEquals(-prefixed.compareTo(plain), plain.compareTo(prefixed));
	}
}
