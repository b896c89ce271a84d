package com.hp.sgmgr.interfaces.datamodel;

import java.util.List;

/**
 * The result of a validity check.
 */
public interface ValidationResult
{
	/**
	 * @return true if no failure was found
	 */
	public boolean isValid();

	/**
	 * @return the failures found (ValidationFailure)
	 */
	public List getResults();
}
