/*
 * Supplies one tree node: its display gadget and its child nodes.
 */
package com.hp.vse.ui.glib;

import java.util.List;

public interface TreeNode {
    
    Gadget getGadget();

    List<TreeNode> getContainedTreeNodes();
}
