/*
 * Describes a view over a FieldSet that creates rows and detail rows, builds gadgets (property
 * lists, tables, a matrix, field labels) and holds selection, menu, editing, filter and
 * master/detail settings; SELECTION_MODE offers SINGLE or MULTIPLE.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.styles.Length;

public interface Presentation
{
    public static class SELECTION_MODE extends BasicEnum
    {
        private SELECTION_MODE(String id)
        {
            super(id);
        }

        public static final SELECTION_MODE
            SINGLE = new SELECTION_MODE("SINGLE");
        public static final SELECTION_MODE
            MULTIPLE = new SELECTION_MODE("MULTIPLE");
    }
    
    public String getName();

    public FieldSet getFields();

    public PresentationRow createRow(String id);

    public PresentationRow createDetailRow
        (String rowId, String detailRowId);

	/**
	 * The selection mode and the selection-enabled flag are separate settings, each with its own
	 * getter and setter.
	 */
	public SELECTION_MODE getSelectionMode();

	public void setSelectionMode (SELECTION_MODE newSelectionMode);

	// menu

	public boolean isMenuBound();

	public void setMenuBound (boolean flag);

	// selection

	public boolean isSelectionEnabled();

	public void setSelectionEnabled (boolean flag);

	// edit mode

	public void setEditable (FieldSet fieldset, boolean flag);

	public void setRequired (FieldSet fieldset, boolean flag);

	// detail

    public void setDetail(Presentation detail);

    // gadget

    public Gadget createPropertyList();

	/**
	 * Each property-list overload adds arguments to the shorter form: first a column count, then
	 * an expand Length, then header and border flags.
	 */
	public Gadget createPropertyList(int cols);

	public Gadget createPropertyList
        (int cols, Length expand);

	public Gadget createPropertyList
        (int cols, Length expand, boolean noHeader, boolean noBorder);

	public ColumnTableG createTable();

	public ColumnTableG createTable(FieldSet fields);

	/**
	 * Lays out fields against a column field and a row field, taking its own detail Presentation
	 * argument in addition to what setDetail sets.
	 */
	public Gadget createMatrix
        (Field colField, Field rowField,
         FieldSet fields, Presentation detail);

	public Gadget createFieldLabel(Field field);
	
	public String getStringFieldLabel(Field field);

	public void setFilter(Filter rowFilter);
	
	public void setTitleParams(Object[] params);
	
	/**
	 * Takes another Presentation, as setDetail does.
	 */
	public void setMaster(Presentation master);
}
