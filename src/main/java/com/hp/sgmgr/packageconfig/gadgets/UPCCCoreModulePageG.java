/*
 * Builds a wizard page that edits the core module of one package taken from a
 * PackageConfigSandbox: the nodes it may run on, with their failover order, and its run
 * parameters. The constructor works out create mode from the sandbox's custom data and builds the
 * layout before it adds the page buttons. Each input gadget has a value change listener that
 * writes straight into the package. The Next and Finish actions redirect only when the context
 * holds no errors. Checkbox and text box pairs share boolean fields: the checkbox listener sets
 * the flag, and the text box listener reads it to either clear the value or parse the text.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.BasicModule;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.CheckBoxGroupG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HideableG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.RadioButtonGroupG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.ShowNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Wizard page for configuring the core (failover or multi-node) module of a UPCC package.
 */
@SuppressWarnings("serial")
public class UPCCCoreModulePageG extends PackageWizzardPageG
{
   /**
    * Name of the all-nodes or selected-nodes radio group. The nodes table's selection notifier
    * also targets it by this name, so renaming it breaks that link.
    */
   protected static final String NODES_TYPE_LABEL = "nodesType";
   protected static final String ALL_NODES_LABEL = "allNodes";
   /**
    * The concatenation evaluates to "nodesType.0".
    */
   protected static final String ALL_NODES_ID = NODES_TYPE_LABEL + ".0";
   protected static final String SELECT_NODES_LABEL = "selNodes";
   protected static final String PKG_NODES_LABEL = "pkgNodes";
   /**
    * Added to a node name to form the name of that node's order text field, for example "n1"
    * becomes "n1Order". The order listener removes the same number of trailing characters to get
    * the node name back.
    */
   protected static final String NODE_ORDER_SUFFIX_LABEL = "Order";
   /**
    * Name of the HideableG that wraps the nodes table. The Hide and Show notifiers on the two
    * radio buttons find it by this name.
    */
   protected static final String PKG_NODES_LAYOUT_LABEL = "pkgNodesLayout";
   protected static final String AUTO_RUN_LABEL = "autoRun";
   protected static final String PKG_DESC_LABEL = "pgkDesc";
   protected static final String NODE_FAIL_FAST_LABEL = "nodeFailFast";
   protected static final String FAILOVER_POLICY_LABEL = "failover";
   protected static final String FAILBACK_POLICY_LABEL = "failback";
   protected static final String RUN_CHECKBOX_LABEL = "runCheck";
   protected static final String HALT_CHECKBOX_LABEL = "haltCheck";
   protected static final String RUN_TEXTBOX_LABEL = "runText";
   protected static final String HALT_TEXTBOX_LABEL = "haltText";
   /**
    * The only option value in each single-box CheckBoxGroupG. Listeners treat the box as checked
    * only when the group's value equals this string.
    */
   protected static final String ENABLED_VALUE = "enabled";
   private static final String SCRIPT_LOG_FILE_LABEL = "scriptLogFile";
   private static final String LOG_LEVEL_LABEL = "logLevel";
   /**
    * The priority and timeout checkbox and text box names are matched by the Enable, Disable and
    * SetFieldValue notifiers, and by the failover combo's onchange script.
    */
   protected static final String PRIORITY_CHECKBOX_LABEL = "priorityCheck";
   protected static final String PRIORITY_TEXTBOX_LABEL = "priorityText";
   protected static final String TIMEOUT_CHECKBOX_LABEL = "timeoutCheck";
   protected static final String TIMEOUT_TEXTBOX_LABEL = "timeoutText";
   
   /**
    * Mirrors the priority checkbox. It is set from the package while the page is built and updated
    * by the checkbox listener. The text box listener reads it to decide between writing NOPRIORITY
    * and parsing the text.
    */
   boolean isPriorityEnabled = false;
   /**
    * Plays the same role as isPriorityEnabled, but for the successor halt timeout pair.
    */
   boolean isSuccessorHaltTimeoutEnabled = false;

   /**
    * Sandbox the page edits. The constructor asserts it is non-null, but that check runs only when
    * the JVM has assertions enabled.
    */
   PackageConfigSandbox psb = null;
   TextEditG editPkgName = null;
   PageHandle returnPageHandle = null;

   /**
   * Constructor for creating UPCCCoreModulePageG to create or configure a package by Wizzard UI.
    * @param context the gadgets context
   * @param session the page's session
   * @pre psb != null
   * @param returnPage the page handle which should be the MainPageG
   */
   public UPCCCoreModulePageG(Context context, Session session,
                              PackageConfigSandbox psb, PageHandle returnPage)
   {
      // The superclass constructor must run first. The field initializers below, such as seconds
      // and noTimeout, run right after it and before the rest of this body.
      super(context, session);
      assert (psb != null);
      this.psb = psb;
      returnPageHandle = returnPage;

      // The custom data must contain "needToCreatePackage". Otherwise equals is called on null and
      // construction fails with a NullPointerException. Only the exact, case-sensitive text "true"
      // turns create mode on.
      Map myData = dataModule.getPackageConfigSandbox().getCustomData();
      String createModeStr = (String) myData.get("needToCreatePackage");
      createMode = createModeStr.equals("true");
      
      // sgPackage must be assigned before getLayout runs, because every layout builder and
      // listener reads it.
      sgPackage = psb.getLastManagedPackage();
      pkgType = sgPackage.getPackageType();
      // Sends the package name with the page as a hidden field named "name".
      addHiddenField("name", sgPackage.getName(), true);
      
      setTitle(createMode,sgPackage);
      setSGObject(sgPackage);
      setHelpTopic("Configuring_UPCC_Core_Module");
      // The page contents are built before any button. Building them also sets the priority and
      // timeout flags from the package.
      setPageContents(getLayout(context));

      createOpLogButton(context);
      
      // Back and Next are added only in create mode, so editing an existing package shows no step
      // navigation.
      if (createMode)
      {
         createBackButton(context);
      }
      
      if (createMode)
      {
         createNextButton(context);
      }

      createModuleButton(context);

      createResetButton(context);
      
      createCancelButton(context);

      createFinishButton(context);
      
   }

