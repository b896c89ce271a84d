/*
 * Builds one page whose content changes by screen: edit a package's run and halt control-script
 * paths and log path, pick which copy of a script to open, edit the script text, and choose the
 * nodes to save it to. The constructor resolves the package, stops with an error and a lone close
 * button for an unknown, UPCC or CFS package, then draws whatever screen the shared
 * ControlScriptEditState names. Each inner action class changes that state, mostly its screen, so
 * the next construction draws the next step. The usual path runs MAIN to FILE_INFO through
 * EditAction, then FILE_INFO to EDIT through FileInfoFetchAction, then EDIT to DISTRIBUTE and back
 * to EDIT when saving; the cancel actions step back. The allowPathEdit flag picks the editable or
 * read-only path layout and decides whether savePaths writes anything.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.packageconfig.ControlScriptEditState;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.TimeHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.conditions.And;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.conditions.Or;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ButtonGroupG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ClearFieldValueNotifier;
import com.hp.vse.ui.notifiers.CloseWindowNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.DisableButtonNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableButtonNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.GetElementByIdNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * Fields here are filled during a single construction; anything that must survive from one screen
 * to the next is kept in the ControlScriptEditState passed in.
 */
public class ControlScriptEditPageG extends BasePageG {

  public static final String        PKG_NAME_LABEL      = "pkgName";
  public static final String        ACTION_LABEL        = "scriptAction";

  /**
   * These names become the form field and button ids. The client-side notifiers, and the
   * server-side reads through Gadget.get, CheckBoxG.isSelected and TextAreaG.getText, find values
   * by these exact strings, so a rename must match on both sides.
   */
  private static final String       PATH_SAVE_LABEL     = "pathSave";
  private static final String       RUN_SELECT_LABEL    = "runSelect";
  private static final String       HALT_SELECT_LABEL   = "haltSelect";
  private static final String       FILE_FETCH_SEL_LABEL = "fileEditSelected";
  private static final String       FILE_FETCH_CUR_LABEL = "fileEditCurrent";
  private static final String       FILE_GEN_LABEL      = "fileGen";
  private static final String       FILE_SAVE_LABEL     = "fileSave";
  private static final String       RUN_PATH_LABEL      = "runPath";
  private static final String       SAME_PATH_LABEL     = "samePath";
  private static final String       HALT_PATH_LABEL     = "haltPath";
  private static final String       LOG_DEFAULT_LABEL   = "logDefault";
  private static final String       LOG_PATH_LABEL      = "logPath";
  private static final String       PATH_TYPE_LABEL     = "pathType";
  private static final String       RUN_TYPE_LABEL      = "runType";
  private static final String       HALT_TYPE_LABEL     = "haltType";
  private static final String       FILE_INFO_LABEL     = "fileInfo";
  private static final String       SCRIPT_LABEL        = "script";
  
  /**
   * Name of the checkbox table on the distribute screen. The table's row-selector input is read
   * client-side to turn the Save button on and off.
   */
  protected static final String     NODES_TABLE_LABEL   = "nodesTable";

  /**
   * Filled in by the constructor, first from the sandbox's mutable packages and then from the
   * cluster. It stays null only on the early-return path that shows "no such package", where no
   * layout method runs.
   */
  private SGPackage                 sgPackage           = null;
  /**
   * Stays true only when the package is found among the sandbox's mutable packages. Otherwise the
   * path screen is read-only, the page offers only Close, and savePaths does nothing.
   */
  private boolean                   allowPathEdit       = true;
  /**
   * Holds everything carried between requests: the current screen, the script being edited, the
   * source node, the distribution nodes, the last-saved time, the command id and the change flags.
   */
  private ControlScriptEditState    state;
  private String                    title;
  /**
   * Built once in the constructor and passed to the MAIN, FILE_INFO and DISTRIBUTE trays. The EDIT
   * layout builds its own local icon with the same arguments.
   */
  private Gadget                    haltMaybeNeededIcon;

  public ControlScriptEditPageG(Context context, Session session,
      ControlScriptEditState state) {
    // The base page supplies helper, modules, cluster, localSystem and the inherited context used
    // by the layout helpers below.
    super(context, session, PageId.PACKAGE_SCRIPT_EDIT);
    
    this.state = state;
    
    // This page may be displayed in either readonly or r/w mode.
    // Obtain the sgPackage in r/w mode if possible.
    // It will be unavailable if we did not enter the creation
    // wizard to initiate this page.
    String pkgName = state.getPackageName();
    // A package is in the mutable map only while it is being configured in the sandbox. Finding it
    // there is what grants write access to the paths.
    PackageConfigSandbox psb = modules.getDatamodel().getPackageConfigSandbox();
    sgPackage = (SGPackage) psb.getMutablePackages().get(pkgName);
    // The title is the page label, the separator resource, a space, then the package name. The
    // typed name is used when no package was found, so the error page still names what was asked
    // for.
    title = helper.getResourceString("title", "label") + 
            helper.getResourceString("BasePage.title.separator") + 
            " " + (sgPackage != null ? sgPackage.getName() : pkgName);
    setPageTitle(title);
    // Not found in the sandbox: fall back to the live cluster package in read-only mode. If the
    // cluster lacks it too, the page shows only an error and Close.
    if (sgPackage == null) {
      // Allows the dialog to run in readonly mode for existing package details.
      allowPathEdit = false;
      sgPackage = cluster.getPackage(pkgName);
      if (sgPackage == null) {
        context.addError(helper.getResourceString("error", "noSuchPkg",
            new String[] { pkgName }));
        addPageButton(new ButtonG(context, helper.autoName(), helper
            .getResourceString("action", "close"), new CloseWindowNotifier()));
        return ;
      }
    }
    
    // UPCC and CFS packages are refused the same way. Each adds a formatted error and a Close
    // button and returns before setSGObject, so no page contents are drawn.
    if (sgPackage.isUPCC()) {
      context.addError(
          MessageFormat.format(helper.getLabel(ValidationFailure.REASON.PACKAGE_IS_UPCC),
                new String[]{pkgName}));       
      addPageButton(new ButtonG(context, helper.autoName(), helper
          .getResourceString("action", "close"), new CloseWindowNotifier()));
      return ;
    }

    if (sgPackage.isCFSPackage()) {
      context.addError(
          MessageFormat.format(helper.getLabel(ValidationFailure.REASON.PACKAGE_IS_CFS),
                new String[]{pkgName}));       
      addPageButton(new ButtonG(context, helper.autoName(), helper
          .getResourceString("action", "close"), new CloseWindowNotifier()));
      return ;
    }
    // Reached only for a package that is found and is neither UPCC nor CFS.
    setSGObject(sgPackage);
    setHelpTopic("Configuring_Creating_Failover_Pkg_Control_Script");

    psb.getCustomData();
    
    // Prepare the control script off-line icon.
    haltMaybeNeededIcon = helper.createOfflineIcon(
        OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
        SGObjectType.PACKAGE,
        helper.getResourceString("file", "scriptOfflineToolTip"));
    
    // Layout the page depending on the mode and screen.
    switch (state.getScreen()) {
    // Only the screen recorded in state is drawn. Actions change that screen during the previous
    // request, so this switch is the single place that chooses what the user sees.
    case MAIN:
      setPageContents(getMainLayout(context));
      break;
    case FILE_INFO:
      setPageContents(getFileInfoLayout(context));
      break;
    case EDIT:
      setPageContents(getEditLayout(context));
      // Sets a page-level JavaScript variable. The script text area sets it to false when edited,
      // and the Return and Close buttons on the EDIT screen read it to decide whether to ask for
      // confirmation.
      if (state.isScriptNotChanged()) {
        addJavascript("\nvar scriptNotChanged = true;");
      } else {
        addJavascript("\nvar scriptNotChanged = false;");
      }
      break;
    case CLOSE_WINDOW:
      // After SaveAndCloseAction succeeds, the page draws no contents and closes its own window as
      // soon as it loads.
      context.getPageLoadNotifier().addNotifier(
          new CloseWindowNotifier());
      break;
    case DISTRIBUTE:
      // The distribute screen lets the user tick the target nodes before the script is written.
      setPageContents(getDistributeLayout(context));
      break;
    default:
      break;
    }//End switch (state.getScreen())
  } //End public ControlScriptEditPageG(...)

