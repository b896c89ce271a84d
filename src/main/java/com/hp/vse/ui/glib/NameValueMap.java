/*
 * Holds names that map to either one String or a String array, so a name can carry one or many
 * values. The readers convert between the two shapes, and the copy constructor and putAll merge
 * whole maps.
 */
package com.hp.vse.ui.glib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NameValueMap implements Cloneable {

  private HashMap map;

  public NameValueMap() {
    map = new HashMap();
  }

  /**
   * A null source gives an empty map. Only the entries are copied, so String arrays stored as
   * values are shared with the source.
   */
  public NameValueMap(NameValueMap initialMap) {
    if (initialMap != null) {
      map = new HashMap(initialMap.map);
    }
    else {
      map = new HashMap();
    }
  }

  public void set(String name, String value) {
    map.put(name, value);
  }

  public void set(String name, String[] values) {
    map.put(name, values);
  }

  public String get(String name) {
    Object val = map.get(name);
    // Arrays read as their first element, so {"a","b"} gives "a", and an empty array gives null.
    if (val != null && val instanceof String[]) {
      return ((String[])val).length > 0 ?
          ((String[])val)[0] : null;
    }

    return (String)val;
  }
  
  public String[] getValues(String name) {
    Object val = map.get(name);
    // A single string is wrapped, so set("k","v") followed by getValues("k") gives {"v"}. An
    // unknown name gives null.
    if (val != null && val instanceof String) {
      return new String[] {(String) val};
    }

    return (String[]) val;
  }

  public Object remove(String name) {
    return map.remove(name);
  }

  public String toString() {
    StringBuffer b = new StringBuffer();
    Set entries = map.entrySet();
    Iterator iter = entries.iterator();
    while (iter.hasNext()) {
      // Every pair, including the last, is followed by ", ". The order follows HashMap iteration.
      Map.Entry nameValue = (Map.Entry)iter.next();
      b.append(nameValue.getKey().toString());
      b.append("=");
      b.append(nameValue.getValue().toString());
      b.append(", ");
    }

    return b.toString();
  }

  public String[] getNames() {
    String[] keys = new String[map.size()];
    keys = (String[])map.keySet().toArray(keys);
    return keys;
  }

  public void putAll(NameValueMap from) {
    map.putAll(from.map);
  }

}
