package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

/**
 * This interface represents a dependency of a package on another package on the cluster.
 */
public interface PackageDependency extends NamedObject {
    /**
     * Returns the package dependency identifier.
     * @return the package dependency identifier.
     */
    public String getId();

    /**
     * Returns the full name of this package dependency.
     * @return the full name of this package dependency.
     */
    public String getName();

    /**
     * Returns the dependency location of this dependency.
     * @return the dependency location.
     */
    public LOCATION getLocation();

    /**
     * Returns the condition that must be satisfied for this package dependency's satisfaction.
     * @return the condition that must be satisfied for this package dependency's satisfaction.
     */
    public CONDITION getCondition();

    /**
     * Returns the condition that must be satisfied for this package dependency's satisfaction. This one uses
     * an object to store the data of the condition.
     * @return the condition that must be satisfied for this package dependency's satisfaction.
     */
    public CONDITION getConditionObject();

    /**
     * Returns the dependent of this package dependency.
     * @return the dependent of this package dependency.
     */
    public SGPackage getDependent();

    /**
     * Returns the name of the dependee of this package dependency.
     * @return the name of the dependee of this package dependency.
     */
    public String getDependee();

    /**
     * Returns the status of the dependency in the cluster.
     * @return the status of the dependency in the cluster.
     */
    public STATUS getStatus();

    /**
     * Returns the status of this package dependency on nodes of the cluster.
     * @return the status of this package dependency on nodes of the cluster.
     */
    public Map getStatusOnNodes();

    /**
     * This class is a representation of the enumerated type representing the possible dependency location
     * values.
     */
    public static class LOCATION extends DatamodelEnum {

        /**
         * The SAME_NODE location value.
         */
        public static final LOCATION SAME_NODE = new LOCATION("same_node", "SAME_NODE");
        /**
         * The DIFFERENT_NODE location value.
         */
        public static final LOCATION DIFFERENT_NODE = new LOCATION("different_node", "DIFFERENT_NODE");
        /**
         * The ANY_NODE location value.
         */
        public static final LOCATION ANY_NODE = new LOCATION("any_node", "ANY_NODE");
        /**
         * The ALL_NODES location value.
         */
        public static final LOCATION ALL_NODES = new LOCATION("all_nodes", "ALL_NODES");
        /**
         * The UNSUPPORTED location value.
         */
        public static final LOCATION UNSUPPORTED = new LOCATION("unsupported", "UNSUPPORTED");

        /**
         * Constructor.
         * @param description the localisation-friendly description of this object.
         * @param asciiFileToken the ASCII file string token represented by this object.
         */
        private LOCATION(final String description, final String asciiFileToken) {
            // The description is the lower-case name, and the ASCII file token is the upper-case
            // form used in configuration files.
            super(description, asciiFileToken);
        }

        public String toLocalizedString(final ActionHelper helper) {
            // The label lookup is delegated to the helper, keyed by this value. This overload
            // leaves the choice of locale to the helper.
            return helper.getLabel(this);
        }

        public String toLocalizedString(final ActionHelper helper, final Locale locale) {
            return helper.getLabel(this, locale);
        }
    }

    /**
     * This class is a representation of the enumerated type representing the possible values of the status of
     * a dependency inside of a cluster.
     */
    public static class STATUS extends DatamodelEnum {

        /**
         * The UP status value.
         */
        public static final STATUS UP = new STATUS("up", "UP");
        /**
         * The DOWN status value.
         */
        public static final STATUS DOWN = new STATUS("down", "DOWN");

        /**
         * Constructor.
         * @param description the localisation-friendly description of this object.
         * @param asciiFileToken the ASCII file string token represented by this object.
         */
        private STATUS(final String description, final String asciiFileToken) {
            // Only UP and DOWN exist, since the constructor is private. The description is
            // lower-case and the file token is upper-case.
            super(description, asciiFileToken);
        }

