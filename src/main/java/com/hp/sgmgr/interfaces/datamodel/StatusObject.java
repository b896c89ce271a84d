package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;

/**
 * Base interface for object that have statuses (node status, package status, resource status, cluster status...)
 */
public interface StatusObject extends SGObject
{
    /**
     * node status, package status, pkg run status, pkg alt run status, pkg control script status, cfs package status
     * @return status
     */
    public Status getStatus();

    /**
     * node summary status, package summary status, lan summary status, cfs package summary status
     * @return severity
     */
    public Severity getSummaryStatus();
}
