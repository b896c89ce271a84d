/*
 * Holds the text of one file taken from a named node, and STATE records whether the buffer is
 * empty, loaded, modified or saved. load takes a node name and a file name and returns a boolean.
 * setContents replaces the text, setModified marks the buffer, and clear resets it.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

public interface FileBuffer
{
	public static class STATE extends BasicEnum
	{
		private STATE(String label) { super (label); } 
		public static final STATE EMPTY 		= new STATE("empty");
		public static final STATE LOADED 		= new STATE("loaded");
		public static final STATE MODIFIED 		= new STATE("modified");
		public static final STATE SAVED 		= new STATE("saved");
	}
	
	STATE getState();
	
	boolean load(final String sourceNodeName, final String sourceFileName);
	
	String getSourceFileName();
	String getSourceNodeName();
	String getContents();
	
	void setContents(final String contents);
	
	void clear();
	
	void setModified();
}