        public String toLocalizedString(final ActionHelper helper) {
            return helper.getLabel(this);
        }

        public String toLocalizedString(final ActionHelper helper, final Locale locale) {
            return helper.getLabel(this, locale);
        }
    }

    /**
     * This inner class represents a condition consisting of the name of the dependee package and the status
     * it needs to have.
     */
    public class CONDITION {
        /**
         * The name of the dependee in this condition.
         */
        private String dependeeName;

        /**
         * The required status of the dependee in this condition.
         */
        private STATUS dependeeStatus;

        /**
         * The constant separator used when representing the condition.
         */
        public static final String SEPARATOR = "=";

        /**
         * The single constructor for the inner class (it is immutable).
         * @param dependeeName the dependee package's name.
         * @param dependeeStatus the status of the dependee package that needs to be fulfilled for the
         * dependency to be in effect.
         */
        public CONDITION(final String dependeeName, final STATUS dependeeStatus) {
            // Neither argument is checked. A null dependeeStatus makes every formatting method
            // below throw NullPointerException, and a null dependeeName shows up as the text
            // "null". No setters exist, so the pair never changes after construction.
            this.dependeeName = dependeeName;
            this.dependeeStatus = dependeeStatus;
        }

        /**
         * Returns a string representing this condition.
         * @return a string representing this condition.
         */
        public String toString() {
            // This relies on the status's toString, so the result follows the enum's display text
            // rather than the file format.
            return dependeeName + SEPARATOR + dependeeStatus.toString();
        }

        /**
         * Returns a string representing this condition as it might be represented in the configuration file.
         * @return a string representing this condition as it might be represented in the configuration file.
         */
        public String toConfigurationFileString() {
            // The name and the status's configuration-file token are joined with SEPARATOR. For
            // dependee pkgA and STATUS.UP, built with token "UP", this gives "pkgA=UP".
            return dependeeName + SEPARATOR + dependeeStatus.getAsciiFileToken();
        }

        /**
         * Gets the name of the dependee of this condition.
         * @return the name of the dependee of this condition.
         */
        public String getDependeeName() {
            return dependeeName;
        }

        /**
         * Gets the condition that needs to be met so that the dependency condition will be in effect.
         * @return the condition that needs to be met so that the dependency condition will be in effect.
         */
        public STATUS getDependeeStatus() {
            return dependeeStatus;
        }

        /**
         * Returns the separator string used when a condition is represented.
         * @return the separator string used when a condition is represented.
         */
        public String getSeparator() {
            // This is an instance accessor for the shared constant; every condition returns the
            // same "=".
            return SEPARATOR;
        }

        /**
         * Returns the text of this status as it should be appear in the language the user specifies.
         * @param helper
         *            the action helper
         * @return the text of this status as it should be appear in the language the user
         * specifies.
         */
        public String toLocalizedString(final ActionHelper helper) {
            // In the "packageDependencyCondition" pattern, {0} receives the dependee name and {1}
            // receives the localized status label. Because they are passed as arguments, any
            // quotes or braces in the name are not parsed as pattern syntax.
            return MessageFormat.format(helper.getResourceString("packageDependencyCondition"), // $NON-NLS-1$
                    new String[] { dependeeName, dependeeStatus.toLocalizedString(helper) });
        }
        /**
         * Returns the text of this status as it should be appear in the given locale.
         * @param helper
         *            the action helper
         * @param locale
         *            the locale to use
         * @return the text of this status as it should be appear in the language of the given locale.
         */
        public String toLocalizedString(final ActionHelper helper, final Locale locale) {
            // The same locale is used for both the pattern and the status label, so the whole
            // sentence comes out in one language.
            return MessageFormat.format(helper.getResourceString("packageDependencyCondition", locale), // $NON-NLS-1$
                    new String[] { dependeeName, dependeeStatus.toLocalizedString(helper, locale) });
        }
    }
}
