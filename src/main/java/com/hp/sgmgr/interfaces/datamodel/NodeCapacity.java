package com.hp.sgmgr.interfaces.datamodel;

import java.util.Locale;

/**
 * This interface is a package_limit capacity of a node with a name and a value. The values are double
 * numbers and are translated into strings using the current locale, or any other locale required.
 */
public interface NodeCapacity extends Comparable<NodeCapacity> {
    /**
     * The smallest possible value for the capacity.
     */
    public static final double CAPACITY_MIN_VALUE = 0.0d;

    /**
     * The maximal legal value for the capacity.
     */
    public static final double CAPACITY_MAX_VALUE = 1000000.0d;

    /**
     * This value is smaller than the minimum value. When specifically set on a NodeCapacity, it makes the
     * NodeCapacity appear as not user-specified.
     */
    public static final double CAPACITY_UNCONFIGURED_VALUE = -1;

    /**
     * Returns the name of this capacity. Note that the name of the capacity is always the same regardless for
     * all locales. The accepted name of the WeightName capacity is returned by this method.
     * @return the name of this capacity.
     */
    public String getName();

    /**
     * Returns the value of this capacity, as a string in the given locale.
     * @param locale a non-null locale.
     * @return the value of the capacity, as a string in the locale format of the given locale.
     */
    public String getValue(Locale locale);

    /**
     * Returns the value of this capacity, as a string in the user's current locale.
     * @return the value of this capacity, as a string in the user's current locale.
     */
    public String getValue();

    /**
     * Returns the value of this capacity.
     * @return the value of this capacity.
     */
    public Double getDoubleValue();

    /**
     * Returns the limit to which this capacity is configured on the node configuration.
     * @return the limit to which this capacity is configured on the node configuration.
     */
    public Double getLimit();

    /**
     * Returns the error minus reservation value of this capacity.
     * @return the error minus reservation value of this capacity.
     */
    public Double getUsed();

    /**
     * Sets the error minus reservation value of this capacity.
     * @param used the error minus reservation value of this capacity.
     */
    public void setUsed(String used);

    /**
     * Sets the error minus reservation value of this capacity.
     * @param used the error minus reservation value of this capacity.
     */
    public void setUsed(Double used);

    /**
     * Returns the used percentage of limit in string form as it should be, followed by ' percent used'.
     * @return the used percentage of limit in string form as it should be, followed by ' percent used'.
     */
    public String getPercentUsed();
}
