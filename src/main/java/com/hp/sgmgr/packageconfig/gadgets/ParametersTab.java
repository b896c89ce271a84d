/*
 * Builds the parameters tab of the create/modify package page and ties each input gadget to the
 * shared SGPackage. populateTab stacks several subsections in one column: an optional cross-subnet
 * note, then name and type choices for a new package or a read-only type for an existing one, then
 * the node selection tray and the parameter tray. Each gadget gets a ValueChangeListener that
 * writes the user's input into sgPackage and records errors on the context. Client-side notifiers
 * enable, disable, show or hide related fields by name. getCreatePkgTypeLayout must run before
 * getNodesLayout, because it sets the radio button fields that getNodesLayout attaches per-node
 * notifiers to.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.commandengine.Platform;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.conditions.Confirmation;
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
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.RadioButtonGroupG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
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

/*******************************************************************************
* This class represents the parameters tab on the the CreateModifyPackagesPage
*******************************************************************************
*/
public class ParametersTab extends TabPane
{
  /***************************************
  * Public variables, Constants and Enums
  ***************************************/
  
  /**Constants**/
  protected final static String PKG_NAME_LABEL = "editPkgName";
  protected final static String PKG_TYPE_LABEL = "pkgType";
  
  protected final static String FAILOVER_TYPE_LABEL = "failoverT";
  protected final static String MULTI_NODE_TYPE_LABEL = "multiNodeT";
  
  protected final static String NODES_TYPE_LABEL = "nodesType";
  protected final static String ALL_NODES_LABEL = "allNodes";
  /**
   * Names the first button of the nodes radio group ("nodesType.0"), which is the all-nodes button
   * added first in getNodesLayout; the multi-node type button enables it by this id.
   */
  protected final static String ALL_NODES_ID = NODES_TYPE_LABEL+"."+"0";
  protected final static String SELECT_NODES_LABEL = "selNodes";
  protected final static String PKG_NODES_LABEL = "pkgNodes";
  /**
   * Appended to a node name to name that node's order text box, e.g. "n3" becomes "n3Order"; the
   * order listener strips it again to find the node.
   */
  protected final static String NODE_ORDER_SUFFIX_LABEL = "Order";
  protected final static String PKG_NODES_LAYOUT_LABEL = "pkgNodesLayout";
  
  protected final static String AUTO_RUN_LABEL = "autoRun";
  protected final static String LOCAL_LAN_FAILOVER_LABEL = "lanFailover";
  protected final static String NODE_FAIL_FAST_LABEL = "nodeFailFast";
  protected final static String FAILOVER_POLICY_LABEL = "failover";
  protected final static String FAILBACK_POLICY_LABEL = "failback";
  protected final static String RUN_CHECKBOX_LABEL = "runCheck";
  protected final static String HALT_CHECKBOX_LABEL = "haltCheck";
  protected final static String RUN_TEXTBOX_LABEL = "runText";
  protected final static String HALT_TEXTBOX_LABEL = "haltText";
  /**
   * Value of the single button in the auto-run and fail-fast check box groups; a group's value
   * equals this only while that box is ticked.
   */
  protected final static String ENABLED_VALUE = "enabled";
  
  /***************************************
  * Inner classes
  ***************************************/
  
  /**
   * ComparableTextEditG is a TextEditG which implements CellValue, so a table
   * can sort by the text currently in the edit box.
   */
  private class ComparableTextEditG extends TextEditG implements CellValue
  {
    /**
     * Passes every argument straight to TextEditG; the only addition is the CellValue view below.
     */
    public ComparableTextEditG(Context ctx, String name, String txt, int size, int maxLen)
    {
      super(ctx, name, txt, size, maxLen);
    }
    
    @Override
    public Comparable getCellValue()
    {
      // Returns the current text as a String, so any comparison on this cell is a string
      // comparison of the typed order.
      return this.getValue();
    }
  }
  
  /*****************************************
  * Constructors
  *****************************************/
  
  public ParametersTab( Context context, CreateModifyPackagesPageG page )
  {
    // Registers the tab under the gadget name "parametersTab".
    super(context, "parametersTab", 1);
    this.helper = page.getHelper();
    this.dataModel = page.getDataModel();
    // The cast requires the page's data model to be a DatamodelModule; any other DatamodelIF
    // throws ClassCastException here.
    this.platform = ((DatamodelModule)dataModel).getPlatform();
    // This package object is the one every listener below reads and mutates, so all edits on the
    // tab go into it directly.
    this.sgPackage = page.getCurrentPackage();
  }
  
  /*****************************************
  * Public methods
  *****************************************/
  
