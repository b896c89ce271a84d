package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.utils.enums.BasicEnum;

/** Display type for the various editors, as chosen
 *  through the view selector.
 */
public class ViewType extends BasicEnum
{
	/** Indicates that a table view should be used.
	 */
	public static final ViewType VIEW_TABLE = new ViewType("table");

	public static final ViewType VIEW_MATRIX = new ViewType("matrix");

	public static final ViewType VIEW_MAP = new ViewType("map");

	/**
	 * Private, so the three constants are the only instances.
	 */
	private ViewType(String id)
	{
		super(id);
	}

	/**
	 * Looks up by the id passed to the constructor, for example "map".
	 */
	public static ViewType getById(String id)
	{
		return (ViewType)getByClassAndLabel(ViewType.class, id);
	}
}