   private Gadget getLayout(Context context)
   {
      // layout
      LayoutG layout = new LayoutG(context, getHelper().autoName(), 2);
      // Rows are filled downward in column 0, and row++ makes each optional row shift the ones
      // after it. For example, with no cross-subnet warning and create mode on, the name goes to
      // row 0, the step message to row 1, the nodes tray to row 2 and the parameters tray to row
      // 3.
      layout.addTableAttr("cellspacing", "10");
      int row = 0;
      layout.setCell(row++, 0, getPkgNameLayout(context, sgPackage));
      
      // Warning message - crosssubnet
      if(sgPackage.getCluster().isCrossSubnetConfigured() && !sgPackage.isMultiNodePackage())
      {
         // Shown only when the cluster has cross-subnet configured and this package is not
         // multi-node.
         StringG crosssubnetWarningMsg = helper.createString(
                helper.getResourceString("crosssubnet", "note"));
         layout.setCell(row++, 0, crosssubnetWarningMsg);
      }
      
      if (createMode)
      {
         // Chooses the resource key for the module description by package type. Any type other
         // than FAILOVER uses the multi-node text.
         String moduleMsg =pkgType == SGPackage.TYPE.FAILOVER ?"failoverModuleCfg":"multiNodeModuleCfg";

         // The four message arguments are: the current step, the total step count, the localized
         // module description, and the module name in parentheses chosen by package type.
         String msg = helper.getResourceString("wizzard", "stepMessage",
               new String[] {
               String.valueOf(getCurrStep(UPCCModuleType.FAILOVER)), String.valueOf(getTotalStepCount()),
               helper.getResourceString("wizzard", moduleMsg),
               (pkgType == SGPackage.TYPE.FAILOVER)? ("(" + ModuleName.FAILOVER.toString() + ")"):("(" + ModuleName.MULTI_NODE.toString() + ")")});

         layout.setCell(row++, 0, getCfgStep(context, msg));
      }
      layout.setCell(row++, 0, getNodesLayout(context));
      layout.setCell(row, 0, getParametersLayout(context));
      return layout;
   }

   /**
    * Builds the node tray. It holds a radio group choosing between all nodes and selected nodes,
    * and a hideable table with one row per node: a checkbox, the node name and an editable
    * failover order. The radio group, the table's checkboxes and the order fields each write to
    * the package through their own listeners.
    */
   private TrayContainerG getNodesLayout(Context context)
   {
      LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);

      // radio buttons to choose all nodes or selected nodes
      RadioButtonGroupG nodesButtonGroup =
         new RadioButtonGroupG(context, NODES_TYPE_LABEL, "", true);
      // The radio group takes row 0 of this one-column layout, and the hideable table goes in row
      // 1.
      layout.setCell(0, 0, nodesButtonGroup);

      OptionGroupG.RButtonG allNodesButton =
         nodesButtonGroup.newButton(helper.getResourceString
                                    ("core", ALL_NODES_LABEL),
                                    ALL_NODES_LABEL, "");

      // Choosing all nodes hides the node table on the client through the named HideableG.
      // Choosing selected nodes shows it again.
      allNodesButton.addSelectNotifier(new HideNotifier(PKG_NODES_LAYOUT_LABEL));
      // A cross-subnet package cannot be switched to all nodes from this button.
      allNodesButton.setDisabled(sgPackage.isCrossSubnet());

      OptionGroupG.RButtonG selNodesButton =
         nodesButtonGroup.newButton(helper.getResourceString
                                    ("core", SELECT_NODES_LABEL),
                                    SELECT_NODES_LABEL, "");
      selNodesButton.addSelectNotifier(new ShowNotifier(PKG_NODES_LAYOUT_LABEL));

      // The initial choice comes from the package's all-nodes flag, and the table's initial hide
      // state below uses the same flag.
      nodesButtonGroup.setValue((sgPackage.isConfiguredOnAllNodes()) ?
                                ALL_NODES_LABEL : SELECT_NODES_LABEL);

      nodesButtonGroup.setOnValueChange(new ValueChangeListener()
                                        {
                                           public void valueChanged(Gadget source,
                                                                    Context newContext)
                                           {
                                              // A null selection, or any value other than
                                              // ALL_NODES_LABEL, counts as selected nodes.
                                              String selection = ((RadioButtonGroupG) source).getValue();
                                              boolean allNodes =
                                                 (selection != null) &&
                                                 (selection.equals(ALL_NODES_LABEL));
                                              sgPackage.setConfiguredOnAllNodes(allNodes);
                                           }
                                        });

      // nodes table
      final ColumnTableG nodesTable = new ColumnTableG(context, PKG_NODES_LABEL, 2);
      // Acts only when the package's all-nodes flag, the one the radio group listener sets, is
      // off. The checked rows then replace the package's node list.
      nodesTable.setOnValueChange(new ValueChangeListener()
      {
         public void valueChanged(Gadget source, Context newContext)
         {
            if (!sgPackage.isConfiguredOnAllNodes())
            {
               Collection selection = ((ColumnTableG) source).getSelection();
               // An empty selection records an error but does not skip the loop below, so the
               // package is left with no configured nodes.
               if (selection.size() <= 0)
               {
                  newContext.addError(helper.getResourceString
                           ("core", "selNodesError"));
               }
               // Let checked nodes be configured nodes for the package
               sgPackage.clearNodes();
               for (Object selectedName : selection) {
                  sgPackage.addNode((String)selectedName);
               }
            }
         }
      });

      LayoutG nodesLayout = new LayoutG(context, helper.autoName(), 1, false);
      nodesLayout.setCell(0, 0, nodesTable);

      // Starts hidden or shown to match the radio group, so the page agrees with the package
      // before any notifier fires.
      HideableG nodesHideLayout =
         new HideableG(context, PKG_NODES_LAYOUT_LABEL, nodesLayout);
      nodesHideLayout.setHideState((sgPackage.isConfiguredOnAllNodes()) ?
                                   HideableG.HideState.HIDDEN :
                                   HideableG.HideState.SHOWN);
      layout.setCell(1, 0, nodesHideLayout);

      // Sorting is fixed: index 1 is the default sort order, and the user cannot change it.
      nodesTable.setDefaultSortOrder(1);
      nodesTable.setUserCanChangeSortOrder(false);
      nodesTable.setSort(false);
      // Checking any row sets the radio group to selected nodes on the client, so edits made in
      // the table always go with that choice.
      nodesTable.setCheckboxes(true);
      // select the NodesType "selected nodes" radio button when this is checked on
      nodesTable.addSelectionNotifier(new SetFieldValueNotifier(
         NODES_TYPE_LABEL, SELECT_NODES_LABEL));

      // One header per table column, matching the column count of 2 given to the ColumnTableG.
      // Each header carries a tooltip from the "core" resources.
      List<PopupContentG> headerList = new ArrayList<PopupContentG> () ;

