package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.FileBuffer;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.util.List;

/**
 * SGPackageControlScriptImpl.java
 * Implementation of SGPackageControlScript interface
 */
public class SGPackageControlScriptImpl implements SGPackageControlScript {

    /**
     * reference to owner pkg 
     */
    SGPackage pkg;

    /**
     * The path to the script
     */
    String path = null;

    /**
     * Content of control script
     */
    FileBufferImpl script = null;
    
    /**
     * reference to the datamodel module
     */
    DatamodelModule dm;

    /**
     * Constructor
     * @param pkg package object to which this object is attached
     */
    public SGPackageControlScriptImpl(SGPackage pkg) {
        assert (pkg != null);
        this.pkg = pkg;
        // The module is taken from the package's cluster local system, so pkg must already belong
        // to a cluster whose local system is a LocalSystemImpl.
        dm = ((LocalSystemImpl)
            pkg.getCluster().getLocalSystem()).getDatamodelModule();
    }
    /**
     * Constructor
     * @param pkg package object to which this object is attached
     * @param path Absolute path name of the control script
     */
    public SGPackageControlScriptImpl(SGPackage pkg, String path) {
        this(pkg);
        this.path = path;
    }
    
    /**
     * Set path
     * @param path Absolute path name of the control script
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Get path
     * @return Absolute path name of the control script
     */
    public String getPath() {
        return this.path;
    }

    /**
     * Set prepath
     * @param path Absolute path name of the control script
     */
    public void setPrepath(String path) {
        this.path = path;
    }

    /**
     * get prepath
     * @return Absolute path nameof the control script
     */
    public String getPrepath() {
        return this.path;
    }

    /**
     * Get owner package
     * @return owner package
     */
    public SGPackage getOwner() {
        return this.pkg;
    }

    /**
     * Load an existing script file
     * @param node node name
     * @return true on success else false
     */
    public boolean loadExistingScript(String node) {
        // The buffer is created on first use and then reused, so each later load writes into the
        // same buffer.
        if (script == null) {
            script = new FileBufferImpl(dm.getCommandEngine());
        }
        String localNode = dm.getLocalSystem().getHostName();
        // A null node means read on this host; any other name is passed on for a remote read. node
        // must not be null because equals is called on it.
        return script.load(path, (node.equals(localNode) ? null : node));
    }

    /**
     * Load file contents
     * @param node node name
     */
    public void load(final String node)
        throws DatamodelException
    {
        // if not loaded, load the file contents
        if (!loadExistingScript(node)) {
            // If the existing script cannot be read, the default script is tried instead; if that
            // also fails, the thrown error reports FAILED_TO_GET_CTRL_SCRIPT with the path and
            // node, in place of the default-script error.
            try {
                load();
            } catch (DatamodelException ex) {
                ValidationResultImpl vr = new ValidationResultImpl();
                vr.addFailureReason(ValidationFailure.REASON
                                    .FAILED_TO_GET_CTRL_SCRIPT,
                                    new String [] {path, node});
                    throw new DatamodelException(
                        "Failed to load control script", vr);
            }
        }
    }
    
    /**
     * Load default file contents
     */
    public void load()
        throws DatamodelException
    {
        if (script == null) {
            script = new FileBufferImpl(dm.getCommandEngine());
        }

        // Try getting the default control script
        boolean success = false;
        try {
            // A staging failure counts the same as a failed read, so every problem here is
            // reported as FAILED_TO_GEN_CTRL_SCRIPT.
            String filePath = dm.getCmdHelper().stageDefaultCtrlScript(pkg);
            success = script.load(filePath, null);
        } catch (DatamodelException de) {
            success = false;
        }

        if (!success) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON
                                .FAILED_TO_GEN_CTRL_SCRIPT);
            throw new DatamodelException("Failed to load control script", vr);
        }
    }

    /**
     * Check cluster consistency
     * @param nodes nodes list
     * @return true if consistent else false
     */ 
    public boolean checkConsistency(String[] nodes) {
        // Callers must pass at least one node; this is checked only when assertions are enabled.
        assert(nodes != null && nodes.length > 0);
        try {
            return dm.getCommandEngine().checkConsistency(path, nodes);
        } catch(CommandEngineException ex) {
            // A command engine error is reported as inconsistent rather than thrown.
            return false;
        }
    }

    /**
     * Get cluster file property
     * @param nodes nodes list
     * @return ClusterFileProperty object
     */ 
    public ClusterFileProperty getClusterConsistencyTableData(String[] nodes) {
        return dm.getCommandEngine().getClusterFileProperty(path, nodes);
    }    
    
    /**
     * Get control script data
     * @return control script content if available else null
     */
    public String getControlScript() {
        // On a new object this creates an empty, never-loaded buffer and returns its contents
        // instead of failing.
        if (script == null) {
            script = new FileBufferImpl(dm.getCommandEngine());
        }
        return script.getContents();
    }

    /**
     * Set control script data
     * @param data control script data
     */
    public void setControlScript(String data) {
        if (script == null) {
            script = new FileBufferImpl(dm.getCommandEngine());
        }
        script.setContents(data);
    }

    /**
     * Set modified on the control script data
     */
    public void setModified() {
        // Unlike the getters, this method and isModified do not create the buffer, so they throw
        // NullPointerException unless a load or setControlScript came first.
        script.setModified();
    }

    /**
     * Check if modified
     * @return true if control script data is modified else false
     */
    public boolean isModified() {
        return script.getState() == FileBuffer.STATE.MODIFIED;
    }

    /**
     * Save the modified control script data, and distribute 
     * to all the packages'node on the cluster
     * @return path of the archive on success else null
     * @throws DatamodelException on error
     */
    public String save() throws DatamodelException {
        // Passes this object itself, so the helper can get the path and script contents from it.
        return dm.getCmdHelper().archiveDistributeControlScript(this);
    }

    /**
     * Save the modified control script data, and distribute 
     * to all the packages'node on the cluster
     * @param nodes list of nodes
     * @return path of the archive on success else null
     * @throws DatamodelException on error
     */
    public String save(List<String> nodes) throws DatamodelException {
        return dm.getCmdHelper()
            .archiveDistributeControlScript(this,
                                            CmdHelper.toSpaceSeparatedList(nodes));
    }
}
