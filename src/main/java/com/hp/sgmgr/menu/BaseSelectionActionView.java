package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.ImplicitSelectionAction;
import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.ContextImpl;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.SelectedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class is representing a selection action (highlight one object and run an action) in the
 * context menu. 
 */
public abstract class BaseSelectionActionView extends SelectionActionView {

  /*Predefined Selection Types */

  protected final static SelTypes SEL_CLUSTER =
      new SelTypes("sel.cluster", new ModelObjectTypes[] { ModelObjectTypes.CLUSTER });
  protected final static SelTypes SEL_NODES =
      new SelTypes("sel.nodes", new ModelObjectTypes[] { ModelObjectTypes.NODE });
  protected final static SelTypes SEL_PACKAGES =
      new SelTypes("sel.packages", new ModelObjectTypes[] { ModelObjectTypes.FAILOVER_PACKAGE,
          ModelObjectTypes.MULTINODE_PACKAGE, ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE,
          ModelObjectTypes.FAILOVER_PACKAGE_MODULAR, ModelObjectTypes.MULTINODE_PACKAGE_MODULAR });
  protected final static SelTypes SEL_F_MN_PACKAGES = new SelTypes("sel.f_mn_packages",
      new ModelObjectTypes[] { ModelObjectTypes.FAILOVER_PACKAGE, ModelObjectTypes.MULTINODE_PACKAGE,
          ModelObjectTypes.FAILOVER_PACKAGE_MODULAR, ModelObjectTypes.MULTINODE_PACKAGE_MODULAR });
  
  protected final static SelTypes SEL_F_MN_PACKAGES_LEGACY = new SelTypes("sel.f_mn_packages",
      new ModelObjectTypes[] { ModelObjectTypes.FAILOVER_PACKAGE, ModelObjectTypes.MULTINODE_PACKAGE });

  protected final static SelTypes SEL_F_MN_PACKAGES_MODULAR = new SelTypes("sel.f_mn_packages_modular",
      new ModelObjectTypes[] {ModelObjectTypes.FAILOVER_PACKAGE_MODULAR, ModelObjectTypes.MULTINODE_PACKAGE_MODULAR });
 
 
  protected final static SelTypes SEL_F_PACKAGES = new SelTypes("sel.f_packages",
      new ModelObjectTypes[] { ModelObjectTypes.FAILOVER_PACKAGE, ModelObjectTypes.FAILOVER_PACKAGE_MODULAR });
  
  protected final static SelTypes SEL_MOD_F_PACKAGES = new SelTypes("sel.mod_f_packages",
      new ModelObjectTypes[] { ModelObjectTypes.FAILOVER_PACKAGE_MODULAR });
  
  protected final static SelTypes SEL_ANY = new SelTypes("sel.any", new ModelObjectTypes[] {
      ModelObjectTypes.CLUSTER, ModelObjectTypes.NODE, ModelObjectTypes.FAILOVER_PACKAGE, ModelObjectTypes.MULTINODE_PACKAGE,
      ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE, ModelObjectTypes.NODE, ModelObjectTypes.FAILOVER_PACKAGE_MODULAR,
      ModelObjectTypes.NODE, ModelObjectTypes.MULTINODE_PACKAGE_MODULAR });

  protected ActionHelper helper;
  protected ModuleRepository modules;
  private String id;

  private boolean implicitSelectionFound = false;

  private Session session;

  private boolean multiple;
  private SelTypes selTypes = null;

  /**
   * Creates the action view.
   *
   * @param helper Helper class
   * @param id     Action ID, used for localization of <code>.label</code> and
   *               <code>.description</code>.
   */
  protected BaseSelectionActionView(ActionHelper helper, String id) {
    this.id = id;
    this.helper = helper;
    this.session = helper.getSession();
    setLabel(getLocalizedString("label"));setDescription(getLocalizedString("description"));
    this.modules = helper.getSession().getModuleRepository();
  }

  protected String getLocalizedString(String property) {
    return helper.getResourceString("Menu", id, property);
  }

  public String getId() {
    return id;
  }

  /**
   * Sets the go-to action.  The go-to action will use the selection info.
   *
   * @param page     go-to page
   * @param selParamName Name of the selection parameter; not used
   * @param selTypes Array of selection type
   * @param multiple Whether multiple selection is supported
   * @param disparate Whether disparate selection is supported.
   */
  protected void setGoToSelectionAction(PageId page, String selParamName, SelTypes selTypes,
      boolean multiple, boolean disparate) {
    Action action = new DefaultSelectionAction(helper.getPageId(), page, selTypes, multiple, disparate);
    setCustomAction(action, selTypes, multiple, disparate);
  }

