/*
 * Describes one monitored event level: a raw status string, a duration and a map of the duration
 * events below it. The status is mapped to a Status enum only when it is read, and the durations
 * start as UNSPECIFIED.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCMonitoredEventLevel;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;
import java.util.Map;

public class CCMonitoredEventLevelImpl extends NamedObjectImpl implements CCMonitoredEventLevel {
	private String  status = "unknown";  // clusterdata.eventlevel.status
	private TimeDuration  duration = TimeDuration.UNSPECIFIED;
	private Map     durationEvents = null;
	
	/**
	 * Uses the name as both name and id and starts with an empty map of duration events.
	 */
	CCMonitoredEventLevelImpl (String nm) {
		this.name  = nm;
		this.id    = nm;
		this.durationEvents = new HashMap();			
	}
	
	/**
	 * Maps "unknown", "down", "up", "error", "unreachable" and "unmonitored" by position to
	 * Status; any other text, including a misspelling, gives UNKNOWN.
	 */
	public Status getStatus () {
	    return (Status) Utils.lookup (status,
	    	new String [] { "unknown", "down", "up", "error", "unreachable", "unmonitored"},
	      	new BasicEnum [] { Status.UNKNOWN, 
	      						Status.DOWN, 
	      						Status.UP,
	      						Status.ERROR,
	      						Status.UNREACHABLE,
	      						Status.UNMONITORED}, 
	      	Status.UNKNOWN);
	}  
    protected void setStatus (String st) {
        status = st;
    }
	
	public TimeDuration getDuration () {
		return duration;
	}
	protected void setDuration (long nt) {
		duration = new TimeDuration(nt);
	}
    protected void setDuration (TimeDuration  val) {
        duration = val;
    }
    /**
     * Returns the live map, so entries that callers add or remove change this level's own set.
     */
    public Map getDurationEvents () {
		return durationEvents;
	}
}
