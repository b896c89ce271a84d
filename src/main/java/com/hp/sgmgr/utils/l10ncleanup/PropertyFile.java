/*
 * Loads a property file as one PropertyLine per text line, in file order, and prints them split
 * into entries to keep and entries that are possibly unused.
 */
package com.hp.sgmgr.utils.l10ncleanup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;

class PropertyFile
{
	private ArrayList data;
	
	public PropertyFile(File propertyFile)
	{
		data = new ArrayList();
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new FileReader(propertyFile));
			String line;
			while ((line=br.readLine())!=null)
			{
				// Comment and blank lines are kept too, so the dump covers the file's lines in
				// order.
				data.add(new PropertyLine(line));
			}
		}
		catch (Exception ex)
		{
			// A read error is only printed; the lines read before it stay loaded.
			ex.printStackTrace();
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
	
	public Iterator toIterator()
	{
		return data.iterator();
	}
	
	public void dump()
	{
		// Invalid lines such as comments are never possibly unused, so they are listed under the
		// entries to keep.
		System.out.println("===PROPERTY ENTRIES TO BE KEPT===");
		Iterator i = data.iterator();
		while (i.hasNext())
		{
			PropertyLine line = (PropertyLine)i.next();
			if (!line.isPossiblyUnused())
				System.out.println(line.toString());
		}
		
		System.out.println("===PROPERTY ENTRIES TO BE REMOVED===");
		Iterator i1 = data.iterator();
		while (i1.hasNext())
		{
			PropertyLine line = (PropertyLine)i1.next();
			if (line.isPossiblyUnused())
				System.out.println(line.toString());
		}
	}
}