  @Override
  protected String calcSubTitle() {
    // The subtitle reuses the title built in the constructor, so it also falls back to the typed
    // package name.
    return composeTitle(new String[] { title });
  }
  
  
  /**
   * Wraps either the editable or the static path form in a single tray. The page buttons are added
   * here, so Save & Close exists only on the MAIN screen.
   */
  private LayoutG getMainLayout(Context context) {
    // 1-row layout for the package control script paths. 
    LayoutG layout = new LayoutG(context,
            helper.autoName(), 1);
    
    // Allow contents to more evenly fill the content frame.
    layout.addTableAttr("cellspacing", "10");
        
    // Create the parameter tray so we have room for any necessary warnings.
    layout.setCell(0, 0,
        new TrayContainerG(context, helper.autoName(),
            helper.getResourceString("param", "paramTray"),
            // Only show off-line indicator if not in package creation.
            sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon,
            allowPathEdit ? getMainEditLayout(context) : 
                getMainStaticLayout(context), 
            false));

    // Which buttons appear depends on allowPathEdit; see createPageButtons.
    createPageButtons(context);
    return layout;
  }
  
  /**
   * Editable form with three rows: the run path, the halt path with a "same path" checkbox, and
   * the log path with a "default" checkbox. Enabling and clearing of fields happens in the
   * browser; nothing reaches the package until savePaths runs.
   */
  private LayoutG getMainEditLayout(Context context) {
    // The default paths are read once, when the page is drawn, and built into the reset
    // confirmations and the values they set. A later change to the package does not reach these
    // buttons until the page is redrawn.
    String defaultScript = sgPackage.getDefaultControlScriptPath();
    String defaultLog    = sgPackage.getDefaultScriptLogPath();

    // The paths layout has each path and its label on the same row.
    LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
    // A 750-pixel table width with column widths of 40%, 50% and 10% spreads the labels, fields
    // and buttons across the frame.
    layout.addTableAttr("cellspacing", "10");
    // Force the table to be stretched over all the available width
    // so that the widgets will expand to fill the screen to the right!
    layout.addTableAttr("width", "750");

    // The paths entry row has the label on top, the checkbox and
    // text field below, and the buttons to the right. The buttons 
    // are annoying to align because the edit button needs to be on
    // a row with text fields and the reset button needs to be
    // on a row with text below the fields. So put the buttons
    // in a two-row layout.
    layout.addColAttr(0, "valign", Gadget.Alignment.TOP.toString());
    // The three width percentages add up to 100, one for each column of this 3-column layout.
    layout.addColAttr(0, "width", "40%");
    layout.addColAttr(1, "width", "50%");
    layout.addColAttr(2, "width", "10%");
    
    // The same "edit" label serves the run and halt buttons in both the editable and static
    // layouts.
    String editDisplay = helper.getResourceString("action", "edit");

    // Build the run script paths row: text field and two buttons.
    layout.setCell(0, 0,
        helper.createFieldLabel(helper.getResourceString("param", "runPath"), false));
    TextEditG runBox = new TextEditG(context, RUN_PATH_LABEL, "", 60, 1000);
    // The field is filled with the package's stored run path, not the default.
    runBox.setValue(sgPackage.getRunScriptPath());
    ButtonGroupG runReset = new ButtonGroupG(context, helper.autoName());
    runReset.setAlign(Gadget.Alignment.LEFT);
    // Reset asks for confirmation, then writes the default script path into the run field in the
    // browser only. It is saved later by Save & Close or by an Edit button.
    ButtonG resetButton = new ButtonG(context, helper.autoName(),
        helper.getResourceString("action", "reset"), 
        new ConditionalNotifier(
            new Confirmation(helper.getResourceString("message", "scriptReset",
                new String[] { defaultScript })),
            new SetFieldValueNotifier(RUN_PATH_LABEL, defaultScript)));
    resetButton.setSize(ButtonG.Size.TERTIARY);
    runReset.addButton(resetButton);
    LayoutG runLayout = new LayoutG(context, helper.autoName(), 2);
    runLayout.addTableAttr("cellspacing", "3");
    runLayout.setCell(0, 0, runBox);
    // Edit first saves the paths currently in the form through EditAction. The script it then
    // opens therefore uses the path just typed.
    runLayout.setCell(0, 1,
        new ButtonG(context, RUN_SELECT_LABEL, editDisplay,
            new EditAction(ControlScriptEditState.ScriptType.RUN_SCRIPT)));
    runLayout.setCell(1, 0, runReset);
    runLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
    layout.setCell(0, 1, runLayout);

    // Build the halt script paths row: checkbox, text field and edit button.
    // The reset button is a third row.
    // Button availability is linked to the status of the check box.
    layout.setCell(1, 0,
        helper.createFieldLabel(helper.getResourceString("param", "haltPath"), false));
    // When checked, the halt script uses the run script's path and the halt field is left empty
    // and disabled.
    CheckBoxG samePathBox = new CheckBoxG(context, SAME_PATH_LABEL, 
        helper.getResourceString("param", "samePath"));
    // Link the activation of the halt script text field to the status of the check box.
    final TextEditG haltBox      = new
      TextEditG(context, HALT_PATH_LABEL, "", 60, 1000);
    // The halt Edit button and the halt reset button are declared final so the checkbox notifiers
    // below can refer to them.
    final ButtonG   haltButton   = new ButtonG(context, HALT_SELECT_LABEL, editDisplay,
            new EditAction(ControlScriptEditState.ScriptType.HALT_SCRIPT));
    // The halt reset also restores defaultScript, the same default control-script path used by the
    // run reset.
    final ButtonG   haltResetButton = new ButtonG(context,
            helper.autoName(),
        helper.getResourceString("action", "reset"),
        new ConditionalNotifier(
            new Confirmation(helper.getResourceString("message", "scriptReset",
                new String[] { defaultScript })),
            new SetFieldValueNotifier(HALT_PATH_LABEL, defaultScript)));
    haltResetButton.setSize(ButtonG.Size.TERTIARY);
        
    ButtonGroupG haltReset = new ButtonGroupG(context, helper.autoName());
    haltReset.setAlign(Gadget.Alignment.LEFT);
    haltReset.addButton(haltResetButton);
    // Checking "same path" clears the halt field and disables it together with both halt buttons.
    // Unchecking re-enables them and copies the current run field value into the halt field. For
    // example, unchecking with the run field set to /a/pkg.cntl fills the halt field with
    // /a/pkg.cntl.
    samePathBox.addSelectNotifier(
      new CompoundNotifier(new ClearFieldValueNotifier(HALT_PATH_LABEL),
                           new DisableInputNotifier(HALT_PATH_LABEL),
                           new DisableButtonNotifier(haltButton),
                           new DisableButtonNotifier(haltResetButton)));
    samePathBox.addDeselectNotifier(
      new CompoundNotifier(new EnableButtonNotifier(haltResetButton),
                           new EnableButtonNotifier(haltButton),
                           new EnableInputNotifier(HALT_PATH_LABEL),
                           new SetFieldValueNotifier(haltBox,
                                                     new GetFieldValueNotifier(RUN_PATH_LABEL))));

    // The initial widget state follows the package flag. If the package does not specify different
    // paths, the box starts checked with an empty, disabled halt field; otherwise the stored halt
    // path is shown and editable.
    boolean samePath = !sgPackage.isSpecifyDifferentScriptPaths();
    samePathBox.setSelected(samePath);
    haltBox.setValue(samePath ? "" : sgPackage.getHaltScriptPath());
    haltBox.setDisabled(samePath);
    haltButton.setDisabled(samePath);
    haltResetButton.setDisabled(samePath);
    LayoutG haltLayout = new LayoutG(context, helper.autoName(), 2);
    haltLayout.addTableAttr("cellspacing", "3");
    haltLayout.setCell(0, 0, samePathBox);
    haltLayout.setCell(1, 0, haltBox);
    haltLayout.setCell(1, 1, haltButton);
    haltLayout.setCell(2, 0, haltReset);
    haltLayout.addRowAttr(1, "valign", Gadget.Alignment.TOP.toString());
    layout.setCell(1, 1, haltLayout);

    // Build the script log path row: checkbox, text field and reset.
    layout.setCell(2, 0,
        helper.createFieldLabel(helper.getResourceString("param", "logPath"), false));
    // The log row works like the halt row, except that unchecking "default" fills the field with
    // the default log path instead of copying another field.
    CheckBoxG defaultBox = new CheckBoxG(context, LOG_DEFAULT_LABEL, 
        helper.getResourceString("param", "logDefault"));
    final TextEditG logBox      = new
      TextEditG(context, LOG_PATH_LABEL, "", 60, 1000);
    final ButtonG   logResetButton = new ButtonG(context,
            helper.autoName(),
        helper.getResourceString("action", "reset"),
        new ConditionalNotifier(
            new Confirmation(helper.getResourceString("message", "logReset",
                new String[] { defaultLog })),
            new SetFieldValueNotifier(LOG_PATH_LABEL, defaultLog)));
    logResetButton.setSize(ButtonG.Size.TERTIARY);
        
    ButtonGroupG logReset = new ButtonGroupG(context, helper.autoName());
    logReset.setAlign(Gadget.Alignment.LEFT);
    logReset.addButton(logResetButton);
    // Checking "default" clears and disables the log field and its reset button. savePaths will
    // then store the package's default log path.
    defaultBox.addSelectNotifier(
      new CompoundNotifier(new ClearFieldValueNotifier(LOG_PATH_LABEL),
                           new DisableInputNotifier(LOG_PATH_LABEL),
                           new DisableButtonNotifier(logResetButton)));
    defaultBox.addDeselectNotifier(
      new CompoundNotifier(new EnableButtonNotifier(logResetButton),
                           new EnableInputNotifier(LOG_PATH_LABEL),
                           new SetFieldValueNotifier(LOG_PATH_LABEL, 
                                                     defaultLog)));

    // The log widgets start from the package flag the same way: default means checked, empty and
    // disabled.
    boolean logDefault = !sgPackage.isSpecifyDifferentScriptLogPath();
    defaultBox.setSelected(logDefault);
    logBox.setValue(logDefault ? "" : sgPackage.getScriptLogPath());
    logBox.setDisabled(logDefault);
    logResetButton.setDisabled(logDefault);
    LayoutG logLayout = new LayoutG(context, helper.autoName(), 1);
    logLayout.addTableAttr("cellspacing", "3");
    logLayout.setCell(0, 0, defaultBox);
    logLayout.setCell(1, 0, logBox);
    logLayout.setCell(2, 0, logReset);
    layout.setCell(2, 1, logLayout);

    return layout;
  }
  
