/*
 * Fixed set of object kinds, each tying a data-model interface to its view page, its alerts page,
 * the request parameter names for those pages and the model object types it stands for. typeFor
 * maps an object to its kind by testing it against each kind's class.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGObject;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Collection;
import java.util.Iterator;

public class SGObjectType extends BasicEnum
{
	/**
	 * CLUSTER and CONTINENTAL_CLUSTER have null parameter names for both pages. NODE has a
	 * parameter only for its view page and shares the cluster alerts page.
	 */
	public static final SGObjectType CLUSTER = new SGObjectType("cluster",
		Cluster.class,
		PageId.CLUSTER_VIEW, null,
		PageId.CLUSTER_ALERTS, null, new ModelObjectTypes[] { ModelObjectTypes.CLUSTER });

	public static final SGObjectType NODE = new SGObjectType("node", Node.class,
		PageId.NODE_VIEW, "nodeId",
		PageId.CLUSTER_ALERTS, null,
		new ModelObjectTypes[] { ModelObjectTypes.NODE });

	/**
	 * PACKAGE covers five model object types, so every package variant maps to this one kind.
	 */
	public static final SGObjectType PACKAGE = new SGObjectType("package", SGPackage.class,
		PageId.PACKAGE_VIEW, "packageId",
		PageId.PACKAGE_ALERTS, "packageId",
		// modular packages are included like all other packages.
		new ModelObjectTypes[] { ModelObjectTypes.FAILOVER_PACKAGE, ModelObjectTypes.MULTINODE_PACKAGE,
		                         ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE,
		                         ModelObjectTypes.FAILOVER_PACKAGE_MODULAR, 
		                         ModelObjectTypes.MULTINODE_PACKAGE_MODULAR });

    public static final SGObjectType CONTINENTAL_CLUSTER = new SGObjectType("ContinentalCluster", ContinentalCluster.class,
    	PageId.CONTINENTAL_CLUSTER_VIEW, null,
    	PageId.CONTINENTAL_CLUSTER_ALERTS, null,
    	new ModelObjectTypes[] { ModelObjectTypes.CONTINENTAL_CLUSTER });

	/**
	 * Tested with isInstance in typeFor, so an object matches every kind whose class it
	 * implements.
	 */
	private Class objectClass;
	private PageId psheetPage;
	/**
	 * Parameter name for psheetPage; it may be null.
	 */
	private String psheetParamName;
	private PageId statusPage;
	private String statusParamName;
	/**
	 * Model object types that this kind stands for; the getter returns the array itself.
	 */
	private ModelObjectTypes[] selTypes;

	private SGObjectType(String id, Class objectClass,
	                     PageId psheetPage, String psheetParamName,
	                     PageId statusPage, String statusParamName,
	                     ModelObjectTypes[] selTypes)
	{
		super(id);
		this.objectClass = objectClass;
		this.psheetPage = psheetPage;
		this.psheetParamName = psheetParamName;
		this.statusPage = statusPage;
		this.statusParamName = statusParamName;
		this.selTypes = selTypes;
	}

	public PageId getPsheetPage()
	{
		return psheetPage;
	}

	public String getPsheetParamName()
	{
		return psheetParamName;
	}

	public PageId getStatusPage()
	{
		return statusPage;
	}

	public String getStatusParamName()
	{
		return statusParamName;
	}

	public Class getObjectClass()
	{
		return objectClass;
	}

	public ModelObjectTypes[] getSelTypes()
	{
		return selTypes;
	}

	/**
	 * Returns the first kind, in the order getInstances yields them, whose class accepts the
	 * object, or null when none does. A null object matches no kind, so it also gives null.
	 */
	public static SGObjectType typeFor(SGObject o)
	{
		Collection instances = getInstances(SGObjectType.class);
		for (Iterator i = instances.iterator(); i.hasNext();)
		{
			SGObjectType t = (SGObjectType)i.next();
			if (t.getObjectClass().isInstance(o))
				return t;
		}
		return null;
	}
}
