package com.hp.sgmgr.interfaces.datamodel;

import java.util.Map;

/**
 * A monitored cluster state of a continental cluster with its duration events.
 */
public interface CCMonitoredEventLevel extends NamedObject
{
	String getId();

	/**
	 * @return the duration events (CCDurationEvent) of this level
	 */
	Map getDurationEvents();
}
