/*
 * Builds the dialog page that starts the cluster-run operation on every node or on a chosen
 * subset, with preview and network-probing checkboxes, a read-only command line, and
 * operation-log, OK and Cancel buttons. The constructor reads the sandbox's run operation and its
 * stored "isPreview" flag, then builds the layout. Building the node table fills nodesSelection,
 * which then sets the operation's node names, the confirmation texts and the initial command text,
 * so the buttons are created last. Gadget changes write back into the shared run operation, the
 * sandbox custom data and clusterRunSelection, while embedded JavaScript rewrites the command text
 * in the browser.
 */
package com.hp.sgmgr.admin.cluster;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterRunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.IsCheckBoxChecked;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CheckBoxNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  This is used for the cmruncl command.
 */

public class ClusterRunPageG extends BasePageG {

   protected static final String SIMPLE_OPTIONS =
      "simple_options";
    protected static final String ADVANCED_OPTIONS =
      "advanced_options";
    protected static final String SHOW_ADVANCED_OPTIONS_LABEL =
      "advanced_options_label";
    /**
     * Besides naming gadgets, PREVIEW_LABEL, PROBE_LABEL and COMMAND_LABEL are the element ids
     * looked up by the generated JavaScript, and NODE_TABLE_LABEL plus ".rs" is the element name
     * it reads, so a rename must keep both sides in step.
     */
    protected static final String COMMAND_LABEL = "command";
    protected static final String PREVIEW_LABEL = "preview";
    protected static final String PROBE_LABEL = "runcl_probe_cb";
    protected static final String NODE_TABLE_LABEL = "runcl_nodes_table";

    /**
     * Base command text; the getCommand variants append options to it, and node arguments are
     * appended after that.
     */
    private static final String CMRUNCLUSTER = "cmruncl -v -f";    
       
    private static final int HALT_NODE = 0;
    private static final int RUN_NODE = 1;
    boolean first = false;
    
    /**
     * Filled once by setConfirmationMessage while the layout is built and turned into strings by
     * createPageButtons; the second one is shown when the preview checkbox is checked.
     */
    private StringBuffer confirmationMessage = new StringBuffer();
    private StringBuffer previewConfirmationMessage = new StringBuffer();
    /**
     * Node names checked in the table, taken when the advanced layout is built; it stays null
     * until then, so every reader must run after createAdvancedLayout.
     */
    private Collection nodesSelection = null;
    /**
     * The list handed in by the caller, updated in place by setClusterRunSelection so the caller's
     * list holds the latest choice and restores it the next time the page is built.
     */
    private Collection clusterRunSelection  = null;
    private ClusterRunAdminOperation runCommand = null;
    /**
     * Host name of this machine; any selection that does not contain it is rejected.
     */
    private String localNode;
    private boolean isAdvancedSelected = false;
    /**
     * Preview state read from sandbox custom data at construction; it sets the initial checkbox
     * states and the initial command text.
     */
    protected boolean isPreview = false;

    private LayoutG simpleLayout;
    private LayoutG advancedLayout;
    private AdminSandbox asb;

    private CheckBoxG preview;
    private CheckBoxG networkOption;

    public ClusterRunPageG(Context context, Session sgmgrSession, List clusterRunSelection) {
        super(context, sgmgrSession, PageId.CLUSTER_RUN);
        this.clusterRunSelection = clusterRunSelection;
        setHelpTopic("Administering_Clusters");
        localNode = localSystem.getHostName();
        asb = modules.getDatamodel().getAdminSandbox();
        Map data = asb.getCustomData();
        runCommand = asb.getClusterRunAdminOperation();
        // A missing key means no preview; the value is stored by the preview checkbox listener and
        // by isPreview(Context, DatamodelIF), so it survives page rebuilds.
        isPreview = data.containsKey("isPreview") && (Boolean) data.get("isPreview");
        // In preview mode the run operation is flagged as no-network-probing; the OK action resets
        // the flag to false after a preview run.
        if (isPreview && (!runCommand.isNoNetworkProbingSet())) {
          runCommand.setNoNetworkProbing(true);
        }
        
        setSGObjectType( SGObjectType.CLUSTER );
        // Building the layout also sets nodesSelection, the operation's node names and both
        // confirmation buffers; createPageButtons reads those buffers, so it must follow this
        // call.
        setPageContents( getLayout(context, cluster));
        createPageButtons();
    }

    /**
     * Returns the layout for the Cluster Run dialog.
     */

