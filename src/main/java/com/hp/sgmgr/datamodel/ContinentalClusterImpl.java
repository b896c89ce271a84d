/*
 * Holds a continental cluster's status, its summary severity, and three raw maps for its clusters,
 * their data and its recovery groups. The maps are created empty and returned live for callers to
 * fill. Status strings become enum values through Utils.lookup, with UNKNOWN as the fallback. A
 * populated flag records whether a caller has marked the object as filled.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Map;

public class ContinentalClusterImpl extends NamedObjectImpl implements ContinentalCluster {

    private Status status = Status.UNKNOWN;
    private Severity summaryStatus = Severity.UNKNOWN;
    private Map     CCClusters;
    private Map     CCClustersData;
    private Map     recoveryGroups;

    private boolean populatedFlag = false;


    public ContinentalClusterImpl() {
        super();
        CCClusters = new HashMap();
        CCClustersData = new HashMap();
        recoveryGroups  = new HashMap();
        populatedFlag = false;
    }

    void setName(String nm) {
        this.name = nm;
    }


    void setId(String val) {
        this.id = val;
    }

    public Status getStatus() {
        return this.status;
    }


    /**
     * The only key offered is "unknown", set against Status.UNKNOWN, and UNKNOWN is also the
     * fallback.
     */
    protected void setStatus( String s) {
        String u = "unknown";

        this.status = (Status)
            Utils.lookup( s, new String[] { u },
                          new BasicEnum[] { Status.UNKNOWN },
                          Status.UNKNOWN);
    }

    public Severity getSummaryStatus() {
        return this.summaryStatus;
    }

    protected void setSummaryStatus( String ss) {
        String u = "unknown";

        // Each key sits at the same index as the Severity it stands for, so edits must keep both
        // arrays aligned. "warning", "minor" and "major" all land on DEGRADED, and "normal" on OK.
        String[] keys = new String[] { u, "normal", "critical" , "warning", "minor", "major"};
        BasicEnum[] values = new BasicEnum[] {Severity.UNKNOWN, Severity.OK , Severity.CRITICAL, Severity.DEGRADED, Severity.DEGRADED, Severity.DEGRADED };

        this.summaryStatus = (Severity)
            Utils.lookup( ss, keys, values, Severity.UNKNOWN);
    }


    public Map  getCCClusters() {
        return this.CCClusters;
    }

    public Map getCCClustersData() {
        return this.CCClustersData;
    }

    public Map getRecoveryGroups() {
        return this.recoveryGroups;
    }

    public boolean isPopulated() {
        return this.populatedFlag; 
    }

    protected void setPopulatedFlag( boolean flag) {
        this.populatedFlag= flag;
    }

}
