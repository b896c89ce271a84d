package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Gadget;

/**
 * This is an interface for a module providing properties pages for the package
 * manager
 *
 *
 */
public interface PropertyPagesIF extends ModuleInstance {

    /**
     * Display properties page for a given package/node/cluster
     *
     * @param object a package/cluster/node
     * @return an action to display the page
     */
    public Action displayProperties(NamedObject object);


    /**
     * Like the other display methods, this returns an Action rather than showing the page
     * directly.
     */
    public Action displayMainPage();

    /**
     * Display properties page for multiple selected packages/nodes/clusters
     * @param type
     * @return an action to display the page
     */
    public Action displayPropertiesForSelection(SGObjectType type);

    /**
     * @param helper
     * @return Alerts gadget
     */
    public Gadget createAlertSummary(PageHelper helper);

}
