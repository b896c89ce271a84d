package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.PropertyPagesIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.styles.Length;

/**
 * The <code>PropertyPagesModule</code> contains useful methods for creating controllers for property
 * pages.
 * 
 * 
 */
public class PropertyPagesModule implements PropertyPagesIF
{
    /**
     * Query parameter read by the PropertyPage constructor; its mere presence resets component
     * state.
     */
    static final String RESET_PARAM = "reset";

    private Session session;

    /**
     * Creates the <code>PropertyPagesModule</code> for the given session.
     * 
     * @param session the session
     */
    public PropertyPagesModule(Session session)
    {
        this.session = session;
    }

    /**
     * Creates a detail list of alerts for a cluster.
     * 
     * @param helper the page helper to use
     * @returns the detail list
     */
    public Gadget createAlertSummary(PageHelper helper)
    {
        FieldSet fields = session.getModuleRepository().presentation().getFieldSet(
                new Field[] { Field.CL_STATUS, Field.CL_ALERTS, Field.NDS_ALERTS,
                        Field.PKGS_ALERTS, Field.ADVPKGS_ALERTS });

        Presentation presentation = session.getModuleRepository().presentation()
                .createPresentation(helper, "summaryStatusList", fields);

        PresentationRow row = presentation.createRow("0");
        // The single row, keyed "0", is bound to the local system's cluster, which is looked up
        // each time the summary is created.
        row.addBean(session.getModuleRepository().getDatamodel().getLocalSystem().getCluster(),
                fields);

        return presentation.createPropertyList(5, Length.AUTO, false, true);
    }

    /**
     * Creates an action that displays the properties for a particular object.
     * 
     * @param namedObject the <code>NamedObject</code> for which to return properties
     * @returns an <code>Action</code> 
     */
    public Action displayProperties(NamedObject namedObject)
    {
        // The type chosen from the object decides which property page the action opens.
        SGObjectType type = SGObjectType.typeFor(namedObject);
        Action action = new PropertiesAction(namedObject, type);
        return action;
    }

    public Action displayPropertiesForSelection(SGObjectType type)
    {
        return new Action()
        {
            public void perform(Context c)
            {
                // does nothing
            }
        };
    }

    public Action displayMainPage()
    {
        // The main page is read from the session when this action is created, not when it runs.
        return new LocalGoToAction(session.getMainPage());
    }

    /**
     * The <code>PropertiesAction</code> performs the actual work of displaying a property page.
     * 
     * 
     */
    private class PropertiesAction extends BaseAction
    {
        /**
         * Only the object reference is kept; its id is read when the action runs.
         */
        private NamedObject namedObject;
        private SGObjectType type;

        /**
         * Action to redirect to the PropertyPage of a <code>NamedObject</code> 
         * 
         * @param namedObject the NamedObject to show.
         * @param type the SGObjectType of the NamedObject.
         */
        PropertiesAction(NamedObject namedObject, SGObjectType type)
        {
            this.namedObject = namedObject;
            this.type = type;
        }

        public void perform(Context c)
        {
            // The handle names the type's property page and the object's id, and redirecting the
            // context to it displays that page.
            PageHandle pageHandle = session.createPageHandle(type.getPsheetPage(),
                    namedObject.getId());
            c.redirect(pageHandle);
        }
    }
}
