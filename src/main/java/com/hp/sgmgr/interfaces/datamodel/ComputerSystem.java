/*
 * Describes a host in the data model: its identity, operating system version, type and
 * distribution details, CPU architecture, virtualization role, partitions, network interfaces and
 * connected volume groups. OS_TYPE and VIRTUAL_ENV are label-based constant sets built on
 * BasicEnum, and the getters return values from them. Each set has a private constructor, so its
 * listed constants are its only values.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

public interface ComputerSystem extends NamedObject
{
	String getId();
	String getHostName();

	Version getOSversion();
    /**
     * Takes plain text, while getOSversion returns a Version, so any conversion happens in the
     * implementation.
     */
    void setOSversion(String type);
    void setOsVersionAndType(String osVersion);
	OS_TYPE getOSType();
	VIRTUAL_ENV getVirtualEnvironment();


	/**
	 * The host and guest flags are separate, and getVmHostName and getVmGuestName give the
	 * matching names.
	 */
	boolean isVMGuest();
	boolean isVMHost();
	String getVmHostName();
	String getVmGuestName();

	Status getOSStatus();
	String getOSDistribution();
	String getOSDistributionRelease();
	String getOSDistributionDescription();
	String getCPUarchitecture();


	/**
	 * Get a Map of the network interfaces on this system.
	 */	
	Map getNetworkInterfaces();
	
	/**
	 * Get a Map of the network interfaces on this system, filtered by station name.
	 */
	Map getNetworkInterfaces(String stationName);

	NPar getNPar();
	VPar getVPar();
	
	boolean isSGERACinstalled();
	
	public static class OS_TYPE extends BasicEnum
	{
		private OS_TYPE(String label) { super (label); }
		
		public static final OS_TYPE HPUX    = new  OS_TYPE("HPUX");
		public static final OS_TYPE Linux   = new  OS_TYPE("Linux");
		public static final OS_TYPE UNKNOWN = new  OS_TYPE("unknown");
	}
	
	// Virtual Environment Types
    public static class VIRTUAL_ENV extends BasicEnum
	{
		private VIRTUAL_ENV(String label) { super (label); }
		
		/**
		 * Each virtualization product has separate host and guest constants, so one value carries
		 * both the product and the role.
		 */
		public static final VIRTUAL_ENV UNKNOWN    = new  VIRTUAL_ENV("UNKNOWN");
		public static final VIRTUAL_ENV NONE   	   = new  VIRTUAL_ENV("NONE");
		public static final VIRTUAL_ENV NPAR       = new  VIRTUAL_ENV("NPAR");
		public static final VIRTUAL_ENV VPAR   	   = new  VIRTUAL_ENV("VPAR");
		public static final VIRTUAL_ENV HPVM_HOST  = new  VIRTUAL_ENV("HPVM_HOST");
		public static final VIRTUAL_ENV HPVM_GUEST = new  VIRTUAL_ENV("HPVM_GUEST");
		public static final VIRTUAL_ENV VMWARE_HOST = new  VIRTUAL_ENV("VMWARE_HOST");
		public static final VIRTUAL_ENV VMWARE_GUEST= new  VIRTUAL_ENV("VMWARE_GUEST");
		public static final VIRTUAL_ENV XEN_HOST = new  VIRTUAL_ENV("XEN_HOST");
		public static final VIRTUAL_ENV XEN_GUEST= new  VIRTUAL_ENV("XEN_GUEST");
	}

	/**
	 * Returns a raw Map, like getNetworkInterfaces, so the entry types are not fixed here and
	 * callers must cast.
	 */
	Map getConnectedVolumeGroups();
}
