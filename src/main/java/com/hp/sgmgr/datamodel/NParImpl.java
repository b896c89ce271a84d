/*
 * Fills an NPar from the first line of a reader. The state becomes INSTALLED, and if that line
 * holds only digits it is stored as the name and the state becomes CONFIGURED.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.NPar;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.utils.SoftwareState;

import java.io.BufferedReader;
import java.io.IOException;

public class NParImpl extends SoftwareExtensionImpl implements NPar {

    private String name;

    public NParImpl() {
        super( SoftwareExtension.TYPE.NPAR );
        name = "";
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    protected synchronized static void parse( BufferedReader reader, NParImpl npar ) throws IOException {
        npar.setSoftwareState(SoftwareState.INSTALLED);
        try {
            String line = reader.readLine();
            if( line != null ) {
                // "12" gives CONFIGURED with name "12"; "12a" stays INSTALLED; an empty line
                // passes the loop untouched and becomes CONFIGURED with an empty name.
                boolean configured = true;
                for( int i=0; i<line.length(); i++ ) {
                    char ch = line.charAt(i);
                    if( !Character.isDigit(ch) ) {
                        configured = false;
                        break;
                    }
                }

                if( configured ) {
                    npar.setName(line);
                    npar.setSoftwareState(SoftwareState.CONFIGURED);
                }
            }
            else
                return;

        }
        finally {
            // Runs on every path, including end of input or a read error, so the reader is closed
            // either way.
            reader.close();
        }
    }
}
