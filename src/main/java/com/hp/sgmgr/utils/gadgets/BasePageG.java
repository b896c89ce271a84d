package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.ToolId;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Page where cluster is needed.
 *
 */
public class BasePageG extends ToolPageG {

  protected Cluster cluster;
  /**
   * When true, a missing cluster leaves cluster null instead of failing page creation.
   */
  private boolean ignoreNoCluster;

  /** Skip list for value change listeners */
  private List<Gadget> valueChangeSkipList;

  protected BasePageG(Context ctx, Session ss, PageId pid) {
    // By default the page requires a cluster.
    this(ctx, ss, pid, false);
  }

  protected BasePageG(Context ctx, Session ss, PageId pid, ToolId tid, boolean ignoreNoCluster) {
    super(ctx, ss, pid, tid);
    this.ignoreNoCluster = ignoreNoCluster;

    valueChangeSkipList = new ArrayList<Gadget>();

    // A NoClusterException thrown here aborts construction unless ignoreNoCluster is set.
    initCluster();
  }

  protected BasePageG(Context ctx, Session ss, PageId pid, boolean ignoreNoCluster) {
    this(ctx, ss, pid, ToolId.SG_MANAGER, ignoreNoCluster);
  }

  protected void refreshData() {
    super.refreshData();
    // The cluster is re-read on each refresh, so one created or removed since the last read is
    // picked up. This can throw NoClusterException.
    initCluster();
  }

  private void initCluster()
      throws NoClusterException {
    try {
      this.cluster = localSystem.getCluster();
    } catch (NoClusterException ex) {
      if (!ignoreNoCluster) {
        throw ex;
      }
      this.cluster = null;
    }
  }

  /**
   * Calculates the page title, including the cluster name if there is a cluster.
   *
   * @return the title
   */
  protected String calcTitle() {
    // cluster is null only when ignoreNoCluster allowed a missing cluster.
    if (cluster == null) {
      return super.calcTitle();
    }

    String pattern = helper.getResourceString("BasePage", "titleWithClusterName", "label");
    // The cluster name fills placeholder {0} of the pattern.
    return MessageFormat.format(pattern, new String[] { cluster.getName()});
  }

  /**
   * Adds the gadget to value change skip list.
   *
   * @param gadg gadget
   */
  public void addActionToValueChangeSkipList(Gadget gadg) {
    valueChangeSkipList.add(gadg);
  }

  /**
   * Returns the list of gadgets that are not allowed to cause value change processing
   * to occur.
   *
   * @return skip list
   */
  public List<Gadget> getValueChangeSkipList() {
    // Returns the live list, so additions made later are visible to the caller.
    return valueChangeSkipList;
  }

}