  /**
   * Read-only view used when the package is not in the sandbox. Paths are plain text, but the Edit
   * buttons remain so the scripts can still be opened. EditAction's call to savePaths returns at
   * once here because allowPathEdit is false.
   */
  private LayoutG getMainStaticLayout(Context context) {
    // The paths layout has each path and its label on the same row.
    LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
    layout.addTableAttr("cellspacing", "20");

    String editDisplay = helper.getResourceString("action", "edit");

    // Build the run script paths row: label, path and button.
    layout.setCell(0, 0,
        helper.createFieldLabel(helper.getResourceString("param", "runPath"), false));
    // Shows the stored run path exactly as the package holds it.
    layout.setCell(0, 1, new StringG(context, helper.autoName(), sgPackage.getRunScriptPath()));
    layout.setCell(0, 2,
        new ButtonG(context, RUN_SELECT_LABEL, editDisplay,
            new EditAction(ControlScriptEditState.ScriptType.RUN_SCRIPT)));
    layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

    // Build the halt script paths row: label, path and button.
    layout.setCell(1, 0,
        helper.createFieldLabel(helper.getResourceString("param", "haltPath"), false));
    layout.setCell(1, 1, new StringG(context, helper.autoName(), sgPackage.getHaltScriptPath()));
    ButtonG haltButton = new ButtonG(context, HALT_SELECT_LABEL, editDisplay,
        new EditAction(ControlScriptEditState.ScriptType.HALT_SCRIPT));
    // With a shared path there is no separate halt script to open, so its Edit button is disabled.
    haltButton.setDisabled(!sgPackage.isSpecifyDifferentScriptPaths());
    layout.setCell(1, 2, haltButton);
    layout.addRowAttr(1, "valign", Gadget.Alignment.TOP.toString());

    // Build the script log path row: path only.
    layout.setCell(2, 0,
        helper.createFieldLabel(helper.getResourceString("param", "logPath"), false));
    // An explicit log path is shown as stored. Otherwise the default log path is derived from the
    // run script path, and a second default line, derived from the halt path, is added when the
    // halt script has its own path.
    if (sgPackage.isSpecifyDifferentScriptLogPath()) {
      layout.setCell(2, 1, helper.createString(sgPackage.getScriptLogPath()));
    } else {
      StringG logPath = helper.createString(
          sgPackage.getDefaultScriptLogPath(sgPackage.getRunScriptPath()));
      if (sgPackage.isSpecifyDifferentScriptPaths()) {
        logPath.addLineBreak();
        logPath.append(sgPackage.getDefaultScriptLogPath(
            sgPackage.getHaltScriptPath()));
      }
      layout.setCell(2, 1, logPath);
    }
    layout.addRowAttr(2, "valign", Gadget.Alignment.TOP.toString());

    return layout;
  }

