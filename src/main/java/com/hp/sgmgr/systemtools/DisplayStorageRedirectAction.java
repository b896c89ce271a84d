/*
 * Opens a new browser window on a cluster node's file-system web page, with the volume group tab
 * selected. perform resolves the node id through calcNodeId, looks the node up in the local
 * cluster, and qualifies its name with the local domain. It then queues a window-creation notifier
 * on the page-load notifier. An id set through setImplicitNodeId before perform takes priority
 * over the user's selection.
 */
package com.hp.sgmgr.systemtools;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.ImplicitSelectionAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.SelectedObject;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.util.Collection;

public class DisplayStorageRedirectAction extends BaseAction implements ImplicitSelectionAction {
    /**
     * When non-null, this id overrides whatever is selected in the context.
     */
    private String implicitNodeId;
    private Session session;
    private String[] selectionTypes;
    boolean disparate;
    boolean multiple;
    
    /**
     * This constructor leaves selectionTypes null and both selection flags false.
     */
    public DisplayStorageRedirectAction(Session session) {
        this.session = session;
    }
    
    public DisplayStorageRedirectAction(Session session, String[] selectionTypes, boolean multiple, boolean disparate) {
        this.session = session;
        this.selectionTypes = selectionTypes;
        this.disparate = disparate;
        this.multiple = multiple;
    }

    public String getImplicitNodeId() {
        return implicitNodeId;
    }

    public void setImplicitNodeId(String value) {
        this.implicitNodeId = value;
    }

    @Override
    public void perform(Context context) {
        // Null when there is no implicit id and the selection is not exactly one object.
        String nodeId = calcNodeId(context);

        String domain = session.getModuleRepository().getDatamodel().getLocalSystem().getDomainName();

	Node node = session.getModuleRepository().getDatamodel().getLocalSystem().getCluster().getNodes().get(nodeId);
	// Example: a node named node1 with domain corp gives node1.corp; with a null domain it gives
	// node1.
	String nodeName = (domain == null) ? node.getName() : node.getName() + "." + domain;

	// Reuses the port of the current request, so the target node is reached on that same port.
	String url = "https://" + nodeName + ":" + context.getPortAsString() + "/fs/fs.cgi?toptab.sel=vg_tab";
	CreateWindowNotifier windowNotifier = new CreateWindowNotifier(url, "fsweb", "toolbar=yes, scrollbars=yes, location=no, width=800, resizable=yes, height=600");
	// The window opens when the page next loads, not immediately.
	context.getPageLoadNotifier().addNotifier(windowNotifier);
    }

    private String calcNodeId(Context context) {
        if (implicitNodeId != null) {
            return implicitNodeId;
        }
        Collection selectedNodes = context.getSelectionFor(this);
        // Zero or several selected objects give no single target, so null is returned.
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
