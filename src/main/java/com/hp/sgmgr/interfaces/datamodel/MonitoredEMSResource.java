/*
 * A resource monitored for a package: its path, TYPE, polling interval, up values, and status on
 * each node. TYPE pairs a name with the token used in the ASCII file. Because TYPE's constructor
 * is private, AUTOMATIC and DEFERRED are its only values.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

import java.util.Map;

public interface MonitoredEMSResource extends SGObject
{	
	/**
	 * The type of this resource: automatic or deferred.
	 */
	class TYPE extends DatamodelEnum
	{
		private TYPE(String name, final String asciiFileToken)
		{
			super(name, asciiFileToken);
		}
		
		/**
		 * The first argument is the lower-case name, and the second is the upper-case ASCII file
		 * token.
		 */
		public final static TYPE AUTOMATIC   = new TYPE("automatic", "AUTOMATIC"); 
		public final static TYPE DEFERRED   = new TYPE("deferred", "DEFERRED");
	}
	
	/**
	 * @return The TYPE of this object. 
	 */
	public abstract TYPE getType();
	void setType(final TYPE type);
	
	public abstract String getPath();
	
	public abstract TimeDuration getPollingInterval();
	void setPollingInterval(final TimeDuration newValue);
	
	SGPackage getPackage();
	
	Map getUpValues();
	
	/**
	 * Up values are kept in a raw Map. Adding one can throw DatamodelException, and getUpValueKey
	 * finds the key for a path.
	 */
	String addUpValue(final String path, final String value) throws DatamodelException; 
	boolean removeUpValue(final String pathToRemove); 
	String getUpValueKey(final String pathToFind);
	
	public abstract Map getStatusOnNodes();
}