  /**
   * Read-only pages get a plain Close button. Editable pages get Save & Close plus a Close button
   * that asks for confirmation only if a field differs from the package's stored values.
   */
  private void createPageButtons(Context context) {
    // Only need a close button if prohibiting changes to the paths.
    if (!allowPathEdit) {
      addPageButton(new ButtonG(context, helper.autoName(), helper
          .getResourceString("action", "close"), new CloseWindowNotifier()));
    } else {
      addPageButton(new ButtonG(context, PATH_SAVE_LABEL, helper
          .getResourceString("action", "saveClose"), new SaveAndCloseAction()));

      // Prepare the close confirmation.
      Equals runPath = new Equals(
          new GetFieldValueNotifier(RUN_PATH_LABEL),
          sgPackage.getRunScriptPath());
      // Checkbox states are compared as the JavaScript strings "true" and "false" read from each
      // element's checked property, so the expected value is the inverse of the package's "specify
      // different" flag.
      Equals samePath = new Equals(
          new SimpleNotifier(
          new GetElementByIdNotifier(SAME_PATH_LABEL).emit() + ".checked"),
          new SimpleNotifier(
          sgPackage.isSpecifyDifferentScriptPaths() ? "false" : "true"));
      Equals haltPath = new Equals(
          new GetFieldValueNotifier(HALT_PATH_LABEL),
          sgPackage.getHaltScriptPath());
      Equals defaultLog = new Equals(
          new SimpleNotifier(
          new GetElementByIdNotifier(LOG_DEFAULT_LABEL).emit() + ".checked"),
          new SimpleNotifier(
          sgPackage.isSpecifyDifferentScriptLogPath() ? "false" : "true"));
      Equals logPath = new Equals(
          new GetFieldValueNotifier(LOG_PATH_LABEL),
          sgPackage.getScriptLogPath());
      // The baseline test covers the run path and both checkboxes. The halt and log fields are
      // compared only when the package specifies them, because otherwise the page starts with
      // those fields empty and comparing them to the stored paths would always report a change.
      And noChanges = new And(runPath, new And(samePath, defaultLog));
      if (sgPackage.isSpecifyDifferentScriptPaths())
        noChanges = new And(noChanges, haltPath);
      if (sgPackage.isSpecifyDifferentScriptLogPath())
        noChanges = new And(noChanges, logPath);
      // The confirmation lists the stored paths, with the log shown as a bracketed "default" label
      // when no explicit path is set. The "\\n" pieces put a backslash-n into the generated
      // JavaScript string, which becomes a line break in the dialog.
      Confirmation confirmClose = new Confirmation(
          helper.getResourceString("message", "runPath",
              new String[] { sgPackage.getRunScriptPath() }) +
          "\\n" +
          helper.getResourceString("message", "haltPath",
              new String[] { sgPackage.getHaltScriptPath() }) +
          "\\n" +
          helper.getResourceString("message", "logPath",
              new String[] { sgPackage.isSpecifyDifferentScriptLogPath() 
                  ? sgPackage.getScriptLogPath() 
                  : "<" + 
                  helper.getResourceString("message", "default") + ">" }) +
          "\\n\\n" +
          helper.getResourceString("message", "closeConfirm"));

      // The close button for the path form.
      addPageButton(new ButtonG(context, helper.autoName(), helper
          .getResourceString("action", "close"),
          new ConditionalNotifier(
          new Or(noChanges, confirmClose),
          new CloseWindowNotifier())));
    } //End allowPathEdit
  }