    protected LayoutG getLayout(Context context, Cluster cluster) {
        int row = 0;
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.addTableAttr("cellspacing", "10");

        layout.setCell(row++, 0, getMainLayout(context)); 

        return layout;
    }


    private LayoutG getMainLayout(Context context) {
        // Supplies updateCommand(), which both checkboxes call on every select and deselect.
        addJavascript(getJavaScript());
       	//Set Page Title
        setPageTitle(helper.getResourceString("title", "label"));
        LayoutG bodyLayout = new LayoutG(context, helper.autoName(),2);
        
        // Must come first: it fills nodesSelection, which displayCommand and setAdminSelections
        // read.
        advancedLayout = createAdvancedLayout(context);

        int row = 0;
        bodyLayout.addTableAttr("width", "100%");
        bodyLayout.addCellAttr(0, 0, "align",Gadget.Alignment.RIGHT.toString());
        bodyLayout.setCell(row++, 0, advancedLayout);
        bodyLayout.setCell(row++, 0,   new SpacerG(context, helper.autoName(), 50, 50));
        bodyLayout.setCell(row++, 0, displayCommand()); 
        setAdminSelections();
	return bodyLayout;
    }


    /*
     * get selected nodes from selection list
     */
    private void setAdminSelections(){
        // Builds the confirmation texts, then hands the node names to the run operation. The check
        // compares only counts: with three cluster nodes and two checked the array holds those two
        // names, while with all three checked it stays empty, so an empty array stands for the
        // whole cluster.
        ArrayList nodes = new ArrayList();        
        setConfirmationMessage();
        
        // check for cluster run on a whole cluster or a subset of nodes
        if(nodesSelection.size() != cluster.getNodes().size()){
            Iterator i =  nodesSelection.iterator(); 
            while (i.hasNext()) 
                nodes.add((String)i.next());
        }
        runCommand.setNodeNames((String[])nodes.toArray(new String[nodes.size()]));
    }


    /* 
     * create run node list from cluster
     */
    private ArrayList getClusterNodesToRun(Map nodes){
        // Collects every node name in the map's iteration order; used as the default table
        // selection, which checks every node.
        ArrayList runNodes  = new ArrayList();  
        for (Iterator i = nodes.values().iterator(); i.hasNext();) {
            Node node = (Node) i.next();
            runNodes.add(node.getName()) ;
        }
        return runNodes;
    }

    /**
     * One line of text made by filling the cluster name into the "runCluster" prompt pattern as
     * argument {0}.
     */
    private LayoutG createSimpleLayout(Context context){
        LayoutG bodyLayout = new LayoutG(context, helper.autoName(),1);

        // write the confirmation info
        int row = 0;
        bodyLayout.setCell(row++, 0, new StringG(context, helper.autoName(), MessageFormat.format(helper.getResourceString(
                                                                               "prompt", "runCluster"), new String[] { cluster.getName() })));
        return bodyLayout;
    }
    

