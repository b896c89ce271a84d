/*
 * Keeps a registry of enumeration instances for each class. Each subclass constructor registers
 * the new instance under its runtime class, which assigns the next ordinal and indexes the label.
 * Static lookups by class then return an instance by ordinal or by label, or an unmodifiable list
 * in creation order. A registry entry is created lazily, after the class is forced to initialize,
 * so a lookup made before any instance exists still sees the constants that a subclass creates in
 * its static initializer.
 */
package com.hp.sgmgr.utils.enums;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Repository for enum-instances.
 *
 */
public abstract class BasicEnum implements Comparable, Serializable {

  /**
   * Maps each enum class to its EnumClassInfo. It is a Hashtable, whose get is synchronized, so
   * the first unlocked read can run alongside a put made under the lock.
   */
  private static Map ourClassInfo = new Hashtable();
  private final String label;
  private final int ordinal;

  protected BasicEnum(String label) {
    this.label = label;
    EnumClassInfo info = getEnumClassInfo(getClass());
    // The ordinal is the instance's position in creation order within its own runtime class, so
    // the third instance built gets 2.
    this.ordinal = info.addInstance(this);
  }

  private static EnumClassInfo getEnumClassInfo(Class thisClass) {
    EnumClassInfo info;
    info = (EnumClassInfo)ourClassInfo.get(thisClass);
    if (info == null) {
      // Make sure the class is fully loaded and initialized
      // before its class info is created
      try {
        Class.forName(thisClass.getName(), true, thisClass.getClassLoader());
      } catch (ClassNotFoundException ex) {
        throw new RuntimeException(ex);
      }
      // The entry is checked again under the lock, so two threads racing on a missing entry create
      // only one EnumClassInfo.
      synchronized (ourClassInfo) {
        info = (EnumClassInfo)ourClassInfo.get(thisClass);
        if (info == null) {
          info = new EnumClassInfo();
          ourClassInfo.put(thisClass, info);
        }
      }
    }
    return info;
  }

  public boolean equals(Object obj) {
    return (obj == this);
  }

  public int hashCode() {
    // Ordinals 2 and 12 both hash to 2, which stays consistent with identity equality because
    // equal instances are the same object.
    return ordinal % 10;
  }

  public String toString() {
    return label;
  }

  public final int getOrdinal() {
    return ordinal;
  }

  /**
   * Throws IndexOutOfBoundsException for an ordinal that was never assigned, while an unknown
   * label in the label lookup below yields null.
   */
  protected static synchronized BasicEnum getByClassAndOrdinal(Class theClass, int ordinal) {
    return getEnumClassInfo(theClass).getInstance(ordinal);
  }

  /**
   * WARNING: This method will only get a BasicEnum by its label if it is of the same class!!!
   *
   * @param theClass of what to search
   * @param label label to search for
   * @return enum
   */
  public static BasicEnum getByClassAndLabel(Class theClass, String label) {
    return getEnumClassInfo(theClass).getInstance(label);
  }

  public static List getInstances(Class theClass) {
    return getEnumClassInfo(theClass).getInstances();
  }

  public int compareTo(Object other) {
    // Ordinals count from 0 within one class, so the subtraction below cannot overflow and orders
    // instances by creation.
    assert getClass() == other.getClass();
    return ordinal - ((BasicEnum)other).ordinal;
  }

  private static class EnumClassInfo {

    private List instances = new ArrayList();
    private HashMap labelMap = new HashMap();

    private synchronized int addInstance(BasicEnum e) {
      // Labels must be unique within a class. With assertions disabled, a duplicate label replaces
      // the earlier instance in the label map, but both keep their ordinals.
      assert !labelMap.containsKey(e.label) : "Duplicate enum label:" + e.label;
      labelMap.put(e.label, e);
      int result = instances.size();
      instances.add(e);
      return result;
    }

    public synchronized BasicEnum getInstance(int idx) {
      return (BasicEnum)instances.get(idx);
    }

    public synchronized BasicEnum getInstance(String label) {
      return(BasicEnum)labelMap.get(label);
    }

    public List getInstances() {
      // Callers get a read-only view rather than a copy, so instances registered later show up in
      // a list they already hold.
      return Collections.unmodifiableList(instances);
    }
  }
}
