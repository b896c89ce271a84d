/*
 * Enumerates six named generic error conditions as BasicEnum constants and lets callers recover
 * one from its ordinal.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
  * Enumeration of generic error conditions.
  */
public class GenericError extends BasicEnum
{
	public static final GenericError
    CLUSTER_CONFIG_ERR = new GenericError("clusterConfigError");
	public static final GenericError NO_CLUSTER =
        new GenericError("noCluster");
	public static final GenericError NO_CC_CLUSTER =
        new GenericError("noCCCluster");
	public static final GenericError NO_PERMISSIONS =
        new GenericError("noPermissions");
	public static final GenericError SG_ERROR =
        new GenericError("sgError");
	public static final GenericError SG_PROBE_ERROR =
			new GenericError("sgProbeError");

	/**
	 * Public, unlike the private constructors of the other BasicEnum classes here, so code
	 * elsewhere can create further instances.
	 */
	public GenericError(String id)
    {
		super(id);
	}

	/**
	 * Casts the BasicEnum lookup result to GenericError.
	 */
	public static GenericError getByOrdinal(int ordinal) {
        return (GenericError)getByClassAndOrdinal(GenericError.class, ordinal);
    }

}
