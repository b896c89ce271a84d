/*
 * Builds a cluster admin page where the user picks packages, and optionally nodes, and runs one
 * command on them while the command text is shown live. The constructor restores earlier
 * selections and the advanced and preview flags from the admin sandbox's custom data map. It
 * checks each package name against the cluster and writes the filtered list back. It does not
 * build the layout, so subclasses call createLayout after setting their own flags. Subclasses
 * supply the table headers and rows, the command prefix, the browser updater script and
 * invokeCommand. On OK with preview checked, selections are saved to custom data and the page
 * redirects to itself; otherwise the sandbox is discarded and the page goes to the return page.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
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
import com.hp.vse.ui.glib.HideableG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.HideNotifier;
import com.hp.vse.ui.notifiers.ShowNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Base class for multi-package admin pages
public abstract class PackageAdminPageG extends BasePageG {

  /**
   * Restored from custom data key "isAdvanced"; sets the initial checkbox state and which of the
   * simple or advanced sections starts visible.
   */
  protected boolean isAdvanced = false;
  /**
   * Read by createLayout when it builds the options and OK button, so it must be set before
   * createLayout runs.
   */
  protected boolean isPreviewSupported = true;
  /**
   * Restored from key "isPreview"; sets the preview checkbox's initial state and which command
   * form appears when the page loads.
   */
  protected boolean isPreview = false;

  // these should have "saved/restored" across preview/non-preview
  protected String[] pkgNames = null;
  /**
   * Null means no -n options in the command and no preselected node rows; it is refreshed from
   * custom data on each construction.
   */
  protected String[] nodeNames = null;

  /**
   * Target of Cancel and of a non-preview OK; the main constructor resets it to the main page, so
   * a caller-given handle must be assigned afterwards.
   */
  protected PageHandle returnPageHandle = null;

  /**
   * These labels are the form element names shared by the gadgets, the notifiers, the generated
   * JavaScript and the ColumnTableG/CheckBoxG lookups, so renaming one means renaming every use.
   */
  protected static final String SHOW_ADVANCED_LABEL = "showAdvanced";
  protected static final String SIMPLE_LABEL = "simple";
  protected static final String ADVANCED_LABEL = "advanced";

  // Package Table
  protected static final String PKG_TABLE_LABEL = "pkgTable";

  // Nodes Table
  protected static final String NODES_TABLE_LABEL = "nodesTable";

  // Command Label
  protected static final String COMMAND_LABEL = "command";

  // Preview option
  protected static final String PREVIEW_LABEL = "preview";
  /**
   * Created on first use by getPreviewOption and reused afterwards.
   */
  protected CheckBoxG preview = null;

  public PackageAdminPageG( Context context, Session mainSession,
                            PageId pageID, PageHandle returnPageHandle,
                            List packages) {
    this(context, mainSession, pageID, packages);
    // Assigned after the chained call because that constructor overwrites returnPageHandle with
    // the main page.
    this.returnPageHandle = returnPageHandle;
  }

  public PackageAdminPageG( Context context, Session mainSession,
                            PageId pageID, String pkgName) {
    // Wraps the single name in a one-element list so the normal validation path handles it.
    this(context, mainSession, pageID, Arrays.asList(new String[] {pkgName}));
  }

  public PackageAdminPageG( Context context, Session mainSession,
                            PageId pageID, List packages) {

    super(context, mainSession, pageID);

    setPageTitle(helper.getResourceString("title", "label"));
    setSGObjectType(SGObjectType.PACKAGE);

    // Custom data lives in the admin sandbox, so it survives the preview redirect back onto this
    // same page.
    AdminSandbox asb =  modules.getDatamodel().getAdminSandbox();
    Map data = asb.getCustomData();

    // Populate pNames, nNames from previous settings
    isAdvanced =data.containsKey("isAdvanced") ?
      ((Boolean)data.get("isAdvanced")).booleanValue(): false;
    // A missing key gives false; a stored value must be a Boolean, or the cast throws
    // ClassCastException.
    isPreview = data.containsKey("isPreview") ?
      ((Boolean)data.get("isPreview")).booleanValue(): false;
    // Both arrays stay null when nothing was saved; stored values must be String[] for these casts
    // to succeed.
    pkgNames = (String[]) data.get("pkgNames");
    nodeNames = (String[]) data.get("nodeNames");

    // start with the main page as the return page.
    // derived classes can override as needed
    returnPageHandle = mainSession.getMainPage();

    // if we have a list of packages, then set the list of default
    // package
    if (packages.size() > 0) {
      // A non-empty incoming list discards pending sandbox operations.
      asb.discardAllAdminOperations();
      // Names saved by an earlier preview take precedence: saved {"a"} and incoming {"b"} keep
      // {"a"}, and the list is used only when nothing non-empty is saved.
      if (pkgNames==null || pkgNames.length==0)
        pkgNames = (String[]) packages.toArray(new String[packages.size()]);
    }

    //make sure that the given package exists in the cluster
    if (pkgNames != null) {
      // Since the user has given the list of packages
      // to perform an operation on. We need to check if
      // package even exists or not.
      ArrayList validPkgs = new ArrayList();
      // Each name is looked up in the cluster; unknown names and names rejected by skipPackage add
      // a context error and are dropped, and the rest keep their order.
      for (int i=0; i < pkgNames.length; i++) {
        SGPackage pkg = cluster.getPackage(pkgNames[i]);
        if (pkg == null) {
          // package does not exists in the cluster.
          // Add an error
          context.addError( helper.getResourceString
                            ("error", "noSuchPkg",
                             new String[] {pkgNames[i]}));
        } else if (skipPackage(pkg)) {
          // The message key comes from the subclass hook so each page can explain why it rejected
          // the package.
          context.addError( helper.getResourceString
                            ("error", getSkippedPackageErrorKey(pkg),
                             new String[] {pkgNames[i]}));
        } else {
          validPkgs.add(pkgNames[i]);
        }
      }
      // An all-invalid result becomes null, not an empty array, and this filtered list then
      // replaces the saved one in custom data. Example: {"x","y"} with x unknown gives an error
      // for x and leaves {"y"}.
      pkgNames = (validPkgs.size() > 0) ?
        (String[])validPkgs.toArray(new String[validPkgs.size()]) :
        null;
    }

    // Update the pkgNames
    data.put("pkgNames", pkgNames);

  }

  /**
   * Hook giving the error key for packages that skipPackage rejects; the default is "invalidPkg".
   */
  protected String getSkippedPackageErrorKey(SGPackage pkg) {
    return "invalidPkg";
  }

  /**
   * Hook that filters packages both in constructor validation and when building table rows; the
   * default keeps all of them.
   */
  protected boolean skipPackage(SGPackage pkg) {
    return false;
  }

  /**
   * Chooses one of three page shapes. With no simple and no advanced section, it shows an error
   * and only Cancel. With only an advanced section, it shows that section and the command with no
   * toggle. Otherwise it builds four rows with a checkbox that swaps the two sections.
   */
  protected void createLayout(Context context) {

    // Defines the updateCommand() function that every SimpleNotifier on this page calls, so it
    // must be present for the live command text to work.
    this.addJavascript(getJavaScript());

    // -- main layout
    LayoutG mainLayout = new LayoutG(context, helper.autoName(), 1);
    mainLayout.addTableAttr("cellspacing", "5");

    LayoutG simpleLayout = getSimpleLayout(context);
    // The advanced section is built before the command area; in radio mode, getPkgTable may set
    // pkgNames, and getCommandLayout then reads it.
    LayoutG advancedLayout = getAdvancedLayout(context,cluster);
    LayoutG commandLayout = getCommandLayout(context);

    // The simple section is null when no valid package names survived validation.
    if (simpleLayout == null) {
      // The advanced section is null when the package table has no rows after skipPackage
      // filtering.
      if (advancedLayout == null) {
        // simple & advanced are both null, then we have nothing to
        // admin on so we have nothing to do
        mainLayout.setCell(0,0, helper.createString(helper.getResourceString
                                              ("error", "noPkg")));
        // Only a Cancel button is added here, because there is nothing for OK to act on.
        this.setPageContents(mainLayout);
        // add Cancel button
        final ActionView cancelActionView = new ActionView(helper.getResourceString
                                                           ("action", "cancel"));
        cancelActionView.setAction(new CancelAction());
        addPageButton(new ButtonG(context, helper.autoName(),
                                  cancelActionView));
        return;
      }
      // simple === null, advanced != null
      mainLayout.setCell(0,0, advancedLayout);
      mainLayout.setCell(1,0, commandLayout);
      this.setPageContents(mainLayout);
      createPageButtons(context);
      return;
    }

    // build page: show advanced option
    final CheckBoxG showAdvanced = new CheckBoxG(context,
                                            SHOW_ADVANCED_LABEL,
                                            helper.getResourceString("main", "advanced"));

    // wire up the advanced checkbox so that the sections are toggled
    // and the command is updated
    showAdvanced.addSelectNotifier(
        new CompoundNotifier(
            new SimpleNotifier("updateCommand()"),
            new HideNotifier(SIMPLE_LABEL),
            new ShowNotifier(ADVANCED_LABEL)
            )
        );
    // The select and deselect notifiers mirror each other: each recomputes the command, then hides
    // one labelled section and shows the other. The labels must match the HideableG names used
    // below.
    showAdvanced.addDeselectNotifier(
        new CompoundNotifier(
            new SimpleNotifier("updateCommand()"),
            new HideNotifier(ADVANCED_LABEL),
            new ShowNotifier(SIMPLE_LABEL)
            )
        );
    // The checkbox starts in the state that matches the hide states set next, so the first toggle
    // swaps the correct pair.
    showAdvanced.setSelected(isAdvanced);

    // -- figure out what section to show/hide
    HideableG simpleHideLayout = new HideableG(context, SIMPLE_LABEL, simpleLayout);
    // Exactly one of the two sections starts shown, chosen by isAdvanced.
    simpleHideLayout.setHideState( isAdvanced ?
                                   HideableG.HideState.HIDDEN :
                                   HideableG.HideState.SHOWN);

    HideableG advancedHideLayout = new HideableG(context, ADVANCED_LABEL, advancedLayout);
    advancedHideLayout.setHideState( isAdvanced ?
                                     HideableG.HideState.SHOWN :
                                     HideableG.HideState.HIDDEN);

    // row 0 -- the 'show advanced' checkbox which is right justified
    mainLayout.setCell(0,0, showAdvanced);
    mainLayout.addCellAttr(0,0, "align", Gadget.Alignment.RIGHT.toString());

    // row 1 -- the initial part of the main layout
    mainLayout.setCell(1,0, simpleHideLayout);

    // row 2 -- the options, package, node and notes part of the main layout
    mainLayout.setCell(2,0, advancedHideLayout);

    // row 3 -- the command area
    mainLayout.setCell(3,0, commandLayout);

    this.setPageContents(mainLayout);

    // now add buttons
    createPageButtons(context);

  }

  /**
   * Joins the names with ", ", so {"a","b"} becomes "a, b", and places them into the
   * "main"/"message" resource text. It returns null when there are no package names, which
   * createLayout treats as having no simple section.
   */
  protected LayoutG getSimpleLayout(Context context) {

    // simple layout = selected pkgNames
    if (pkgNames == null) {
      return null;
    }

    StringBuffer message = new StringBuffer();
    for (int i=0; i < pkgNames.length; i++) {
      if (i > 0)
        message.append(", ");
      message.append(pkgNames[i]);
    }

    LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);

    layout.setCell(0, 0,
        helper.createString(helper.getResourceString
            ("main", "message",
                new String[] { message.toString() })));

    LayoutG notesLayout = getNotes(context);
    // Notes are optional; they are placed under the message only when the subclass supplies them.
    if (notesLayout != null)
        layout.setCell(1, 0, notesLayout);

    return layout;

  }

  protected LayoutG getAdvancedLayout(Context context, Cluster cluster) {

    // nodes table + packages table

    ColumnTableG pkgTable = getPkgTable(context, cluster.getPackages());
    // An empty table after filtering makes this section null, which createLayout handles.
    if (pkgTable.isTableEmpty())
      return null;

    LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
    layout.addTableAttr("cellspacing", "5");

    // The row counter keeps optional pieces from leaving gaps: with no options and no nodes table,
    // the package table sits in row 0 and the notes in row 1.
    int row = 0;

    // add options, if any
    Gadget options = getOptions(context);
    if (options != null)
      layout.setCell(row++, 0, options);

    // now add packages table, nested in its own layout
    LayoutG pkgLayout = new LayoutG(context, helper.autoName(), 1, false);
    pkgLayout.setCell(0, 0, pkgTable);
    layout.setCell(row++, 0, pkgLayout);

    // now add nodes table
    ColumnTableG nodesTable = getNodesTable(context, cluster.getNodes());
    // The nodes table is null when a subclass overrides getNodesTable to omit it.
    if (nodesTable != null) {
      LayoutG nodesLayout = new LayoutG(context, helper.autoName(), 1, false);
      nodesLayout.setCell(0, 0, nodesTable);
      layout.setCell(row++, 0, nodesLayout);
    }

    // now add notes, if any
    LayoutG notesLayout = getNotes(context);
    // The notes go last, so the counter is not advanced.
    if (notesLayout != null)
      layout.setCell(row, 0, notesLayout);

    return layout;
  }

  protected Gadget getOptions(Context context) {
    // By default the only option is the preview checkbox, and only when preview is supported.
    if (isPreviewSupported)
      return getPreviewOption(context);
    return null;
  }

  protected CheckBoxG getPreviewOption(Context context) {
    // The checkbox and its notifiers are set up once, so repeated calls return the same gadget
    // without adding more notifiers.
    if (preview == null) {
      preview = new CheckBoxG( context, PREVIEW_LABEL,
                               helper.getResourceString("pkg", "preview"));

    // wire up the preview checkbox so that the command is updated
    preview.addSelectNotifier(
        new SimpleNotifier("updateCommand()")
        );
    preview.addDeselectNotifier(
        new SimpleNotifier("updateCommand()")
        );
    // The checkbox starts checked when the restored isPreview flag is true.
    preview.setSelected(isPreview);
    }
    return preview;
  }

  public boolean isPreviewSupported() {
    return isPreviewSupported;
  }

  /**
   * Must be called before createLayout, which reads the flag while building options and buttons.
   */
  public void setPreviewSupported(boolean b) {
    isPreviewSupported = b;
  }

  protected ColumnTableG getPkgTable(Context context, Map pkgs) {
    return getPkgTable(context, pkgs, true);
  }

  /**
   * Builds one row per package that skipPackage keeps, using the package name as the row key.
   * Checkbox mode preselects pkgNames, or nothing. Radio mode preselects pkgNames, or else the
   * first added package.
   */
  protected ColumnTableG getPkgTable(Context context, Map pkgs,
                                   boolean multipleSelection)
  {
    final String [] headers = getPkgTableHeaders();

    ColumnTableG pkgTable = new ColumnTableG(context, PKG_TABLE_LABEL, headers.length);
    String firstPackageInTable = null;

    pkgTable.setDefaultSortOrder(-1);
    // The row order is fixed for the user.
    pkgTable.setUserCanChangeSortOrder(false);
    if (multipleSelection)
      pkgTable.setCheckboxes(true);
    else
      pkgTable.setRadioButtons(true);
    // Any change of row selection recomputes the command text in the browser.
    pkgTable.addSelectionNotifier( new SimpleNotifier ("updateCommand()"));

    pkgTable.setCaption(helper.getResourceString("pkg", "caption"));
    pkgTable.setTableHeaders(headers);

    Iterator i = pkgs.values().iterator();
    while (i.hasNext()) {
      final SGPackage pkg = (SGPackage) i.next();
      if (skipPackage(pkg))
        continue;
      // The first kept row is remembered so radio mode has a default when nothing was chosen
      // before.
      if (firstPackageInTable==null)
        firstPackageInTable = pkg.getName();
      pkgTable.addRow( getPkgTableRow(context, pkg), pkg.getName() );
    }
    if (multipleSelection) {
      pkgTable.setSelection(pkgNames != null ? pkgNames : new String[0]);
    }
    else {
      if (pkgNames != null) {
        pkgTable.setSelection(pkgNames);
      }
      else if (firstPackageInTable != null) {
        // Side effect: pkgNames is set to the default row, so the server-built command string
        // names it too.
        pkgNames = new String[] {firstPackageInTable};
        pkgTable.setSelection(pkgNames);
      }
      else {
        pkgTable.setSelection(new String[0]);
      }
    }

    return pkgTable;

  }

  protected abstract String[] getPkgTableHeaders();

  protected abstract Object[] getPkgTableRow (Context context, SGPackage pkg);

  protected ColumnTableG getNodesTable(Context context, Map nodes) {
    return getNodesTable(context, nodes, true);
  }

  /**
   * Adds every node with no filtering, keyed by node name, and preselects nodeNames when present.
   */
  protected ColumnTableG getNodesTable(Context context, Map nodes,
                                     boolean multipleSelection)
  {
    final String [] headers = getNodesTableHeaders();

    ColumnTableG nodesTable = new ColumnTableG(context, NODES_TABLE_LABEL, headers.length);

    nodesTable.setDefaultSortOrder(-1);
    nodesTable.setUserCanChangeSortOrder(false);
    if (multipleSelection)
      nodesTable.setCheckboxes(true);
    else
      nodesTable.setRadioButtons(true);
    nodesTable.addSelectionNotifier( new SimpleNotifier ("updateCommand()"));

    nodesTable.setCaption(helper.getResourceString("node", "caption"));
    nodesTable.setTableHeaders(headers);

    Iterator i = nodes.values().iterator();
    while (i.hasNext()) {
      final Node node = (Node) i.next();
      nodesTable.addRow( getNodesTableRow(context, node), node.getName() );
    }
    nodesTable.setSelection((nodeNames == null) ?
                            new String[0] : nodeNames);

    return nodesTable;

  }

  protected abstract String[] getNodesTableHeaders();

  protected abstract Object[] getNodesTableRow(Context context, Node node);

  // -- notes
  protected LayoutG getNotes(Context context) {
    // Default: no notes section.
    return null;
  }

  // -- command text area

  protected LayoutG getCommandLayout(Context context) {

    // The box is display-only and named COMMAND_LABEL so the updateCommand() script can overwrite
    // its value.
    TextAreaG command = new TextAreaG(context, COMMAND_LABEL, "", 80, 1);
    command.setDisplayOnly(true);
    // The initial text is built on the server from the restored state; later the browser script
    // replaces it.
    command.setText(getCommandString(isPreview));


    LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    layout.setCell(0,0, helper.createFieldLabel(helper.getResourceString("main", "command"), false));
    layout.setCell(1,0, command);

    return layout;
  }

  /**
   * Appends " -n name" for each node, then each package name. Example: a prefix "cmd", nodes
   * {"n1"} and packages {"p1","p2"} give "cmd -n n1 p1 p2". With null pkgNames, it returns the
   * select-a-package error text instead.
   */
  protected String getCommandString(boolean isPreview) {
    if (pkgNames == null) {
      return helper.getResourceString("error", "selPkg");
    }

    StringBuffer cmdBuffer = new StringBuffer(getCommand(isPreview));

    if (nodeNames != null) {
      for (int i = 0; i < nodeNames.length; i++) {
        cmdBuffer.append(" -n "+ nodeNames[i]);
      }
    }

    for (int i = 0; i < pkgNames.length; i++) {
      cmdBuffer.append(" "+ pkgNames[i]);
    }

    return cmdBuffer.toString();
  }

  protected abstract String getCommand(boolean isPreview);

  /**
   * Helper for subclasses' getCommand: "cmd" becomes "cmd -t".
   */
  protected String addPreviewOption(String commandString) {
      return commandString + " -t";
  }

  // return the Javascript as a string
  protected String getJavaScript() {
    // getFormValue returns the values of the checked radio or checkbox inputs with the given name,
    // joined by commas; the body of updateCommand comes from the subclass.
    return
      "\n" +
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
      "{\n" +
      getUpdateCommandJS() +
      "}\n" ;
  }

  // JavaScript for updating the Command string.  Assumes that the
  // string is in a form element named COMMAND_LABEL
  protected abstract String getUpdateCommandJS();

  /**
   * Adds OK and Cancel buttons. With preview support, OK asks the preview confirmation when the
   * preview box is checked and the normal confirmation otherwise; the action runs only after the
   * user confirms.
   */
  protected void createPageButtons (Context context) {
    // add OK button
    final ActionView okActionView = new ActionView(helper.getResourceString
                                                   ("action", "ok"));
    okActionView.setAction(new OKAction());
    if (isPreviewSupported) {
      // Confirm
      okActionView.setNotifier(
          new ConditionalNotifier(
              new IsCheckBoxChecked(PREVIEW_LABEL),
              new ConditionalNotifier(
                  new Confirmation(helper.getResourceString("main", "previewconfirm")),
                  new ActionNotifier()),
              new ConditionalNotifier(
                  new Confirmation(helper.getResourceString("main", "confirm")),
                  new ActionNotifier())
              )
          );
    } else {
      // Confirm
      okActionView.setNotifier( new ConditionalNotifier(
                                    new Confirmation(helper.getResourceString("main", "confirm")),
                                    new ActionNotifier()
                                    )
                                );
    }
    addPageButton(new ButtonG(context, helper.autoName(), okActionView));

    // Add Cancel button
    final ActionView cancelActionView = new ActionView(helper.getResourceString
                                                       ("action", "cancel"));
    cancelActionView.setAction(new CancelAction());
    addPageButton(new ButtonG(context, helper.autoName(), cancelActionView));
  }

  // invokes the command associated with this page, this is invoked
  // from OK button.
  protected abstract Command invokeCommand(Context context, DatamodelIF dataModel,
                                        ActionHelper helper)
    throws AdminOperationException;

  // perform actions for the ok button
  private class OKAction extends BaseAction {
    /**
     * If invokeCommand throws AdminOperationException, the error is shown and the user stays on
     * the page with no redirect.
     */
    public void perform(Context context) {
      final DatamodelIF dataModel = session.getModuleRepository().getDatamodel();

      final Command cmd;
      try {
        cmd = invokeCommand(context, dataModel, helper);
      } catch (AdminOperationException e) {
        // user error
        helper.addErrorMessage(context, e);
        return;
      }

      // isPreview also stores the checkbox state in custom data, so the reloaded page restores it.
      if (isPreview(context, dataModel)) {
        // update pNames, nNames
        getPkgNames(context, dataModel);
        getNodeNames(context, dataModel);
        // keep the advanced view state for the reloaded page
        dataModel.getAdminSandbox().getCustomData().put("isAdvanced",
            Boolean.valueOf(CheckBoxG.isSelected(context, SHOW_ADVANCED_LABEL)));
        // this is a preview, so redirect back onto self.
        context.redirect(helper.createOperationLogAction(cmd, true,
                                                         context.getPageHandle()));
      }
      else {
        // discard any operations from the sandbox
        dataModel.getAdminSandbox().discardAllAdminOperations();
        // The operation log view returns to returnPageHandle rather than to this page.
        context.redirect(helper.createOperationLogAction(cmd, true,
                                                         returnPageHandle));
      }
    }
  }

  /**
   * Stores an autoboxed Boolean, which matches the cast that the constructor uses when reading it
   * back.
   */
  protected boolean isPreview(Context context, DatamodelIF dataModel) {
    // save preview selection state
    boolean isPreviewSelected = CheckBoxG.isSelected (context, PREVIEW_LABEL);
    dataModel.getAdminSandbox().getCustomData().put("isPreview", isPreviewSelected);
    return isPreviewSelected;
  }

  /**
   * Strict variant for invokeCommand implementations: an empty selection adds an error and throws,
   * which OKAction catches. Otherwise it saves and returns the selection.
   */
  protected String[] getPkgNames(Context context, DatamodelIF dataModel,
                                   ActionHelper helper)
    throws AdminOperationException
  {
    // make sure we have atleast one package selected
    Collection selectedPkgs = ColumnTableG.getSelection(context, PKG_TABLE_LABEL);
    if (selectedPkgs.size() <= 0) {
      // user error
      context.addError(helper.getResourceString("error", "selPkg"));
      throw new AdminOperationException();
    }
    String[] newPkgNames = (String[]) selectedPkgs.toArray(new String[selectedPkgs.size()]);
    dataModel.getAdminSandbox().getCustomData().put("pkgNames", newPkgNames);
    return newPkgNames;
  }

  /**
   * Lenient variant used for preview: it returns the selection, possibly empty, and saves it only
   * when non-empty.
   */
  protected String[] getPkgNames(Context context, DatamodelIF dataModel) {
    // save the selected packages, if any
    Collection selectedPkgs = ColumnTableG.getSelection(context, PKG_TABLE_LABEL);
    String[] newPkgNames = (String[]) selectedPkgs.toArray(new String[selectedPkgs.size()]);
    if (newPkgNames!=null && newPkgNames.length > 0) {
      dataModel.getAdminSandbox().getCustomData().put("pkgNames", newPkgNames);
    }
    return newPkgNames;
  }

  // Get selected nodes
  protected String[] getNodeNames(Context context, DatamodelIF dataModel,
                                           ActionHelper helper)
    throws AdminOperationException
  {

    // make sure we have atleast one node selected
    Collection selectedNodes = ColumnTableG.getSelection(context, NODES_TABLE_LABEL);
    // Like the strict package variant, this requires at least one checked node and saves the
    // selection under "nodeNames".
    if (selectedNodes.size() <= 0) {
      // user error
      context.addError(helper.getResourceString
                       ("error", "selNode"));
      throw new AdminOperationException();
    }
    String[] newNodeNames = (String[]) selectedNodes.toArray(new String[selectedNodes.size()]);
    dataModel.getAdminSandbox().getCustomData().put("nodeNames", newNodeNames);
    return newNodeNames;
  }

  // Get selected nodes
  protected String[] getNodeNames(Context context, DatamodelIF dataModel) {

    // save the selected nodes, if any
    Collection selectedNodes = ColumnTableG.getSelection(context, NODES_TABLE_LABEL);
    // Lenient node variant: an empty selection is returned but not saved.
    String[] newNodeNames = (String[]) selectedNodes.toArray(new String[selectedNodes.size()]);
    if (newNodeNames!=null && newNodeNames.length > 0) {
      dataModel.getAdminSandbox().getCustomData().put("nodeNames", newNodeNames);
    }
    return newNodeNames;
  }

  /**
   * Discards pending sandbox operations and goes back to returnPageHandle without running any
   * command.
   */
  private class CancelAction extends BaseAction {
    public void perform(Context context) {
      modules.getDatamodel().getAdminSandbox().discardAllAdminOperations();
      context.redirect(returnPageHandle);
    }
  }

}
