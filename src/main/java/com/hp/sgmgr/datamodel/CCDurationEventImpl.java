/*
 * Records an event that is tied to a duration: a type string, the duration, and when the last
 * notification went out. The type is stored as text and mapped to an event-level enum on each
 * read. The notification time is kept as epoch milliseconds and handed out as a Date.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCDurationEvent;
import com.hp.sgmgr.utils.CCEventLevelType;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.Utils;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Date;

public class CCDurationEventImpl extends NamedObjectImpl implements CCDurationEvent {
	private String  eventType = "unknown";
	private TimeDuration duration = null;
    /**
     * Epoch milliseconds; 0 means that no notification has been sent.
     */
    private long lastNotificationSent = 0;
	
	
    /**
     * Only the id is set from the argument; the name is not set here.
     */
    CCDurationEventImpl (String status) {  
        this.id    = status;
    }
    
    protected void setId (String t) {
    	id = t;
    }
    public TimeDuration getDuration () {
        return duration;
    }
    protected void setDuration (long val) {
        duration = new TimeDuration (val);
    }
    protected void setDuration (TimeDuration val) {
    	duration = val;
    }
    
    /**
     * Maps "unknown", "alert" and "alarm" by position to the matching CCEventLevelType; any other
     * text gives UNKNOWN.
     */
    public CCEventLevelType getEventType () {
        return (CCEventLevelType) Utils.lookup (eventType,
          new String [] { "unknown", "alert", "alarm"},
          new BasicEnum [] { CCEventLevelType.UNKNOWN,
                             CCEventLevelType.ALERT,
                             CCEventLevelType.ALARM }, 
	           CCEventLevelType.UNKNOWN); 
    }
    protected void setEventType (String et) {
        eventType = et;
    }
    
    /**
     * Values of zero or less give null rather than a Date at or before the epoch. For example, 0
     * gives null, while 1000 gives a Date one second after the epoch.
     */
    public Date getLastNotificationSent () {
        if (lastNotificationSent <= 0) {
            return null;
        }
        return new Date (lastNotificationSent);
    }
    protected void setLastNotificationSent (long cft) {
        lastNotificationSent = cft;
    }
}
