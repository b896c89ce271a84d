package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.datamodel.FileBuffer;

/**
 * This class is an implementation of the FileBuffer. It holds the contents
 * of a file read from a node in memory.
 */
public class FileBufferImpl implements FileBuffer {
	private CommandEngineIF ce;
	private FileBuffer.STATE state = FileBuffer.STATE.EMPTY;
	private String fileName   = null;
	private String  sourceNode = null;
	private String   fileContents;

	public FileBufferImpl(CommandEngineIF ce)  {
		this.ce = ce;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.FileBuffer#getState()
	 */
	public FileBuffer.STATE getState() {
		return state;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.FileBuffer#load(String,String)
	 */
	public synchronized boolean load(String filePath, String sourceNode) {
		assert (filePath != null && (!filePath.equals("")));
		// Cleared first; a failed read returns false and restores the earlier contents, while state,
		// file name and source node keep their earlier values.
		String previousContents = fileContents;
		fileContents = null;
		try {
			Command cmd =  ce.getDataSource().readFile(sourceNode, filePath);
			fileContents = cmd.getStdoutAsString();
			this.fileName = filePath;
			this.sourceNode = sourceNode;
			state = FileBuffer.STATE.LOADED;
			return true;
		} catch (CommandEngineException ex) {
			fileContents = previousContents;
			return false;
		}
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.FileBuffer#getSourceFileName()
	 */
	public String getSourceFileName() {
		// clear() keeps the name and node; these getters hide them by checking the state instead.
		return (state == FileBuffer.STATE.EMPTY) ? null : fileName;
	}

    /**
     *
     * @return           Name of the node the file came from
     */
    public String getSourceNodeName() {
        return (state == FileBuffer.STATE.EMPTY) ? null : sourceNode;
    }

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.FileBuffer#getContents()
	 */
	public synchronized String getContents() {
		return (state == FileBuffer.STATE.EMPTY) ? null : fileContents;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.FileBuffer#setContents(String)
	 */
	public synchronized void setContents(String data) {
		// Marks the buffer MODIFIED even if nothing was ever loaded, in which case name and node
		// stay null.
		assert (data != null);
		fileContents = data;
		state = FileBuffer.STATE.MODIFIED;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.FileBuffer#clear()
	 */
	public synchronized void clear() {
		fileContents = null;
		state = FileBuffer.STATE.EMPTY;
	}

	/**
	 * An empty buffer stays EMPTY; only loaded or already modified contents are marked.
	 */
	public void setModified()  {
		if (state != FileBuffer.STATE.EMPTY)  {
			state = FileBuffer.STATE.MODIFIED;
		}
	}
}
