/*
 * Holds a named capacity: a limit value, an amount used and a percent-used string, each set
 * separately. Values arrive as strings parsed with Double.parseDouble or as Double objects, and
 * getValue formats the limit for display. Equality and hashing look only at the name and limit;
 * ordering looks only at the name, ignoring case.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;

import java.text.NumberFormat;
import java.util.Locale;

public class NodeCapacityImpl implements NodeCapacity
{
    String name;
    Double doubleValue;
    Double doubleUsed;
    String percentUsed;

    public NodeCapacityImpl(String name)
    {
        this.name = name;
    }
    
    public NodeCapacityImpl(String name, String value)
    {
        this.name = name;
        // A non-numeric string such as "abc" throws NumberFormatException here.
        setValue(value);
    }

    public NodeCapacityImpl(String name, Double value)
    {
        this.name = name;
        this.doubleValue = value;
    }

    public String getName() {
        return name;
    }
    void setName(String name) {
        this.name = name;
    }

    public String getValue(Locale locale) {
        NumberFormat format = NumberFormat.getInstance(locale);
        // The Double goes to NumberFormat.format(Object), so a limit never set (as after the
        // one-argument constructor) throws IllegalArgumentException, which toString also hits;
        // 1234.5 gives "1.234,5" for Locale.GERMANY.
        return format.format(getDoubleValue());
    }

    public String getValue() {
        NumberFormat format = NumberFormat.getInstance();
        return format.format(getDoubleValue());
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    void setValue(String value) {
        doubleValue = Double.parseDouble(value);
    }

    public Double getLimit() {
        return getDoubleValue();
    }

    public Double getUsed() {
        return doubleUsed;
    }

    public void setUsed(String used) {
        this.doubleUsed = Double.parseDouble(used);
    }

    public void setUsed(Double used) {
        this.doubleUsed = used;
    }

    public String getPercentUsed() {
        return percentUsed;
    }

    void setPercentUsed(String percentUsed) {
        this.percentUsed = percentUsed;
    }

    public String toString()
    {
        StringBuilder b = new StringBuilder(name);
        b.append("=").append(getValue());
        return b.toString();
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NodeCapacityImpl that = (NodeCapacityImpl) o;

        // Double.equals treats 0.0 and -0.0 as different and NaN as equal to NaN.
        if (doubleValue != null ? !doubleValue.equals(that.doubleValue) : that.doubleValue != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        return true;
    }

    public int hashCode() {
        int result;
        long temp;
        result = (name != null ? name.hashCode() : 0);
        // Both 0.0 and -0.0 compare equal to 0.0d here and map to 0, so they share a hash code
        // even though equals treats them as different.
        temp = doubleValue != null && doubleValue != 0.0d ? Double.doubleToLongBits(doubleValue) : 0L;
        // Folds the 64 bits by XOR of the high and low halves: 1.0 has bits 0x3FF0000000000000,
        // giving 0x3FF00000.
        result = 29 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public int compareTo( NodeCapacity nodeCapacity ) {
        return getName().compareToIgnoreCase( nodeCapacity.getName() );
    }
}
