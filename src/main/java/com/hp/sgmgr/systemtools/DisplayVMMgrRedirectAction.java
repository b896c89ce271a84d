package com.hp.sgmgr.systemtools;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.actions.ImplicitSelectionAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.SelectedObject;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.util.Collection;

/**
 * The action used when the user presses to view vmmgr information.
 * This is a tool provided by the vmmgr web page on a given node.
 *
 */
public class DisplayVMMgrRedirectAction extends BaseAction implements ImplicitSelectionAction {

    private String implicitNodeId;
    private Session session;
    private String[] selectionTypes;
    boolean disparate;
    boolean multiple;
    /**
     * Used only to look up the localized warning text when no vm host can be reached.
     */
    PageId pageId;

    public DisplayVMMgrRedirectAction(ActionHelper helper) {
        this.session = helper.getSession();
        this.pageId = helper.getPageId();
    }

    /**
     * selectionTypes, multiple and disparate are only stored here and reported back through the
     * ImplicitSelectionAction getters.
     */
    public DisplayVMMgrRedirectAction(ActionHelper helper, String[] selectionTypes, boolean multiple, boolean disparate) {
        this.session = helper.getSession();
        this.selectionTypes = selectionTypes;
        this.pageId = helper.getPageId();
        this.disparate = disparate;
        this.multiple = multiple;
    }

    public String getImplicitNodeId() {
        return implicitNodeId;
    }

    public void setImplicitNodeId(String value) {
        this.implicitNodeId = value;
    }

    /**
     * If the local node is not a VM guest, builds a URL which opens the vmmgr host
     * view page on the target host. The target host node can be either the implicit node (when triggered
     * from a node context menu), or the selected node (when triggered from the explorer).
     *
     * However, if the current node is a vm guest, then navigates to the vmmgr property
     * page for the corresponding vm guest in the vm host system.
     */
    @Override
    public void perform(Context context) {
        // This is null unless an implicit id is set or exactly one node is selected.
        String nodeId = calcNodeId(context);

        LocalSystem ls = session.getModuleRepository().getDatamodel().getLocalSystem();
        String domain = ls.getDomainName();

        //determine the target host
        Node node = ls.getCluster().getNodes().get(nodeId);
        // A null domain keeps the bare node name. Otherwise "n1" with domain "corp" becomes
        // "n1.corp".
        String nodeName = (domain == null) ? node.getName() : node.getName() + "." + domain;

        String vmhostName = null;
        String vmguestName = null;

        // The guest check uses the local node's computer system, not the target node's. From a
        // guest, the chosen target node only matters for nodeName, which is then not used.
        ComputerSystem cs = ls.getLocalNode().getComputerSystem();

        //If its a vm guest
        if (cs.isVMGuest()) {
            vmhostName = cs.getVmHostName();
            vmguestName = cs.getVmGuestName();
        } else {
            // On a non-guest, the target node itself is treated as the vm host. Here vmguestName
            // stays null, so the host view is opened.
            vmhostName = nodeName;
        }

        //If the vm host is known to us, i.e. vmmgr bundle is installed in the vmhost
        if ((vmhostName != null) && (!vmhostName.equals("unknown"))) {
            String url = null;

            // A guest whose guest name is null falls through to the host view on its vm host.
            if (cs.isVMGuest() && (vmguestName != null)) {
                //Show the property page of the vm Guest host.
                url = "https://" + vmhostName + ":" + context.getPortAsString() + "/vmmgr/hpvm/propertyview?vmhost=" + vmhostName + "&vm=" + vmguestName + "&vmtabs.sel=prop_general&focus=";
            } else {
                //Open the vmmgr host view page
                url = "https://" + vmhostName + ":" + context.getPortAsString() + "/vmmgr/hpvm/view?vmhost=" + vmhostName;
            }

            // Both branches open the window under the same "vmmgr" name and size.
            CreateWindowNotifier windowNotifier = new CreateWindowNotifier(url, "vmmgr", "toolbar=yes, scrollbars=yes, location=no, width=800, resizable=yes, height=600");
            context.getPageLoadNotifier().addNotifier(windowNotifier);
        } else {
            //Show a warning about vmmgr bundle not being installed in the vm host
            PageHelper helper = new PageHelper(context, session, pageId);
            // The alert text is the "noVMbundleInstalledOnGuest" resource string of the page given
            // by pageId.
            Notifier n = new InvokeJSMethodNotifier("alert", new Notifier[]{new StringNotifier(helper.getResourceString("noVMbundleInstalledOnGuest", "label"))}, false);
            context.getPageLoadNotifier().addNotifier(n);
        }
    }

    /**
     * An implicit node id wins over the selection. Otherwise exactly one selected object must
     * exist. Zero or several selected objects yield null.
     */
    private String calcNodeId(Context context) {
        if (implicitNodeId != null) {
            return implicitNodeId;
        }
        Collection selectedNodes = context.getSelectionFor(this);
        if (selectedNodes.size() != 1) {
            return null;
        }
        SelectedObject selNode = (SelectedObject) selectedNodes.iterator().next();
        return selNode.getId();
    }

    public String[] getSelectionTypes() {
        return selectionTypes;
    }

    public boolean isMultipleSelection() {
        return multiple;
    }

    public boolean isDisparateSelection() {
        return disparate;
    }
}
