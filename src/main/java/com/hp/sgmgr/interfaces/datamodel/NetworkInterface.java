/*
 * Describes one network interface on a computer system: its identity, status, bridged network,
 * media TYPE, hardware details, IP addresses and standby interfaces. USE records whether the
 * interface is a primary, a standby or neither. markAsStandby can refuse with DatamodelException.
 * canNetworkInterfaceBeStandby tests whether another interface could serve as a standby for this
 * one.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

public interface NetworkInterface extends NamedObject
{
	/**
	 * Interface types:
	 * ETHERNET
	 * TOKEN RING
	 * FDDI
	 * INFINIBAND
	 * UNKNOWN
	 */
	public static class TYPE extends BasicEnum
	{
		private TYPE(String label) { super (label); }
		
		public static final TYPE UNKNOWN        = new TYPE("unknown");
		public static final TYPE ETHERNET 	    = new TYPE("ethernet");
		public static final TYPE TOKEN_RING     = new TYPE("token_ring");
		/**
		 * The labels mix case: FDDI and InfiniBand keep their own spelling, while the others are
		 * lower-case.
		 */
		public static final TYPE FDDI           = new TYPE("FDDI");
		public static final TYPE INFINIBAND     = new TYPE("InfiniBand");
	}
	
	/**
	 * The NetworkInterface 
	 * could be a primary, a standby, or neither
	 */
	public static class USE extends BasicEnum
	{
		private USE(String label) { super (label); }
		
		public static final USE NOT_APPLICABLE  = new USE("not-applicable");
		public static final USE PRIMARY 	    = new USE("primary");
		public static final USE STANDBY			= new USE("standby");
	}
	
	String getName();

	String getId();

	Status getStatus();
	int getBridgedNet();
	TYPE getMacType();
	
	/**
	 * The configured flag can be written, but status is read-only here.
	 */
	void setIsConfigured(final boolean isConfigured);
	boolean isConfigured();
	
	boolean isPrimary();
	boolean isStandby();
	USE getUse();

	void markAsStandby() throws DatamodelException;
	void unmarkAsStandby();
	                                              
	String getPPA();
	String getHardwarePath();
	String getMACAddress(); 

	ComputerSystem getComputerSystem();
	Map getIPAddresses();
	Map getStandbys();
	
	public boolean canNetworkInterfaceBeStandby(final NetworkInterface netIf);
}
