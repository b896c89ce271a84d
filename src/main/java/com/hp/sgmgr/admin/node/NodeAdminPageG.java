/*
 * Builds an abstract administration page that runs one node operation on a chosen subset of
 * cluster nodes. The constructor fills a checkbox table with the eligible nodes and picks the
 * initial selection. It then builds the options area and a read-only command line from that
 * selection, and adds the page buttons. The selection is copied into the caller's
 * adminNodeSelection list, and the preview flag is stored in the admin sandbox's custom data under
 * "isPreview", so both survive when the page is rebuilt. Generated JavaScript rewrites the command
 * line in the browser as checkboxes change. Subclasses supply the table, rows, command text and
 * the sandbox work done on OK or Cancel.
 */
package com.hp.sgmgr.admin.node;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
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
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.glib.TrayContainerG;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class NodeAdminPageG extends BasePageG {
    protected static final String SIMPLE_OPTIONS = "simple_options";
    protected static final String ADVANCED_OPTIONS = "advanced_options";
    protected static final String SHOW_ADVANCED_OPTIONS_LABEL = ADVANCED_OPTIONS+"_label";
    protected static final String COMMAND_LABEL = "command";
    protected static final String PREVIEW_LABEL = "preview";
    protected static final String PROBE_LABEL = "runcl_probe_cb";
    protected static final String NODE_TABLE_LABEL = "nodesAdminTable";

    private static final int HALT_NODE = 0;
    private static final int RUN_NODE = 1;

    boolean first = false;
    /**
     * Filled by setConfirmationMessage inside getMainLayout, then read by createPageButtons as the
     * OK confirmation text. The constructor calls them in that order, so the text exists before
     * the buttons use it.
     */
    private StringBuffer confirmationMessage = new StringBuffer();
    private StringBuffer previewConfirmationMessage = new StringBuffer();

    /**
     * The table selection as fixed during construction; the value-change listener updates
     * adminNodeSelection but not this field.
     */
    private Collection nodesSelection = null;
    /**
     * The list owned by the controller. It is cleared and refilled in place, so it must be
     * non-null and mutable.
     */
    private Collection adminNodeSelection = null;

    private ColumnTableG table;
    private boolean isAdvancedSelected = false;
    protected boolean isPreview = false;

    private LayoutG simpleLayout;
    private LayoutG advancedLayout;

    protected AdminSandbox asb;

    protected CheckBoxG preview;
    protected CheckBoxG networkOption;
    
    /**
     * Set by getMainLayout and read later by createPageButtons to disable OK when nothing is
     * selected.
     */
    boolean validSelection = true;
    
    protected NodeAdminPageG(Context context, Session sgmgrSession, PageId pageId,
                             List summaryNodeSelection, List adminNodeSelection) {
        super(context, sgmgrSession, pageId);
        // populateTable and promptMessage read this field, so it is assigned before either runs.
        this.context = context;
        this.adminNodeSelection = adminNodeSelection;
        
        setHelpTopic("Administering_Nodes");
        setPageTitle(helper.getResourceString("title", "label"));
        // Must come before getMainLayout, which reads table and nodesSelection.
        populateTable(summaryNodeSelection);
        asb = modules.getDatamodel().getAdminSandbox();
        Map data = asb.getCustomData();
        // True only when the key exists and holds Boolean.TRUE; a value of any other type would
        // fail the cast.
        isPreview = data.containsKey("isPreview") && ((Boolean)data.get("isPreview")).booleanValue();
        
        setPageContents(getMainLayout(context));
        setSGObjectType(SGObjectType.NODE);
        // Runs last because it depends on advancedLayout, validSelection and the confirmation
        // messages built by getMainLayout.
        createPageButtons();
    }

    /**
     * Selection priority: a stored admin selection wins, then the valid names from the summary
     * page, then nothing. Example: summary ["a","b"] with b in the illegal state selects ["a"] and
     * adds an error naming b.
     */
    private void populateTable(List summaryNodeSelection) {
        table = createTable(context, NODE_TABLE_LABEL);
        table.setEmptyStr(helper.getResourceString("noNodes", "available"));
        Map nodes = cluster.getNodes();
        table.setCheckboxes(true);
        table.setOnClick(true);

        // Add the rows to the node subset table
        for (Iterator i = nodes.values().iterator(); i.hasNext(); ) {
            Node node = (Node) i.next();
            // Nodes in the subclass's illegal state get no row, so they cannot be checked.
            if (!node.getStatus().equals(getIllegalState())) {
              addRow(table, node, cluster);
            } 
        }
        
        // Set the selection
        if (adminNodeSelection != null && adminNodeSelection.size() > 0) {
            table.setSelection(adminNodeSelection);
        }
        else {
            String[] nodesList = getValidSelections(summaryNodeSelection, context);
            if(nodesList.length > 0) {
                table.setSelection(nodesList);
            } else {
                // Turns off the default first-row pick so the cleared selection really shows
                // nothing selected.
                table.setDefaultSelectionToFirstRow(false);
                table.setSelection(Collections.EMPTY_LIST);
            }
        }
        
        nodesSelection = table.getSelection();
        setAdminNodeSelection(nodesSelection);

        // Keep only valid nodes selected when the node selection changes
        table.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                String[] validSelection = new String[0];
                // Captured before setAdminNodeSelection overwrites the stored list at the end of
                // this listener.
                Collection previousNodeSelection = NodeAdminPageG.this.adminNodeSelection;
                
                ColumnTableG table = (ColumnTableG)source;
                Collection selection = table.getSelection();

                if(selection.size() <= 0) {
                    newContext.addError(helper.getResourceString("nodesSubset", "emptyErr"));
                } else {
                    validSelection = getValidSelections(selection, newContext);
                }

                if(validSelection.length > 0) {
                    table.setSelection(validSelection);
                } else if (previousNodeSelection != null && previousNodeSelection.size() > 0) {
                    table.setSelection(previousNodeSelection);
                } else {
                    table.setDefaultSelectionToFirstRow(false);
                    table.setSelection(Collections.EMPTY_LIST);
                }
                
                setAdminNodeSelection(table.getSelection());
            }
        });
    }
    
    /**
     * Refills the existing list instead of replacing the reference, so the controller's list,
     * shared by every page it creates, sees the new selection.
     */
    protected void setAdminNodeSelection(Collection nodes) {
        adminNodeSelection.clear();
        for (Iterator i = nodes.iterator(); i.hasNext(); ) {
            adminNodeSelection.add(i.next());
        }
    }
    
    protected abstract void addRow(ColumnTableG table, Node node, Cluster cluster);
    protected abstract ColumnTableG createTable(Context context, String name);
    protected abstract Status getIllegalState();
    protected abstract String checkRunningPackages(Context context, Collection nodes, Cluster cluster);
    protected abstract String getCommand(boolean previewSelected);
    protected abstract void setAdminSelections(Collection nodes, AdminSandbox asb);
    protected abstract LayoutG getNetworkProbingOption(Context context);
    
    /**
     * Looks each name up in the cluster and splits the names into valid and illegal-state ones,
     * keeping input order. Illegal names are joined by single spaces because getIllegalNodesError
     * counts whitespace tokens to pick a singular or plural message.
     */
    private String[] getValidSelections(Collection nodeList, Context context) {
        ArrayList validNodes = new ArrayList();
        StringBuffer invalidNodes = new StringBuffer();

        boolean firstTime = true;
        for(Iterator i = nodeList.iterator(); i.hasNext(); ) {
            String nodeName = (String)i.next();
            Node node = cluster.getNode(nodeName);
            if (node.getStatus().equals(getIllegalState())) {
                if(!firstTime) {
                    invalidNodes.append(" ");
                } else {
                    firstTime = false;
                }
                invalidNodes.append(nodeName);
            } else {
                validNodes.add(nodeName);
            }
        }
        
        if(invalidNodes.length() != 0) {
            context.addError(getIllegalNodesError(invalidNodes));
        }
        
        // Returns an empty array when every node is illegal or the input is empty; callers then
        // fall back to another selection.
        return (String[])validNodes.toArray(new String[validNodes.size()]);
    }

    protected Gadget getLayout(Context context, Cluster cluster) {
        return new TrayContainerG(context, helper.autoName(),
                helper.getResourceString("main", "tray"),
                getMainLayout(context), false);
    }
    
    private LayoutG getMainLayout(Context context) {
        addJavascript(getJavaScript());
        LayoutG bodyLayout = new LayoutG(context, helper.autoName(), 2, false);
        bodyLayout.addTableAttr("width", "100%");

        // The sandbox gets the selection only when it is non-empty; an empty one instead adds an
        // error and later disables OK.
        validSelection = isValidSelection(context, nodesSelection);
        if(validSelection) {
            setAdminSelections(nodesSelection, asb);
        }
        
        advancedLayout = createAdvancedLayout(context);
        
        int row = 0;
        
        // A non-null warning takes row 0, pushing the later rows down by one.
        String warning = checkRunningPackages(context, nodesSelection, cluster);
        if (warning != null)
            bodyLayout.setCell(row++, 0,
                helper.createMessage(MessageType.WARNING, warning));

        // Applied to the current row before row++, so the alignment lands on the row the advanced
        // layout is about to occupy.
        bodyLayout.addCellAttr(row, 0, "align", Gadget.Alignment.RIGHT.toString());

        bodyLayout.setCell(row++, 0, advancedLayout);
        
        bodyLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 20, 20));
        bodyLayout.setCell(row++, 0, displayCommand());

        // Must run after nodesSelection is final and before createPageButtons reads the message
        // buffers.
        setConfirmationMessage();
        return bodyLayout;
    }
    
    /**
     * Returns a layout holding the node prompt, or an empty layout when no node is selected.
     */
    private LayoutG createSimpleLayout(Context context) {
        StringG prompt = promptMessage();
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        if (prompt != null) {
            layout.setCell(0, 0, prompt);
        }
        return layout;
    }

    /**
     * Relies on getPreviewOption assigning preview first. A subclass that returns a non-null
     * probing layout must also have assigned networkOption. When both exist, selecting either
     * checkbox fires a CheckBoxNotifier with false on the other one.
     */
    private LayoutG createAdvancedLayout(Context context) {
        LayoutG bodyLayout = new LayoutG(context, helper.autoName(), 1);
        
        int row = 0;
        bodyLayout.setCell(row++, 0, getPreviewOption(context));
        bodyLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 5, 5));
        LayoutG npoLayout = getNetworkProbingOption(context);
        if(npoLayout != null) {
            bodyLayout.setCell(row++, 0, npoLayout);
            bodyLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 5, 5));
            preview.addSelectNotifier(new CheckBoxNotifier(networkOption, false));
            networkOption.addSelectNotifier(new CheckBoxNotifier(preview, false));
        }
        bodyLayout.setCell(row++, 0, table);
        bodyLayout.addTableAttr("width", "100%");
        return bodyLayout;
    }

    /**
     * Chooses the singular or plural prompt by count and formats the names, joined by ", ", into
     * it. Example: ["n1","n2"] puts "n1, n2" into the "nodes" prompt.
     */
    private StringG promptMessage() {
        String msg = null;
        StringBuffer nodes = new StringBuffer();

        if (nodesSelection.size() == 0) {
            return null;
        } 

        if (nodesSelection.size() == 1) {
            msg = helper.getResourceString("prompt","node");
        } else {
           msg = helper.getResourceString("prompt","nodes");
        }

        String[] nodeNames =  (String[])nodesSelection.toArray(
                              new String [nodesSelection.size()]);
        for (int i = 0; i < nodeNames.length; i++) {
          if (i != 0) {
            nodes.append(", ");
          }
          nodes.append(nodeNames[i]);
        }
        return new StringG(context, helper.autoName(), MessageFormat.format(msg, new String[] { nodes.toString() }));
    }

    protected Gadget getPreviewOption(Context context) {
        preview = new CheckBoxG(context, PREVIEW_LABEL, helper.getResourceString("node", "preview"));
        // Both select and deselect call the browser-side updateCommand(), so the command line
        // follows the checkbox without a round trip.
        preview.addSelectNotifier(new SimpleNotifier("updateCommand()"));
        preview.addDeselectNotifier(new SimpleNotifier("updateCommand()"));
        preview.setSelected(isPreview);

        // On submit, the new state is written to the sandbox so the next page build restores it
        // through isPreview.
        preview.setOnValueChange(new ValueChangeListener() {
           public void valueChanged(Gadget g, Context newContext) {
               asb.getCustomData().put("isPreview",
                   Boolean.valueOf(((CheckBoxG) g).isSelected())); }});
        return preview;
    }
    
    /**
     * Checks only for emptiness, recording an error in the context when no node is chosen.
     */
    private boolean isValidSelection(Context context, Collection nodesSelection) {
        boolean result = true;
        
        if(nodesSelection.size() == 0) {
            context.addError(helper.getResourceString("nodesSubset", "emptyErr"));
            result = false;
        }
        
        return result;
    }

    /**
     * Shows getCommand(isPreview) followed by each selected name, separated by spaces. Example:
     * names a, b give "<cmd> a b". It uses the flag read at construction; later checkbox changes
     * are reflected by the JavaScript.
     */
    private LayoutG displayCommand() {
        StringBuffer cmdOptions = new StringBuffer();

        if (!nodesSelection.isEmpty()) {
            cmdOptions.append(getCommand(isPreview));

            for (Iterator i = nodesSelection.iterator(); i.hasNext();) {
                cmdOptions.append(" " + (String) i.next());
            }
        }

        if (nodesSelection.isEmpty())
            ;
        TextAreaG command = new TextAreaG(context, COMMAND_LABEL, "", 80, 1);
        command.setDisplayOnly(true);
        if (nodesSelection.isEmpty()) {
            command.setText(helper.getResourceString("cmd", "empty"));
        }
        else
            command.setText(cmdOptions.toString());
        LayoutG layout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0,
                   helper.createFieldLabel(helper.getResourceString("cmd", "label"), false));
        layout.setCell(1, 0, command);
        return layout;
    }

    /**
     * Helper for subclasses building getCommand; "x" becomes "x -t".
     */
    protected String addPreviewOption(String command) {
         return command + " -t";
    }

    /**
     * Helper for subclasses; "x" becomes "x -w none".
     */
    protected String addNoNetworkProbingOption(String command) {
         return command + " -w none";
    }

    /**
     * One whitespace-separated token selects the singular message; more tokens select the plural
     * one. Both take the whole list as {0}.
     */
    protected String getIllegalNodesError(StringBuffer nodes) {
        StringTokenizer str = new StringTokenizer(nodes.toString());
        if (str.countTokens() == 1) 
            return MessageFormat.format(helper.getResourceString("node", "illegalState"),
                                        new String[] { nodes.toString() });
        else
            return MessageFormat.format(helper.getResourceString("nodes", "illegalState"),
                                        new String[] { nodes.toString() });
    }
    
    /**
     * Reads the submitted checkbox state from the request and persists it in the sandbox before
     * returning it.
     */
    protected boolean isPreview(Context context, DatamodelIF dataModel) {
        boolean isPreviewSelected = CheckBoxG.isSelected(context, PREVIEW_LABEL);
        dataModel.getAdminSandbox().getCustomData().put("isPreview",
                Boolean.valueOf(isPreviewSelected));
        return isPreviewSelected; 
    }
    
    /**
     * Joins the selected names with ", " and formats both the normal and the preview confirmation
     * texts, using singular or plural keys by count.
     */
    private void setConfirmationMessage() {
        StringBuffer nodes = new StringBuffer();
        int nodeCount = 0;
        boolean first = true;
        for(Iterator i = nodesSelection.iterator(); i.hasNext(); ) {
          if(first) {
            first = false;
          } else {
            nodes.append(", ");
          }
          nodes.append((String)i.next());
          nodeCount++;
        }
        
        if(nodeCount == 1) {
            confirmationMessage.append(MessageFormat.format(helper.getResourceString("confirm", "nodeAdminOperation"),
                                                            nodes)); 
            previewConfirmationMessage.append(MessageFormat.format(helper.getResourceString("previewconfirm", "nodeAdminOperation"), 
                                                            nodes));   
        } else {
            confirmationMessage.append(MessageFormat.format(helper.getResourceString("confirm", "nodesAdminOperation"),
                                                            nodes)); 
            previewConfirmationMessage.append(MessageFormat.format(helper.getResourceString("previewconfirm", "nodesAdminOperation"), 
                                                            nodes));                
        }
    }
    
    
    /**
     * getFormValue returns the values of checked radio or checkbox inputs with the given name,
     * joined by commas, or '' when none is checked.
     */
    protected String getJavaScript() {
      return "\n" +
         "function getFormValue(id)\n" +
         "{\n" +
         "  var elems = document.getElementsByName(id);\n" +
         "  var values = new Array();\n" +
         "  for(var i = 0; i < elems.length; i++) {\n" +
         "    var obj = elems[i];\n" +
         "    if ((obj.type=='radio'||obj.type=='checkbox')&&obj.checked) {\n" +
         "      values[values.length] = obj.value;\n" +
         "    }\n" +
         "  }\n" +
         "  return(values.join(','));\n" +
         "}\n" +
         "function updateCommand()\n" +
         "{\n" + getUpdateCommandJS() +
         "}\n";
    }

    /**
     * Mirrors displayCommand in the browser. It reads the checked table rows from inputs named
     * NODE_TABLE_LABEL + ".rs", picks the preview or normal command, and appends each name. Both
     * command strings are computed here and embedded in single quotes, so getCommand output must
     * not contain a single quote.
     */
    protected String getUpdateCommandJS() {
      String noNodeMsg = helper.getResourceString("cmd", "empty"); 
      return  "  var command; \n" +
              "  var preview = document.getElementById('" + PREVIEW_LABEL + "');\n" +
              "  var nodeStr = getFormValue('" + NODE_TABLE_LABEL + ".rs');\n" +
              "  if (nodeStr != '') {\n" +
              "     if (!preview.checked) {\n" +
              "       command = '" + getCommand(false) + "';\n" +
              "     } else {\n" +
              "       command = '" +  getCommand(true) + "';\n" +
              "     }\n" +
              "    var nodes = nodeStr.split(',');\n" +
              "    for (var i=0 ; i<nodes.length ; i++) {\n" +
              "      command += ' ' + nodes[i];\n" +
              "    }\n" +
              "  }\n" +
              "  else {\n" +
              "    command = '" + noNodeMsg + "';\n" +
              "  }\n" +
              "  document.getElementById('" + COMMAND_LABEL + "').value = command;\n";
    }
    
    /**
     * advancedLayout is always assigned by getMainLayout before this runs, so the OK and
     * operation-log buttons are added after normal construction. Buttons are added in the order
     * operation log, OK, Cancel.
     */
    private void createPageButtons() {
        ButtonG oplogButton = null;
        ButtonG okButton = null;
        CreateWindowNotifier windowNotifier = helper.createOperationLogWindow();

        if(simpleLayout != null || advancedLayout != null) {
            // Notifiers for the OK button
            CompoundNotifier applyCompoundNotifier = new CompoundNotifier();
            applyCompoundNotifier.addNotifier(windowNotifier);
            applyCompoundNotifier.addNotifier(new ActionNotifier());

            // If the preview box is checked, the preview confirmation is shown, otherwise the
            // normal one. Accepting opens the operation-log window and runs the action; declining
            // runs an empty notifier.
            ConditionalNotifier conditionalNotifier = new ConditionalNotifier(
                new IsCheckBoxChecked(PREVIEW_LABEL),
                new ConditionalNotifier(
                        new Confirmation(previewConfirmationMessage.toString()),
                        applyCompoundNotifier,
                        new SimpleNotifier("")),
                new ConditionalNotifier(
                        new Confirmation(confirmationMessage.toString()),
                        applyCompoundNotifier,
                        new SimpleNotifier("")));

            // Operation Log button
            ActionView oplogActionView = new ActionView(helper.getResourceString("button", "oplog"));
            oplogActionView.setNotifier(windowNotifier);
            oplogButton = new ButtonG(getContext(), helper.autoName(), oplogActionView);

            // OK button
            ActionView okActionView = new ActionView(helper.getResourceString("button", "ok"));
            okActionView.setAction(new OKAction());
            okActionView.setNotifier(conditionalNotifier);
            okButton = new ButtonG(getContext(), helper.autoName(), okActionView);
            if(!validSelection) {
                okButton.setDisabled(true);
            }
        }
        
        // Cancel button
        ActionView cancelActionView = new ActionView(helper.getResourceString("button", "cancel"));
        cancelActionView.setAction(new CancelAction());
        ButtonG cancelButton = new ButtonG(getContext(), helper.autoName(), cancelActionView);
        
        if(simpleLayout != null || advancedLayout != null) {
            addPageButton(oplogButton);
            addPageButton(okButton);
        }
        addPageButton(cancelButton);
    }

    /**
     * Resets the advanced-options checkbox, drops the pending sandbox operation and clears stored
     * table state before returning to the main page.
     */
    private class CancelAction extends BaseAction {
        public void perform(Context context) {
            CheckBoxG.setSelected(context, SHOW_ADVANCED_OPTIONS_LABEL, false);
            discardAdminOperation(context, asb);
            context.clearPropertiesFor(NODE_TABLE_LABEL);
            context.redirect(session.getMainPage());
        }
    }

    private class OKAction extends BaseAction {
        public void perform(Context context) {
            DatamodelIF dataModel = session.getModuleRepository().getDatamodel();
            Command cmd;
            try {
                // On failure the error is shown and the page stays; the sandbox operation is not
                // discarded in that case.
                cmd = invokeCommand(context, asb, helper);
            } catch (AdminOperationException e) {
                helper.addErrorMessage(context, e);
                return;
            }
            discardAdminOperation(context, asb);
            // Same name as NODE_TABLE_LABEL; clears the stored table state so the next visit
            // starts fresh.
            context.clearPropertiesFor("nodesAdminTable");
            // The preview log receives the current page handle; only a real run also resets the
            // advanced-options checkbox.
            if(isPreview(context, dataModel)) {
                context.redirect(
                helper.createOperationLogAction(cmd, true, context.getPageHandle()));
            } else {
                CheckBoxG.setSelected(context, SHOW_ADVANCED_OPTIONS_LABEL, false);
                context.redirect(helper.createOperationLogAction(cmd, true));
            }
        }
    }

    /**
     * Subclass hook that turns the sandbox state into a command and runs it, throwing on failure.
     */
    protected abstract Command invokeCommand(Context context, AdminSandbox asb, ActionHelper helper) throws AdminOperationException;
    protected abstract void discardAdminOperation(Context context, AdminSandbox asb);
}
