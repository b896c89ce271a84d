package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.vse.ui.glib.Gadget;

/**
 * A row in a gadget list
 */
public interface PresentationRow {

    /**
     * @return a unique id of this row
     */
    public String getId();

    /**
     * @return the master id
     */
    public String getMasterId();

    /**
     * Add columns from this bean to the row
     *
     * @param object
     */
    public void addBean(Object object);

    /**
     * Add columns from this bean to the row
     *
     * @param selector the selector
     */
    public void addBean(Object bean, FieldSet selector);

    /**
     * Add columns from this bean to the row
     *
     * @param selector the selector
     */
    public void addBean(Object bean, Field[] selector);


    /**
     * Pairs with getSelectionType; a row carries one ModelObjectTypes value at a time.
     */
    public void setSelectionType(ModelObjectTypes type);

    public ModelObjectTypes getSelectionType();


    /**
     * Create a gadget for this field
     *
     * @param field
     */
    public Gadget createGadget(Field field);

    /**
     * Create a detail row
     *
     * @param id
     * @return detail row
     */
    public PresentationRow createDetailRow(String id);

    /**
     * The parameter is named enumerable; getUserInputEnabled returns the flag set here.
     */
    public void setUserInputEnabled(boolean enumerable);

    /**
     * @return whether the table enumerable feature is enabled
     */
    public boolean getUserInputEnabled();

}
