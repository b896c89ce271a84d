/*
 * Static helpers with no shared state: parallel-array lookups that map a string to an int or enum
 * result, array concatenation, element-by-element array comparison that descends into nested
 * arrays, and a package-status query through the session's datamodel.
 */
package com.hp.sgmgr.utils.datamodel;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;

public class Utils {

    /**
     * Returns results[i] for the first index i whose values entry equals value, with null matching
     * null. results must be at least as long as the matched index. Returns -1 when nothing
     * matches.
     */
    public static int lookup(String value, String[] values, int[] results) {
        for (int i = 0; i < values.length; i++) {
            if ((values[i] == null && value == null)
                    || (values[i] != null && value != null && values[i].equals(value))) {
                return results[i];
            }
        }
        return -1;
    }

    /**
     * Because -1 marks a miss, any negative result is replaced by the default: values {"a","b"},
     * results {5,-2} and value "b" give defaultResult.
     */
    public static int lookup(String value, String[] values, int[] results,
            int defaultResult) {
        int result = lookup(value, values, results);
        if (result < 0)
            result = defaultResult;
        return result;
    }

    /**
     * A null entry in results is also replaced by the default, just like a miss.
     */
    public static BasicEnum lookup(String value, String[] values,
            BasicEnum[] results, BasicEnum defaultResult) {
        BasicEnum result = lookup(value, values, results);
        if (result == null)
            result = defaultResult;
        return result;
    }

    /**
     * Same matching rule as the int version, but a miss returns null.
     */
    public static BasicEnum lookup(String value, String[] values,
            BasicEnum[] results) {
        for (int i = 0; i < values.length; i++) {
            if ((values[i] == null && value == null)
                    || (values[i] != null && value != null && values[i].equals(value))) {
                return results[i];
            }
        }
        return null;
    }

    /**
     * The result holds all elements of o1 followed by all elements of o2; only references are
     * copied.
     */
    public static Object[] concat(Object[] o1, Object[] o2) {
        Object[] result = new Object[o1.length + o2.length];
        System.arraycopy(o1, 0, result, 0, o1.length);
        System.arraycopy(o2, 0, result, o1.length, o2.length);
        return result;
    }

    /**
     * Walks from the last index down. Two elements match when both are null, or when they have the
     * same runtime class and are equal; nested Object[] elements are compared recursively. E.g.
     * Integer 1 against Long 1 is false, because the classes differ.
     */
    public static boolean arraysEqual(Object[] a1, Object[] a2) {
        if (a1.length != a2.length)
            return false;
        for (int i = a1.length - 1; i >= 0; i--) {
            Object o1 = a1[i];
            Object o2 = a2[i];
            if (o1 != null && o2 != null) {
                if (o1.getClass() != o2.getClass())
                    return false;
                if (o1 instanceof Object[]) {
                    if (!arraysEqual((Object[]) o1, (Object[]) o2))
                        return false;
                } else {
                    if (!o1.equals(o2))
                        return false;
                }
            } else if (o1 != o2)
                return false;
        }
        return true;
    }

    /**
     * This will return the status of the package that was registered with the
     * DataModel, or Status.DOWN if the cluster has no such package.
     * 
     * @param packageId -
     *            the package id
     * @return - the package status
     */
    public static Status getDataModelPackageStatus(Session session, String packageId) {
        // Resolves the cluster through the session's module repository, its datamodel and the
        // local system.
        Cluster cluster = session.getModuleRepository().getDatamodel().getLocalSystem()
                .getCluster();
        SGPackage sgPackage = cluster.getPackage(packageId);
        // A package id not found in the cluster reports Status.DOWN rather than null.
        if (sgPackage == null) {
            return Status.DOWN;
        }
        return sgPackage.getStatus();
    }

}
