/*
 * A named value with an order number that can be compared with other environment variables.
 */
package com.hp.sgmgr.interfaces.datamodel;

public interface EnvironmentVariable extends Comparable<EnvironmentVariable>
{
	String getName();
	String getValue();
	int getOrder();
}
