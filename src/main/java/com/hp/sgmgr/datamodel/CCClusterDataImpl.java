/*
 * Holds the data for a named cluster pairing: the primary and the recovery cluster, a raw status
 * string, an event level, a map of monitored event levels, a warning and a polling interval. Its
 * setters are protected, so the values are filled in from within the package or by subclasses,
 * while callers read them through the interface. The status is kept as text and turned into a
 * severity only when it is read.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCClusterData;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Map;

public class CCClusterDataImpl extends NamedObjectImpl implements CCClusterData {
	private String  status = "unknown";
	private String  eventLevel = "";
	/**
	 * Raw map, created empty by the constructor; the getter returns this same instance, so callers
	 * and the code that fills it share one map.
	 */
	private Map     monitoredEventLevels;
	private String  warning = "";
	/**
	 * Starts as UNSPECIFIED until one of the `setPollingInterval` overloads is called.
	 */
	private TimeDuration  pollingInterval = TimeDuration.UNSPECIFIED;
	
    protected ModuleRepository modules;
	
	private CCCluster  primaryCluster   = null; // clusterdata.primary_cluster_name
	private CCCluster  recoveryCluster  = null; // clusterdata.recovery_cluster_name
	
	
    /**
     * Uses the given name as both name and id.
     */
    CCClusterDataImpl (String nm) {
        this.name  = nm;
        this.id    = nm;
        monitoredEventLevels = new HashMap ();
    }	
	
    public CCCluster getPrimaryCluster () {
    	return primaryCluster;
    }
    public void setPrimaryCluster (CCCluster cl) {
    	primaryCluster = cl;
    }   
    
    public CCCluster getRecoveryCluster () {
    	return recoveryCluster;
    }
    public void setRecoveryCluster (CCCluster cl) {
    	recoveryCluster = cl;
    }
	
	
    /**
     * Pairs each known status string with the Severity at the same position and gives UNKNOWN as
     * the fallback. "up" gives OK and "down" gives CRITICAL, while "error", "unreachable" and
     * "unmonitored" all give DEGRADED.
     */
    public Severity getSummaryStatus () {                
        return (Severity) Utils.lookup (status,
          new String [] { "unknown", "up", "down", "error", "unreachable", "unmonitored"},
          new BasicEnum [] { Severity.UNKNOWN,
                             Severity.OK,
                             Severity.CRITICAL,
                             Severity.DEGRADED,
                             Severity.DEGRADED,
                             Severity.DEGRADED,
			   }, Severity.UNKNOWN);     
    }

    public String getEventLevel () { 
        return eventLevel;
    }    
    protected void setEventLevel (String el) {
        eventLevel = el;
    }
    
    public Map getMonitoredEventLevels () {
        return monitoredEventLevels;
    }        
    
    public TimeDuration getPollingInterval () {
        return pollingInterval;
    }
    /**
     * Wraps a raw number in a new TimeDuration; the other overload stores the given object
     * directly.
     */
    protected void setPollingInterval (long val) {
        pollingInterval = new TimeDuration(val);
    }
    protected void setPollingInterval (TimeDuration  val) {
        pollingInterval = val;
    }
    
    public String getWarning () {
        return warning;
    }
    protected void setWarning (String w) {
        warning = w;
    }	
}