    private LayoutG createAdvancedLayout(Context context){
        LayoutG bodyLayout = new LayoutG(context, helper.autoName(),1);

        int row = 0;

        // Create the Cluster Run selection table
        ColumnTableG table = new ColumnTableG(context,NODE_TABLE_LABEL, 2);
        table.setColumnWidth(0,"300");
        table.setColumnWidth(1,"300");

        Map nodes = cluster.getNodes();

        // Each row carries the node name as its value, so the table selection is a collection of
        // node names comparable with localNode and the cluster's node names.
        table.setCheckboxes(true);
        table.setOnClick(true);
        table.setCaption(helper.getResourceString("table", "caption"));
        table.setTableHeaders(new String[] {  helper.getResourceString("table", "nodeName"), 
                                              helper.getResourceString("table", "nodeStatus")});
         
        // put nodes in table
        for (Iterator i = nodes.values().iterator(); i.hasNext();) {
            Node node = (Node) i.next();
            table.addRow(new String[] { node.getName(),helper.getLabel(node.getStatus()) }, node.getName() );
        }
        
        // A non-empty earlier selection is restored; otherwise every node starts checked.
        if(clusterRunSelection!= null && clusterRunSelection.size()>0){
            // reuse the previous selection
            table.setSelection(clusterRunSelection);
        }
        else{
            // check, select to run cluster all nodes
            table.setDefaultSelection(getClusterNodesToRun(nodes));
        }

        // Read back from the table after it is set, then copied into the caller's list.
        nodesSelection = table.getSelection();
        setClusterRunSelection(nodesSelection);

        // On every table change the new selection is checked; if it is invalid, the previous
        // selection is restored, or every node when there was none, and the error stays in the
        // context for display.
        table.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) {

                    // Captured before setClusterRunSelection clears and refills the shared list at
                    // the end of this handler.
                    Collection previousNodeSelection = clusterRunSelection;
                    ColumnTableG table = (ColumnTableG) source;
                    Collection selection = table.getSelection();

                    // Example: with local node "a" and only "b" checked, the local-node error is
                    // added and the table reverts.
                    if (isValidSelection(selection,newContext)) {
                        table.setSelection(selection);
                    } else {
                        if (previousNodeSelection != null && previousNodeSelection.size()  > 0) {
                            table.setSelection(previousNodeSelection);
                        } else{
                            table.setDefaultSelection(
                                    getClusterNodesToRun(cluster.getNodes()));
                        }
                    }
                    setClusterRunSelection(table.getSelection()); 
                }
            });
        // Top to bottom: preview checkbox, spacer, probing checkbox, spacer, then the node table.
        bodyLayout.setCell(row++, 0, getPreviewOption(context)); 
        bodyLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 5, 5));
        bodyLayout.setCell(row++, 0, getNetworkProbingOption()); 
        bodyLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 5, 5));

        // Selecting either checkbox sends false to the other, which fits getCommand, where preview
        // takes precedence and the probing choice is ignored.
        preview.addSelectNotifier(new CheckBoxNotifier(networkOption,false));
        networkOption.addSelectNotifier(new CheckBoxNotifier(preview,false));

        bodyLayout.setCell(row++, 0, table);
        bodyLayout.addTableAttr("width", "100%");
        return bodyLayout;
    }


    /**
     * The empty check runs first, so an empty selection reports only the empty-selection error,
     * even though it also lacks the local node.
     */
    private boolean isValidSelection(Collection selection, Context context) {

        if (selection.size() <= 0) { // empty
            context.addError(
                    helper.getResourceString("nodesSubset", "emptyErr"));
            return false;
        } else if (!selection.contains(localNode)) {
            context.addError(MessageFormat.format(
                        helper.getResourceString("nodesSubset", "noLocalNodeErr"), localNode));
            return false;
        }
        return true;
    }


    /**
     * Clears and refills the existing list instead of replacing it, so the caller's list object
     * sees the change and no duplicates build up.
     */
    private void setClusterRunSelection(Collection nodes){
        clusterRunSelection.clear();
        for ( Iterator i = nodes.iterator(); i.hasNext();) {
            clusterRunSelection.add(i.next());
        }    
    }


    /**
     * Select and deselect both rerun updateCommand in the browser, while the server-side listener
     * stores the new state under "isPreview" for the next page build.
     */
    protected Gadget getPreviewOption(Context context){
        preview = new CheckBoxG(context,
                                PREVIEW_LABEL,
                                helper.getResourceString("cluster", "preview"));

        preview.addSelectNotifier(new SimpleNotifier("updateCommand()"));
        preview.addDeselectNotifier(new SimpleNotifier("updateCommand()"));
        preview.setSelected(isPreview);
        preview.setOnValueChange(new ValueChangeListener(){
                public void valueChanged(Gadget g, Context newContext) {
                    DatamodelIF dataModel = session.getModuleRepository().getDatamodel();
                    dataModel.getAdminSandbox().getCustomData().put("isPreview", ((CheckBoxG) g).isSelected());
                }
            });

        return preview;
    }


    /**
     * For example "cmruncl -v -f" becomes "cmruncl -v -f -t".
     */
    protected String addPreviewOption(String command) {
      command += " -t";
      return command;
    }


    /**
     * Adds the option to disable network probing.
     */

    protected String addNoNetworkProbingOption(String command) {
        command += " -w none";
        return command;
    }

    /**
     * Preview wins: the no-probing option is added only when preview is off and the run operation
     * has the flag set. Preview gives "cmruncl -v -f -t"; no preview with the flag set gives
     * "cmruncl -v -f -w none"; otherwise the base text.
     */
    protected String getCommand(boolean isPreview) {
        String command = CMRUNCLUSTER;

        if (isPreview)
          command = addPreviewOption(command);
        if (!isPreview && (runCommand != null) && runCommand.isNoNetworkProbingSet())
          command = addNoNetworkProbingOption(command);

        return command;
    }

    /**
     * If preview is true, then add the option to preview the
     * operation.  Otherwise, if network probing is not enabled, add
     * the option to disable network probing.
     */

    protected String getCommand(boolean isPreview, boolean isNetProbeEnabled) {
        // Takes the probing state as an argument instead of reading the run operation, so the
        // JavaScript can embed every combination; (false, false) gives "cmruncl -v -f -w none" and
        // (true, false) gives "cmruncl -v -f -t".
        String command = CMRUNCLUSTER;

        if (isPreview)
          command = addPreviewOption(command);
        if (!isPreview && !isNetProbeEnabled)
          command = addNoNetworkProbingOption(command);

        return command;
    }


    private  LayoutG displayCommand(){
        StringBuffer cmdOptions = new StringBuffer();

        // Both branches build the same base command from the isPreview field; only the subset
        // branch adds node arguments, so with nodes a, b and c and only a and b checked the text
        // is "cmruncl -v -f -n a -n b".
        if (cluster.getNodes().size() == nodesSelection.size()) {
            // Running the entire cluster
            cmdOptions.append(getCommand(isPreview));
        }
        else {
            cmdOptions.append(getCommand(isPreview));
            for ( Iterator i = nodesSelection.iterator(); i.hasNext();) {
                cmdOptions.append(" -n " + ((String)i.next()));
            }
        }	


        // Display-only, 80 columns by one row; updateCommand overwrites its value through the
        // COMMAND_LABEL id.
        TextAreaG command = new TextAreaG(context,COMMAND_LABEL, "",80,1);
        command.setDisplayOnly( true );
        command.setText(cmdOptions.toString());
        LayoutG layout = new LayoutG(context, helper.autoName(),1);
        layout.setCell(0,0, helper.createFieldLabel(helper.getResourceString("cmd", "label"),false));
        layout.setCell(1,0,command);

        return layout;
    }


    /**
     * Reads the submitted checkbox from the request context rather than the field, and stores it
     * under "isPreview" so a rebuilt page starts in the same state.
     */
    protected boolean isPreview(Context context, DatamodelIF dataModel) {
      boolean isPreviewSelected = CheckBoxG.isSelected(context, PREVIEW_LABEL);
      dataModel.getAdminSandbox().getCustomData().put("isPreview", isPreviewSelected);
      return isPreviewSelected;
    }

    /*
     * Set up the confirmation message to  be added as a modal dialog to the 
     *  buttons below. The message(s) will vary depending on whether a subset of the 
     *  nodes are selected. 
     */
    private void setConfirmationMessage(){
        // Subset case: the selection is neither empty nor every node. With nodes a, b and c and a
        // and b checked, the warning is filled with "c", the confirm text with the cluster name,
        // and then "a,b" is appended. Each "\\n" in Java is a backslash followed by n, not a
        // newline character.
        if(nodesSelection.size() != cluster.getNodes().size() &&
           nodesSelection.size()!=0){
            StringBuffer excludedNodes = new StringBuffer();
            for (Iterator i =  cluster.getNodes().values().iterator(); i.hasNext();) {
                Node n = (Node)i.next();
                if(!nodesSelection.contains(n.getName())){
                    if (excludedNodes.length() > 0) {
                        excludedNodes.append(",");
                    }
                    excludedNodes.append(n.getName());
                }
            }
            confirmationMessage.append(MessageFormat.format(
                                       helper.getResourceString("nodesSubset","warning") + "\\n\\n", excludedNodes.toString()));
            confirmationMessage.append(MessageFormat.format(
                                       helper.getResourceString("confirm", "subsetCmruncl"), cluster.getName()) + "\\n");

            previewConfirmationMessage.append(MessageFormat.format(
                                       helper.getResourceString("nodesSubset","warning") + "\\n\\n", excludedNodes.toString()));
            previewConfirmationMessage.append(MessageFormat.format(
                                       helper.getResourceString("previewconfirm", "subsetCmruncl"), cluster.getName()) + "\\n");

            // A local flag that shadows the field; it puts a comma before every name except the
            // first.
            boolean first = true;
            for (Iterator i = nodesSelection.iterator(); i.hasNext();) {
                if (first) {
                    first=false;
                }
                else {
                    confirmationMessage.append(",");
                    previewConfirmationMessage.append(",");
                }
                String node = (String)i.next();
                confirmationMessage.append(node);
                previewConfirmationMessage.append(node);
            }
         }
        else{
            // Whole cluster, or an empty selection: only the plain confirm text with the cluster
            // name.
            confirmationMessage.append(MessageFormat.format(
                                       helper.getResourceString("confirm", "cmruncl"),cluster.getName()));
            previewConfirmationMessage.append(MessageFormat.format(
                                                                   helper.getResourceString("previewconfirm", "cmruncl"),cluster.getName()));
        }
    }
    /**
     * The checkbox starts checked only when the operation does not disable probing and preview is
     * off; its server-side listener sets the no-probing flag to the opposite of the checkbox
     * state.
     */
    private LayoutG getNetworkProbingOption() {
        LayoutG bodyLayout = new LayoutG(context, "runcl_nwtrk_probing",1);

        networkOption = new CheckBoxG(context,
                                PROBE_LABEL,
                                helper.getResourceString("networkOption", "label"));
        networkOption.addSelectNotifier(new SimpleNotifier("updateCommand()"));
        networkOption.addDeselectNotifier(new SimpleNotifier("updateCommand()"));
        networkOption.setSelected(!runCommand.isNoNetworkProbingSet() && !isPreview);
        networkOption.setOnValueChange(new ValueChangeListener(){
                public void valueChanged(Gadget g, Context newContext) {
                    runCommand.setNoNetworkProbing(!((CheckBoxG) g).isSelected());
                }
            });
        bodyLayout.setCell(0, 0, networkOption);

        return bodyLayout;
    }

    /**
     * getFormValue first counts the checked radios and checkboxes with the given name, then joins
     * their values with commas. For example, four elements with two checked give "x,y". An empty
     * result makes updateCommand add no node arguments, which gives the whole-cluster form.
     */
    protected String getJavaScript() {
        return "\n"+
          "function getFormValue(id)\n"+
          "{\n"+
          "  var elems = document.getElementsByName(id);\n"+
          "  var values = new Array();\n"+
          "  var count = 0;\n"+
          "  for(var i = 0; i < elems.length; i++) {\n"+
          "    var obj = elems[i];\n"+
          "    if ((obj.type=='radio'||obj.type=='checkbox')&&obj.checked) {\n"+
          "       count++;\n"+
          "    }\n"+
          "  }\n"+
          // all but one of the named elements checked: return an empty list
          "  if (count == elems.length - 1) return(values.join(','));\n" +
          "  for(var i = 0; i < elems.length; i++) {\n"+
          "    var obj = elems[i];\n"+
          "    if ((obj.type=='radio'||obj.type=='checkbox')&&obj.checked) {\n"+
          "      values[values.length] = obj.value;\n"+
          "    }\n"+
          "  }\n"+
          "  return(values.join(','));\n"+
          "}\n"+
          "function updateCommand()\n"+
          "{\n"+
          getUpdateCommandJS() +
          "}\n";
    }
    /**
     * All four command variants are computed on the server and embedded as single-quoted literals.
     * The script finds the checkboxes by the labels they were created with. Each node follows its
     * own -n, for example "cmruncl -v -f -n a -n b".
     */
    protected String getUpdateCommandJS() {

      // The four command texts are computed at page build and placed inside single quotes, so they
      // must not contain a single quote. For example, both boxes unchecked with nodes a and b
      // gives "cmruncl -v -f -w none -n a -n b".
      return "  var command; \n" +
        "  var preview = document.getElementById('" + PREVIEW_LABEL + "');\n" +
        "  var probe = document.getElementById('" + PROBE_LABEL + "');\n" +
        "  var nodeStr = getFormValue('" + NODE_TABLE_LABEL + ".rs');\n" +
        "  if (!preview.checked && !probe.checked) {\n" +
        "    command = '" + getCommand(false, false) + "';\n" +
        "  } else if (!preview.checked && probe.checked) {\n" +
        "    command = '" + getCommand(false, true) + "';\n" +
        "  } else if (preview.checked && !probe.checked) {\n" +
        "    command = '" + getCommand(true, false) + "';\n" +
        "  } else {\n" +
        "    command = '" + getCommand(true, true) + "';\n" +
        "  }\n" +
        "  if (nodeStr != '') {\n" +
        "    command += ' -n';\n" +
        "    var nodes = nodeStr.split(',');\n" +
        "    for (var i=0 ; i<nodes.length ; i++) {\n" +
        "      command += (i > 0 ? ' -n ' : ' ') + nodes[i];\n" +
        "    }\n" +
        "  }\n" +
          "  document.getElementById('" + COMMAND_LABEL + "').value = command;\n";
    }

    /**
     * On OK, the checked state of "preview" (equal to PREVIEW_LABEL) picks which confirmation to
     * show. Accepting opens the operation-log window and runs the OK action, while declining fires
     * an empty notifier. The messages are copied into strings here, so they must already be
     * complete.
     */
    private void createPageButtons(){

        // Create Operation Log window notifier
        CreateWindowNotifier windowNotifier = helper.createOperationLogWindow();

        // Create a Compound notifier which on okay will open the oplog 
        // window  and perform the scheduled action 
        CompoundNotifier applyCompoundNotifier = new CompoundNotifier();
        applyCompoundNotifier.addNotifier(windowNotifier);
        applyCompoundNotifier.addNotifier(new ActionNotifier());

        // Set a dialog box if necessary before performing actions
        ConditionalNotifier conditionalNotifier =
            new ConditionalNotifier(new IsCheckBoxChecked("preview"),
                                    new ConditionalNotifier(
                                                            new Confirmation(previewConfirmationMessage.toString()),
                                                                             applyCompoundNotifier, new SimpleNotifier("")),
                                    new ConditionalNotifier(
                                                            new Confirmation(confirmationMessage.toString()),
                                                             applyCompoundNotifier, new SimpleNotifier("")));

        ActionView oplogActionView = new ActionView(helper
                                                    .getResourceString("button", "oplog"));
        // This button only opens the operation-log window and runs no action.
        oplogActionView.setNotifier(windowNotifier);
        ButtonG oplogButton = new ButtonG(getContext(), helper.autoName(),
                                          oplogActionView);

        // Create an OK button which can be pressed to apply the changes
        ActionView okActionView = new ActionView(helper
                                                 .getResourceString("button", "ok"));
        okActionView.setAction(new RunClusterOKAction());
        okActionView.setNotifier(conditionalNotifier);
        ButtonG okButton = new ButtonG(getContext(), helper.autoName(),
                                       okActionView);

        // Create a cancel button which can be pressed to cancel any changes
        ActionView cancelActionView = new ActionView(helper
                                                     .getResourceString("button", "cancel"));
        cancelActionView.setAction(new CancelAction());
        ButtonG cancelButton = new ButtonG(getContext(), helper.autoName(),
                                           cancelActionView);

        // Set the buttons
        addPageButton(oplogButton);
        addPageButton(okButton);
        addPageButton(cancelButton);
    }



    /**
     * Fetches the run operation from the sandbox again rather than using the field, and sets
     * preview from the submitted checkbox before invoking. A failed invoke reports the error and
     * leaves the page and sandbox as they are.
     */
    private class RunClusterOKAction extends BaseAction {

        @Override
        public void perform(Context context) {
          DatamodelIF dm = session.getModuleRepository().getDatamodel();
          ClusterRunAdminOperation runCommand = dm
            .getAdminSandbox().getClusterRunAdminOperation();

          runCommand.setPreview(isPreview(context, dm));

          Command cmd;
          try {
            cmd = runCommand.invoke(false);
          } catch (AdminOperationException ex) {
            helper.addErrorMessage(context, ex);
            return;
          }

          // A preview keeps the sandbox operation and passes this page's handle to the log action.
          // A real run discards the operation, unchecks the advanced-options box and clears the
          // table's stored properties, so the next page starts fresh.
          if ( isPreview(context, dm) ) {
            runCommand.setNoNetworkProbing(false);
            context.redirect(helper.createOperationLogAction(cmd, true,
                                                             context.getPageHandle()));
          } else {
            dm.getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.RUN_CLUSTER);
            CheckBoxG.setSelected(context, SHOW_ADVANCED_OPTIONS_LABEL, false);
            context.clearPropertiesFor(NODE_TABLE_LABEL);
            context.redirect(helper.createOperationLogAction(cmd, true));
          }
        }
    }


    /**
     * Performs the same cleanup as a real run but invokes nothing, then returns to the session's
     * main page.
     */
    private class CancelAction extends BaseAction {

        @Override
        public void perform(Context context) {
            DatamodelIF dm = session.getModuleRepository().getDatamodel();
            dm.getAdminSandbox().discardAdminOperation(AdminSandbox.TYPE.RUN_CLUSTER);
            CheckBoxG.setSelected(context, SHOW_ADVANCED_OPTIONS_LABEL, false);
            context.clearPropertiesFor(NODE_TABLE_LABEL);
            PageHandle ph = session.getMainPage();
            context.redirect( ph );
        }
    }


}
