/*
 * Scans the text output of a cluster view command line by line for fixed tag substrings and
 * caches, as boolean flags and per-node sets, which optional products, storage types, log
 * configuration files and partition kinds were reported. A subclass feeds the output to
 * parseCommonData, and the public getters then answer from this cache without running anything.
 * Before the first parse every flag is false and every set is empty. Each parse replaces the
 * earlier result, and the clog-file getters also ask the engine for its platform to choose between
 * the Linux and HP-UX results.
 */
package com.hp.sgmgr.commandengine;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is the base for data sources which share the data parsed from cmviewcl output.
 */
abstract class CommonDataSource {

	/**
	 * Engine given by the subclass; used here only to ask for the platform when choosing the clog
	 * file flag and path.
	 */
	protected CommandEngineImpl cmdEngine;

    private static final String TAG_CONTINENTALCLUSTERS_INSTALLED = "continentalclusters|installed=yes";
    private static final String TAG_DATA_REPLICATION_INSTALLED = "datareplication|installed=yes";
    private static final String TAG_STORAGE_EMC_SRDR_AVAILABLE = "storage:EMC_SRDF|available=yes";
    private static final String TAG_STORAGE_HP_CAXP_AVAILABLE = "storage:HP_CAXP|available=yes";
    private static final String TAG_STORAGE_HP_CAEVA_AVAILABLE = "storage:HP_CAEVA|available=yes";
    private static final String TAG_CLOG_HPUX_EXISTS = "clog:HPUX|exists=yes";
    private static final String TAG_CLOG_LINUX_EXISTS = "clog:Linux|exists=yes";
    private static final String TAG_XDC_INSTALLED = "xdc|installed=yes";
    private static final String TAG_CLXEVA_INSTALLED = "clxeva|installed=yes";
    private static final String TAG_CLXXP_INSTALLED = "clxxp|installed=yes";
    /**
     * Prefix and suffix around a node name; a line such as node:alpha|partition:npar|installed=yes
     * yields the node alpha through getToken.
     */
    private static final String[] TAG_NPAR_INSTALLED = { "node:", "|partition:npar|installed=yes" };
    private static final String[] TAG_VPAR_INSTALLED = { "node:", "|partition:vpar|installed=yes" };
    private boolean continentalclustersInstalled = false;
    private boolean dataReplicationInstalled = false;
    private boolean storageEMC_SRDFAvailable = false;
    private boolean storageHP_CAXPAvailable = false;
    private boolean storageHP_CAEVAAvailable = false;
    private boolean clogFileHpuxExists = false;
    private boolean clogFileLinuxExists = false;
    private boolean xdcInstalled = false;
    private boolean clxevaInstalled = false;
    private boolean clxxpInstalled = false;
    /**
     * Raw maps used as sets: each reported node is stored as both key and value, so a node listed
     * twice is kept once, and lookups need the exact node name.
     */
    private  Map nParInstalledMap = new HashMap();
    private  Map vParInstalledMap = new HashMap();

    CommonDataSource(CommandEngineImpl cmdEngine) {
    	this.cmdEngine = cmdEngine;
	}

    /**
     * Resets only the flags that parseCommonData sets directly on the fields. The clog and
     * continental clusters flags are left alone because parseCommonData gathers them in locals and
     * assigns them only after the whole output has been read.
     */
    private void clearcache() {
        dataReplicationInstalled = false;
        storageEMC_SRDFAvailable = false;
        storageHP_CAXPAvailable = false;
        storageHP_CAEVAAvailable = false;
        nParInstalledMap.clear();
        vParInstalledMap.clear();
        xdcInstalled = false;
        clxevaInstalled = false;
        clxxpInstalled = false;
    }

