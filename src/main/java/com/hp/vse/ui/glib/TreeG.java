/*
 * Renders a tree of TreeNode objects as nested layout tables inside a full-width div. The
 * constructor builds the top level once, and createContainedTreeNodesGadget puts one node per row.
 * Leaves are wrapped in TreeNodeG and nodes with children in ExpandableTreeNodeG, whose
 * constructor calls back into createContainedTreeNodesGadget for the next, indented level. Each
 * expandable node renders a hide button and its label above a hideable block that holds its
 * children. The top call passes false for default expansion and each level passes it on, so every
 * expandable node starts hidden.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Padding;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TreeG extends Gadget {

    /**
     * Layout holding the top-level nodes. It is built once in the constructor and is the only
     * gadget getChildren reports.
     */
    private Gadget contents;


    public TreeG(Context context, String name, List<TreeNode> containedNodes) {
        super(context, name);
 
        contents = createContainedTreeNodesGadget(
                super.getName() + ".treeContents",
                containedNodes, Length.MAX, false, false);
    }

    @Override
    public NodeList getNodeList(Document document) {
        Element outerDiv = document.createElement("div");

        Style st = Style.make(
                new StyleElement[] { Dimension.make(Length.MAX, null), });
        st.apply(outerDiv);

        appendChildren(outerDiv, contents.getNodeList(document));

        GNodeList result = new GNodeList(document);
        result.add(outerDiv);
        return result;
    }

    /**
     * Builds one tree level as a layout with one row per node, in list order. When areIndented is
     * true there are two columns, with column 0 a 15px spacer and the nodes in column 1; otherwise
     * there is a single column. An empty list gives a layout with no cells set.
     */
    private Gadget createContainedTreeNodesGadget(String name,
            List<TreeNode> containedNodes, Length topTableWidth,
            boolean areIndented, boolean defaultExpanded) {

        final int contentsCol = areIndented ? 1 : 0;

        LayoutG layout = new LayoutG(super.getContext(), name, //$NON-NLS-1$
                contentsCol + 1, true);

        if (areIndented) {
            layout.addColAttr(0, "width", "15px"); //$NON-NLS-1$
        }
        layout.addTableAttr("width", topTableWidth.toString()); //$NON-NLS-1$

        int rowIdx = 0;
        for (final Iterator<TreeNode> i = containedNodes.iterator(); i
                .hasNext();) {
            TreeNode node = i.next();

            // A node whose contained list is empty is a leaf; any other node becomes expandable
            // and builds its own children through this method again.
            layout.setCell(rowIdx++, contentsCol,
                    node.getContainedTreeNodes().isEmpty() ? new TreeNodeG(node
                            .getGadget()) : new ExpandableTreeNodeG(node
                            .getGadget(), node.getContainedTreeNodes(),
                            defaultExpanded));
        }
        return layout;
    }


    @Override
    public Gadget[] getChildren() {
        return new Gadget[] { contents, };
    }


    /**
     * Wraps one node's gadget in a div padded with insets (0, 0, 0, 12). Its default name is the
     * wrapped gadget's name plus ".treeNode".
     */
    private class TreeNodeG extends Gadget {

        private Gadget contents;


        TreeNodeG(Gadget contents) {
            this(contents, contents.getName() + ".treeNode"); //$NON-NLS-1$
        }

        @Override
        public Gadget[] getChildren() {
            return new Gadget[] { contents, };
        }

        TreeNodeG(Gadget contents, String name) {
            super(contents.getContext(), name);
            this.contents = contents;
        }

        @Override
        public NodeList getNodeList(Document document) {
            Element outerDiv = document.createElement("div");
            Style st = Style.make(
                    new StyleElement[] { Padding.make(Insets.insets(0, 0, 0, 12)) });
            st.apply(outerDiv);

            appendChildren(outerDiv, contents.getNodeList(document));

            GNodeList result = new GNodeList(document);
            result.add(outerDiv);
            return result;
        }
    }


    /**
     * Tree node with children. The inherited wrapped gadget and label are both the node's own
     * gadget, while the contents field declared here is the indented child layout, so getChildren
     * reports the label and then the children.
     */
    private class ExpandableTreeNodeG extends TreeNodeG {

        private boolean defaultExpanded;

        private Gadget label;

        private Gadget contents;


        ExpandableTreeNodeG(Gadget parent, List<TreeNode> containedNodes,
                boolean defaultExpanded) {
            super(parent, parent.getName() + ".parentTreeNode"); //$NON-NLS-1$

            this.defaultExpanded = defaultExpanded;

            this.label = parent;

            contents = createContainedTreeNodesGadget(getName()
                    + ".children", containedNodes, //$NON-NLS-1$
                    Length.MAX, true, defaultExpanded);

        }

        @Override
        public NodeList getNodeList(Document document) {

            Style st = Style.make(
                    new StyleElement[] { Padding.make(Insets.insets(0, 0, 0, 2)) });

            Element outerDiv = document.createElement("div");
            st.apply(outerDiv);
            
            // A new HideableG and HideButtonG are built on every call, with the shown or hidden
            // state taken from defaultExpanded; the button is given the hideable.
            HideableG hideable = new HideableG(getContext(), getName() + ".h",  //$NON-NLS-1$
                    this.contents);
            hideable.setHideState(defaultExpanded ? HideableG.HideState.SHOWN : HideableG.HideState.HIDDEN);

            Element buttonDiv = document.createElement("div");
            st = Style.make(
                    new StyleElement[] { Padding.make(Insets.insets(0, 0, 0, 5)) });

            st.apply(buttonDiv);

            HideButtonG button = 
                new HideButtonG(getContext(), getName() + ".b", hideable); //$NON-NLS-1$

            // The button and then the label go into the padded button div, and the hideable
            // children follow that div inside the outer div.
            appendChildren(buttonDiv, button.getNodeList(document));
            appendChildren(buttonDiv, this.label.getNodeList(document));
            outerDiv.appendChild(buttonDiv);
            appendChildren(outerDiv, hideable.getNodeList(document));

            GNodeList result = new GNodeList(document);
            result.add(outerDiv);
            return result;
        }

        @Override
        public Gadget[] getChildren() {
            return new Gadget[] { this.label, this.contents, };
        }

    }

}