  /**
   * Go-to action that redirects to a page, passing the selected object ids as page parameters.
   */
  private class DefaultSelectionAction extends BaseAction implements ImplicitSelectionAction {

    private PageId pageId;
    private SelTypes selTypes;
    private boolean multiple;
    private boolean disparate;

    DefaultSelectionAction(PageId thisPageId, PageId pageId, SelTypes selTypes, boolean multiple,
        boolean disparate) {
      this.pageId = pageId;
      this.selTypes = selTypes;
      this.multiple = multiple;
      this.disparate = disparate;
    }

    public void perform(Context context) {
      // Only the explicit selection for this action is used here, not the implicit one.
      List<String> selectedObjectIds = selectedObjectsToStrings(context.getSelectionFor(this));
      Object[] params;
      // In multiple mode the whole id list is passed as a single parameter; in single mode it is
      // one id string.
      if (multiple) {
        params = new Object[] { selectedObjectIds };
      }
      else {
        // In single mode anything other than exactly one selected object leaves the page
        // unchanged.
        if (selectedObjectIds.size() != 1) {
          return;
        }
        params = new Object[] { selectedObjectIds.get(0) };
      }
      PageHandle ph = session.createPageHandle(pageId, params);
      context.redirect(ph);
    }

    public String[] getSelectionTypes() {
      return selTypes.getStringTypes();
    }

    public boolean isMultipleSelection() {
      return multiple;
    }

    public boolean isDisparateSelection() {
      return disparate;
    }

    private List<String> selectedObjectsToStrings(Collection selection) {
      List<String> result = new ArrayList<String>(selection.size());
      for (Object o : selection) {
        SelectedObject so = (SelectedObject) o;
        result.add(so.getId());
      }
      return result;
    }

  }


  /**
   * Sets custom action.
   *
   * @param action   Action
   * @param selTypes Selection type
   * @param multiple Whether multiple selection is supported
   * @param disparate Whether disparate selection is supported.
   */
  @SuppressWarnings({ "AccessingNonPublicFieldOfAnotherObject" })
  protected void setCustomAction(Action action, SelTypes selTypes, boolean multiple,
      boolean disparate) {
    setSelectionParameters(selTypes, multiple, disparate);
    setAction(action);
  }

  /**
   * Sets the selection parameters and either enable or disable the menu if
   * appropriate.
   *
   * @param selTypes       Selection type
   * @param multiple       Whether multiple selection is supported
   * @param disparate      Whether disparate selection is supported.
   */
  @SuppressWarnings({ "AccessingNonPublicFieldOfAnotherObject" })
  protected void setSelectionParameters(SelTypes selTypes, boolean multiple, boolean disparate) {
    // These fields must be set before getNotifierSelectionParamValue or getImplicitSelectionValue
    // is used.
    this.selTypes = selTypes;
    this.multiple = multiple;
    // The implicit selection is checked once, against the context at the time of this call, and is
    // not re-evaluated later.
    Collection implicitSelection = ((ContextImpl) helper.getContext()).getImplicitSelections();
    implicitSelectionFound = selTypes.selectionFits(implicitSelection);

    // The disabled text is looked up by selection id plus "multiple" or "single", matching how
    // many objects the view accepts.
    setDisabledReason(helper.getResourceString("Menu", selTypes.id, multiple ? "multiple" : "single"));
    setContainerTypes(selTypes.getStringTypes());
    setEnabledCondition(selTypes.getStringTypes(), multiple, disparate);
  }

  /**
   * Helper to convert an invoker's object selection to a string of ids.
   * If it is multiple selection and there is multiple objects, all of them will be used
   * Otherwise only the first object will be used.
   *
   * @return Object IDs
   */
  @SuppressWarnings({ "unchecked" })
  protected String getImplicitSelectionValue() {
    // Returns null when no implicit object matched the selection types.
    if (!implicitSelectionFound)
      return null;
    Collection implicitSelection = new ArrayList();
    String[] stringTypes = selTypes.getStringTypes();
    for (Object o : ((ContextImpl) helper.getContext()).getImplicitSelections()) {
      if (((SelectedObject) o).isOfType(stringTypes))
        implicitSelection.add(o);
    }
    // In single mode only the first object in iteration order is kept, so exactly one id is
    // returned.
    if (!multiple && implicitSelection.size() > 1) {
      Collection trimmed = new ArrayList(1);
      trimmed.add(implicitSelection.iterator().next());
      implicitSelection = trimmed;
    }
    return SelectedObject.getSelectedObjectIds(implicitSelection);
  }

  /**
   * Notifiers typically need a value.  If the implicit selection is enabled then it will return 
   * the selected object Ids, otherwise it will return the string "=SELECTION=".
   *
   * @return Suggested filter's value.
   */
  protected String getNotifierSelectionParamValue() {
    // Requires setSelectionParameters or setCustomAction to have run first.
    assert(selTypes!=null);
    if (implicitSelectionFound)
      return getImplicitSelectionValue();
    else
      return "=SELECTION=";
  }

