/*
 * Holds a list of node names and, when asked for a page, builds a NodeStatusPageG for that list.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.util.ArrayList;
import java.util.List;

public class NodeStatusController extends ControllerBase {
    
    List nodeList;
    
    /**
     * A single node id is wrapped in a one-element list, so the page always receives a list.
     */
    public NodeStatusController (String nodeId) {
        List<String> list = new ArrayList<String>();
        list.add(nodeId);
        nodeList = list;
    }    
    
    public NodeStatusController (List nodeNameList) {
        nodeList = nodeNameList;
    }    

    @Override
    public PageG createPage(Context context, Session sgmgrSession) {
        return new NodeStatusPageG(nodeList, context, sgmgrSession);
    }

}