  @Override
  public boolean save(Context ctx)
  {
    // Saving succeeds only when no listener has recorded an error on the context, such as an empty
    // node selection or an unparsable order or timeout.
    return ctx.getErrors().isEmpty();
  }
  
  @Override
  public void populateTab( Context context )
  {    
    this.addTableAttr("cellspacing", "10");
    // Row counter, increased after each cell, so optional sections do not leave gaps.
    int row = 0;
    
    // The cross-subnet note appears only for packages that are not multi-node, in clusters with
    // cross-subnet configuration.
    if (sgPackage.getCluster().isCrossSubnetConfigured() && !sgPackage.isMultiNodePackage())
      this.setCell(row++, 0, helper.createString(helper.getResourceString("crosssubnet", "note")));
    
    //The package is not yet part of the cluster, so it is being created
    if (sgPackage.getCluster().getPackage(sgPackage.getName()) == null)
    {
      // Name and type can be chosen only while the cluster has no package of this name; otherwise
      // the type is shown read-only.
      this.setCell(row++, 0, getPkgNameLayout(context));
      this.setCell(row++, 0, getCreatePkgTypeLayout(context));
    }
    else //the user is modifying an existing package
    {
      this.setCell(row++, 0, getPkgTypeLayout(context));
    }
    this.setCell(row++, 0, getNodesLayout(context));
    this.setCell(row++, 0, getParametersLayout(context));
  }
  
  /*****************************************
  * Private methods
  *****************************************/
  
