/*
 * Links one computer system to one volume group and reports how that group is activated and
 * whether it is cluster aware. The connected physical volumes come back as a raw Map. Four
 * label-based constant sets describe the link: MODE, CLUSTER_AWARE, VG_STATE and ACTIVATION_MODE.
 * Each has a private constructor, so its listed constants are its only values.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

public interface ConnectedVolumeGroup extends SGObject 
{	
 	String getId();
 	/**
 	 * getActivationMode returns a MODE, while getVGActMode returns the separate ACTIVATION_MODE
 	 * type, so the two results cannot be compared directly.
 	 */
 	MODE getActivationMode();
 	CLUSTER_AWARE getVGClusterAware();
 	VG_STATE getVGState();
 	ACTIVATION_MODE getVGActMode();
	ComputerSystem getComputerSystem();	
	VolumeGroup getVolumeGroup(); 	
	Map getConnectedPhysicalVolumes();
 		
 	public static class MODE extends BasicEnum
 	{
 		private MODE(String label) { super (label); }
 		/**
 		 * MODE labels use underscores, while ACTIVATION_MODE labels use hyphens.
 		 */
 		public static final MODE INACTIVE         	= new MODE("inactive");
 		public static final MODE ACTIVE_SHARED      = new MODE("active_shared");
 		public static final MODE ACTIVE_EXCLUSIVE  	= new MODE("active_exclusive");
 		public static final MODE ACTIVE_UNKNOWN 	= new MODE("active_unknown"); 		
 	}

 	public static class CLUSTER_AWARE extends BasicEnum
 	{
 		private CLUSTER_AWARE(String label) { super (label); }
 		public static final CLUSTER_AWARE YES         = new CLUSTER_AWARE("yes");
 		public static final CLUSTER_AWARE NO      	= new CLUSTER_AWARE("no");
 		public static final CLUSTER_AWARE UNKNOWN     = new CLUSTER_AWARE("unknown"); 		
 	}

 	public static class VG_STATE extends BasicEnum
 	{
 		private VG_STATE(String label) { super (label); }
 		public static final VG_STATE ACTIVE        = new VG_STATE("active");
 		public static final VG_STATE INACTIVE      = new VG_STATE("inactive");
 		public static final VG_STATE UNKNOWN  	   = new VG_STATE("unknown"); 		
 	}

 	public static class ACTIVATION_MODE extends BasicEnum
 	{
 		private ACTIVATION_MODE(String label) { super (label); }
 		public static final ACTIVATION_MODE SHARED_READ_WRITE      = new ACTIVATION_MODE("shared-read-write");
 		public static final ACTIVATION_MODE EXCLUSIVE_READ_WRITE   = new ACTIVATION_MODE("exclusive-read-write");
 		public static final ACTIVATION_MODE UNKNOWN  			   = new ACTIVATION_MODE("unknown"); 		
 		/**
 		 * NOT_APPLICABLE has its own label, distinct from UNKNOWN.
 		 */
 		public static final ACTIVATION_MODE NOT_APPLICABLE		   = new ACTIVATION_MODE("not-applicable"); 		
 	} 	
}