  /**
   * Compares the script file across the package's configured nodes. It offers to open the copy
   * from a chosen node, from the current node, or a generated default. If the path is a directory
   * on any node it returns null, so the page shows only the error and Cancel.
   */
  private LayoutG getFileInfoLayout(Context context) {
    SGPackageControlScript script = state.getScript();
    
    // ClusterFileProperty holds the per-node size, time, directory flag and consistency result for
    // the script's path. The same instance is handed to every fetch action built below.
    String[] nodes = sgPackage.getConfiguredNodes();
    ClusterFileProperty cfp = 
        script.getClusterConsistencyTableData(nodes);
    
    // Do not allow path when specifying a directory.
    boolean isDir = false;
    // One node where the path is a directory is enough to refuse the whole path; the loop stops at
    // the first one.
    for (int i = 0; i < nodes.length; ++i) {
      if (cfp.isDirectory(nodes[i])) {
        isDir = true;
        break;
      }
    }
    if (isDir) {
      context.addError(helper.getResourceString("error", "invalidPath",
          new String[] { script.getPath() }));
      addPageButton(new ButtonG(context, "cancelButton", helper
          .getResourceString("action", "cancel"), 
          new FileInfoCancelAction()));
      return null;
    }
    
    // Create a table that cannot change the sort order,
    // that has radio buttons, and pre-selects the first row.
    ColumnTableG fileInfo = new ColumnTableG(context,
        FILE_INFO_LABEL, 3);
    // Rows keep the configured-node order, the radio buttons allow exactly one choice, and the
    // first row starts selected. This is why SELECTED_NODE can expect a single selection.
    fileInfo.setDefaultSortOrder(-1);
    fileInfo.setUserCanChangeSortOrder(false);
    fileInfo.setRadioButtons(true);
    fileInfo.setDefaultSelectionToFirstRow(true);
    
    // Name the table headers.
    fileInfo.setTableHeaders(new String[] {
        helper.getResourceString("file", "node"),
        helper.getResourceString("file", "size"),
        helper.getResourceString("file", "time") });
    
    // Fill the rows for the available nodes and throw
    // missing nodes into a separate list.
    ArrayList<String> missingNodes = new ArrayList<String>();
    // A node that reports no size is treated as lacking the file. It goes into the missing list
    // instead of the table, so only nodes with a file can be picked.
    for (int i = 0; i < nodes.length; ++i) {
      if (cfp.getSizeInBytes(nodes[i]) == null) {
        missingNodes.add(nodes[i]);
      } else {
        fileInfo.addRow(
            new Object[] { nodes[i], 
                cfp.getSizeInBytes(nodes[i]),
                cfp.getLastModificationTime(nodes[i]) }, nodes[i]);
      }
    }
    
    // Report missing files.
    StringG missingLayout = null;
    // Missing nodes are joined with ", ". For example ["n1", "n3"] becomes "n1, n3" inside the
    // "missing" message.
    if (missingNodes.size() > 0) {
      StringBuffer nodeList = new StringBuffer(missingNodes.get(0));
      for (int i = 1; i < missingNodes.size(); ++i) {
        nodeList.append(", " + missingNodes.get(i));
      }
      missingLayout = new StringG(context, helper.autoName(),
              helper.getResourceString("file", "missing",
                new String[] { nodeList.toString() }));
    }
    
    // Allow consistent file to be fetched from one of the
    // package nodes.
    FlowLayoutG editSelButton = new FlowLayoutG(context, helper.autoName());
    editSelButton.addChild(
        new ButtonG(context, FILE_FETCH_SEL_LABEL, helper
            .getResourceString("action", "editSelected"),
            new FileInfoFetchAction(
                ControlScriptEditState.Source.SELECTED_NODE, cfp)));
    
    // Allow consistent file to be fetched from the current node.
    FlowLayoutG editCurButton = new FlowLayoutG(context, helper.autoName());
    editCurButton.addChild(
        new ButtonG(context, FILE_FETCH_CUR_LABEL, helper
            .getResourceString("action", "editExisting"),
            new FileInfoFetchAction(
                ControlScriptEditState.Source.CURRENT_NODE, cfp)));
    
    // Allow package methods to generate the default package control script.
    FlowLayoutG genButton = new FlowLayoutG(context, helper.autoName());
    genButton.addChild(
        new ButtonG(context, FILE_GEN_LABEL, helper
            .getResourceString("action", "genDefault"),
            new FileInfoFetchAction(
                ControlScriptEditState.Source.GENERATED, cfp)));
    
    LayoutG trayLayout = new LayoutG(context, helper.autoName(), 1, false);
    trayLayout.addTableAttr("cellspacing", "5");
    
    // Rows are added in order: the path first, then the missing-node note if any. If the copies
    // differ, the comparison table and "edit selected" follow; if they match and none are missing,
    // "edit existing" follows. "Generate default" is always last. So a file that matches on some
    // nodes but is missing on others offers only generation.
    int row = 0;
    trayLayout.setCell(row++, 0, getPathLayout());
    if (missingLayout != null) {
      trayLayout.setCell(row++, 0, missingLayout);
    }
    if (! cfp.isFileConsistent()) {
      trayLayout.setCell(row++, 0, fileInfo);
      trayLayout.setCell(row++, 0, editSelButton);
    } else if (missingLayout == null) {
      trayLayout.setCell(row++, 0, editCurButton);
    }
    trayLayout.setCell(row, 0, genButton);

    LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    layout.addTableAttr("cellspacing", "10");

    // Create the select file tray.
    layout.setCell(0, 0,
        new TrayContainerG(context, helper.autoName(),
            helper.getResourceString("file", "selectTray"),
            // Only show off-line indicator if not in package creation.
            sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon,
            trayLayout, 
            false));

    // Cancel returns to the MAIN path screen without changing anything.
    addPageButton(new ButtonG(context, "cancelButton", 
        helper.getResourceString("action", "cancel"), 
        new FileInfoCancelAction()));
    
    return layout;
  }

