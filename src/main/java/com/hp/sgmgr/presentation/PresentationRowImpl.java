/*
 * Holds one row of a presentation: beans are bound per field, and each field's value is computed
 * once through the module's accessor, cached, then drawn into a Gadget by the module's renderer.
 * Beans should be added before values are read, since a cached value is never recomputed.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PresentationRowImpl implements PresentationRow {

	/**
	 * Sentinel stored when an accessor returns null, so a cached null can be told apart from a
	 * field never read; HashMap.get returns null for both.
	 */
	private static final Object NULL_VALUE = new Object();

	private PresentationImpl owner;
	private ModelObjectTypes selectionType;
	private String id;

	private Map fieldValues;
	private Map beans;
	private String masterId;

    private boolean allowUserInput;

	/**
	 * Creates presentation row with specified String master Id and row identifier.
	 * @param owner
	 * @param masterId
	 * @param id row identifier
	 */
	public PresentationRowImpl(PresentationImpl owner, String masterId,String id) {
		this.owner = owner;
		this.masterId =masterId;
		this.id = id;

		this.allowUserInput = true;

		fieldValues = new HashMap(owner.getFields().size());
		beans = new HashMap(owner.getFields().size());
	}


	/**
	 * Returns id of the row.
	 * @return id of the row
	 */
	public String getId() {
		return id;
	}


	/**
	 * Get master id of the row.
	 * @return master id of the row
	 */

	public String getMasterId() {
		return masterId;
	}

	public void addBean(Object bean) {
		addBean(bean, owner.getFields());
	}

	public void addBean(Object bean, FieldSet fs) {
		assert bean != null;
		Iterator i = fs.getFields().iterator();
		while (i.hasNext()) {
			Field f = (Field) i.next();
			// A bean is bound only to fields whose field class it is an instance of; a later
			// matching bean replaces the earlier one for that field.
			if (f.getFieldClass().isInstance(bean)) {
				beans.put(f, bean);
			}
		}
	}

	public void addBean(Object bean, Field[] fields) {
		addBean(bean, new FieldSetImpl(Arrays.asList(fields)));
	}

	public void setSelectionType(ModelObjectTypes type) {
		selectionType = type;
	}

	public ModelObjectTypes getSelectionType() {
		return selectionType;
	}

	// PROPERTY PAGE SERVICES
	public Gadget createGadget(Field f) {
		PageHelper h = owner.getHelper();
		Object value = getFieldValue(f);
		FieldRenderer fr = owner.getOwner().getFieldRenderer(f);
		return fr.createGadget(h, f, value);
	}

	Object getFieldValue(Field f) {
		Object value = fieldValues.get(f);
		if (value != null) {
			return (value != NULL_VALUE) ? value : null;
		}

		// Cache miss: the accessor is given the bean bound to this field, or null if none was
		// added.
		FieldAccessor fa = owner.getOwner().getFieldAccessor(f);
		assert fa != null : f;
		Object bean = beans.get(f);
		value = fa.getValue(bean);
		assert value == null || fa.getValueType().isInstance(value) : f + ";" + value;
		// A null result is cached as NULL_VALUE so the accessor is not called again.
		fieldValues.put(f, (value == null) ? NULL_VALUE : value);
		return value;
	}

	public PresentationRow createDetailRow(String detailId) {
		PresentationImpl detail = owner.getDetail();
		return detail.createDetailRow(id, detailId);
	}

	/**
	 * Hashes only the id while equals is identity, which stays consistent since one object always
	 * has one id; id must be non-null.
	 */
	public int hashCode() {
		return id.hashCode();
	}

	public boolean equals(Object other) {
		return this == other;
	}

	public void setUserInputEnabled(boolean value) {
		allowUserInput = value;
	}

	public boolean getUserInputEnabled() {
		return allowUserInput;
	}
}
