package com.hp.sgmgr.systemtools;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.ImplicitSelectionAction;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.SelectedObject;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.util.Collection;

/**
 * The action used when the user presses to view n-partition information.
 * This is a tool provided by the parmgr web page on a given node.
 *
 */
public class DisplayNParRedirectAction extends BaseAction implements ImplicitSelectionAction {

    /**
     * When set, this id takes priority over whatever the user has selected. See calcNodeId.
     */
    private String implicitNodeId;
    private Session session;
    private String[] selectionTypes;
    boolean disparate;
    boolean multiple;

    /**
     * Leaves selectionTypes null and both selection flags false.
     */
    public DisplayNParRedirectAction(Session session) {
        this.session = session;
    }

    /**
     * selectionTypes, multiple and disparate are only stored here and reported back through the
     * ImplicitSelectionAction getters.
     */
    public DisplayNParRedirectAction(Session session, String[] selectionTypes, boolean multiple, boolean disparate) {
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

    /**
     * This method builds a URL which opens the parmgr page on the target host.
     * The target host node can be either the implicit node (when triggered
     * from a node context menu), or the selected node (when triggered from the explorer).
     */
    @Override
    public void perform(Context context) {
        // This is null unless an implicit id is set or exactly one node is selected.
        String nodeId = calcNodeId(context);

        LocalSystem ls = session.getModuleRepository().getDatamodel().getLocalSystem();
        String domain = ls.getDomainName();

        //determine the target host
        Node node = ls.getCluster().getNodes().get(nodeId);
        // Appends the domain to form a qualified host name, e.g. node "n1" with domain "corp"
        // gives "n1.corp". A null domain leaves the bare node name.
        String nodeName = (domain == null) ? node.getName() : node.getName() + "." + domain;

        //Now obtain the npar name from the local node
        String parName = ls.getLocalNode().getComputerSystem().getNPar().getName();
	
	
        // Reuses the port the current page was served on. The partition name comes from the local
        // node, not the target node.
        String url = "https://" + nodeName + ":" + context.getPortAsString() + "/parmgr/jsp/partition.jsp?partition=" + parName;
        CreateWindowNotifier windowNotifier = new CreateWindowNotifier(url, "npar", "toolbar=yes, scrollbars=yes, location=no, width=800, resizable=yes, height=600");
        context.getPageLoadNotifier().addNotifier(windowNotifier);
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