  /**
   * Editor screen: the script's path, the source node when there is one, a text area with the
   * loaded script, the last-saved time, and Save, operation log, Return and Close buttons.
   */
  private LayoutG getEditLayout(Context context) {
    SGPackageControlScript script = state.getScript();
    String localNode = localSystem.getHostName();
    
    LayoutG topLayout = new LayoutG(context, helper.autoName(), 2);
    topLayout.setCell(0, 0, getPathLayout());
    // A source node is recorded only when the text came from a node chosen in the comparison
    // table.
    if (state.getSourceNode() != null) {
      topLayout.setCell(1, 0, getSourceNodeLayout());
    }

    // The storage button is added only on HP-UX. It opens the volume-group view in a separate
    // browser window.
    if ( ((DatamodelModule)modules.getDatamodel()).getPlatform().isHPUX()) {

      // For HP-UX, put a button for jumping over to the volume group report.
      topLayout.setCell(0, 1,
        new ButtonG(context, helper.autoName(),
                    helper.getResourceString("file", "storage", new String[] { localNode }),
                    new CreateWindowNotifier(
                       "/fs/fs.cgi?toptab.sel=vg_tab", "fsweb",
"toolbar=yes, location=no, scrollbars=yes, " +
"resizable=yes, width=800, height=600"
                       ))
        );
      topLayout.addCellAttr(0, 1, "align", Gadget.Alignment.RIGHT.toString());
    }
    
    // Any edit to the text area sets scriptNotChanged to false in the page. Return and Close read
    // that flag before leaving.
    TextAreaG scriptContents = new TextAreaG(context, SCRIPT_LABEL, "", 80, 30);
    scriptContents.setOnchangeJS("scriptNotChanged=false;");
    // With no loaded contents the text area stays empty.
    if (script.getControlScript() != null) {
      scriptContents.setText(script.getControlScript().toString());
    }

    LayoutG trayLayout = new LayoutG(context, helper.autoName(), 1, false);
    trayLayout.addTableAttr("cellspacing", "5");
    trayLayout.setCell(0, 0, topLayout);
    trayLayout.setCell(1, 0, scriptContents);
    
    // A last-saved time of -1 means not saved in this editing session; EditAction resets it to -1
    // each time a script is opened. Otherwise the time is formatted in the default locale.
    StringG lastSaved = new StringG(context, helper.autoName(),
        state.getLastSavedTime() > -1L
            ? helper.getResourceString("file", "lastSaved",
                new String[] { TimeHelper.getCurrentTime(
                    state.getLastSavedTime(), Locale.getDefault()) })
            : helper.getResourceString("file", "notSaved"));

    // Save does not write anything yet; it only moves to the distribute screen, where nodes are
    // chosen and the write happens.
    addPageButton(new ButtonG(context, helper.autoName(), helper
        .getResourceString("action", "save"), new SelectDistributionNodesAction()));    
    addPageButton(new ButtonG(context, helper.autoName(), helper
        .getResourceString("action", "oplog"),
        helper.createOperationLogWindow()));
    // Return runs EditCancelAction only if the text is unchanged or the user confirms discarding
    // changes. Close uses the same test before closing the window.
    addPageButton(new ButtonG(context, helper.autoName(), helper
        .getResourceString("action", "return"), new EditCancelAction(), 
        new ConditionalNotifier(
            new Or(
            new Equals(new SimpleNotifier("scriptNotChanged"), new SimpleNotifier("true")),
            new Confirmation(helper.getResourceString("message", "cancelConfirm"))),
            new ActionNotifier())));
    addPageButton(new ButtonG(context, helper.autoName(), helper
        .getResourceString("action", "close"), 
        new ConditionalNotifier(
            new Or(
            new Equals(new SimpleNotifier("scriptNotChanged"), new SimpleNotifier("true")),
            new Confirmation(helper.getResourceString("message", "cancelConfirm"))),
            new CloseWindowNotifier())));

    LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    layout.addTableAttr("cellspacing", "10");

    // Create the edit file tray.
    int row = 0;
    Gadget haltMaybeNeededIcon = helper.createOfflineIcon(
        OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
        SGObjectType.PACKAGE,
        helper.getResourceString("file", "scriptOfflineToolTip"));
    layout.setCell(row++, 0,
        new TrayContainerG(context, helper.autoName(),
            helper.getResourceString("file", "editTray"),
            // Only show off-line indicator if not in package creation.
            sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon,
            trayLayout, 
            false));
    layout.setCell(row, 0, lastSaved);
    layout.addCellAttr(row++, 0, "align", Gadget.Alignment.RIGHT.toString());
    
    // Direct the show operation log action.
    if (state.isShowOperationLog()) {
      context.getPageLoadNotifier().addNotifier(
          helper.createOperationLogWindow(state.getCmdId()));
      state.setShowOperationLog(false);
    }

    return layout;
  }

