/*
 * Unchecked exception that LocalSystem.getContinentalCluster declares for a missing continental
 * cluster.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class NoCCClusterException extends RuntimeException 
{

	public NoCCClusterException() 
	{
		super();
	}
	
	public NoCCClusterException(String err) 
	{
		super(err);
	}
}
