package com.hp.sgmgr.menu;

import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actionviews.ActionView;

/**
 * Extends this class if the action view doesn't have selection and has their own type.
 */

public abstract class BaseActionView extends ActionView {

    /**
     * The id doubles as the resource key for the label and description.
     */
    private String id;

    /**
     * Creates the base action view.
     *
     * @param helper   Helper class
     * @param id       A user-defined view id
     */
    protected BaseActionView(ActionHelper helper, String id) {
        this.id = id;
        // Both strings come from the "Menu" bundle, looked up by id plus "label" or "description".
        setLabel(helper.getResourceString("Menu", id, "label"));
        setDescription(helper.getResourceString("Menu", id, "description"));
    }

    public String getId() {
        return id;
    }

}
