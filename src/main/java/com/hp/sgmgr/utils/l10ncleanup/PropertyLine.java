/*
 * Parses one line of a property file and derives a search string from its key, and records whether
 * that string occurs in any scanned source file.
 */
package com.hp.sgmgr.utils.l10ncleanup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

class PropertyLine
{
	static String DELIMITER = "=";
	static String[] RESERVED_TAGS = {"label", "tooltip", "icon", "description", "format", "caption"};
	static String[] COMPOSITE_TAGS = {"headers", "labels"};
	
	private String line;
	private String key;
	private String value;
	private String matchedStrings[];
	/**
	 * valid marks a key=value line; skip ends the search for comment lines or after a match; found
	 * records a match.
	 */
	private boolean valid, skip, found;
	
	public PropertyLine(String line)
	{
		assert line != null;
		
		this.line = line;
		// Comments, lines without "=" and blank lines are invalid and never searched.
		if (line.trim().startsWith("#") || line.indexOf(DELIMITER)==-1 || line.trim().length()==0)
		{
			valid = false;
			skip = true;
			matchedStrings = null;
		}
		else
		{
			valid = true;
			// The split is at the first "=", so "a=b=c" gives key "a" and value "b=c"; the stored
			// line is rebuilt trimmed.
			int delimiterIndex=line.indexOf(DELIMITER);
			key = line.substring(0,delimiterIndex).trim();
			value = line.substring(delimiterIndex+1).trim();
			this.line = key + DELIMITER + value;
			
			String keyTokens[] = TokensToStringArray(new StringTokenizer(key, "."));
			// For a key ending in a reserved tag, the token before it is searched:
			// "ToolPage.refreshButton.label" gives "refreshButton".
			if (keyTokens.length > 1 && matches(keyTokens[keyTokens.length-1], RESERVED_TAGS))
			{
				matchedStrings = new String[2];
				matchedStrings[0] = keyTokens[keyTokens.length-2];
				matchedStrings[1] = null;
				skip = false;
			}
			else if (keyTokens.length > 2 && matches(keyTokens[keyTokens.length-2], COMPOSITE_TAGS))
			{
				matchedStrings = new String[2];
				matchedStrings[0] = keyTokens[keyTokens.length-3];
				matchedStrings[1] = null;
				skip = false;
			}
			else
			{
				matchedStrings = new String[2];
				// Otherwise the last token is searched, so "a.b" gives "b"; a key of only dots
				// yields no tokens and a null search string.
				matchedStrings[0] = keyTokens.length > 0 ? keyTokens[keyTokens.length-1] : null;
				matchedStrings[1] = null;
				skip = false;
			}
		}
	}
	
	public void findInFile(File sourceCode)
	{
		if (found || skip) return;
		
		// A null first search string is never found, so such a line stays possibly unused.
		boolean string1Found = 
			matchedStrings[0]!=null && stringExistsInFile(sourceCode, matchedStrings[0]);
		if (!string1Found)
			return;
		
		if (matchedStrings[1] == null)
		{
			found = true;
			skip = true;
		}
		else if (stringExistsInFile(sourceCode, matchedStrings[1]))
		{
			found = true;
			skip = true;
		}
	}
	
	/**
	 * Scans the file line by line for a plain substring; the file is reopened for every call.
	 */
	private boolean stringExistsInFile(File source, String st)
	{
		BufferedReader r = null;
		try
		{
			r = new BufferedReader(new FileReader(source));
			String line = r.readLine();
			while (line!=null)
			{
				if (line.indexOf(st)!=-1)
				{
					r.close();
					return true;
				}
				line = r.readLine();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println("Error querying for:\n[property]=" + st + " in " + line 
								+ "\n[file]=" + source.getAbsolutePath());
			return false;
		}
		finally
		{
			if (r != null)
			{
				try { r.close(); } catch (Exception closeEx) { }
			}
		}
	
		return false;
	}
	
	public boolean isPossiblyUnused()
	{
		// Only valid lines that were never matched count as possibly unused.
		return valid && !found;
	}
	
	private boolean matches(String tag, String tags[])
	{
		for (int i=0; i<tags.length; ++i)
		{
			if (tag.equals(tags[i]))
				return true;
		}
		
		return false;
	}
	
	private String[] TokensToStringArray(StringTokenizer st)
	{
		int length = st.countTokens();
		String[] result = new String[length];
		for (int i=0; i<length; ++i)
			result[i] = st.nextToken();
		return result;
	}
	
	public String toString()
	{
		return line;
	}
}