  /**
   * Requires the cluster being in an up state.
   *
   * @param session The session.
   */
  protected void requireClusterUp(Session session) {
    requireClusterStatus(session, Status.UP, DisabledReason.CLUSTER_DOWN);
  }

  /**
   * Requires the cluster being in a down state.
   *
   * @param session The session.
   */
  protected void requireClusterDown(Session session) {
    requireClusterStatus(session, Status.DOWN, DisabledReason.CLUSTER_UP);
  }

  /**
   * Any status other than the required one disables the view, including states that are neither up
   * nor down.
   */
  private void requireClusterStatus(Session session, Status status, DisabledReason dr) {
    if (session.getModuleRepository().getDatamodel().getLocalSystem().getCluster().getStatus() != status) {
      disable(dr);
    }
  }

  /**
   * Requires that there is no rolling software upgrade in progress for the Cluster.
   *
   * @param session The session.
   */
  protected void requireNoRollingUpgrade(Session session) {
    if (session.getModuleRepository().getDatamodel().getLocalSystem().getCluster().isRollingUpgradeInProgress()) {
      disable(DisabledReason.MIXED_REV);
    }
  }

  /**
   * Requires that cluster be in Site Unaware mode.
   *
   * @param session The session.
   */
  protected void requireNoSiteAware(Session session) {
    if (session.getModuleRepository().getDatamodel().getLocalSystem().getCluster().isSiteAware()) {
      setEnabled(false);
      // Uses the ClusterProperties resource rather than a DisabledReason label.
      setDisabledReason(helper.getResourceString("ClusterProperties", "siteAware", "label"));
    }
  }

  /**
   * Requires that the DSAU package be configured
   *
   * @param session The session.
   */
  protected void requireConsolidatedLog(Session session) {

    // Check if the CLog package is configured.
    SGPackage pkg = session.getModuleRepository().getDatamodel().getLocalSystem()
            .getCluster().getPackage("clog");
    // Check to see if local consolidator has been defined.
    CLogSandbox dsauSandbox = session.getModuleRepository().getDatamodel().getCLogSandbox(); 
    if(!dsauSandbox.isConfigurationAvailable())
      dsauSandbox.initialize();  //Initialize the configuration details from the cluster.
    CLogData dsauData = dsauSandbox.getCLogDataConfig();

    // Enabled only with a configured local consolidator whose "clog" package exists and is up;
    // each failing case gives its own reason.
    if (dsauData.isCLogConfigured() && dsauData.getConsolidatorType().equals(CLogData.TYPE.LOCAL_CONSOLIDATOR))  {
      if (pkg==null)
        disable(DisabledReason.NO_CLOG_PKG);
      else if(!pkg.getStatus().equals(Status.UP))
        disable(DisabledReason.CLOG_PKG_DOWN);
    }
    else {
     
      disable(DisabledReason.NO_DSAU);
    }

  }

  /**
   * Turn off the action providing a model specified reason.
   *
   * @param dr The reason
   */
  protected void disable(DisabledReason dr) {
    // None of the require checks ever re-enables the view, so one failed check leaves it disabled
    // whatever the others find.
    setEnabled(false);
    setDisabledReason(helper.getLabel(dr));
  }

  /**
   * Selection type.
   */
  @SuppressWarnings({ "PublicInnerClass" })
  protected static class SelTypes {

    // Resource key for the disabled-reason text.
    String id;
    ModelObjectTypes[] types;

    SelTypes(String id, ModelObjectTypes[] types) {
      this.id = id;
      this.types = types;
    }

    public String[] getStringTypes() {
      String[] strings = new String[types.length];
      for (int i = 0; i < types.length; i++) {
        // Type names come from toString(); they must match the names SelectedObject.isOfType
        // compares against.
        strings[i] = types[i].toString();
      }
      return strings;
    }

    /**
     * @param sel The collection to check
     * @return true if any selected object is of one of these types
     */
    @SuppressWarnings({"unchecked"}) 
    public boolean selectionFits(Collection sel) {
      // Returns true at the first matching object; an empty collection gives false.
      String[] stringTypes = getStringTypes();
      for (Iterator i = sel.iterator(); i.hasNext();) {
        SelectedObject so = (SelectedObject) i.next();
        if (so.isOfType(stringTypes)) {
          return true;
        }
      }
      return false;
    }

  }


  /**
   * True only if the implicit selection matched when setSelectionParameters ran.
   */
  @Override
  public boolean isImplicitSelectionSupported() {
    return implicitSelectionFound;
  }

}
