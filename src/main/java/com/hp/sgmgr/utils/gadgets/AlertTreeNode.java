/*
 * Builds a display tree for an alert and, recursively, for all of its sub-alerts. The top node
 * shows the alert's label as a message whose type follows the alert's severity, plus a count of
 * sub-alerts. Every nested node shows an offset line with the label and a gadget for the object
 * the alert concerns. Each constructor call builds its own gadget and then one child node per
 * sub-alert, so a single call on the top alert produces the whole tree.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.datamodel.Alert;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGObject;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Severity;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TreeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tree node for alerts
 *
 */
public class AlertTreeNode implements TreeNode {

  private Gadget parent;
  private List<TreeNode> children = new ArrayList<TreeNode>(0);

  /**
   * Constructor.
   *
   * @param ph   page helper
   * @param a    alert
   * @param isTopAlert if it is a top alert
   */
  public AlertTreeNode(PageHelper ph, Alert a, boolean isTopAlert) {
    this.parent = initParent(ph, a, isTopAlert);
    // This replaces the empty initial list. An alert without sub-alerts gets an empty list, never
    // null.
    this.children = initChildren(ph, a);
  }

  public Gadget getGadget() {
    return parent;
  }

  public List<TreeNode> getContainedTreeNodes() {
    return children;
  }

  private Gadget initParent(PageHelper ph, Alert a, boolean isTopAlert) {
    Gadget res;

    String label = ph.getLabel(a.getAlertCode());
    if (isTopAlert) {
      // Display alert type as message
      MessageType type = severityToMessageType(a.getSeverity());
      StringG msg = ph.createString("");
      msg.append(ph.createMessage(type, label));
      if (!a.getSubAlerts().isEmpty()) {
        // The count appears only when there are sub-alerts; for example, three sub-alerts append "
        // (3) ".
        msg.append(" (" + a.getSubAlerts().size() + ") ");
      }
      res = msg;
    } else {
      StringG line = ph.createString("");
      // The spacer placed before the label sets nested lines apart from the top-level message
      // line.
      line.append(new SpacerG(ph.getContext(), ph.autoName(), 20, 15));
      line.append(label);
      line.append(" (");
      line.append(getGadgetForAlertObject(ph, a.getObject()));
      line.append(")");
      res = line;
    }
    return res;
  }

  private List<TreeNode> initChildren(PageHelper ph, Alert a) {
    List<TreeNode> res = new ArrayList<TreeNode>(0);
    for (Iterator<Alert> i = a.getSubAlerts().iterator(); i.hasNext(); ) {
      // Every descendant is built as a non-top node, so only the root shows a severity message and
      // a count.
      res.add(new AlertTreeNode(ph, i.next(), false));
    }
    return res;
  }

  private Gadget getGadgetForAlertObject(PageHelper ph, SGObject obj) {
    Gadget res;

    // A named object gets a link only when SGObjectType recognizes its type. A named object that
    // is not recognized and is not a package dependency falls through to its id string.
    if ((obj instanceof NamedObject) && SGObjectType.typeFor(obj) != null) {
      res = ph.createNameLink((NamedObject)obj);
    } else if (obj instanceof PackageDependency) {
      res = ph.createString(((PackageDependency)obj).getName() + ": "
          + ((PackageDependency)obj).getConditionObject().toLocalizedString(ph));
    } else {
      res = ph.createString(obj.getId());
    }

    return res;
  }

  private MessageType severityToMessageType(Severity severity) {
    if (severity == Severity.CRITICAL) {
      return MessageType.ERROR;
    } else if (severity == Severity.DEGRADED) {
      return MessageType.WARNING;
    } else if (severity == Severity.INFO || severity == Severity.UNKNOWN) {
      return MessageType.INFO;
    } else {
      // Any severity other than the four handled above fails this assertion, or yields null when
      // assertions are disabled.
      assert false;
      return null;
    }
  }
}
