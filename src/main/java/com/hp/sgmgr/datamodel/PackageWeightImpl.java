/*
 * A named package weight whose numeric value is kept as a Double, plus a flag marking the value as
 * a default. Text values are parsed with Double.parseDouble and written out with NumberFormat,
 * using either a given locale or the default one. The min and max capacity methods scan the
 * package's nodes for a capacity with the same name as the weight, and -1.0 means unlimited.
 * getCapacityRangeString turns that pair into display text through resource strings. equals and
 * hashCode use the name, value and flag, while compareTo uses only the name.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;

import java.text.NumberFormat;
import java.util.Locale;

/**
 *
 * <b>Description:</b> <br>
 *
 * Instances of this class encapsulate a package weight.
 *
 */
public class PackageWeightImpl implements PackageWeight
{
	String name;
	Double value;
	boolean hasDefaultValue;


	public PackageWeightImpl (String name)
	{
		this.name = name;
		// The value stays null until it is set, so getValue and getCapacityUsed return null for
		// weights built from a name alone.
		this.value = null;
		this.hasDefaultValue = false;
	}

	public PackageWeightImpl (String name, boolean isDefaultValue)
	{
		this.name = name;
		this.value = null;
		this.hasDefaultValue = isDefaultValue;
	}

	public PackageWeightImpl (String name, String value)
	{
		setName(name);
		setStringValue(value);
		setHasDefaultValue(false);
	}

	public PackageWeightImpl (String name, String value, boolean isDefaultValue)
	{
		setName(name);
		setStringValue(value);
		setHasDefaultValue(isDefaultValue);
	}

	public PackageWeightImpl (String name, Double value)
	{
		setName(name);
		setValue(value);
		setHasDefaultValue(false);
	}

	public PackageWeightImpl (String name, Double value, boolean isDefaultValue)
	{
		setName(name);
		setValue(value);
		setHasDefaultValue(isDefaultValue);
	}


	/** {@inheritDoc} */
	public String getName()
	{
		return name;
	}
	void setName(String name)
	{
		this.name = name;
	}

	/** {@inheritDoc} */
	public String getStringValue(Locale locale)
	{
		// For example, 1234.5 under Locale.GERMANY formats as "1.234,5", while under Locale.US it
		// formats as "1,234.5".
		NumberFormat f = NumberFormat.getInstance(locale);
		return f.format(this.getValue());
	}

	/** {@inheritDoc} */
	public String getStringValue()
	{
		NumberFormat f = NumberFormat.getInstance();
		return f.format(this.getValue());
	}

	/** {@inheritDoc} */
	public Double getCapacityUsed()
	{
		return(this.getValue());
	}

	void setStringValue(String value)
	{
		// Parsing ignores locale: "0.000" gives 0.0, "1,5" throws NumberFormatException, and null
		// throws NullPointerException.
		this.value = Double.parseDouble(value);
	}

	/** {@inheritDoc} */
	public Double getValue()
	{
		return value;
	}
	void setValue(Double value)
	{
		this.value = value;
	}


	/** {@inheritDoc} */
	public boolean hasDefaultValue()
	{
		return this.hasDefaultValue;
	}

	void setHasDefaultValue(boolean hasDefaultValue)
	{
		this.hasDefaultValue = hasDefaultValue;
	}

	/** {@inheritDoc} */
	public Double getDefaultValue()
	{
		// Returns the value only when it is flagged as the default, otherwise null.
		if (this.hasDefaultValue())
		{
			return this.getValue();
		}
		return null;
	}


	/** {@inheritDoc} */
	public Double getMaxNodeCapacity(SGPackage pkg)
	{
		NodeCapacity nc;
		double max = 0.0;
		boolean isUnlimited = false;

		for (Node node: pkg.getCluster().getNodesArray())
		{
			// Only cluster nodes whose name is a key in the package's node map are counted.
			if (pkg.getNodes().containsKey(node.getName()))
			{
				nc = node.getCapacities().get(this.name);
				if (nc == null)
				{
					// A package node with no capacity of this name is unlimited, and that
					// outweighs any finite maximum found.
					isUnlimited = true;
				}
				else
				{
					if (nc.getDoubleValue() > max)
					{
						max = nc.getDoubleValue();
					}
				}
			}
		}

		if (isUnlimited)
		{
			// Example: capacities 5 and 8 give 8.0, but 5, 8 and one node lacking the capacity
			// give -1.0. With no package nodes the result is 0.0.
			return(-1.00);
		}

		return(max);
	}

	/** {@inheritDoc} */
	public Double getMinNodeCapacity(SGPackage pkg)
	{
		NodeCapacity nc;
		double min = 1000000.00;
		boolean isUnlimited = false;
		boolean isUninitialized = true;

		for (Node node: pkg.getCluster().getNodesArray())
		{
			if (pkg.getNodes().containsKey(node.getName()))
			{
				nc = node.getCapacities().get(this.name);
				if (nc == null)
				{
					isUnlimited = true;
				}
				else
				{
					// The first capacity found replaces the starting value, so that starting value
					// is returned only when no package node has this capacity.
					if (isUninitialized)
					{
						min = nc.getDoubleValue();
						isUninitialized = false;
					}
					else
					{
						if (nc.getDoubleValue() < min)
						{
							min = nc.getDoubleValue();
						}
					}
				}
			}
		}

		// Unlike the maximum, the minimum is -1.0 only when no node has a finite capacity and at
		// least one lacks it. Example: 5, a missing capacity and 8 give a minimum of 5.0 and a
		// maximum of -1.0.
		if (isUninitialized && isUnlimited)
		{
			return(-1.00);
		}

		return(min);
	}

	/** {@inheritDoc} */
	public String getCapacityRangeString(PageHelper ph, SGPackage pkg)
	{
		Double min = this.getMinNodeCapacity(pkg);
		Double max = this.getMaxNodeCapacity(pkg);
		// Double.toString gives text such as "5.0", which is replaced only for the unlimited
		// sentinel.
		String min_str = min.toString();
		String max_str = max.toString();

		if (min.equals(-1.0))
		{
			min_str = ph.getResourceString("weight", "weightCapacityUnlimited");
		}

		if (max.equals(-1.0))
		{
			max_str = ph.getResourceString("weight", "weightCapacityUnlimited");
		}

		// The check compares numbers, not display text. Both limits at -1.0 yield a single
		// unlimited string, and 5.0 and 8.0 yield the capacityRange resource filled with "5.0" and
		// "8.0".
		if (min.equals(max))
		{
			return(min_str);
		}

		return(ph.getResourceString("weight", "capacityRange", new Object[] {min_str, max_str}));
	}

	@Override
	public String toString()
	{
		// Gives "name=value", with the value formatted in the default locale.
		return new StringBuilder(name)
				.append("=")
				.append(this.getStringValue())
				.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PackageWeightImpl that = (PackageWeightImpl) o;

		if (hasDefaultValue != that.hasDefaultValue) return false;
		if (name != null ? !name.equals(that.name) : that.name != null)
			return false;
		if (value != null ? !value.equals(that.value) : that.value != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = name != null ? name.hashCode() : 0;
		// Uses the same three fields as equals, so equal weights get equal hash codes.
		result = 29 * result + (value != null ? value.hashCode() : 0);
		result = 29 * result + (hasDefaultValue ? 1 : 0);
		return result;
	}

	/** {@inheritDoc} */
	public int compareTo(PackageWeight pw)
	{
		// Orders by name alone, ignoring case, so weights that differ only in value or flag
		// compare as 0.
		return this.getName().compareToIgnoreCase(pw.getName());
	}
}
