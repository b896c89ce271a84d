package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.gadgets.PageHelper;

import java.util.Locale;

/**
 * This interface represents a package weight with a name and a value. The values are double numbers and are
 * translated into strings using the current locale, or any other locale required.
 */
public interface PackageWeight extends Comparable<PackageWeight> {
    /**
     * The smallest possible value for the weight.
     */
    public static final double WEIGHT_MIN_VALUE = 0.0d;

    /**
     * The maximal legal value for the weight.
     */
    public static final double WEIGHT_MAX_VALUE = 1000000.0d;

    /**
     * The default string value for the weight.
     */
    public static final String DEFAULT_WEIGHT_STRING_VALUE = "0.0";

    /**
     * The name of the package_limit weight.
     */
    public static final String PACKAGE_LIMIT = "package_limit";

    /**
     * Returns the name of this package weight.
     * @return the name of this package weight.
     */
    public String getName();

    /**
     * Returns the value of this weight, as a string in the given locale.
     * @param locale the non-null locale to print the number of this weight for.
     * @return the value of the weight, as a string in the locale format of the given locale.
     */
    public String getStringValue(Locale locale);

    /**
     * Returns the value of this weight, as a string in the current locale.
     * @return the value of this weight, as a string in the current locale.
     */
    public String getStringValue();

    /**
     * Returns the used capacity of this weight.
     * @return the used capacity of this weight.
     */
    public Double getCapacityUsed();

    /**
     * Returns the value of this package weight.
     * @return the value of this package weight.
     */
    public Double getValue();

    /**
     * Returns the default numeric value of this package weight.
     * @return the default numeric value of this package weight.
     */
    public Double getDefaultValue();

    /**
     * Returns the maximal node capacity allowed for this package weight for the given package.
     * @param sgPackage the package to find the maximal node capacity for.
     * @return the maximal node capacity allowed for this package weight for the given package.
     */
    public Double getMaxNodeCapacity(SGPackage sgPackage);

    /**
     * Returns the minimal node capacity allowed for this package weight for the given package.
     * @param sgPackage the package to find the minimal node capacity for.
     * @return the minimal node capacity allowed for this package weight for the given package.
     */
    public Double getMinNodeCapacity(SGPackage sgPackage);

    /**
     * Returns a range statement about the valid range of this weight for the given package.
     * @param pageHelper the PageHelper used to build the string.
     * @param sgPackage the package of which the validity range string should be retrieved.
     * @return a range statement about the valid range of this weight for the given package.
     */
    public String getCapacityRangeString(PageHelper pageHelper, SGPackage sgPackage);

    /**
     * Returns true if this package weight has a default value.
     * @return true if this package weight has a default value.
     */
    public boolean hasDefaultValue();
}