  /**
   * Node-picking screen. Its checkbox table starts with the state's default distribution nodes
   * ticked, and Save writes the script to the ticked nodes after confirmation.
   */
  private LayoutG getDistributeLayout(Context context) {
    
    LayoutG topLayout = new LayoutG(context, helper.autoName(), 2);
    topLayout.setCell(0, 0, getPathLayout());
    if (state.getSourceNode() != null) {
      topLayout.setCell(1, 0, getSourceNodeLayout());
    }

    // Create a table that can be marked with checkboxes.
    String[] headers = new String[] {
        helper.getResourceString("node", "name") };
    final ColumnTableG nodesTable = new ColumnTableG(context, 
          NODES_TABLE_LABEL, headers.length);
    nodesTable.setDefaultSortOrder(-1);
    nodesTable.setUserCanChangeSortOrder(false);
    nodesTable.setCheckboxes(true);
    nodesTable.setCaption(helper.getResourceString("node", "caption"));
    nodesTable.setTableHeaders(headers);
    // On each change of the checkboxes, the state's selected-node list is cleared and rebuilt from
    // the table selection. saveScript later reads it from there.
    nodesTable.setOnValueChange(new ValueChangeListener() {
      public void valueChanged(Gadget source, Context newContext) {
        Collection<?> selection = ((ColumnTableG)source).getSelection();
        state.clearSelectedDistributionNodes();
        for (Object selectedName : selection) {
          state.addSelectedDistributionNode((String)selectedName);
        }
      }
    });
    // Every node in the cluster is listed, not only the package's configured nodes. Each row's key
    // is the node name, which the selection listener casts back to String.
    for (Node node
        : sgPackage.getCluster().getNodes().values()) {
      nodesTable.addRow(new String[] { node.getName() }, node.getName());
    }
    // The initial ticks come from the source chosen on FILE_INFO: nodes holding the matching file,
    // or all configured nodes.
    nodesTable.setSelection(state.getDefaultDistributionNodes());
    
    // Create the parent layout.
    LayoutG trayLayout = new LayoutG(context, helper.autoName(), 1, false);
    trayLayout.addTableAttr("cellspacing", "5");
    trayLayout.setCell(0, 0, topLayout);
    trayLayout.setCell(1, 0, nodesTable);
    
    // Confirm before saving and distributing the script.
    ButtonG saveButton = new ButtonG(context, helper.autoName(), helper
      .getResourceString("action", "save"), new SaveAndDistributeAction(), 
      new ConditionalNotifier(
          new Confirmation(helper.getResourceString("message", "saveConfirm")),
          new ActionNotifier()));
    
    // Disable the Save button if no nodes are selected.
    if (nodesTable.getSelection().size() <= 0) {
      saveButton.setDisabled(true);
    }
    addPageButton(saveButton);
    
    // Return back to the script editor with the current script contents on the screen. 
    ButtonG returnButton = new ButtonG(context, helper.autoName(), helper
        .getResourceString("action", "return"), new DistributeCancelAction());    
    addPageButton(returnButton);

    LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    layout.addTableAttr("cellspacing", "10");

    // Create the distribute tray.
    int row = 0;
    // The cross-subnet note appears only for a package that is not multi-node in a cluster
    // configured for cross-subnet.
    if (sgPackage.getCluster().isCrossSubnetConfigured() &&
        !sgPackage.isMultiNodePackage()) {
      layout.setCell(row++, 0,
          helper.createString(
              helper.getResourceString("crosssubnet", "note")));
    }
    layout.setCell(row++, 0,
        new TrayContainerG(context, helper.autoName(),
            helper.getResourceString("file", "distributeTray"),
            // Only show off-line indicator if not in package creation.
            sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon,
            trayLayout,
            false));

    // Ensure that the Save button is disabled when no nodes are selected
    nodesTable.addSelectionNotifier(
        new ConditionalNotifier(
            new Equals(new GetFieldValueNotifier(nodesTable.getRowSelectorInput()), 
                new SimpleNotifier("[]")),
                new DisableButtonNotifier(saveButton),
                new EnableButtonNotifier(saveButton)));
    
    // Direct the show operation log action.
    if (state.isShowOperationLog()) {
      // Same one-time operation-log handling as the edit screen. SaveAndDistributeAction sets the
      // flag before it tries to save.
      context.getPageLoadNotifier().addNotifier(
          helper.createOperationLogWindow(state.getCmdId()));
      state.setShowOperationLog(false);
    }

    return layout;
  }

  /**
   * Copies the path form into the package. It marks the sandbox's custom data with a
   * "scriptsEdited" key and otherwise reads only the form fields, so it must run during a request
   * that came from the MAIN edit form.
   */
  private void savePaths(Context context) throws DatamodelException {
    // Nothing to do if in read-only mode.
    if (!allowPathEdit) return ; 
    
    // Relies on the actual sgPackage to hold paths.
    modules.getDatamodel().getPackageConfigSandbox().getCustomData()
        .put("scriptsEdited", null);

    // The run path is taken as typed. The halt and log paths depend on their checkboxes.
    sgPackage.setRunScriptPath(Gadget.get(context, RUN_PATH_LABEL));
    // With a shared path, the halt path is set equal to the run path. If "same path" is unchecked
    // later, a valid halt path is still present.
    if (CheckBoxG.isSelected(context, SAME_PATH_LABEL)) {
      sgPackage.setDifferentScriptPaths(false);
      // Just copy the path in case we revert to using the same path.
      sgPackage.setHaltScriptPath(sgPackage.getRunScriptPath());
    } else {
      sgPackage.setDifferentScriptPaths(true);
      sgPackage.setHaltScriptPath(Gadget.get(context, HALT_PATH_LABEL));
    }
    // With the default log box ticked, the package's default log path is stored instead of the
    // empty, disabled field.
    if (CheckBoxG.isSelected(context, LOG_DEFAULT_LABEL)) {
      sgPackage.setDifferentScriptLogPath(false);
      sgPackage.setScriptLogPath(sgPackage.getDefaultScriptLogPath());
    } else {
      sgPackage.setDifferentScriptLogPath(true);
      sgPackage.setScriptLogPath(Gadget.get(context, LOG_PATH_LABEL));
    }
  }

  /**
   * The run-path and halt-path label constants also serve as resource keys under "param", so this
   * label matches the ones on the MAIN form for the script type being edited.
   */
  private FlowLayoutG getPathLayout() {
    String pathLabel = helper.getResourceString("param",
        state.getScriptType() == ControlScriptEditState.ScriptType.RUN_SCRIPT 
          ? RUN_PATH_LABEL : HALT_PATH_LABEL);

    SGPackageControlScript script = state.getScript();
    FlowLayoutG pathLayout = new FlowLayoutG(context, helper.autoName());
    pathLayout.addChild(helper.createFieldLabel(pathLabel, false));
    pathLayout.addChild(
        new StringG(context, helper.autoName(), script.getPath()));
    return pathLayout;
  }

  /**
   * Shows which node the script text was loaded from.
   */
  private FlowLayoutG getSourceNodeLayout() {
    String sourceNodeLabel = helper.getResourceString("param", "sourceNode");
    state.getScript();
    FlowLayoutG sourceNodeLayout = new FlowLayoutG(context, helper.autoName());
    sourceNodeLayout.addChild(helper.createFieldLabel(sourceNodeLabel, false));
    sourceNodeLayout.addChild(
        new StringG(context, helper.autoName(), state.getSourceNode()));
    return sourceNodeLayout;
  }

  // Inner classes within the package config extended page gadget.
  private class SaveAndCloseAction extends BaseAction {
    @Override
    public void perform(Context context) {
      // On success, the next draw takes the CLOSE_WINDOW branch and closes the window. On a
      // datamodel error, the message is shown and the screen stays MAIN.
      try {
        savePaths(context);
        state.setScreen(ControlScriptEditState.Screen.CLOSE_WINDOW);
      } catch (DatamodelException ex) {
        helper.addErrorMessage(context, ex);
      }
    }
  }

  /**
   * Opens the run or halt script. The current path form is saved first, so the script object
   * fetched from the package uses the paths just entered.
   */
  private class EditAction extends BaseAction {
    private ControlScriptEditState.ScriptType scriptType;

