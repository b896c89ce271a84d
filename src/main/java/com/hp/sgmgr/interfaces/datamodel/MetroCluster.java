package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.List;

/**
 * A software extension that carries a list of StorageType values.
 */
public interface MetroCluster extends SoftwareExtension
{	
	/**
	 * @return List of storage types
	 */
	List getStorageType();

	/**
	 * @param storageType
	 * A list of members of the enum StorageType.
	 * The enumerated list is:
	 * EMC_SRDF
	 * HP_CAXP
	 * HP_CAEVA
	 */
	void setStorageType(List storageType);
	
    /**
     * Labels match the constant names. The private constructor fixes the set at these three
     * instances.
     */
    public static class StorageType extends BasicEnum
    {
        private StorageType(String label) { super (label); }
        public static final StorageType EMC_SRDF = new StorageType("EMC_SRDF");
        public static final StorageType HP_CAXP = new StorageType("HP_CAXP");
        public static final StorageType HP_CAEVA = new StorageType("HP_CAEVA");
    }

}
