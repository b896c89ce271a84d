package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.CmdHelper;
import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.FileBuffer;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageUPCCScript;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.util.List;

/**
 * SGPackageUPCCScriptImpl.java
 * Implementation of SGPackageUPCCScript for UPCC scripts
 */

public class SGPackageUPCCScriptImpl extends SGPackageControlScriptImpl
                                     implements SGPackageUPCCScript {

    /**
     * Content of UPCC script
     */
    private FileBufferImpl upccScript = null;

    /**
     * UPCC template script
     */
    private static final String TEMPLATE_SCRIPT_FILE =
        "/examples/external_script.template";
    
    /**
     * Constructor
     * @param pkg package object to which this object is attached
     */
    public SGPackageUPCCScriptImpl(SGPackage pkg) {
        super(pkg);        
        assert (pkg != null);
        this.pkg = pkg;
        dm = ((LocalSystemImpl)
            pkg.getCluster().getLocalSystem()).getDatamodelModule();
    }

    /**
     * Constructor
     * @param pkg package object to which this object is attached
     * @param path Absolute path name of the control script
     */
    public SGPackageUPCCScriptImpl(SGPackage pkg, String path) {
        super(pkg, path);
        this.pkg = pkg;
        this.path = path;
    }

    /**
     * Load an existing external script file
     * @param node node name
     * @return true on success else false
     */
    public boolean loadExistingScript(String node) {
        // This class keeps its own buffer; the inherited control-script buffer is never filled
        // here, so getControlScript and getUPCCScript return different contents.
        if (upccScript == null) {
            upccScript = new FileBufferImpl(dm.getCommandEngine());
        }
        String localNode = dm.getLocalSystem().getHostName();
        // Same rule as the parent: a null node means read on this host, and node must not be null.
        return upccScript.load(path, node.equals(localNode) ? null : node);
    }

    /**
     * Load file contents
     * @param node node name
     */
    public void load(String node) throws DatamodelException {
        // if not loaded, load the file contents
        if (!loadExistingScript(node)) {
            // Falls back to the template script; if that also fails, the thrown error reports
            // FAILED_TO_GET_CTRL_SCRIPT with the path and node.
            try {
                load();
            } catch (DatamodelException ex) {
                ValidationResultImpl vr = new ValidationResultImpl();
                vr.addFailureReason(ValidationFailure.REASON
                                    .FAILED_TO_GET_CTRL_SCRIPT,
                                    new String [] {path, node});
                throw new DatamodelException("Failed to load control script", vr);
            }
        }
    }

    /**
     * Load default file contents
     */
    public void load() throws DatamodelException {
        if (upccScript == null) {
            upccScript = new FileBufferImpl(dm.getCommandEngine());
        }
        // Try getting the template script
        String filePath = pkg.getCluster()
            .getLocalSystem().getSGConfigParam("SGCONF")
            + TEMPLATE_SCRIPT_FILE;
        // The template path is the SGCONF parameter followed by TEMPLATE_SCRIPT_FILE, for example
        // "/conf" gives "/conf/examples/external_script.template", and it is always read on this
        // host; if SGCONF is null the path starts with "null".
        boolean success = upccScript.load(filePath, null);
        if (!success) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON
                                .FAILED_TO_GEN_CTRL_SCRIPT);
            throw new DatamodelException("Failed to load control script", vr);
        }
    }

    /**
     * Get UPCC script data
     * @return UPCC script content if available else null
     */
    public String getUPCCScript() {
        if (upccScript == null) {
            upccScript = new FileBufferImpl(dm.getCommandEngine());
        }
        return upccScript.getContents();
    }

    /**
     * Set UPCC script data
     * @param data UPCC script data
     */
    public void setUPCCScript(String data) {
        if (upccScript == null) {
            upccScript = new FileBufferImpl(dm.getCommandEngine());
        }
        upccScript.setContents(data);
    }

    /**
     * Set modified on the UPCC script data
     */
    public void setModified() {
        // Requires a prior load or setUPCCScript, otherwise upccScript is still null and this call
        // throws NullPointerException.
        upccScript.setModified();
    }

    /**
     * Check if modified
     * @return true if UPCC script data is modified else false
     */
    public boolean isModified() {
        return upccScript.getState() == FileBuffer.STATE.MODIFIED;
    }

    /**
     * Save the modified UPCC script data, and distribute 
     * to all the packages'node on the cluster
     * @return path of the archive on success else null
     * @throws DatamodelException on error
     */
    public String save() throws DatamodelException {
        // Distributes through the UPCC script helper rather than the control script helper the
        // parent uses.
        return dm.getCmdHelper().archiveDistributeUPCCScript(this);
    }

    /**
     * Save the modified UPCC script data, and distribute 
     * to all the packages'node on the cluster
     * @param nodes list of nodes
     * @return path of the archive on success else null
     * @throws DatamodelException on error
     */
    public String save(List<String> nodes) throws DatamodelException {
        return dm.getCmdHelper()
            .archiveDistributeUPCCScript(this,
                                         CmdHelper.toSpaceSeparatedList(nodes));
    }
}
