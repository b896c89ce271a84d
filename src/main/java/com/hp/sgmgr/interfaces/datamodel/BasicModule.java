/*
 * Gives read and write access to a package's basic settings: name, type, the nodes it runs on,
 * autorun and fail-fast flags, script timeouts, log path and level, operation sequence, priority
 * and description. Setters declared with DatamodelException can reject a value, while the flag,
 * type, node and sequence setters declare none. Node membership is held both as an array of
 * configured names and as a name-keyed map of PackageOnNode objects, which addNode, getNode and
 * clearNodes work on.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.TimeDuration;

import java.util.List;
import java.util.Map;

/**
 * Module to display basic details for a package.
 */
public interface BasicModule extends Module
{
    public String getPackageName();

    public void setPackageName(String p_name) throws DatamodelException;

    public SGPackage.TYPE getPackageType();
    public boolean isFailoverPackage();
    public boolean isSystemMultiNodePackage();
    public boolean isMultiNodePackage();

    public void setPackageType(SGPackage.TYPE p_type);

    /**
     * An all-nodes flag sits beside the explicit name list, so callers must check both to know
     * where the package is configured.
     */
    public boolean isConfiguredOnAllNodes();
    public void setConfiguredOnAllNodes(boolean p_val);
    public String[] getConfiguredNodes();
    public void setConfiguredNodes(String[] p_names);
    public Map<String, PackageOnNode> getNodes();
    public PackageOnNode addNode(String p_name);
    public PackageOnNode getNode(String p_name);
    public void clearNodes();

    /**
     * Autorun is kept twice, as an initial value and as a current value, and each has its own
     * getter and setter.
     */
    public boolean isInitialAutoRunEnabled();
    public void setInitialAutorun(boolean autoRun);
    public boolean isAutoRunEnabled();
    public void setAutorun(boolean autoRun);
    public boolean isNodeFailFastEnabled();
    public void setNodeFailFast(boolean failFast);
    public TimeDuration getRunScriptTimeout();
    public void setRunScriptTimeout(TimeDuration p_timeout) throws DatamodelException;
    public TimeDuration getHaltScriptTimeout();
    public void setHaltScriptTimeout(TimeDuration p_timeout) throws DatamodelException;
    public TimeDuration getSuccessorHaltTimeout();
    public void setSuccessorHaltTimeout(TimeDuration p_timeout) throws DatamodelException;
    /**
     * The getter and setter for the script log use different names, getScriptLogFilePath and
     * setScriptLogPath, for the same setting.
     */
    public String getScriptLogFilePath();
    public void setScriptLogPath(String p_path) throws DatamodelException;
    /**
     * The operation sequence is an ordered list of operation names. Removing a name returns a
     * boolean instead of throwing, and clearOperationSequence empties the list.
     */
    public List<String> getOperationSequence();
    public void addOperationToSequence(String p_operationName);
    public boolean removeOperationFromSequence(String p_operationName);
    public void clearOperationSequence();
    /**
     * The log level is read back as an int but set from a String, so setLogLevel must convert the
     * text and can throw DatamodelException when it cannot.
     */
    public int getLogLevel();
    public void setLogLevel(String p_level) throws DatamodelException;
    public Priority getPriority();
    public void setPriority(Priority p_priority) throws DatamodelException;

    public void setDescription(String p_description);
    public String getDescription();
}
