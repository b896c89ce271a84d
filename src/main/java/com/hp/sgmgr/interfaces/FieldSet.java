package com.hp.sgmgr.interfaces;

import java.util.List;

/**
 * An ordered set of fields. The include, exclude and move methods return a new set.
 */
public interface FieldSet {

	public List getFields();

	public boolean contains(Field f);

	public int size();

	public Field get(int idx);

	public FieldSet exclude(Field f);

	public FieldSet exclude(FieldSet fs);

	public FieldSet include(Field f);

	public FieldSet include(FieldSet fs);

	public FieldSet move(Field f, int idx);
}
