package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.CCEventLevelType;
import com.hp.sgmgr.utils.TimeDuration;

import java.util.Date;

/**
 * A notification that is sent when a monitored cluster stays in a state for a duration.
 */
public interface CCDurationEvent extends NamedObject
{
	CCEventLevelType getEventType();
	TimeDuration getDuration();
	Date getLastNotificationSent();
}
