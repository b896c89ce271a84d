/*
 * Builds the IP-monitoring tab of the cluster create/modify page: a radio-selectable table of
 * subnets whose usage is not NOT_CONFIGURED, each row with an ON/OFF select wired to a
 * NetworkTabAction, followed by an add/remove list of polling targets for the selected subnet when
 * its monitoring is on. populateTab must run first, since it stores the context and creates
 * mainLayout, which the later steps fill one row at a time. The selected subnet's address is kept
 * in the context under LAST_SELECTED_SUBNET so that the list listener and save checks can find the
 * Subnet again in a later request. Edits to the list replace the subnet's polling targets with the
 * list's rows.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class IPMonitorTab extends TabPane {

  /**
   * Both fields belong to this instance, so each tab keeps its own selection.
   */
  protected String selectedSubnetType=null;
  protected String selectedSubnet=null;

  /**
   * Gadget-name suffixes that NetworkTabAction.perform matches against the last part of a gadget
   * name to choose which model update to run.
   */
  public static final String NETWORK_TAB_NI_SELECT = "clconfig_network_tab_ni_select";
  public static final String NETWORK_TAB_IP_SELECT = "clconfig_network_tab_ip_select";
  public static final String NETWORK_TAB_STANDBY_SELECT = "clconfig_network_tab_stanbdys_select";
  public static final String NETWORK_TAB_USAGE_SELECT = "clconfig_network_tab_usage_select";
  public static final String NETWORK_TAB_IPMONITOR_SELECT = "clconfig_netowrk_tab_ipmonitor_select";
  /**
   * Joins a subnet id or node name to a suffix; for a subnet id "s1", a name
   * "s1-clconfig_network_tab_usage_select" splits back into the id and the suffix.
   */
  public static final String NETWORK_TAB_SEPARATOR_CHAR = "-";
  private static final String LAST_SELECTED_SUBNET="clconfig_last_subnet";
  private static final String POLLING_TARGETS_LABEL="clconfig_polling_targets";
 
  private Context context;
  private ColumnTableG subnetsTable;
  /**
   * Next free row in mainLayout; each block placed increments it, so blocks stack in the order
   * they are added.
   */
  private int row = 0;
  /**
   * Increments per spacer so that every spacer gadget gets a distinct name.
   */
  private int spacerCount=0;
  private CreateModifyClusterPageG page;
  private LayoutG mainLayout;   
  private AddonListG ptTable=null;
 
  PageHelper helper;
  public IPMonitorTab(Context context, CreateModifyClusterPageG page) {
    super(context, "ipMonitorPageLayout", 1);
    this.page = page;
    this.helper = page.getHelper();
    page.setHelpTopic("Administering_and_Configuring_Clusters_IPMONITORING1");
  }
 
  /**
   * Stores the context in the field that createSpacer and createAddonListLayout read, so it must
   * be called before either.
   */
  void populateTab(Context context) {
    this.context = context;
    setCell(0, 0, getSubnetsLayout(context));
  }
 
  private LayoutG getSubnetsLayout(Context context) {
    mainLayout = new LayoutG(context, helper.autoName(), 1);
    populateSubnets(context);
    populateSelectedSubnet(context);
    return mainLayout;
  }
 
  void populateSubnets(Context context) {
    Map subnets = configuredCluster.getSubnets();
   
    subnetsTable = new ColumnTableG(context, "clconfig_subnetsTable", 3);
    subnetsTable.setRadioButtons(true);
    subnetsTable.setOnClick(true);
    subnetsTable.setCaption(helper.getResourceString("ntwrkTab",
        "subnetsCaption"));
    List<PopupContentG> headerList = new ArrayList<PopupContentG>();
    String subnetNameStr = helper.getResourceString("ntwrkTab",
        "subnetColumn");
    String typeStr = helper.getResourceString("ipMonitorTab",
        "typeColumn");
    String ipMonitoringStr = helper.getResourceString("ntwrkTab",
        "IPMonitoringColumn");
    headerList.add(helper.createTooltip(new StringG(context,
        helper.autoName(), subnetNameStr), "ntwrkTab", "IPMonSubnetColumn"));
    headerList.add(helper.createTooltip(new StringG(context,
        helper.autoName(), typeStr), "ntwrkTab", "IPMonSubnetType"));

    headerList.add(helper.createTooltip(new StringG(context,
        helper.autoName(), ipMonitoringStr), "ntwrkTab", "IPMonitoringColumn"));

    PopupContentG [] headers =headerList.toArray(new PopupContentG[headerList.size()]);
    subnetsTable.setTableHeaders(headers);
    subnetsTable.setDefaultSortOrder(-1);
    subnetsTable.setUserCanChangeSortOrder(false);
    // Reads any selection already submitted for the table before the rows are rebuilt; the
    // selection holds row keys, which are subnet addresses.
    Collection sbCol =ColumnTableG.getSelection(context, "clconfig_subnetsTable");
    Iterator j=sbCol.iterator();
    String firstSubnet=null;
    for (Iterator i = subnets.values().iterator(); i.hasNext();) {
      Subnet sb = (Subnet) i.next();
      if ( !sb.getUsage().equals(Subnet.USAGE.NOT_CONFIGURED)){
        addSBTableRow(context, subnetsTable,sb);
        if (firstSubnet==null) {
          firstSubnet=sb.getAddress();
        }
      }
    }
    // A submitted selection takes precedence; otherwise the first configured subnet is chosen, and
    // with no configured subnets selectedSubnet stays null and no polling-target panel is built.
    if (j.hasNext()) {
      selectedSubnet=(String)j.next();
    } else {
      selectedSubnet=firstSubnet;
    }

    // Records the choice in the context so the polling-target listener and saveCheckIPMonitoring
    // look up the same subnet later.
    context.setProperty(LAST_SELECTED_SUBNET, selectedSubnet);
    subnetsTable.setSelection(Arrays.asList(new Object[] { selectedSubnet }));
    LayoutG subnetsTableLayout= new LayoutG(context, "subnets_table_layout", 1);
    subnetsTableLayout.setCell(0, 0, subnetsTable);
    subnetsTableLayout.setCell(1, 0, createSpacer(10));
    mainLayout.setCell(row++, 0, subnetsTableLayout);
   
  }
 
  private void addSBTableRow(Context context, ColumnTableG table,Subnet sb){
    // Properties held under the select's name are cleared before the gadget is rebuilt with the
    // model's current setting as its default.
    context.clearPropertiesFor(sb.getId()+NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_IPMONITOR_SELECT);
    SelectG ipMonSelect = new SelectG(context, sb.getId()+NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_IPMONITOR_SELECT, "", 1);
    ipMonSelect.addOption(helper.getResourceString("ntwrkTab", "ipmonitorON"),Subnet.IPMONITORING.ON.toString());
    ipMonSelect.addOption(helper.getResourceString("ntwrkTab", "ipmonitorOFF"),Subnet.IPMONITORING.OFF.toString());
    ipMonSelect.setDefaultValue(sb.getIPMonitoring().toString());
    String sbUsageDisplay = helper.getLabel(sb.getUsage());
    // The action gets the same name as the select, so perform can split it and route the change to
    // updateIPMOnitoring for this subnet id.
    NetworkTabAction ipmonAction = new NetworkTabAction(sb.getId()+NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_IPMONITOR_SELECT, configuredCluster);
    ipMonSelect.setAction(ipmonAction);
    // The row key is the address, which is what the table selection returns and what
    // getSubnetFromString matches.
    table.addRow(new Object[] { sb.getAddress(),sbUsageDisplay,ipMonSelect}, sb.getAddress());
  }
  private void populateSelectedSubnet(Context context) {
    StringG modifiedSubnetTitle=new StringG(context,"selectedSubnetConfig",helper.getResourceString("ntwrkTab", "selectedSubnetHeading"));
    modifiedSubnetTitle.setBold(true);
    addIPMonitoringInfo(context,selectedSubnet);
  }
 
  @SneakyThrows
  private void addIPMonitoringInfo(Context context, String selectedSubnet) {
    // Builds nothing when the address matches no subnet, when the subnet is not configured, or
    // when its monitoring is OFF.
    Subnet sb =getSubnetFromString(selectedSubnet);
    // no configured subnet is selected
    if (sb == null) return;
    if (sb.getUsage().equals(Subnet.USAGE.NOT_CONFIGURED)) return;
    if (sb.getIPMonitoring().equals(Subnet.IPMONITORING.OFF)) return;
   
    TextEditG pollingTargetBox= new TextEditG(context, page.getHelper().autoName(), "", 30, 40);
    pollingTargetBox.setValue("");
    // Text still in the input when the page is submitted was never added to the list, so a
    // non-blank value becomes an error naming that text.
    pollingTargetBox.setOnValueChange(new ValueChangeListener() {
      public void valueChanged(Gadget source, Context newContext) {
        String pt= ((TextEditG) source).getValue();       
        if (pt!=null && pt.trim().length()!=0) {
          // text left in the box was never added to the list
          newContext.addError(helper.getResourceString("ntwrkTab", "forgotToAddPT",new String[] { pt }));
        }
      }
    });   
       
    // Clears any stored list state so the rows come only from the model loop below.
    context.clearPropertiesFor(POLLING_TARGETS_LABEL);
   
    ptTable=new AddonListG(context, 
        POLLING_TARGETS_LABEL,
        new AddonListG.Col[] {
          new AddonListG.ColByInput(helper.getResourceString("ntwrkTab", "ptNameColumn")+"\t",pollingTargetBox)   
        }, 1);
    ptTable.setCaption(helper.getResourceString("ntwrkTab", "configuredPTs"));
       
    // Runs in a later request, so it takes the subnet from the stored address rather than from the
    // field. It clears the subnet's targets and re-adds the first column of every row in order;
    // the first target the model rejects is reported and rethrown, so later rows are not added.
    ptTable.setOnValueChange(new ValueChangeListener() {
        public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
          String sel_sb = newContext.getProperty(LAST_SELECTED_SUBNET);
          if (sel_sb==null) {
            return;
          }
          Subnet sb=getSubnetFromString(sel_sb);
          sb.clearPollingTarget();
          for (String[] rows : (((AddonListG)source).getTableData())) {
            String pt=rows[0] ;
            try {
              sb.addPollingTarget(pt);
            } catch (DatamodelException e) {
              page.getHelper().addErrorMessage(newContext, e);
              throw(e);
            }
          }
         
        }

    });   
    // Seeds the list with the subnet's current polling-target addresses.
    for ( Iterator i = sb.getPollingTargets().values().iterator(); i.hasNext();) {
      String ip = ((IPAddress)i.next()).getAddress();
      ptTable.addRow(new String[] {ip});
    }
   
    Gadget ttip = helper.createTooltip(page.getHelper().createFieldLabel(
        helper.getResourceString("ntwrkTab", "ptName"), false), "ntwrkTab",
        "ptName");
    LayoutG layout = createAddonListLayout(ptTable,ttip, pollingTargetBox);       
    // The tray's caption is filled in with the selected subnet's address.
    TrayContainerG container= new TrayContainerG(context,page.getHelper().autoName(),page.getHelper().getResourceString("ntwrkTab","configuredPtsContainer", new String[] {selectedSubnet}),layout);
    mainLayout.setCell(row++, 0, createSpacer(10));
    mainLayout.setCell(row++,0,container);
          
  }
  /**
   * Lays out three columns: the list with its remove button on the left, the add, edit and update
   * buttons in the middle (row 1 left empty), and the label with the text box on the right. It
   * reads the context field, so populateTab must have run.
   */
  private LayoutG createAddonListLayout(AddonListG table,Gadget label,TextEditG textBox) {
    PageHelper helper = page.getHelper();
    LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
    layout.addTableAttr("cellspacing", "10");
    layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
    LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
    paramsLayout.addTableAttr("cellspacing", "3");
    paramsLayout.addColAttr(0, "nowrap", "");
    paramsLayout.setCell(0, 0, label);
    paramsLayout.setCell(0, 1, textBox);

    // Left Side
    LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
    layout.setCell(0, 0, leftLayout);
    leftLayout.addTableAttr("cellspacing", "5");
    leftLayout.setCell(0, 0, table);
    FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
    buttonLayout.addChild(table.getRemoveButton());
    leftLayout.setCell(1, 0, buttonLayout);

    // Middle
    LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
    layout.setCell(0, 1, middleLayout);
    middleLayout.addTableAttr("cellspacing", "5");
    middleLayout.setCell(0, 0, table.getAddButton());
    middleLayout.setCell(2, 0, table.getEditButton());
    middleLayout.setCell(3, 0, table.getUpdateButton());
    // RightSide
    LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
    layout.setCell(0, 2, new PanelG(context, helper.autoName(), rightLayout));
    rightLayout.addTableAttr("cellspacing", "5");
    rightLayout.addColAttr(0, "nowrap", "");
    rightLayout.setCell(0, 0, paramsLayout);

    rightLayout.addTableAttr("width", "80%");
    return layout;
  }
 
  /**
   * Repeats the listener's rewrite, but collects failures instead of throwing: each rejected
   * target adds an error message and the loop continues. It returns true only if some target
   * failed, and returns false without changes when no subnet is recorded, the list has no data, or
   * monitoring is OFF. The list state is cleared only on success.
   */
  private boolean saveCheckIPMonitoring(Context context) {
    boolean error = false;
    String sel_sb = context.getProperty(LAST_SELECTED_SUBNET);
    if (sel_sb==null) {
      return error;
    }
    Subnet sb=getSubnetFromString(sel_sb);
    if (AddonListG.getTableData(context, POLLING_TARGETS_LABEL)==null ||
        sb.getIPMonitoring().equals(Subnet.IPMONITORING.OFF)) {
      return error;
    }
    sb.clearPollingTarget();
    for (String[] rows : (AddonListG.getTableData(context, POLLING_TARGETS_LABEL))) {
      String pt=rows[0] ;
      try {
        sb.addPollingTarget(pt);
      } catch (DatamodelException e) {
        page.getHelper().addErrorMessage(context, e);
        error=true;
      }
     
    }                                         
           
    if (!error) {
      context.clearPropertiesFor(POLLING_TARGETS_LABEL);
    }
    return error;
  }
  /**
   * Scans by address because the subnets map is keyed by id, as NetworkTabAction's lookups show;
   * returns null when no subnet has that address.
   */
  private Subnet getSubnetFromString(String subnetString) {
    Map  subnets = configuredCluster.getSubnets();
    Subnet sb;
    for (Iterator i = subnets.values().iterator(); i.hasNext();) {
      sb = (Subnet) i.next();
      if (sb.getAddress().equals(subnetString)) {
        return sb;
      }
    }
    return null;
  }
  private SpacerG createSpacer(int pixels) {
    return new SpacerG(context, "network_tab_spacer_" + (spacerCount++), pixels, pixels);
  }
  /**
   * Succeeds only when the context holds no errors; it then clears the table selection and the
   * recorded subnet, so the next populate falls back to the first configured subnet.
   */
  public boolean save(Context context) {
    if (context.getErrors().isEmpty()) {
      context.clearPropertiesFor("clconfig_subnetsTable");
      context.setProperty(LAST_SELECTED_SUBNET, null);
      return true;
    }
    return false;
  }
 
}
