package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Alert;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.AlertTreeNode;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.BlockFormatG;
import com.hp.sgmgr.utils.gadgets.DynamicTab;
import com.hp.sgmgr.utils.gadgets.ViewSelectG;
import com.hp.sgmgr.utils.gadgets.ViewType;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.MenuBarG;
import com.hp.vse.ui.glib.TreeG;
import com.hp.vse.ui.glib.TreeNode;
import com.hp.vse.ui.styles.Length;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>PropertyPage</code> class provides useful utilities common to several Serviceguard
 * Property pages.
 * 
 */
abstract class PropertyPage extends BasePageG
{
    /**
     * The constructor creates a <code>PropertyPage</code> provides the common structure of an
     * SGMgr views.
     * 
     * @param context the controlling context.
     * @param session a reference to the general session.
     * @param pageId the pageID
     */
    public PropertyPage(Context context, Session session, PageId pageId)
    {
        // The data model is updated before the last-updated stamp is read from the local system,
        // so the stamp is always taken after the update.
        super(context, session, pageId);

        updateDataModel();
        setAutoRefresh(true);
        setLastUpdated(localSystem.getTimeStamp().getValue());

        // Any value of the reset parameter, even an empty one, resets the stored component state;
        // only its absence skips the reset.
        if (context.getParameter(PropertyPagesModule.RESET_PARAM) != null)
        {
            helper.resetComponentState();
        }

        // Every property page shows the cluster alert summary in its banner.
        addGadgetToBannerControl(session.getModuleRepository().propertyPages()
                .createAlertSummary(helper));
    }

    private String getLoggedInUser()
    {
        return session.getUserCredentials().getUser();
    }

    private boolean isSmhAdmin()
    {
        return session.getUserCredentials().isUserAdmin();
    }

    /**
     * Admins see every item. Other users see only items whose userVisibleTo equals their user name
     * exactly, so a null userVisibleTo is hidden from non-admins.
     */
    protected boolean includedBasedOnUserCredentials(String userVisibleTo)
    {
        if (isSmhAdmin())
            return true;
        if (getLoggedInUser().equals(userVisibleTo))
            return true;
        return false;
    }

    protected void createMenuBar()
    {
        MenuBarG menuBar = session.getModuleRepository().menu().createMenuBar(helper);

        setMenuBar(menuBar);
    }

    /**
     * Negative counts mean unknown: createTotals(3, -1) gives "3 / ?".
     */
    protected String createTotals(int x, int y)
    {
        // negative values are shown as unknown
        String s = (x < 0 ? "?" : "" + x) + " / " + (y < 0 ? "?" : "" + y);
        return s;
    }

    /**
     * Elements are cast to StatusObject, so a collection holding anything else throws
     * ClassCastException. An empty collection gives 0.
     */
    protected int getUpCount(Collection statusObjects)
    {
        int upCount = 0;
        for (Iterator<StatusObject> i = statusObjects.iterator(); i.hasNext();)
        {
            StatusObject statusObject = i.next();

            if (statusObject.getStatus() == Status.UP)
                ++upCount;
        }

        return upCount;
    }

    /**
     * The <code>MultiViewTab</code> contains code common to all tabs offering several views.
     * 
     * 
     */
    protected abstract class MultiViewTab implements DynamicTab
    {
        private ViewType[] viewTypes;
        private String name;

        public MultiViewTab(String name, ViewType[] viewTypes)
        {
            this.name = name;
            this.viewTypes = viewTypes;
        }

        /**
         * With a single view the selector is skipped and that view is returned directly, so a null
         * from it is not caught by the assert below.
         */
        public final Gadget populate()
        {
            // if only one view then don't show the shape selection control
            if (viewTypes.length == 1)
            {
                return getSelectedViewGadget(viewTypes[0]);
            }

            ViewSelectG viewSelect = new ViewSelectG(helper, name + ".viewSelect", viewTypes);

            ViewType curView = viewSelect.getSelectedViewType();

            Gadget viewContents = getSelectedViewGadget(curView);

            // The populate methods below return null unless overridden, so every view type offered
            // needs an override. The assert fires only with assertions enabled.
            assert viewContents != null : curView;

            BlockFormatG fmt = new BlockFormatG(context, helper.autoName(), viewContents,
                    "view-contents");

            Gadget layout = helper.createHorizontalLayout(new Gadget[] { viewSelect, fmt },
                    new Length[] { Length.AUTO, Length.MAX });

            return layout;
        }

        private Gadget getSelectedViewGadget(ViewType viewType)
        {
            // Any view type other than table or matrix falls through to the map view.
            if (viewType == ViewType.VIEW_TABLE)
                return populateTableView();
            else if (viewType == ViewType.VIEW_MATRIX)
                return populateMatrixView();
            else
                return populateMapView();
        }

        protected Gadget populateTableView()
        {
            return null;
        }

        protected Gadget populateMatrixView()
        {
            return null;
        }

        protected Gadget populateMapView()
        {
            return null;
        }
    }

    /**
     * Helper method to create a Tree of alerts
     * 
     * @param alerts the alerts.
     * @param isTopAlert whether these are the top alerts.
     * @return the Gadget for the tree of alerts.
     */
    protected Gadget createAlertsTreeGadget(List<Alert> alerts, boolean isTopAlert)
    {
        // Only top alerts show the "no alerts" text when the list is empty; an empty non-top list
        // yields an empty tree.
        if (isTopAlert && alerts.isEmpty())
            return helper.createString(helper.getResourceString("PropertyPage", "general",
                    "noAlerts"));

        // create a tree with all given alerts at its root
        List<TreeNode> nodes = new ArrayList<TreeNode>(alerts.size());
        for (Iterator<Alert> i = alerts.iterator(); i.hasNext();)
        {
            Alert t = i.next();
            nodes.add(new AlertTreeNode(helper, t, true));
        }

        return new TreeG(helper.getContext(), helper.autoName(), nodes);
    }
}
