package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;

import java.util.List;

/**
 * The interface used for managing package control script
 * 
 */

public interface SGPackageControlScript
{
    // Run script path of CFS packages
    public static final String CFS_RUN_SCRIPT_PATH = "/etc/cmcluster/cfs/sgcfspkg.sh";

    //
    // The interface is responsible for management package scripts
    //
    public void setPath(String path);
    public String getPath();

    public void setPrepath(String prepath);
    public String getPrepath();

    public SGPackage getOwner();
    public boolean loadExistingScript(String oldScriptPath); //will retain old script info so validation of this script can be done
    /**
     * This overload loads from the named working node. The no-argument form chooses its own
     * source.
     */
    public void load(String nodeName) throws DatamodelException; // load directly from a working node
    public void load() throws DatamodelException;

    /**
     * The node list says which nodes the script is compared across.
     */
    public boolean checkConsistency(String[] nodeList);
    public ClusterFileProperty getClusterConsistencyTableData(String[] nodeList);

    public String getControlScript();
    public void setControlScript(String script);

    /**
     * This takes no argument and only marks the script as changed. Nothing in this interface
     * clears the flag.
     */
    public void setModified(); //e.g. the content changed
    public boolean isModified();

    /**
     * Returns the path the script was saved to.
     */
    public String save() throws DatamodelException; //return script path
    /**
     * Same as save(), plus a list for messages meant for the user.
     */
    public String save(List<String> messagesToShow) throws DatamodelException;
 }
