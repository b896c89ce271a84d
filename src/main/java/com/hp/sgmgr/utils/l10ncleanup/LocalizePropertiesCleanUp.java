/*
 * A command-line tool that loads a property file and scans Java sources for the keys its lines
 * refer to. It then prints which entries to keep and which are possibly unused. Each file or
 * directory argument is scanned in turn against the same PropertyFile, so a key found in any
 * scanned source counts as used. The optional "-r" flag before a mask makes the scan of that mask
 * recurse into subdirectories.
 */
package com.hp.sgmgr.utils.l10ncleanup;

import java.io.File;

public class LocalizePropertiesCleanUp
{
	public static void main(String args[]) throws Exception
	{
		if (args.length < 2)
		{
			System.err.println(
				"Format: LocalizePropertiesCleanUp properties_file "
					+ "[-r] filemask [[-r] filemask]");
			return;
		}
		
		File file = new File(args[0]);
		if (!file.exists() || !file.canRead())
		{
			System.err.println("Error in accessing " + args[0]);
			return;
		}
		
		PropertyFile propertyFile = new PropertyFile(file);
	
		for (int i=1; i<args.length; ++i)
		{
			boolean recursive =false;
			// "-r" applies only to the mask right after it; a trailing "-r" with nothing after it
			// ends argument parsing. For "p.properties -r src A.java", src is scanned recursively
			// and A.java is not.
			if (args[i].equals("-r")) { recursive = true; if (++i >= args.length) break; }
			File f = new File(args[i]);
			processMask(f, propertyFile, recursive);
		}
		propertyFile.dump();
	}

	private static void processMask(File mask, PropertyFile propertyFile, boolean recursive) throws Exception
	{
		// Files not ending in ".java" are ignored.
		if (mask.isFile())
		{
			if (!mask.getName().endsWith(".java"))
				return;
				
			FileParser fp = new FileParser(mask, propertyFile);
			fp.execute();
		}
		else
		{
			// A directory's own files are always scanned, but subdirectories only when recursive;
			// listFiles returns null for a path that is not a directory, which ends the loop at
			// once.
			File[] children = mask.listFiles();
			for (int i=0; children!=null && i<children.length; ++i)
				if (recursive || !children[i].isDirectory())
					processMask(children[i], propertyFile, recursive);
		}
	}
}
