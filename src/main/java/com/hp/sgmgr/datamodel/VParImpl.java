package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.interfaces.datamodel.VPar;
import com.hp.sgmgr.utils.SoftwareState;

import java.io.BufferedReader;
import java.io.IOException;

public class VParImpl extends SoftwareExtensionImpl implements VPar {

    /**
     * The name stays empty until parse reads a line.
     */
    private String name = "";

    public VParImpl() {
        super(SoftwareExtension.TYPE.VPAR);
    }

    public String getName() {
        return this.name;
    }
    
    public void setName(String nm) {
        this.name = nm;
    }

   /**
     * Parse specified <code>BufferedReader</code> contents and
     * puts the data into the specified VParImpl object.
     * If a line is read it becomes the name and the state is CONFIGURED,
     * otherwise the state is INSTALLED. The reader is always closed.
     * @param reader the <code>BufferedReader</code> handling method
     *                     readLine().
     * @param vpar VParImpl object
     * @throws IOException - if I/O error occurs while parsing.
     */
    protected static synchronized void parse(BufferedReader reader, VParImpl vpar)
              throws IOException {
      try {
        // Only the first line is read and the rest is ignored. A blank first line still counts,
        // giving CONFIGURED with an empty name.
        String s = reader.readLine();
        if (s != null) {
            vpar.setName(s);
            vpar.setSoftwareState(SoftwareState.CONFIGURED);
        } else {
            // When the reader is already at end of input, the state is INSTALLED and the name is
            // left unchanged.
            vpar.setSoftwareState(SoftwareState.INSTALLED);        
        }
      } finally {
        // The reader is closed even when readLine throws.
        reader.close();
      }
    }
}
