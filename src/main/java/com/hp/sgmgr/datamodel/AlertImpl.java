package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.Alert;
import com.hp.sgmgr.interfaces.datamodel.SGObject;
import com.hp.sgmgr.utils.AlertCode;
import com.hp.sgmgr.utils.Severity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One alert in a tree, holding a code, the object it concerns and its child alerts.
 */
class AlertImpl implements Alert {

	private AlertCode code;
	private SGObject object;

	private List<Alert> children;
	
	public AlertImpl(AlertCode alertCode, SGObject object)
	{
		this(alertCode, object, new ArrayList<Alert>(0));
	}

	public AlertImpl(AlertCode alertCode, SGObject object, List<Alert> children)
	{
		this.code = alertCode;
		this.object = object;
		// The given list is stored, not copied. Children added here show up in the caller's list,
		// and getSubAlerts returns this same list.
		this.children = children;
	}
	
	/**
	 * Add a alert that this object relates to.
	 */
	void addSubAlert(Alert alert)
	{
		// Null alerts are dropped without notice. A null list passed to addSubAlerts throws
		// NullPointerException.
		if (alert != null)
		{
			children.add(alert);
		}
	}

	/**
	 * Add a list of alerts.
	 */
	void addSubAlerts(List<Alert> alerts)
	{
		Iterator<Alert> i = alerts.iterator();
		while (i.hasNext())
		{
			addSubAlert(i.next());
		}
	}	
	
	/**
	 * Returns number of child alerts
	 * @return number of child alerts
	 */
	int size()
	{
		return children.size();
	}
	
	/**
	 * Check if any child alerts
	 * @return true if none.
	 */
	boolean isEmpty()
	{
		return children.isEmpty();		
	}
	
	public AlertCode getAlertCode()
	{
		return code;
	}
	
	/**
	 * Obtain children alerts.
	 */
	public List<Alert> getSubAlerts()
	{
		return children;
	}
	
	public SGObject getObject() 
	{
		return object;
	}

	public Severity getSeverity()
	{
		return code.getSeverity();
	}
}