    protected void parseCommonData(BufferedReader cmviewclOutput) {

    	// Clearing first makes a flag from an earlier output drop out when the new output no
    	// longer carries its tag.
    	clearcache();

    	boolean clogFileHpuxExists = false;
    	boolean clogFileLinuxExists = false;
    	boolean continentalclustersInstalled = false;

	   	try {
            //read cmviewcl -f line, collect datasource related xml data 
	        String line = cmviewclOutput.readLine();
	        while (line != null) {
	            // The checks form one else-if chain, so each line sets at most one flag: the first
	            // tag, in this order, that the line contains.
	            if (line.indexOf(TAG_CONTINENTALCLUSTERS_INSTALLED) != -1) {
	                continentalclustersInstalled = true;
	            }
	            else if (line.indexOf(TAG_DATA_REPLICATION_INSTALLED) != -1) {
	                dataReplicationInstalled = true;
	            }
	            else if (line.indexOf(TAG_STORAGE_EMC_SRDR_AVAILABLE) != -1) {
	                storageEMC_SRDFAvailable = true;
	            }
	            else if (line.indexOf(TAG_STORAGE_HP_CAXP_AVAILABLE) != -1) {
	            	storageHP_CAXPAvailable = true;
	            }
	            else if (line.indexOf(TAG_STORAGE_HP_CAEVA_AVAILABLE) != -1) {
	            	storageHP_CAEVAAvailable = true;
	            }
	            else if (line.indexOf(TAG_CLOG_HPUX_EXISTS) != -1) {
	            	clogFileHpuxExists = true;
	            }
	            else if (line.indexOf(TAG_CLOG_LINUX_EXISTS) != -1) {
	            	clogFileLinuxExists = true;
	            }
	            else if (line.indexOf(TAG_NPAR_INSTALLED[1]) != -1) {
	                String node = getToken(TAG_NPAR_INSTALLED, line);
	                if (node != null) {
	                    nParInstalledMap.put(node, node);
	                }
	            }
	            else if (line.indexOf(TAG_VPAR_INSTALLED[1]) != -1) {
	                String node = getToken(TAG_VPAR_INSTALLED, line);
	                if (node != null) {
	                    vParInstalledMap.put(node, node);
	                }
	            }
	            else if (line.indexOf(TAG_XDC_INSTALLED) != -1) {
	            	xdcInstalled = true;
	            }
	            else if (line.indexOf(TAG_CLXEVA_INSTALLED) != -1) {
	                clxevaInstalled = true;
	            }
	            else if (line.indexOf(TAG_CLXXP_INSTALLED) != -1) {
	                clxxpInstalled = true;
	            }
	            line = cmviewclOutput.readLine();
	        }
            //  not to override real information by possibly damaged one in case of exception
	        this.clogFileHpuxExists = clogFileHpuxExists;
	        this.clogFileLinuxExists = clogFileLinuxExists;
	        this.continentalclustersInstalled = continentalclustersInstalled;
        }
        catch (IOException ex) {
            // A read failure is rethrown unchecked; the three locally gathered flags keep their
            // previous values.
            throw new RuntimeException(ex);
        }

	}

    /**
     * Returns the text from index tags[0].length() up to the first occurrence of the suffix, or
     * null when either tag is missing. This gives the node name only when the line begins with the
     * prefix: for node:alpha|partition:vpar|installed=yes, begin is 5, end is 10 and the result is
     * alpha.
     */
    private String getToken(String[] tags, String line) {
        assert tags.length == 2 && line != null;
        if (line.indexOf(tags[0]) != -1 && line.indexOf(tags[1]) != -1) {
            int begin = tags[0].length();
            int end = line.indexOf(tags[1]);
            return line.substring(begin, end);
        }
        return null;
    }

	public final boolean isContinentalClustersInstalled() {
        return continentalclustersInstalled;
    }

    public final boolean isDataReplicationInstalled() {
        return dataReplicationInstalled;
    }

    public final boolean isStorageEmcSrdrAvailable() {
        return storageEMC_SRDFAvailable;
    }

    public final boolean isStorageHpCaxpAvailable() {
        return storageHP_CAXPAvailable;
    }

    public final boolean isStorageHpCaevaAvailable() {
        return storageHP_CAEVAAvailable;
    }

    /**
     * Reports the Linux flag when the engine's platform is Linux and the HP-UX flag on any other
     * platform.
     */
    public final boolean isClogFileAvailable() {
    	if (cmdEngine.getPlatform().isLinux()){
    		return isClogFileLinuxAvailable();
    	} else {
    		return isClogFileHpuxAvailable();
    	}
    }

    /**
     * Uses the same platform choice as isClogFileAvailable; it returns a fixed path whether or not
     * the file was reported.
     */
    public final String getClogFileAbsolutePath() {
    	if (cmdEngine.getPlatform().isLinux()){
    		return "/etc/sysconfig/syslog-ng";
    	} else {
    		return "/etc/rc.config.d/syslog-ng";
    	}
    }

    protected final boolean isClogFileHpuxAvailable() {
        return clogFileHpuxExists;
    }

    protected final boolean isClogFileLinuxAvailable() {
        return clogFileLinuxExists;
    }
    
    /**
     * True only if the last parse saw an npar tag for exactly this node name; a name that was
     * never stored gives false.
     */
    public final boolean isNPartitionInstalled(String nodeName) {
        return nParInstalledMap.containsKey(nodeName);
    }

    public final boolean isVPartitionInstalled(String nodeName) {
        return vParInstalledMap.containsKey(nodeName);
    } 

    public final boolean isXDCInstalled() {
        return xdcInstalled;
    }

    public final boolean isCLXEVAInstalled() {
        return clxevaInstalled;
    }

    public final boolean isCLXXPInstalled() {
        return clxxpInstalled;
    }

}