    EditAction(ControlScriptEditState.ScriptType st) { 
      scriptType = st; 
    }
    
    @Override
    public void perform(Context context) {
      try {
        savePaths(context);
        state.setScriptType(scriptType);
        switch (scriptType) {
        case RUN_SCRIPT:
          state.setScript(sgPackage.getRunScript());
          break;
        case HALT_SCRIPT:
          state.setScript(sgPackage.getHaltScript());
          break;
        default:
          break;
        }
        state.setScreen(ControlScriptEditState.Screen.FILE_INFO);
        // A fresh editing session has no save yet, so the editor shows "not saved".
        state.setLastSavedTime(-1L);
      } catch (DatamodelException ex) {
        helper.addErrorMessage(context, ex);
      }
    }
  }

  /**
   * Moves from the editor to node selection. The script text is read on the next step from the
   * same form field name.
   */
  private class SelectDistributionNodesAction extends BaseAction {
    
    @Override
    public void perform(Context context) {
      state.setScreen(ControlScriptEditState.Screen.DISTRIBUTE);
    }
  }
  
  /**
   * Writes the edited text to the chosen nodes and returns to the editor. The operation-log flag
   * is set before the try, so it is set whether or not saving succeeds.
   */
  private class SaveAndDistributeAction extends BaseAction {
    @Override
    public void perform(Context context) {
      // Enable the operation log on the next drawn screen.
      state.setShowOperationLog(true);
      try {
        saveScript();
        // The default nodes and the source node are updated only after a successful save. On an
        // error, the state keeps its previous values and the screen stays DISTRIBUTE.
        state.updateDefaultDistributionNodesAfterDistribution();
        state.updateSourceNodeAfterDistribution();
        state.setScreen(ControlScriptEditState.Screen.EDIT);
      } catch (DatamodelException ex) {
        helper.addErrorMessage(context, ex);
      }
    }
    
    /**
     * Order matters: the text is stored into the script object, save returns the command id the
     * operation-log window uses, then the saved time is recorded. The time is also copied into the
     * sandbox's custom data under "lastSavedTime".
     */
    private void saveScript() throws DatamodelException {
      SGPackageControlScript script = state.getScript();
      script.setControlScript(
          TextAreaG.getText(context, SCRIPT_LABEL));
      state.setCmdId(script.save(state.getSelectedDistributionNodes()));
      state.setLastSavedTime(System.currentTimeMillis());
      // Marking the script as unchanged makes the next EDIT draw emit scriptNotChanged = true, so
      // Return and Close do not ask for confirmation right after a save.
      state.setScriptNotChanged(true);
      modules.getDatamodel().getPackageConfigSandbox().getCustomData()
      .put("lastSavedTime",
          new Long(state.getLastSavedTime()));
    }
  }

  /**
   * Loads the script text from the chosen source, sets which nodes receive it by default, and then
   * opens the editor. cfp is the comparison captured when the FILE_INFO screen was drawn.
   */
  private class FileInfoFetchAction extends BaseAction {
    private ControlScriptEditState.Source source;
    private ClusterFileProperty cfp;
    
    FileInfoFetchAction(ControlScriptEditState.Source src, ClusterFileProperty cfp) {
      source = src;
      this.cfp = cfp;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void perform(Context context) {
      try {
        switch (source) {
        case SELECTED_NODE: {
          // Get the currently selected node.
          Collection nodes = ColumnTableG.getSelection(context, FILE_INFO_LABEL);
          assert nodes.size() == 1;
          String node = (String)nodes.iterator().next();
          
          // Only nodes whose copy matches the selected node's copy are ticked by default on the
          // distribute screen.
          state.setDefaultDistributionNodes(
              cfp.getNodesWithConsistentFile(node));
          state.setSourceNode(node);
          
          // Load the contents.
          state.getScript().load(node);
          
          break;
        }
        // The file matches on every node here, so any node will do. The local host is preferred,
        // and the first configured node is used otherwise.
        case CURRENT_NODE: {
          // Prefer the local node if it is one of the package nodes.
          String[] nodes = sgPackage.getConfiguredNodes();
          String node = nodes[0];
          for (int i = 0; i < nodes.length; ++i) {
            if (nodes[i].equals(localSystem.getHostName())) {
              node = nodes[i];
              break ;
            }
          }
          
          // Distribute the current content to all package nodes.
          state.setDefaultDistributionNodes(nodes);
          state.setSourceNode(null); // no such node in this case

          // Force a new fetch.
          state.getScript().load(node);
          
          break;
        }
        case GENERATED:
          state.setDefaultDistributionNodes(sgPackage.getConfiguredNodes());
          state.setSourceNode(null); // no such node in this case
          // load() with no node argument, used here for "generate default", fills the script with
          // generated contents.
          state.getScript().load();
          break;
        default:
          break;
        }
        // The source is recorded and the screen moves to EDIT only if loading succeeded. A
        // datamodel error leaves the user on FILE_INFO with the message.
        state.setSource(source);
        state.setScreen(ControlScriptEditState.Screen.EDIT);
      } catch (DatamodelException ex) {
        helper.addErrorMessage(context, ex);
      }
    }
  }
  
  /**
   * Leaves the file-choice screen for the path form without loading anything.
   */
  private class FileInfoCancelAction extends BaseAction {
    FileInfoCancelAction() { super(); }
    
    @Override
    public void perform(Context context) {
      state.setScreen(ControlScriptEditState.Screen.MAIN);
    }
  }
  
  /**
   * Discards edits. scriptNotChanged is reset so the next editor page starts as unchanged.
   */
  private class EditCancelAction extends BaseAction {
    EditCancelAction() { super(); }
    
    @Override
    public void perform(Context context) {
      state.setScriptNotChanged(true);
      state.setScreen(ControlScriptEditState.Screen.MAIN);
    }
  }
  
  /**
   * Goes back from node selection to the editor. The text submitted under SCRIPT_LABEL is kept in
   * the state first, so the editor shows the same contents.
   */
  private class DistributeCancelAction extends BaseAction {
    DistributeCancelAction() { super(); }
    
    @Override
    public void perform(Context context) {
      state.updateScriptText(TextAreaG.getText(context, SCRIPT_LABEL));
      state.setScreen(ControlScriptEditState.Screen.EDIT);
    }
  }
  
}