      String nodeNameStr = helper.getResourceString
           ("core", "nodeName");
      String nodeOrderStr = helper.getResourceString
           ("core", "nodeOrder");
      headerList.add(helper.createTooltip(new StringG(context, helper.autoName(), nodeNameStr),
                                          "core", "nodeName"));
      headerList.add(helper.createTooltip(new StringG(context, helper.autoName(), nodeOrderStr),
                                          "core", "nodeOrder"));
      PopupContentG[] headers =  headerList.toArray(new PopupContentG[headerList.size()]) ;

      nodesTable.setTableHeaders(headers);

      // add data to the nodes table using dynamic package data
      String[] configuredNodes = new String[0];
      // Rows list the configured nodes first, in their configured order, then add each remaining
      // cluster node in cluster order. The contains check skips duplicates. For example,
      // configured [n2, n1] and cluster [n1, n2, n3] give the rows n2, n1, n3.
      configuredNodes = sgPackage.getConfiguredNodes();
      ArrayList nodeList = new ArrayList(Arrays.asList(configuredNodes));
      final String[] clusterNodes = sgPackage.getCluster().getNodeNamesArray();
      for (String clusterNode : clusterNodes) {
         if (nodeList != null) {
            if (!nodeList.contains(clusterNode)) {
               nodeList.add(clusterNode);
            }
         }
      }
      for (int i = 0; i < nodeList.size(); i++)
      {
         final String node = (String) nodeList.get(i);
         // The order field is named after its node plus the suffix, has size 8 and takes at most
         // 10 characters.
         ComparableTextEditG order =
            new ComparableTextEditG(context, node + NODE_ORDER_SUFFIX_LABEL, "", 8,
                                    10);
         // The shown order is the row's 1-based position, so the rows n2, n1, n3 start with orders
         // 1, 2 and 3.
         order.setValue(String.valueOf(i + 1));
         // can't do anything with it if it's not a failover package
         order.setDisabled(sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER);
         // Changes are ignored while the package is on all nodes. The node name is rebuilt by
         // removing the suffix from the field's name.
         order.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext)
            {
               if (!sgPackage.isConfiguredOnAllNodes())
               {
                  String nodeName = source.getName();
                  nodeName = nodeName.substring(0, nodeName.length() -
                                                NODE_ORDER_SUFFIX_LABEL.length());
                  // get the nodeOnPackage object and update failover order...
                  PackageOnNode node = sgPackage.getNode(nodeName);
                  // A row whose node is not among the package's configured nodes has no
                  // PackageOnNode, so its order edit is dropped without an error.
                  if (node == null)
                  {
                     return;
                  }
                  String orderString = ((TextEditG) source).getValue();
                  try
                  {
                        // Any text the Integer constructor accepts is stored, including 0,
                        // negative numbers or a leading plus sign. Only text that is not a number
                        // is reported, with the field label and the rejected text as message
                        // arguments.
                        Integer order = new Integer(orderString);
                        node.setOrder(order);
                  } catch (NumberFormatException e)
                  {
                        newContext.addError(helper.getResourceString("general",
                              "numError",
                              new String[] {
                              helper.getResourceString("core",
                                    "nodeOrder"),
                              orderString
                              }));
                  }
               }
            }
         });
         // The node name is also the row key. setSelection and getSelection work with these keys,
         // which is why the table listener can cast each selected item to String.
         nodesTable.addRow(new Object[] {node, order}, node);
      }

      // Checks exactly the configured nodes. Cluster nodes that were only appended stay unchecked.
      nodesTable.setSelection(configuredNodes);
    
      // The maybe-offline icon is passed to the tray only for a package that already exists; while
      // the package is being created the tray gets null instead.
      Gadget haltMightBeNeededIcon = helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE, SGObjectType.PACKAGE, helper.getResourceString("core", "nodesOfflineToolTip"));

      TrayContainerG trayContainerG =
         new TrayContainerG(context,
                            helper.autoName(),
                            helper.getResourceString("core",
                                                          "nodeTray"), 
                                                          sgPackage.isPackageBeingCreated()?null:haltMightBeNeededIcon, 
                                                          layout, false);
      return trayContainerG;
   }

   /**
    * Builds the parameter tray. A left column holds description, auto run, fail fast and the two
    * policies. A middle column has an upper grid (checkbox, text box, unit, spacers) for priority
    * and the three timeouts, and a lower grid (label, field, button) for the script log path and
    * log level. The whole body is wrapped so that any Throwable, checked or not, leaves through
    * rethrow without being declared.
    */
   private TrayContainerG getParametersLayout(Context context)
   {
      try
      {
         LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
         layout.addTableAttr("cellspacing", "10");
         // Aligns the columns of the outer row to the top, so columns of different heights start
         // level.
         layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

         // left column
         LayoutG col0Layout = new LayoutG(context, helper.autoName(), 1); 
         col0Layout.addTableAttr("cellspacing", "5");
         layout.setCell(0, 0, col0Layout);

         // middle column
         LayoutG col1Layout = new LayoutG(context, helper.autoName(), 1);
         col1Layout.addTableAttr("cellspacing", "5");
         layout.setCell(0, 1, col1Layout);

         // top middle subcolumn
         LayoutG col1Alayout = new LayoutG(context, helper.autoName(), 5);
         col1Alayout.addTableAttr("cellspacing", "5");
         col1Layout.setCell(0, 0, col1Alayout);

         // bottom middle subcolumn
         LayoutG col1Blayout = new LayoutG(context, helper.autoName(), 3);
         col1Blayout.addTableAttr("cellspacing", "5");
         col1Layout.setCell(1, 0, col1Blayout);

         int row = 0;

         // One array is shared by several tooltips. Its only element holds the package name for
         // the priority and successor timeout tooltips, and the script log section later replaces
         // it with the log paths.
         String[] toolTipParms = new String[1];
         toolTipParms[0] = sgPackage.getName();
         
         // Package Description
         TextEditG pkgDesc = new TextEditG(context, PKG_DESC_LABEL,
                                           helper.getResourceString("core",
                                                                    "description"), 25,
                                           60);
         // The tooltip wrapper, not the bare text box, is what goes into the layout.
         PopupContentG pkgDescTip = helper.createTooltip(pkgDesc,
                                      "core","description");
         // The description is read from, and written back to, the BASIC module cast to
         // BasicModule.
         pkgDesc.setValue(((BasicModule)sgPackage.getModule(ModuleName.BASIC)).getDescription());
         pkgDesc.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException
            {
               String desc = ((TextEditG) source).getValue();
               ((BasicModule)sgPackage.getModule(ModuleName.BASIC)).setDescription(desc);
            }
         });

         col0Layout.setCell(row++, 0, pkgDescTip);

         // auto run
         CheckBoxGroupG autoRunBox =
            new CheckBoxGroupG(context, AUTO_RUN_LABEL, "", false);
         // Auto run uses a one-option CheckBoxGroupG rather than a CheckBoxG. Its value is either
         // the ENABLED_VALUE array or an empty array.
         PopupContentG autoRunBoxPopup = helper.createTooltip(autoRunBox,
                       "core","autoRun");
         autoRunBox.newButton(helper.getResourceString
                              ("core", AUTO_RUN_LABEL),
                              ENABLED_VALUE, "");
         autoRunBox.setValues((sgPackage.isInitialAutoRunEnabled()) ?
                              new String[] { ENABLED_VALUE } : new String[] { });
         autoRunBox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext)
            {
               String selection = ((CheckBoxGroupG) source).getValue();
               // Only the ENABLED_VALUE option turns auto run on; null or any other text turns it
               // off.
               boolean autoRun = (selection != null) &&
                  (selection.equals(ENABLED_VALUE));
               sgPackage.setInitialAutorun(autoRun);
            }
         });

         col0Layout.setCell(row++, 0, autoRunBoxPopup);
       
         // node fail fast
         CheckBoxGroupG failFastBox =
            new CheckBoxGroupG(context, NODE_FAIL_FAST_LABEL, "", false);
         PopupContentG failFastBoxPopup = helper.createTooltip(failFastBox,
                                 "core","nodeFailFast");
         failFastBox.newButton(helper.getResourceString
                               ("core", NODE_FAIL_FAST_LABEL),
                               ENABLED_VALUE, "");
         failFastBox.setValues((sgPackage.isNodeFailFastEnabled()) ?
                               new String[] { ENABLED_VALUE } : new String[] { });
         failFastBox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext)
            {
               String selection = ((CheckBoxGroupG) source).getValue();
               // Uses the same on or off rule as auto run, applied to node fail fast.
               boolean failFast = (selection != null) &&
                  (selection.equals(ENABLED_VALUE));
               sgPackage.setNodeFailFast(failFast);
            }
         });
       
         col0Layout.setCell(row++, 0, failFastBoxPopup);

         // failover policy
         SelectG failoverCombo =
            new SelectG(context, FAILOVER_POLICY_LABEL,
                        helper.getResourceString("core",
                                                 "failoverPolicy"), 1);
         // The configured-node option is always offered. The minimum-package-node option is added
         // only when the package allows that policy.
         PopupContentG failoverComboPopup = helper.createTooltip(failoverCombo,
                       "core","failoverPolicy");

         failoverCombo.addOption(helper.getResourceString("core", 
                                 "configuredNode"),
                                 SGPackage.FAILOVER_POLICY.CONFIGURED_NODE.toString());
         if (sgPackage.isMinPkgConfigFailoverAllowed())
         {
            failoverCombo.addOption(helper.getResourceString("core", 
                                                             "minPkgNode"),
                                    SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE.toString());
            
            // Priority only applies to the configured node policy, so the priority
            // checkbox is enabled or disabled when the policy changes.

            // add the onchange javascript notification
            SimpleNotifier failoverVal = new SimpleNotifier("this.value");

            // The script emitted here runs in the browser whenever the selection changes. It
            // enables the priority checkbox for the configured-node policy and disables it for any
            // other. Without the second option this script is never attached.
            failoverCombo.setOnchangeJS(
                new ConditionalNotifier(
                          new Equals(failoverVal, 
                                    SGPackage.FAILOVER_POLICY.CONFIGURED_NODE.toString()),
                          new EnableInputNotifier(PRIORITY_CHECKBOX_LABEL),
                          new DisableInputNotifier(PRIORITY_CHECKBOX_LABEL)).emit());
         }

         // Shows the package's current policy. For a package that is not a failover package the
         // combo is disabled, and its listener returns before changing anything.
         failoverCombo.setValue(sgPackage.getFailoverPolicy().toString());
         // if it is not a failover package, the failover field is disabled
         if (sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER)
         {
            failoverCombo.setDisabled(true);
         }
         failoverCombo.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext)
            {
               if (sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER)
               {
                  return;
               }
               String failover = ((SelectG) source).getValue();
               // Any value other than the configured-node text is stored as MIN_PACKAGE_NODE.
               if (failover.equals(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE.toString()))
               {
                  sgPackage.setFailoverPolicy(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE);
               }
               else
               {
                  sgPackage.setFailoverPolicy(SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE);
               }
            }
         });
         col0Layout.setCell(row++, 0, failoverComboPopup);

         // failback policy
         SelectG failbackCombo =
            new SelectG(context, FAILBACK_POLICY_LABEL,
                        helper.getResourceString("core",
                                                 "failbackPolicy"), 1);
         // Manual failback is always offered. Automatic failback is offered only when the cluster
         // has no node capacities configured.
         PopupContentG failbackComboPopup = helper.createTooltip(failbackCombo,
                   "core", "failbackPolicy");
         failbackCombo.addOption(helper.getResourceString("core",
                                                          "manual"),
                                 SGPackage.FAILBACK_POLICY.MANUAL.toString());
         // automatic failback is only offered if node capacities are not configured
         if(!sgPackage.getCluster().areNodeCapacitiesConfigured())
         {
            failbackCombo.addOption(helper.getResourceString("core",
                  "automatic"),
                  SGPackage.FAILBACK_POLICY.AUTOMATIC.toString());
         }

         failbackCombo.setValue(sgPackage.getFailbackPolicy().toString());
         // if it is not a failover package, the failback field is disabled
         if (sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER)
         {
            failbackCombo.setDisabled(true);
         }
         failbackCombo.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext)
            {
               if (sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER)
               {
                  return;
               }
               String failback = ((SelectG) source).getValue();
               // Any value other than the manual text is stored as AUTOMATIC.
               if (failback.equals(SGPackage.FAILBACK_POLICY.MANUAL.toString()))
               {
                  sgPackage.setFailbackPolicy(SGPackage.FAILBACK_POLICY.MANUAL);
               }
               else
               {
                  sgPackage.setFailbackPolicy(SGPackage.FAILBACK_POLICY.AUTOMATIC);
               }
            }
         });
         // row is not increased here because failback is the last cell in the left column.
         col0Layout.setCell(row, 0, failbackComboPopup);

         // priority
         final String noPriority=helper.getResourceString("PageHelper", "priority", "nopriority");
         // The localized no-priority text fills the disabled text box.
         CheckBoxG priorityCheckbox =
            new CheckBoxG(context, PRIORITY_CHECKBOX_LABEL,
                           helper.getResourceString("core", "priority"));
         PopupContentG priorityCheckboxPopup = helper.createTooltip(priorityCheckbox,
                    "core", "priority",toolTipParms);
         // These notifiers act in the browser. Checking clears and enables the text box.
         // Unchecking disables it and fills it with the no-priority text.
         priorityCheckbox.addSelectNotifier(new EnableInputNotifier(PRIORITY_TEXTBOX_LABEL));
         priorityCheckbox.addSelectNotifier(new SetFieldValueNotifier(PRIORITY_TEXTBOX_LABEL,""));
         priorityCheckbox.addDeselectNotifier(new DisableInputNotifier(PRIORITY_TEXTBOX_LABEL));
         priorityCheckbox.addDeselectNotifier(new SetFieldValueNotifier(PRIORITY_TEXTBOX_LABEL,noPriority));
         
         TextEditG priorityTextbox = new TextEditG(context, PRIORITY_TEXTBOX_LABEL,"",12,50);
         
         // The comparison is by reference, so only the NOPRIORITY instance itself counts as no
         // priority. The checkbox, the text box state and the flag are then set to match.
         Priority priority = sgPackage.getPriority();
         if(priority == Priority.NOPRIORITY) 
         {
            priorityCheckbox.setSelected(false);
            priorityTextbox.setDisabled(true);
            priorityTextbox.setValue(noPriority);
            isPriorityEnabled = false;
         }
         else
         {
            priorityCheckbox.setSelected(true);
            priorityTextbox.setDisabled(false);
            priorityTextbox.setValue(String.valueOf(priority.getValue()));
            isPriorityEnabled = true;
         }

         // The checkbox starts disabled unless this is a failover package with the configured-node
         // policy. This matches what the failover combo's script does later.
         if (!sgPackage.isFailoverPackage() || 
              !sgPackage.getFailoverPolicy().equals(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE)) 
         {
            priorityCheckbox.setDisabled(true);
         }
         
         StringG priorityValues = helper.createString(helper.getResourceString("core", "priorityValues"));

         priorityCheckbox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext)
            {
               isPriorityEnabled = ((CheckBoxG) source).getSelected();
            }
         });
         priorityTextbox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException
            {
               // With the flag off, NOPRIORITY is written whatever the text says, so the
               // no-priority text in the box is never parsed.
               if(!isPriorityEnabled)
               {
                  sgPackage.setPriority(Priority.NOPRIORITY);
                  return;
               }
               
               String priority = ((TextEditG) source).getValue();
               try
               {
                  int newPriority = Integer.parseInt(priority);
                  // Accepts 1 to 3000 inclusive. "3000" is stored, while "0", "3001" or text with
                  // spaces such as " 5" add the same priorityError message.
                  if ( (newPriority <= 0) || (newPriority > 3000) )
                  {
                     newContext.addError(helper.getResourceString("core",
                                            "priorityError"));
                  }
                  else
                  {
                     sgPackage.setPriority(new Priority(newPriority));
                  }
               }
               catch (NumberFormatException e)
               {
                  newContext.addError(helper.getResourceString("core",
                                         "priorityError"));
               }
            }
         });

         // successor halt timeout
         CheckBoxG timeoutCheckbox =
            new CheckBoxG(context, TIMEOUT_CHECKBOX_LABEL,
                           helper.getResourceString("core", "timeout"));
         // The successor timeout tooltip gets the same one-element parameter array as the priority
         // tooltip.
         PopupContentG timeoutCheckboxPopup = helper.createTooltip(timeoutCheckbox,
                            "core","timeout",toolTipParms);
         timeoutCheckbox.addSelectNotifier(new EnableInputNotifier(TIMEOUT_TEXTBOX_LABEL));
         timeoutCheckbox.addSelectNotifier(new SetFieldValueNotifier(TIMEOUT_TEXTBOX_LABEL,""));
         timeoutCheckbox.addDeselectNotifier(new DisableInputNotifier(TIMEOUT_TEXTBOX_LABEL));
         // noTimeout is the scale's text for NOTIMEOUT. It is set from a field initializer, which
         // has already run by the time the page is built.
         timeoutCheckbox.addDeselectNotifier(new SetFieldValueNotifier(TIMEOUT_TEXTBOX_LABEL,noTimeout));
         
         TextEditG timeoutTextbox = new TextEditG(context, TIMEOUT_TEXTBOX_LABEL,"",12,50);
         
         TimeDuration timeout = sgPackage.getSuccessorHaltTimeout();
         // Same reference check as for priority: only the NOTIMEOUT instance counts as no timeout,
         // and any other value is shown as its seconds.
         if(timeout == TimeDuration.NOTIMEOUT)
         {
            timeoutCheckbox.setSelected(false);
            timeoutTextbox.setDisabled(true);
            timeoutTextbox.setValue(noTimeout);
            isSuccessorHaltTimeoutEnabled = false;
         }
         else
         {
            timeoutCheckbox.setSelected(true);
            timeoutTextbox.setDisabled(false);
            timeoutTextbox.setValue(String.valueOf(timeout.getSeconds()));
            isSuccessorHaltTimeoutEnabled = true;
         }

         timeoutCheckbox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext)
            {
               isSuccessorHaltTimeoutEnabled = ((CheckBoxG) source).getSelected();
            }
         });
         timeoutTextbox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException
            {
               // Here the NOTIMEOUT write is outside the try block. A DatamodelException it throws
               // is therefore not caught and leaves through this method's throws clause.
               if(!isSuccessorHaltTimeoutEnabled)
               {
                  sgPackage.setSuccessorHaltTimeout(TimeDuration.NOTIMEOUT);
                  return;
               }
               String timeout = ((TextEditG) source).getValue();
               try
               {
                  // The text is parsed with seconds as the unit. A DatamodelException from the
                  // setter is reported as a too-large timeout, and a ParseException as a value
                  // that must be a non-negative number.
                  sgPackage.setSuccessorHaltTimeout(helper.getTimeDurationScale().parse(timeout, TimeDurationScale.Unit.SECONDS));
               }
               catch (DatamodelException e)
               {
                   newContext.addError(helper.getResourceString("general", "successorTimeoutTooLarge"));
               }
               catch (ParseException e)
               {
                  newContext.addError(helper.getResourceString("general", "nonNegativeNumError",
                        new String[]{helper.getResourceString("core", "timeout")}));
               }
            }
         });

         // run timeout
         CheckBoxG runCheckbox =
            new CheckBoxG(context, RUN_CHECKBOX_LABEL,
                           helper.getResourceString("core", "runTimeout"));
         // The run and halt script timeouts repeat the checkbox, text box and flag pattern, but
         // their flags are private fields declared further down.
         PopupContentG runCheckboxPopup = helper.createTooltip(runCheckbox,
                            "core","runTimeout");
         runCheckbox.addSelectNotifier(new EnableInputNotifier(RUN_TEXTBOX_LABEL));
         runCheckbox.addSelectNotifier(new SetFieldValueNotifier(RUN_TEXTBOX_LABEL,""));
         runCheckbox.addDeselectNotifier(new DisableInputNotifier(RUN_TEXTBOX_LABEL));
         runCheckbox.addDeselectNotifier(new SetFieldValueNotifier(RUN_TEXTBOX_LABEL,noTimeout));
         
         TextEditG runTextbox = new TextEditG(context, RUN_TEXTBOX_LABEL, "", 12, 50);
         
         TimeDuration runTimeout = sgPackage.getRunScriptTimeout();
         if(runTimeout == TimeDuration.NOTIMEOUT)
         {
            runCheckbox.setSelected(false);
            runTextbox.setDisabled(true);
            runTextbox.setValue(noTimeout);
            isRunScriptTimeoutEnabled = false;
         }
         else
         {
            runCheckbox.setSelected(true);
            runTextbox.setDisabled(false);
            runTextbox.setValue(String.valueOf(runTimeout.getSeconds()));
            isRunScriptTimeoutEnabled = true;
         }
         runCheckbox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext)
            {
               isRunScriptTimeoutEnabled = ((CheckBoxG) source).getSelected();
            }
         });
         runTextbox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException
            {
               // Unlike the successor timeout, the NOTIMEOUT write is inside the try block. A
               // DatamodelException from either write is passed to helper.addErrorMessage instead
               // of being thrown.
               try
               {
                  if(!isRunScriptTimeoutEnabled)
                  {
                     sgPackage.setRunScriptTimeout(TimeDuration.NOTIMEOUT);
                     return;
                  }
                  String runTimeout = ((TextEditG) source).getValue();
                  sgPackage.setRunScriptTimeout(
                       helper.getTimeDurationScale().parse(runTimeout, TimeDurationScale.Unit.SECONDS));
               }
               catch(ParseException e)
               {
                  newContext.addError(helper.getResourceString("general", "nonNegativeNumError",
                        new String[]{helper.getResourceString("core", "runTimeout")}));
               }
               catch(DatamodelException e)
               {
                   helper.addErrorMessage(newContext, e);
               }
            }
         });
       
         // halt timeout
         CheckBoxG haltCheckbox =
            new CheckBoxG(context, HALT_CHECKBOX_LABEL,
                           helper.getResourceString("core", 
                                                    "haltTimeout"));
         PopupContentG haltCheckboxPopup = helper.createTooltip(haltCheckbox,
                        "core","haltTimeout");
         haltCheckbox.addSelectNotifier(new EnableInputNotifier(HALT_TEXTBOX_LABEL));
         haltCheckbox.addSelectNotifier(new SetFieldValueNotifier(HALT_TEXTBOX_LABEL,""));
         haltCheckbox.addDeselectNotifier(new DisableInputNotifier(HALT_TEXTBOX_LABEL));
         haltCheckbox.addDeselectNotifier(new SetFieldValueNotifier(HALT_TEXTBOX_LABEL,noTimeout));
       
         TextEditG haltTextbox = new TextEditG(context, HALT_TEXTBOX_LABEL,"",12,50);
         
         TimeDuration haltTimeout = sgPackage.getHaltScriptTimeout();
         if(haltTimeout == TimeDuration.NOTIMEOUT)
         {
            haltCheckbox.setSelected(false);
            haltTextbox.setDisabled(true);
            haltTextbox.setValue(noTimeout);
            isHaltScriptTimeoutEnabled = false;
         }
         else
         {
            haltCheckbox.setSelected(true);
            haltTextbox.setDisabled(false);
            haltTextbox.setValue(String.valueOf(haltTimeout.getSeconds()));
            isHaltScriptTimeoutEnabled = true;
         }
         haltCheckbox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext)
            {
               isHaltScriptTimeoutEnabled = ((CheckBoxG) source).getSelected();
            }
         });
         haltTextbox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException
            {
               // Same structure as the run timeout, applied to the halt script timeout.
               try
               {
                  if(!isHaltScriptTimeoutEnabled)
                  {
                     sgPackage.setHaltScriptTimeout(TimeDuration.NOTIMEOUT);
                     return;
                  }
                  String haltTimeout = ((TextEditG) source).getValue();
                  sgPackage.setHaltScriptTimeout(
                        helper.getTimeDurationScale().parse(haltTimeout, TimeDurationScale.Unit.SECONDS));
               }
               catch(ParseException e)
               {
                  newContext.addError(helper.getResourceString("general", "nonNegativeNumError",
                     new String[]{helper.getResourceString("core", "haltTimeout")}));
               }
               catch(DatamodelException e)
               {
                  helper.addErrorMessage(newContext, e);
               }
            }
         });

         // script log path
         String sgRun = sgPackage.getCluster().getLocalSystem().getSGConfigParam("SGRUN");
         // The default path is shown as given, and next to it an absolute form built from the
         // SGRUN setting, "/log/", the package name and ".log". For example, SGRUN "/x" and
         // package "pkg1" give "/x/log/pkg1.log".
         String defaultLogPath = sgPackage.getDefaultScriptLogPath();
         String defaultAbsoluteLogPath = sgRun + "/log/" + sgPackage.getName()
                                         + ".log";
         // Replaces the array element that used to hold the package name, so that the log path
         // tooltip receives "default(absolute)".
         toolTipParms[0] =  defaultLogPath
                                         + "(" + defaultAbsoluteLogPath + ")";
         StringG scriptLogLabel =
               new StringG(context, helper.autoName(), helper.getResourceString(
                                 "core",
                     "logPath"));
         PopupContentG scriptLogLabelPopup = helper.createTooltip(scriptLogLabel,
                  "core","logPath", toolTipParms);
         LayoutG scriptLogLabelLayout = new LayoutG(context, helper.autoName(), 2);
         scriptLogLabelLayout.addTableAttr("width", "80%");
         scriptLogLabelLayout.setCell(0, 0, scriptLogLabelPopup);
         TextEditG scriptLogbox =
            new TextEditG(context, SCRIPT_LOG_FILE_LABEL, "", 40, 1000);

         // A stored path that is null or empty is shown as the default path instead.
         if (sgPackage.getScriptLogPath() != null
                 && !sgPackage.getScriptLogPath().equals(""))
         {
            scriptLogbox.setValue(sgPackage.getScriptLogPath());
         }
         else
               scriptLogbox.setValue(sgPackage.getDefaultScriptLogPath());

         // After the user confirms, the button only sets the text box to the default relative path
         // on the client. The package changes when the text box listener processes the new value.
         // The message separators are the two characters backslash and n, not a newline character.
         ButtonG resetDefaultButton =
               new ButtonG(context, helper.autoName(), helper.getResourceString(
                                 "core",
                                 "resetDefaultLogPath"), 
               new ConditionalNotifier(new Confirmation(helper.getResourceString("message", "defaultLogPathMsg")
                     + "\\n" + defaultLogPath + "\\n" + "(" + defaultAbsoluteLogPath + ")"), new CompoundNotifier(new SetFieldValueNotifier(SCRIPT_LOG_FILE_LABEL, defaultLogPath))));
         scriptLogbox.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context context) throws DatamodelException
            {
               try
               {
                  String scriptLogPath = ((TextEditG) source).getValue();
                  // Every value the listener receives, even one equal to the default, marks the
                  // log path as different before it is stored.
                  sgPackage.setDifferentScriptLogPath(true);
                  sgPackage.setScriptLogPath(scriptLogPath);
               }
               catch(DatamodelException e)
               {
                  helper.addErrorMessage(context, e);
               }
            }
         });

         // log level
         StringG logLevelLabel =
               new StringG(context, helper.autoName(), helper.getResourceString(
                                 "core",
                     "logLevel"));
         // The option values are the strings "0" to "5". The current level is selected by turning
         // the module's int log level into text.
         PopupContentG logLevelLabelPopup = helper.createTooltip(logLevelLabel,
                  "core","logLevel");
         SelectG logLevelCombo =
            new SelectG(context, LOG_LEVEL_LABEL, "", 1);
         logLevelCombo.addOption(helper.getResourceString("core",
               "logLevel0"), "0");
         logLevelCombo.addOption(helper.getResourceString("core",
               "logLevel1"), "1");
         logLevelCombo.addOption(helper.getResourceString("core",
               "logLevel2"), "2");
         logLevelCombo.addOption(helper.getResourceString("core",
               "logLevel3"), "3");
         logLevelCombo.addOption(helper.getResourceString("core",
               "logLevel4"), "4");
         logLevelCombo.addOption(helper.getResourceString("core",
               "logLevel5"), "5");
         logLevelCombo.setValue(Integer.toString(
            ((BasicModule)sgPackage.getModule(ModuleName.BASIC)).getLogLevel()));
         logLevelCombo.setOnValueChange(new ValueChangeListener()
         {
            public void valueChanged(Gadget source, Context context) throws DatamodelException
            {
               try
               {
                  String logLevelStr = ((SelectG) source).getValue();
                  // Keeps only the first character, which for "0" to "5" is the whole value. An
                  // empty value would throw StringIndexOutOfBoundsException, and the catch below
                  // does not handle that.
                  String logLevel = logLevelStr.substring(0,1);
                  ((BasicModule)sgPackage.getModule(ModuleName.BASIC)).setLogLevel(logLevel);
               }
               catch(DatamodelException e)
               {
                  helper.addErrorMessage(context, e);
               }
            }
         });

         // One counter serves both middle grids. The upper grid uses rows 0 to 3, so the lower
         // grid continues at row 4 (script log) and row 5 (log level), and its rows 0 to 3 stay
         // empty.
         int col1Row = 0;
         // spacer
         SpacerG colSpacer =
            new SpacerG(context, getHelper().autoName(), 20, 60);
         // priority
         col1Alayout.setCell(col1Row, 0, priorityCheckboxPopup);
         // The priority row shows the allowed-values text in its third cell, where the timeout
         // rows show the seconds unit.
         col1Alayout.setCell(col1Row, 1, priorityTextbox);
         col1Alayout.setCell(col1Row++, 2, priorityValues);
         // timeout
         col1Alayout.setCell(col1Row, 0, timeoutCheckboxPopup);
         col1Alayout.setCell(col1Row, 1, timeoutTextbox);
         // One seconds gadget instance is placed in all three timeout rows.
         col1Alayout.setCell(col1Row++, 2, seconds);
         // run timeout
         col1Alayout.setCell(col1Row, 0, runCheckboxPopup);
         col1Alayout.setCell(col1Row, 1, runTextbox);
         col1Alayout.setCell(col1Row++, 2, seconds);
         // halt timeout
         col1Alayout.setCell(col1Row, 0, haltCheckboxPopup);
         col1Alayout.setCell(col1Row, 1, haltTextbox);
         col1Alayout.setCell(col1Row, 2, seconds);
         // One spacer instance of 20 by 60 fills both trailing cells of the halt row, giving the
         // upper grid its five columns.
         col1Alayout.setCell(col1Row, 3, colSpacer);
         col1Alayout.setCell(col1Row++, 4, colSpacer);
         // script log
         col1Blayout.setCell(col1Row, 0, scriptLogLabelLayout);
         col1Blayout.setCell(col1Row, 1, scriptLogbox);
         // The reset button sits beside the log path field in the lower grid's third column.
         col1Blayout.setCell(col1Row++, 2, resetDefaultButton);
         // log level
         col1Blayout.setCell(col1Row, 0, logLevelLabelPopup);
         col1Blayout.setCell(col1Row++, 1, logLevelCombo);

         TrayContainerG trayContainerG =
            new TrayContainerG(context,
                               helper.autoName(),
                               helper.getResourceString("core",
                                                        "paramTray"), layout);
         return trayContainerG;
      }
      catch (Throwable undeclared)
      {
         // rethrow never returns normally. The throw keyword only tells the compiler that this
         // path ends.
         throw rethrow(undeclared);
      }
   }

   // Table cell whose sort value is its text
   private class ComparableTextEditG extends TextEditG implements CellValue
   {

      /**
       * Order field for a node row, given the same constructor arguments a TextEditG takes.
       */
      public ComparableTextEditG(Context context, String name, String label, int size, int maxLength)
      {
         super(context, name, label, size, maxLength);      
      }
      
      /**
       * The sort key is the raw text, so values compare as strings. For example, "10" sorts before
       * "2".
       */
      public Comparable getCellValue()
      {
         return this.getValue();
      }
   }
   
   /**
    * Instance initializers run right after the superclass constructor and before the constructor
    * body, so helper must be ready by then. These two values exist before getLayout uses them.
    */
   StringG seconds = helper.createString(TimeDurationScale.Unit.SECONDS);
   String noTimeout = helper.getTimeDurationScale().toString(TimeDuration.NOTIMEOUT);

   /**
    * This explicit null runs after the superclass constructor. The package becomes usable only
    * once the constructor body assigns it.
    */
   private SGPackage sgPackage = null;
   boolean createMode;
   String pkgName;
   /**
    * Set from the package in the constructor. It is used to choose the step message texts in
    * getLayout.
    */
   SGPackage.TYPE pkgType;
 
   /**
    * Run and halt timeout flags. Their checkbox listeners set them, and their text box listeners
    * read them.
    */
   private boolean isRunScriptTimeoutEnabled = false;
   private boolean isHaltScriptTimeoutEnabled = false;
   
   protected void createOpLogButton(Context context)
   {
      // The third argument is the gadget that helper.createOperationLogWindow returns.
      ButtonG opLogButton = new ButtonG(context, helper.autoName(),
            helper.getResourceString("action", "oplog"),
            helper.createOperationLogWindow());

      addPageButton(opLogButton);
   }
   
   protected void createCancelButton(Context context)
   {
      // Asks for confirmation before the action runs. This button is also added to the value
      // change skip list, which the reset button is not.
      ButtonG cancelButton =
         new ButtonG(context, helper.autoName(),
                     helper.getResourceString("action", "cancel"),
                     new CancelPackageConfigAction(), new ConditionalNotifier(
                     new Confirmation(helper.getResourceString("message", "cancel")), new ActionNotifier()));
      addPageButton(cancelButton);
      addActionToValueChangeSkipList(cancelButton);
   }

   protected void createResetButton(Context context)
   {
      // Asks for confirmation before resetting the core module to its defaults.
      ButtonG resetButton =
         new ButtonG(context, helper.autoName(),
                     helper.getResourceString("action", "reset"),
                     new ResetPackageConfigAction(), new ConditionalNotifier(new Confirmation(helper.getResourceString("message", "reset")), new ActionNotifier()));
      addPageButton(resetButton);
   }
   
   private void createBackButton(Context context)
   {
      // Back does not call saveData before it redirects.
      ButtonG backButtone = new ButtonG(context, helper.autoName(),  helper.getResourceString("action", "back"), new BackPackageConfigAction());
      addPageButton(backButtone);
   }
   private void createNextButton(Context context)
   {
      // The constructor calls this only in create mode, and the check here returns in the same
      // case.
      if(!createMode) return;
      
      PageHandle nextPh;
      // A multi-node package looks up the page after the MULTI_NODE module, and any other package
      // the page after the FAILOVER module.
      if (sgPackage.isMultiNodePackage())
         nextPh = getNextModulePageHandle(UPCCModuleType.MULTI_NODE);
      else
         nextPh = getNextModulePageHandle(UPCCModuleType.FAILOVER);

      ButtonG nextButtone = new ButtonG(context, helper.autoName(),  helper.getResourceString("action", "next"), new NextPackageConfigAction(nextPh));
      addPageButton(nextButtone);
   }

  protected void createFinishButton(Context context)
  {      
     // Finish is added in both create and edit mode.
     ButtonG finishButton = new ButtonG(context, helper.autoName(),
           helper.getResourceString("action", "finish"),
           new FinishPackageConfigAction());
     addPageButton(finishButton);
  }

   /**
    * Moves to the next module page that was looked up when the button was built.
    */
   private class NextPackageConfigAction extends BaseAction
   {
      PageHandle nextPh;
      private NextPackageConfigAction(PageHandle ph)
      {
         nextPh = ph;
      }

      public void perform(Context context) throws DatamodelException
      {
         saveData();
         // Any error already in the context keeps the user on this page. This includes errors
         // added by the listeners above, such as an empty node selection or a priority out of
         // range.
         if (context.getErrors().isEmpty())
         {
            context.redirect(nextPh);
         }
      }
   }

   private class BackPackageConfigAction extends BaseAction
   {    
      public void perform(Context context) 
      {
         // The redirect to module selection happens only with no errors in the context. The
         // current page handle is passed as the page parameter.
         if (context.getErrors().isEmpty())
         {
           Object[] params = {context.getPageHandle()};
               PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_SELECTE_MODULES, params);
               context.redirect(ph);
         }
      }
   }
   
   private class FinishPackageConfigAction extends BaseAction
   {    
      public void perform(Context context) throws DatamodelException 
      {
         // Like Next, Finish redirects only when no errors are recorded. It goes to the apply page
         // and passes the current page handle.
         saveData();
         if (context.getErrors().isEmpty())
         {
           Object[] params = {context.getPageHandle()};
               PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_CONFIG_APPLY, params);
               context.redirect(ph);
         }         
      }
   }

   /**
    * Action class for canceling package configuration.
    */
   protected class CancelPackageConfigAction extends BaseAction
   {
      public void perform(Context context)
      {
         // cancelPackageConfig runs before the redirect to the main page.
         cancelPackageConfig(context, session);
         
         context.redirect(session.getMainPage());
      }
   }

   /**
    * Action class for resetting package configuration.
    */
   protected class ResetPackageConfigAction extends BaseAction
   {
      /**
       * Resets only the core module that matches the package type, FAILOVER or MULTI_NODE, and
       * stays on this page.
       */
      public void perform(Context context)
      {
         Module module = null;
         if (sgPackage.getPackageType() == SGPackage.TYPE.FAILOVER)
         {
            module = sgPackage.getModule(ModuleName.FAILOVER);
         } else
         {
            module = sgPackage.getModule(ModuleName.MULTI_NODE);
         }
         module.resetToDefaultValues();
      }
   }

   // Values are written to the package by the value change listeners.
   private void saveData() throws DatamodelException
   {
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      // Because the cast to T is erased and unchecked, no ClassCastException occurs, and the
      // original Throwable is thrown unchanged. At the call site T is inferred as an unchecked
      // type, so no throws clause is needed.
      throw (T) thrown;
   }
}
