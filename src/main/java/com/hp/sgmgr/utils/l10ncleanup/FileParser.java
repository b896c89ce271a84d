/*
 * Checks every line of a property file against one source file, so each line can record whether
 * its search string appears there.
 */
package com.hp.sgmgr.utils.l10ncleanup;

import java.io.File;
import java.util.Iterator;

class FileParser
{
	private File sourceCode;
	private PropertyFile propertyFile;
	
	public FileParser(File sourceCode, PropertyFile propertyFile)
	{
		this.sourceCode = sourceCode;
		this.propertyFile = propertyFile;
	}
	
	public void execute()
	{
		Iterator i = propertyFile.toIterator();
		while (i.hasNext())
		{
			PropertyLine p = (PropertyLine)i.next();
			// Lines already found, or marked to skip, return at once, so a key found in one file
			// is not searched for again.
			p.findInFile(sourceCode);
		}
	}
}
