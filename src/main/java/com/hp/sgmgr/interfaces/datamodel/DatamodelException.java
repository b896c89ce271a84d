/*
 * Checked exception for data model operations that can carry a ValidationResult with the failure.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class DatamodelException extends Exception
{
	/**
	 * Stays null unless the three-argument constructor is used, so getReason can return null.
	 */
	private ValidationResult	reason	= null;
	
	public DatamodelException()
	{
		super();
	}
	
	public DatamodelException(final String err)
	{
		super(err);
	}
	
	public DatamodelException(final String err, ValidationResult reason)
	{
		super(err);
		
		this.reason	= reason;
	}
	
	public ValidationResult getReason()
	{
		return reason;
	}
}
