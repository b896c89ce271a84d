package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable;

/**
 * A package environment variable. Variables sort by their order, which is the position in which
 * they were added to the package; variables read from the cluster all have order 0 and sort by
 * name.
 */
public class EnvironmentVariableImpl implements EnvironmentVariable
{
	private String name;
	private String value;
	private int order;

	/**
	 * Creates a variable read from the cluster. The id is the variable name.
	 */
	public EnvironmentVariableImpl(String id)
	{
		this(id, null, 0);
	}

	public EnvironmentVariableImpl(String name, String value, int order)
	{
		this.name = name;
		this.value = value;
		this.order = order;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public int getOrder()
	{
		return order;
	}

	public int compareTo(EnvironmentVariable other)
	{
		if (order != other.getOrder())
			return order < other.getOrder() ? -1 : 1;
		return name.compareTo(other.getName());
	}
}
