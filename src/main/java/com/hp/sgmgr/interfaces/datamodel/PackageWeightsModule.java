package com.hp.sgmgr.interfaces.datamodel;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This interface represents the package_weights Module. It stores and returns package weights.
 */
public interface PackageWeightsModule extends Module {

    /**
     * Returns whether weights can be assigned to the package of this module.
     * @return whether weights can be assigned to the package of this module.
     */
    public boolean canWeightsBeAssignedToPackage();

    /**
     * Returns a list of all the weights applicable to this package weights module.
     * @return a list of all the weights applicable to this package weights module.
     */
    public List<PackageWeight> getAllApplicableWeights();

    /**
     * Returns the package weights of this module, in the order in which they are currently configured for
     * the package to which this module belongs.
     * @return the package weights, in the order in which they are currently configured
     * for the package to which this module belongs.
     */
    public Map<String, PackageWeight> getPackageWeights();

    /**
     * Adds/replaces the given weight with the given value to the PackageWeightsModule. The given locale
     * parameter denotes the locale in which the value is taken to be.
     * @param weightName the name of the PackageWeight to add.
     * @param weightValue the value of the new weight.
     * @param locale the Locale of the number format object that the value is in.
     * @throws DatamodelException
     *            <ul>
     *            <li>if the value cannot be parsed to a double because of the parse context of the given
     *            Locale</li>
     *            <li>if the value is not greater than or equal to WEIGHT_MIN_VALUE and less than or equal to
     *            WEIGHT_MAX_VALUE</li>
     *            </ul>
     */
    public void addPackageWeight(String weightName, String weightValue, Locale locale)
            throws DatamodelException;

    /**
     * Removes a weight with the given name from the PackageWeightsModule.
     * @param weightName name of the weight to remove.
     * @return true if the weight was present and removed, false otherwise.
     */
    public boolean removePackageWeight(String weightName);

    /**
     * Clears all of the package weights defined in the module.
     */
    public void clearPackageWeights();
}
