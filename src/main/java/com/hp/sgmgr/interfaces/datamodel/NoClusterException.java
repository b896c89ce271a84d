/*
 * Unchecked exception that LocalSystem.getCluster declares for when no cluster is present.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class NoClusterException extends RuntimeException 
{

	public NoClusterException() 
	{
		super();
	}
	
	public NoClusterException(String err) 
	{
		super(err);
	}
}
