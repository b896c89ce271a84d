/*
 * Registry of model object kinds. Each constant adds itself, by name, to a static map while the
 * class initializes. getType looks up a kind by its upper-cased name, and getAll returns every
 * registered constant. isPackage treats three of the names as packages, and getStringTypes turns
 * an array of kinds into their string forms.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.HashMap;

public class ModelObjectTypes extends BasicEnum
{
	/**
	 * Must be declared before the constants: static initializers run top to bottom, and if this
	 * map came later it would still be null when the constructors call put.
	 */
	private static HashMap allTypes = new HashMap();

	public final static ModelObjectTypes    GENERIC = new ModelObjectTypes("GENERIC");

	public final static ModelObjectTypes    CLUSTER = new ModelObjectTypes("CLUSTER");

	public final static ModelObjectTypes    NODE = new ModelObjectTypes("NODE");

	public final static ModelObjectTypes    FAILOVER_PACKAGE = new ModelObjectTypes("FAILOVER_PACKAGE");
	public final static ModelObjectTypes    FAILOVER_PACKAGE_MODULAR = new ModelObjectTypes("FAILOVER_PACKAGE_MODULAR");	
	public final static ModelObjectTypes    MULTINODE_PACKAGE = new ModelObjectTypes("MULTINODE_PACKAGE");	
	public final static ModelObjectTypes    MULTINODE_PACKAGE_MODULAR = new ModelObjectTypes("MULTINODE_PACKAGE_MODULAR");	
	public final static ModelObjectTypes    SYSTEM_MULTINODE_PACKAGE = new ModelObjectTypes("SYSTEM_MULTINODE_PACKAGE");	
	public final static ModelObjectTypes    MODULAR_PACKAGE = new ModelObjectTypes("MODULAR_PACKAGE");	

	public final static ModelObjectTypes    CONTINENTAL_CLUSTER = new ModelObjectTypes("CONTINENTAL_CLUSTER");

	private String myName;

	private ModelObjectTypes(String name)
	{
		super(name);
		this.myName = name;

		// Stores one entry per name, so a second constant with the same name would replace the
		// first in the map.
		allTypes.put(name, this);
	}

	public String getName()
	{
		return this.myName;
	}

	public static ModelObjectTypes getType(String name)
	{
		// Returns null when name is null or unknown; for example, "node" is upper-cased to "NODE"
		// and finds NODE.
		if (null == name) return null;
		return (ModelObjectTypes)allTypes.get(name.toUpperCase());
	}

	public static ModelObjectTypes[] getAll()
	{
		// The array's order follows HashMap iteration, not the order of the declarations.
		return (ModelObjectTypes[]) allTypes.values().toArray(new ModelObjectTypes[0]);
	}

	public boolean isPackage()
	{
		// Only these three names return true; FAILOVER_PACKAGE_MODULAR, MULTINODE_PACKAGE_MODULAR
		// and MODULAR_PACKAGE return false.
		return (   myName.equals("FAILOVER_PACKAGE")
				|| myName.equals("MULTINODE_PACKAGE")
				|| myName.equals("SYSTEM_MULTINODE_PACKAGE")
		);
	}
	
	public String[] toSelectionTypes()
	{
		String str[] = {myName};
		return str;
	}
	public static String[] getStringTypes(ModelObjectTypes[] types)
	{
		// The result has the same length and order as the input, and a null array throws
		// NullPointerException.
		String[] str = new String[types.length];

		for (int i = 0; i < types.length; i++)
			str[i] = types[i].toString();

		return str;
	}
}
