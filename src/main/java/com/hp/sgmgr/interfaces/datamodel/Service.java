package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.ServiceRestartCountType;
import com.hp.sgmgr.utils.TimeDuration;

import java.util.Map;

/**
 * SG Package Service
 * Corresponds to service_name in package configuration
 */
public interface Service extends NamedObject
{
    /**
     * The service name
     */
    public String getName();

    /**
     * Service halt timeout
     */
    public void setHaltTimeout(TimeDuration haltTimeout) throws DatamodelException;
    /**
     * The setter above throws DatamodelException when it rejects a value. This getter does not
     * throw.
     */
    public TimeDuration getHaltTimeout();

    /**
     * If node should allow TOC before failover
     */
    public boolean isNodeFailFastEnabled();
    public void setNodeFailFast(boolean nodeFailFastEnabled);

    /**
     * Service Command Name
     */
    public String getCmd();
    /**
     * Setting the command can throw, unlike setNodeFailFast.
     */
    public void setCmd(String serviceCommandName) throws DatamodelException;

    /**
     * Policy for the services that it restarts upon failure
     */
    public ServiceRestartCountType getRestartType();
    /**
     * The restart type is set without validation. The count set below can be rejected.
     */
    public void setRestartType(ServiceRestartCountType restartType);
    public int getRestartCount();
    /**
     * The count is held as an int and may throw DatamodelException when refused.
     */
    public void setRestartCount(int serviceRestartCount) throws DatamodelException;

    /**
     * Containing package
     */
    public SGPackage getPackage();

    /**
     * Service Status on relevant Nodes
     */
    public Map getStatusOnNodes();
}