  /**
   * Generate the layout for the first subsection, which holds the package name
   * if this package is currently being created.
   */
  private Gadget getPkgNameLayout( final Context context )
  {
    // Two columns: label with tooltip, then the name editor.
    final LayoutG pkgNameLayout = new LayoutG(context, helper.autoName(), 2, false);
    pkgNameLayout.addTableAttr("cellspacing", "2");
    pkgNameLayout.addTableAttr("cellpadding", "2");
    
    Gadget pkgNameLabel =
        helper.createFieldLabel(helper.getResourceString("param", "name"), true);
    PopupContentG pkgNamePopup;
    pkgNamePopup = helper.createTooltip(pkgNameLabel, "param", "name");
    pkgNameLayout.setCell(0,0, pkgNamePopup);
    // Input length is capped at SGPackage.MAX_NAME_LEN.
    final TextEditG editPkgName = new TextEditG(context, PKG_NAME_LABEL, "", 20, SGPackage.MAX_NAME_LEN);
    pkgNameLayout.setCell(0, 1, editPkgName);
    
    //Only show the package name once the user has changed it
    if (sgPackage.isPkgNameChanged())
      editPkgName.setValue(sgPackage.getName());
    else
      editPkgName.setValue("");
    
    // Runs when the submitted name differs from the rendered value; it renames the package in the
    // model and may reset its script paths.
    editPkgName.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged(Gadget source, Context newContext)
          throws DatamodelException
      {
        //If the package has already been created, ignore changes to the name
        if (sgPackage.getCluster().getPackage(sgPackage.getName()) != null)
          return;
        
        // The name and the changed flag are stored even when the text matches the old name, so
        // later renders show the name instead of an empty box.
        String pkgName = ((TextEditG)source).getValue();
        boolean newNameIsSameAsPreviousName = sgPackage.getName().equals(pkgName);
        sgPackage.setName(pkgName);
        sgPackage.setPkgNameChanged(true);
        
        //Don't warn or set any "default" paths in the case where the new and
        //previous names are the same.
        if (newNameIsSameAsPreviousName)
          return;
        
        // If the sandbox custom data holds the "scriptsEdited" key, the paths are kept and the
        // user only gets an alert; otherwise the run, halt and log paths are reset to defaults
        // derived from the new name.
        if (dataModel.getPackageConfigSandbox().getCustomData().containsKey("scriptsEdited"))
        {
          // The message is placed inside a JavaScript alert on the page-load notifier, so it
          // appears when the resulting page loads.
          newContext.getPageLoadNotifier().addNotifier(new SimpleNotifier("alert('"+helper.getResourceString("message", "nameChange")+"')"));
        }
        else
        {
          //The old default path becomes inaccurate now.  Set it to the new default value.
          sgPackage.setRunScriptPath(sgPackage.getDefaultControlScriptPath());
          // Halt uses the same default control script path as run.
          sgPackage.setHaltScriptPath(sgPackage.getDefaultControlScriptPath());
          sgPackage.setScriptLogPath(sgPackage.getDefaultScriptLogPath());
        }
      }
    });  

    return pkgNameLayout;
  }

  /**
  * Generate the layout for the second subsection informing the user what
  * the type of this package is if it already exists.
  */
  private LayoutG getPkgTypeLayout (final Context context)
  {
    // Two columns: the bold "type" label and its value.
    LayoutG layout = new LayoutG(context, helper.autoName(), 2, false);
    
    StringG typeLabel =
      new StringG(context, helper.autoName(),
                  helper.getResourceString("param", "typeInfoLabel"));
    typeLabel.setBold(true);
    // Any type other than FAILOVER is shown as multi-node.
    StringG typeValue =
      new StringG(context, helper.autoName(),
                  (sgPackage.getPackageType().equals(SGPackage.TYPE.FAILOVER))?
                  helper.getResourceString("param", "failoverT") :
                  helper.getResourceString("param", "multiNode"));
    layout.setCell(0, 0, typeLabel);
    layout.setCell(0, 1, typeValue);
    
    return layout;
  }
  
  /**
   * Retrieve the layout for the second subsection, which contains the package's type
   * and the ERAC button (for an ERAC cluster).
   */
  private LayoutG getCreatePkgTypeLayout(final Context context)
  {
    // Three columns: type label, type radio group, and the ERAC button when the cluster has one.
    LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
    
    LayoutG typeLabelLayout = new LayoutG(context, helper.autoName(), 1);
    StringG typeLabel =
        new StringG(context, helper.autoName(), helper.getResourceString("param", "type"));
    PopupContentG typePopup = helper.createTooltip(typeLabel, "param", "type");
    typeLabelLayout.setCell(0, 0, typePopup);
    layout.setCell(0, 0, typeLabelLayout);
    
    RadioButtonGroupG typeButtonGroup = new RadioButtonGroupG(context, PKG_TYPE_LABEL, "", false);
    // Kept in a field so getNodesLayout can make this button enable each node's order box as well
    // as the policy selects.
    failoverButton = typeButtonGroup.newButton(helper.getResourceString("param", "failoverT"), FAILOVER_TYPE_LABEL, "");
    failoverButton.addSelectNotifier(new EnableInputNotifier(FAILOVER_POLICY_LABEL));
    failoverButton.addSelectNotifier(new EnableInputNotifier(FAILBACK_POLICY_LABEL));
    multiNodeButton = typeButtonGroup.newButton(helper.getResourceString("param", "multiNode"), MULTI_NODE_TYPE_LABEL, "");
    // Picking multi-node disables both policy selects client-side; the server listeners also
    // ignore them for non-failover packages.
    multiNodeButton.addSelectNotifier(new DisableInputNotifier(FAILOVER_POLICY_LABEL));
    multiNodeButton.addSelectNotifier(new DisableInputNotifier(FAILBACK_POLICY_LABEL));
    // Picking multi-node re-enables the all-nodes radio button, which getNodesLayout disables for
    // cross-subnet packages.
    multiNodeButton.addSelectNotifier(new EnableInputNotifier(ALL_NODES_ID));
    // Any type other than FAILOVER preselects the multi-node button.
    if (sgPackage.getPackageType() == SGPackage.TYPE.FAILOVER)
      typeButtonGroup.setValue(FAILOVER_TYPE_LABEL);
    else
      typeButtonGroup.setValue(MULTI_NODE_TYPE_LABEL);
    
    typeButtonGroup.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged(Gadget source, Context newContext) throws DatamodelException
      {
        String newVal = ((RadioButtonGroupG)source).getValue();
        if (newVal.equals(FAILOVER_TYPE_LABEL))
        {
          // Switching to failover clears the interconnect flag on every monitored subnet.
          sgPackage.setPackageType(SGPackage.TYPE.FAILOVER);

          for (MonitoredSubnet sn : sgPackage.getMonitoredSubnets().values())
            sn.setInterconnectSubnet(false);
        }
        else //Else it's the MultiNode package.
        {
          // Switching to multi-node also resets priority to NOPRIORITY and clears the
          // partial-access flag on every monitored subnet.
          sgPackage.setPackageType(SGPackage.TYPE.MULTI_NODE);
          sgPackage.setPriority(Priority.NOPRIORITY);
          
          for (MonitoredSubnet sn : sgPackage.getMonitoredSubnets().values())
            sn.setPartialAccessSubnet(false);
        }
      }
    });
    
    layout.setCell(0, 1, typeButtonGroup);
    
    // On SGeRAC clusters a button asks for confirmation, then client-side sets the type radio to
    // multi-node and disables both policy selects. The Java "\\n\\n" gives the JavaScript string a
    // literal \n\n, which the confirm dialog shows as a blank line.
    if (sgPackage.getCluster().isSGeRAC())
    {
      ButtonG eracButton = new ButtonG(context, helper.autoName(),
                                    helper.getResourceString("param", "erac"),
                                    new ConditionalNotifier(
                                        new Confirmation(
                                            helper.getResourceString("param", "eracSet")+ "\\n\\n" +
                                            helper.getResourceString("param", "type")+ ": " +
                                            helper.getResourceString("param", "multiNode")),
                                    new CompoundNotifier(
                                        new SetFieldValueNotifier(PKG_TYPE_LABEL, MULTI_NODE_TYPE_LABEL),
                                        new DisableInputNotifier(FAILOVER_POLICY_LABEL),
                                        new DisableInputNotifier(FAILBACK_POLICY_LABEL))));
      layout.setCell(0, 2, eracButton);
    }
    
    return layout;
  }
  
  /**
   * Set up the nodes of the package that will be displayed in the third subsection
   * @param context the current web context to draw on
   * @return the generated layout of the third subsection within a TrayContainer
   */
  private TrayContainerG getNodesLayout(final Context context)
  {
    // One column: the all/selected nodes radio group in row 0 and the hideable node table in row
    // 1.
    LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
    
    RadioButtonGroupG nodesButtonGroup =
        new RadioButtonGroupG(context, NODES_TYPE_LABEL, "", true);
    layout.setCell(0, 0, nodesButtonGroup);
    
    OptionGroupG.RButtonG allNodesButton = nodesButtonGroup.newButton(
        helper.getResourceString("param", "allNodes"), ALL_NODES_LABEL, "");
    // Choosing all nodes hides the table client-side; choosing selected nodes shows it again.
    allNodesButton.addSelectNotifier(new HideNotifier(PKG_NODES_LAYOUT_LABEL));    
    // Cross-subnet packages cannot be set to run on all nodes.
    allNodesButton.setDisabled(sgPackage.isCrossSubnet());
    
    OptionGroupG.RButtonG selNodesButton = nodesButtonGroup.newButton(
        helper.getResourceString("param", "selNodes"), SELECT_NODES_LABEL, "");
    selNodesButton.addSelectNotifier(new ShowNotifier(PKG_NODES_LAYOUT_LABEL));
    
    nodesButtonGroup.setValue((sgPackage.isConfiguredOnAllNodes()) ? ALL_NODES_LABEL : SELECT_NODES_LABEL);
    nodesButtonGroup.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged(Gadget source, Context newContext)
      {
        String selection = ((RadioButtonGroupG)source).getValue();
        // A null selection counts as selected nodes, not all nodes.
        boolean allNodes = (selection != null) && selection.equals(ALL_NODES_LABEL);
        sgPackage.setConfiguredOnAllNodes(allNodes);
      }
    });
        
    ColumnTableG nodesTable = new ColumnTableG(context, PKG_NODES_LABEL, 2);
    
    //the user has selected some of the nodes this package is configured on
    nodesTable.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged( Gadget source, Context newContext )
      {
        // Table selections are ignored while the package is set to all nodes.
        if (!sgPackage.isConfiguredOnAllNodes())
        {
          Collection selection = ((ColumnTableG)source).getSelection();
          // An empty selection records an error, but the node list is still cleared below, so the
          // package is left with no nodes.
          if (selection.size() <= 0)
              newContext.addError(helper.getResourceString("param", "selNodesError"));

          // Clearing first makes the selection replace the node list, so unticked nodes are
          // removed; nodes are re-added in selection order.
          sgPackage.clearNodes();
          for (Object selectedName : selection)
            sgPackage.addNode((String)selectedName);
        }
      }
    });
    
    LayoutG nodesLayout = new LayoutG(context, helper.autoName(), 1, false);
  
    nodesLayout.setCell(0, 0, nodesTable);
    
    HideableG nodesHideLayout = new HideableG(context, PKG_NODES_LAYOUT_LABEL, nodesLayout);
    nodesHideLayout.setHideState(
        (sgPackage.isConfiguredOnAllNodes())? HideableG.HideState.HIDDEN : HideableG.HideState.SHOWN);
    layout.setCell(1, 0, nodesHideLayout);
    
    nodesTable.setDefaultSortOrder(1);
    nodesTable.setSort(false);
    nodesTable.setUserCanChangeSortOrder(false);
    nodesTable.setCheckboxes(true);
    // Ticking a row switches the nodes radio group to selected nodes on the client.
    nodesTable.addSelectionNotifier(new SetFieldValueNotifier(NODES_TYPE_LABEL, SELECT_NODES_LABEL));
    
    List<PopupContentG> headerList = new ArrayList<PopupContentG>();
    String nodeNameStr = helper.getResourceString("param", "nodeName");
    String nodeOrderStr = helper.getResourceString("param", "nodeOrder");
    headerList.add(helper.createTooltip(new StringG(context, helper.autoName(), nodeNameStr), "param", "nodeName"));
    headerList.add(helper.createTooltip(new StringG(context, helper.autoName(), nodeOrderStr), "param", "nodeOrder"));
    
    PopupContentG[] headers = headerList.toArray(new PopupContentG[headerList.size()]);
    
    nodesTable.setTableHeaders(headers);
    
    // Configured nodes come first in their stored order, then any other cluster nodes. Example:
    // configured [n2, n1] and cluster [n1, n2, n3] give [n2, n1, n3]; contains() skips the
    // duplicates.
    String configuredNodes[] = sgPackage.getConfiguredNodes();
    //List the configured nodes first, followed by the remaining cluster nodes
    ArrayList<String>  nodeList = new ArrayList<String> (Arrays.asList(configuredNodes));
    String clusterNodes[] =  sgPackage.getCluster().getNodeNamesArray();
    for (String clusterNode : clusterNodes) {
        if (nodeList!=null && !nodeList.contains(clusterNode))
            nodeList.add(clusterNode);
    }

    // The order box starts with the 1-based list position, so in the example n2 gets 1, n1 gets 2
    // and n3 gets 3.
    for (int i = 0; i < nodeList.size(); ++i)
    {
      String node = nodeList.get(i);     
      //Order text box that can also serve as the table cell value
      ComparableTextEditG order = new ComparableTextEditG(context, node+NODE_ORDER_SUFFIX_LABEL, "", 8, 10);
      order.setValue(String.valueOf(i + 1));
      // Order is editable only for failover packages; the type radio buttons toggle it client-side
      // later.
      order.setDisabled(sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER);
      // Both buttons are null when an existing package is being modified, because
      // getCreatePkgTypeLayout is not called then.
      if (failoverButton != null)
        failoverButton.addSelectNotifier(new EnableInputNotifier(node+NODE_ORDER_SUFFIX_LABEL)); 
      
      if (multiNodeButton != null)
        multiNodeButton.addSelectNotifier(new DisableInputNotifier(node+NODE_ORDER_SUFFIX_LABEL));
          
      order.setOnValueChange(new ValueChangeListener()
      {
        public void valueChanged(Gadget source, Context newContext) {
          // Get the node from the order text box source.
          if (!sgPackage.isConfiguredOnAllNodes())
          {
            String nodeName = source.getName();
            // Strips the suffix, e.g. "n3Order" (7 characters) minus "Order" (5) leaves "n3".
            nodeName = nodeName.substring(0, nodeName.length() - NODE_ORDER_SUFFIX_LABEL.length());
            PackageOnNode node = sgPackage.getNode(nodeName);
            // Order changes for nodes not in the package are ignored.
            if (node == null)
              return;
  
            String orderString = ((TextEditG)source).getValue();
            try
            {
              // Accepts any decimal int, negative values included; text such as "" or "abc" throws
              // NumberFormatException and records an error naming the field and the rejected text.
              Integer order = new Integer(orderString);
              node.setOrder(order);
            }
            catch (NumberFormatException e)
            {
              newContext.addError(helper.getResourceString("general", "numError",
                  new String[] {helper.getResourceString("param", "nodeOrder"), orderString}));
            }
          }
        }
      });
      
      // The row shows the node name and its order box and is keyed by node name, which
      // setSelection below matches.
      nodesTable.addRow(new Object[]{node, order}, node);
    }
    
    // Ticks the rows of nodes the package is already configured on.
    nodesTable.setSelection(configuredNodes);
    
    Gadget haltMightBeNeededIcon = helper.createOfflineIcon(
        OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE, SGObjectType.PACKAGE,
        helper.getResourceString("param", "nodesOfflineToolTip"));

    // The maybe-offline icon is shown only for existing packages; a package still being created
    // passes null.
    return new TrayContainerG(
        context, helper.autoName(), helper.getResourceString("param", "nodeTray"),
        (sgPackage.isPackageBeingCreated()) ? null : haltMightBeNeededIcon, layout);
  }
  
  /**
   * Create the layout for the fourth and final subsection which contains 
   * check box options and timeouts.
   */
  private TrayContainerG getParametersLayout(Context context)
  {
    // Three top-aligned columns: check boxes, failover and failback selects, and the two timeouts.
    LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
    layout.addTableAttr("cellspacing", "10");
    layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
    LayoutG col0Layout = new LayoutG(context, helper.autoName(), 1);
    col0Layout.addTableAttr("cellspacing", "5");
    layout.setCell(0, 0, col0Layout);  
    LayoutG col1Layout = new LayoutG(context, helper.autoName(), 1);
    col1Layout.addTableAttr("cellspacing", "5");  
    layout.setCell(0, 1, col1Layout);
    // Three columns per timeout row: check box, text box, and the seconds label.
    LayoutG col2Layout = new LayoutG(context, helper.autoName(), 3);
    col2Layout.addTableAttr("cellspacing", "5");
    layout.setCell(0, 2, col2Layout);
  
    // Row counter for column 0, because the LAN failover row exists only on HP-UX.
    int row = 0;
        
    CheckBoxGroupG autoRunBox = new CheckBoxGroupG(context, AUTO_RUN_LABEL, "", false);
    PopupContentG autoRunBoxPopup;
    autoRunBoxPopup = helper.createTooltip(autoRunBox, "param", "autoRun");
    autoRunBox.newButton(helper.getResourceString("param", "autoRun"), ENABLED_VALUE, "");
    // Ticked only if the package's initial auto-run is enabled; an empty array leaves the box
    // unticked.
    autoRunBox.setValues((this.sgPackage.isInitialAutoRunEnabled()) ? new String[] {ENABLED_VALUE}: new String[0]);
    autoRunBox.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged( Gadget source, Context newContext )
      {
        String selection = ((CheckBoxGroupG) source).getValue();
        boolean autoRun = (selection != null) && selection.equals(ENABLED_VALUE);
        sgPackage.setInitialAutorun(autoRun);
      }
    });
    col0Layout.setCell(row++, 0, autoRunBoxPopup);
    
    // The LAN failover check box is offered only on HP-UX platforms.
    if (platform.isHPUX())
    {
        CheckBoxG lanFailoverBox = new CheckBoxG(context, LOCAL_LAN_FAILOVER_LABEL, helper.getResourceString("param", LOCAL_LAN_FAILOVER_LABEL));
        PopupContentG lanFailoverBoxPopup;
        lanFailoverBoxPopup = helper.createTooltip(lanFailoverBox, "param", "lanFailover");
        lanFailoverBox.setSelected(sgPackage.isLANFailoverEnabled());
        lanFailoverBox.setOnValueChange(new ValueChangeListener()
        {
          public void valueChanged(Gadget source, Context newContext)
          {
            boolean isEnabled = ((CheckBoxG)source).getSelected();
            sgPackage.setLANFailoverAllowed(isEnabled);
          }
        });
        col0Layout.setCell(row++, 0, lanFailoverBoxPopup);
    }

    CheckBoxGroupG failFastBox = new CheckBoxGroupG(context, NODE_FAIL_FAST_LABEL, "", false);
    PopupContentG failFastBoxPopup;
    failFastBoxPopup = helper.createTooltip(failFastBox, "param", "nodeFailFast");
    failFastBox.newButton(helper.getResourceString("param", "nodeFailFast"), ENABLED_VALUE, "");
    failFastBox.setValues((this.sgPackage.isNodeFailFastEnabled()) ? new String[] {ENABLED_VALUE}: new String[0]);
    failFastBox.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged(Gadget source, Context newContext)
      {
        String selection = ((CheckBoxGroupG) source).getValue();
        boolean failFast = (selection != null) && selection.equals(ENABLED_VALUE);
        sgPackage.setNodeFailFast(failFast);
      }
    });    
    col0Layout.setCell(row++, 0, failFastBoxPopup);
    
    SelectG failoverCombo = new SelectG(context, FAILOVER_POLICY_LABEL, helper.getResourceString("param", "failover"), 1);
    PopupContentG failoverComboPopup;
    failoverComboPopup = helper.createTooltip(failoverCombo, "param", FAILOVER_POLICY_LABEL);
    // Configured-node failover is always offered; minimum-package-node is offered only when the
    // package allows it.
    failoverCombo.addOption(helper.getResourceString("param", "configuredNode"), SGPackage.FAILOVER_POLICY.CONFIGURED_NODE.toString());
    if (sgPackage.isMinPkgConfigFailoverAllowed())
      failoverCombo.addOption(helper.getResourceString("param", "minPkgNode"), SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE.toString());
    failoverCombo.setValue(sgPackage.getFailoverPolicy().toString());
    if (sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER)
      failoverCombo.setDisabled(true);
    
    failoverCombo.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged(Gadget source, Context newContext)
      {
        // Changes are ignored unless the package is a failover package, matching the disabled
        // state set above.
        if (sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER)
          return;
        
        String failover = ((SelectG)source).getValue();
        // Any value other than configured node is stored as MIN_PACKAGE_NODE.
        if (failover.equals(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE.toString()))
          sgPackage.setFailoverPolicy(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE);
        else
          sgPackage.setFailoverPolicy(SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE);
      }
    });
    col1Layout.setCell(0, 0, failoverComboPopup);
    
    SelectG failbackCombo = new SelectG(context, FAILBACK_POLICY_LABEL, helper.getResourceString("param", "failback"), 1);
    PopupContentG failbackComboPopup;
    failbackComboPopup = helper.createTooltip(failbackCombo, "param", FAILBACK_POLICY_LABEL);
    failbackCombo.addOption(helper.getResourceString("param", "manual"), SGPackage.FAILBACK_POLICY.MANUAL.toString());
    // Automatic failback is only offered when node capacities are not configured.
    if (!(sgPackage.getCluster().areNodeCapacitiesConfigured()))
    {
        failbackCombo.addOption(helper.getResourceString("param", "automatic"), SGPackage.FAILBACK_POLICY.AUTOMATIC.toString());       
    }
    failbackCombo.setValue(sgPackage.getFailbackPolicy().toString());
    if (sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER)
      failbackCombo.setDisabled(true);
    
    failbackCombo.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged(Gadget source, Context newContext)
      {
        if (sgPackage.getPackageType() != SGPackage.TYPE.FAILOVER)
          return;
        
        String failback = ((SelectG)source).getValue();
        // Any value other than manual is stored as AUTOMATIC.
        if (failback.equals(SGPackage.FAILBACK_POLICY.MANUAL.toString()))
          sgPackage.setFailbackPolicy(SGPackage.FAILBACK_POLICY.MANUAL);
        else
          sgPackage.setFailbackPolicy(SGPackage.FAILBACK_POLICY.AUTOMATIC);
      }
    });
    col1Layout.setCell(1, 0, failbackComboPopup);
    
    TimeDurationScale tds = helper.getTimeDurationScale();
    // Text the scale uses for NOTIMEOUT; it fills a timeout box while its check box is unticked.
    String noTimeout = tds.toString(TimeDuration.NOTIMEOUT);
    // One seconds label gadget is placed in both timeout rows.
    StringG seconds = helper.createString(TimeDurationScale.Unit.SECONDS);
    
    CheckBoxG runCheckbox = new CheckBoxG(context, RUN_CHECKBOX_LABEL, helper.getResourceString("param", "runTimeout"));
    PopupContentG runCheckboxPopup;
    runCheckboxPopup = helper.createTooltip(runCheckbox, "param", "runTimeout");
    // Ticking clears and enables the run timeout box client-side; unticking disables it and
    // refills it with the no-timeout text.
    runCheckbox.addSelectNotifier(new EnableInputNotifier(RUN_TEXTBOX_LABEL));
    runCheckbox.addSelectNotifier(new SetFieldValueNotifier(RUN_TEXTBOX_LABEL, ""));
    runCheckbox.addDeselectNotifier(new DisableInputNotifier(RUN_TEXTBOX_LABEL));
    runCheckbox.addDeselectNotifier(new SetFieldValueNotifier(RUN_TEXTBOX_LABEL, noTimeout));
    
    TextEditG runTextbox = new TextEditG(context, RUN_TEXTBOX_LABEL, "", 12, 50);
    TimeDuration runTimeout = sgPackage.getRunScriptTimeout();
    // Only the NOTIMEOUT instance itself counts as no timeout; it starts the box disabled with the
    // no-timeout text.
    if (runTimeout == TimeDuration.NOTIMEOUT)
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
      // Shows the stored timeout in whole seconds, e.g. a 600-second timeout shows "600".
      runTextbox.setValue(String.valueOf(runTimeout.getSeconds()));
      isRunScriptTimeoutEnabled = true;
    }

    runCheckbox.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged(Gadget source, Context newContext)
      {
        // Keeps the flag that the run text box listener reads in step with the check box.
        isRunScriptTimeoutEnabled = ((CheckBoxG)source).getSelected();
      }
    });
    
    runTextbox.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged(Gadget source, Context newContext)
          throws DatamodelException
      {
        try
        {
          // While the timeout is switched off, NOTIMEOUT is stored whatever the text box holds.
          if (!isRunScriptTimeoutEnabled)
          {
            sgPackage.setRunScriptTimeout(TimeDuration.NOTIMEOUT);
            return;
          }
          
          String runTimeout = ((TextEditG)source).getValue();
          // Parses the text with seconds as the unit; a ParseException adds the non-negative
          // number error, and a DatamodelException from the setter is reported through the helper.
          sgPackage.setRunScriptTimeout(helper.getTimeDurationScale().parse(runTimeout, TimeDurationScale.Unit.SECONDS));
        }
        catch (ParseException e)
        {
          newContext.addError(
            helper.getResourceString("general", "nonNegativeNumError",
                                     new String[] {helper.getResourceString("param", "runTimeout")}));
        }
        catch (DatamodelException e)
        {
          helper.addErrorMessage(newContext, e);
        }
      }
    });
    
    col2Layout.setCell(0, 0, runCheckboxPopup);
    col2Layout.setCell(0, 1, runTextbox);
    col2Layout.setCell(0, 2, seconds);
    
    // Halt timeout controls mirror the run timeout ones, using their own gadget names and their
    // own enabled flag.
    CheckBoxG haltCheckbox = new CheckBoxG(context, HALT_CHECKBOX_LABEL, helper.getResourceString("param", "haltTimeout"));
    PopupContentG haltCheckboxPopup;
    haltCheckboxPopup = helper.createTooltip(haltCheckbox, "param", "haltTimeout");
    haltCheckbox.addSelectNotifier(new EnableInputNotifier(HALT_TEXTBOX_LABEL));
    haltCheckbox.addSelectNotifier(new SetFieldValueNotifier(HALT_TEXTBOX_LABEL, ""));
    haltCheckbox.addDeselectNotifier(new DisableInputNotifier(HALT_TEXTBOX_LABEL));
    haltCheckbox.addDeselectNotifier(new SetFieldValueNotifier(HALT_TEXTBOX_LABEL, noTimeout));
    
    TextEditG haltTextbox = new TextEditG(context, HALT_TEXTBOX_LABEL, "", 12, 50);
    TimeDuration haltTimeout = sgPackage.getHaltScriptTimeout();
    if (haltTimeout == TimeDuration.NOTIMEOUT)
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
        isHaltScriptTimeoutEnabled = ((CheckBoxG)source).getSelected();
      }
    });
    
    haltTextbox.setOnValueChange(new ValueChangeListener()
    {
      public void valueChanged(Gadget source, Context newContext)
          throws DatamodelException
      {
        try
        {
          // While the halt timeout is switched off, NOTIMEOUT is stored whatever the text box
          // holds.
          if (!isHaltScriptTimeoutEnabled)
          {
            sgPackage.setHaltScriptTimeout(TimeDuration.NOTIMEOUT);
            return;
          }
          
          String haltTimeout = ((TextEditG)source).getValue();
          // Parsing and error handling match the run timeout listener, with halt-timeout wording
          // in the message.
          sgPackage.setHaltScriptTimeout(helper.getTimeDurationScale().parse(haltTimeout, TimeDurationScale.Unit.SECONDS));
        }
        catch (ParseException e)
        {
          newContext.addError(
            helper.getResourceString("general", "nonNegativeNumError",
                                     new String[] {helper.getResourceString("param", "haltTimeout")}));
        }
        catch (DatamodelException e)
        {
          helper.addErrorMessage(newContext, e);
        }
      }
    });
    
    col2Layout.setCell(1, 0, haltCheckboxPopup);
    col2Layout.setCell(1, 1, haltTextbox);
    col2Layout.setCell(1, 2, seconds);
    
    // Wraps the three columns in a titled tray with no icon.
    return new TrayContainerG(context, helper.autoName(), helper.getResourceString("param", "paramTray"), layout);
  }

  /*****************************************
  * Private variables
  *****************************************/
  
  private PageHelper helper = null;
  /**
   * Used only for the script-edited check in the name listener; the constructor casts it to
   * DatamodelModule to get the platform.
   */
  private DatamodelIF dataModel = null;
  private Platform platform = null;
  private SGPackage sgPackage = null;
  /**
   * Set only by getCreatePkgTypeLayout, so it stays null when an existing package is modified;
   * getNodesLayout checks for that.
   */
  private OptionGroupG.RButtonG failoverButton = null;
  private OptionGroupG.RButtonG multiNodeButton = null;
  /**
   * Shared between the run check box listener, which sets it, and the run text box listener, which
   * decides from it whether to parse the text.
   */
  private boolean isRunScriptTimeoutEnabled = false;
  /**
   * Same role for the halt timeout pair of listeners.
   */
  private boolean isHaltScriptTimeoutEnabled = false;
}
