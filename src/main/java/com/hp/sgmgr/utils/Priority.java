/*
 * Wraps an integer priority with value-based ordering, equality and hash code; NOPRIORITY is 0 and
 * UNSPECIFIED is -1.
 */
package com.hp.sgmgr.utils;

public class Priority implements Comparable
{
	public static final Priority NOPRIORITY = new Priority(0);
	public static final Priority UNSPECIFIED = new Priority(-1);
	
	private int priority;
	
	public Priority(int pri)
	{
		priority = pri;
	}
	
	public int getValue()
	{
		return priority;
	}
	
	public int compareTo(Object other)
	{
		// Returns the difference of the values, so 3 against 5 gives -2.
		return priority - ((Priority) other).priority;
	}
	
	@Override
	public boolean equals(Object other)
	{
		// Two priorities are equal when compareTo returns 0; the argument must be a Priority
		// because compareTo casts it.
		return compareTo(other) == 0;
	}
	
	@Override
	public int hashCode()
	{
		return priority;
	}
}
