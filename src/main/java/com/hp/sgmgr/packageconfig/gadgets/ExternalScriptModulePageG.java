/*
 * Builds one wizard page that edits up to three modules of the last managed package: a list of
 * PEV_ environment variables, external pre-scripts and external scripts. Each module appears as an
 * add/remove list inside a tray, but only when it is selected and present on the package. The
 * constructor reads the create-mode flag from the sandbox's custom data and then builds the
 * layout, which caches the three module objects in fields that the list listeners and the
 * navigation methods read later. Each list's change listener clears its module and re-adds the
 * table rows. Page buttons move to other pages, cancel, or reset the selected modules to their
 * defaults.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.PevModuleImpl;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable;
import com.hp.sgmgr.interfaces.datamodel.ExternalModule;
import com.hp.sgmgr.interfaces.datamodel.ExternalPreModule;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PevModule;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExternalScriptModulePageG extends PackageWizzardPageG {

    /**
     * Upper bound in characters, used as the maximum length of every text input on this page and
     * as the limit isValidPEV applies to a PEV name and to its value; a 1025-character value is
     * rejected.
     */
    private static final int MAX_PEV_LENGTH = 1024;

    /**
     * The package whose modules this page edits; it is taken from the sandbox in the constructor
     * and read again by the reset action.
     */
    private SGPackage sgPackage = null;
    private OptionGroupG.RButtonG multiNodeButton = null;
    private ColumnTableG modulesTable;
    TextEditG editPkgName = null;
    PageHandle returnPageHandle = null;
    /**
     * Module types the user picked. They decide which trays are drawn, which step numbers are
     * shown, where Back and Next lead, and which modules Reset touches.
     */
    private List<UPCCModuleType> selectedModules;
    /**
     * True only when custom data "needToCreatePackage" equals "true"; in that mode the page shows
     * step captions and Back/Next buttons.
     */
    boolean createMode;

    /**
     * These three fields stay null until getLayout runs and remain null if the package lacks that
     * module, in which case the matching tray is skipped.
     */
    PevModuleImpl pevModule = null;
    ExternalModule extModule = null;
    ExternalPreModule preExtModule = null;
    String pkgName;

    public ExternalScriptModulePageG(Context context, Session session,
                                     PackageConfigSandbox psb,
                                     PageHandle returnPage) {
        super(context, session);
        // Only checked when assertions are enabled; a null sandbox otherwise fails at the
        // getLastManagedPackage call below.
        assert psb != null;
        returnPageHandle = returnPage;

        Map<String, Object> myData = session.getModuleRepository()
                .getDatamodel().getPackageConfigSandbox().getCustomData();

        // The cast and the equals call need the key to hold a String; if the key is absent, get
        // returns null and equals throws NullPointerException.
        String createModeStr = (String) myData.get("needToCreatePackage");
        createMode = createModeStr.equals("true");
        selectedModules = getSelectedModules();
        // Must be set before setPageContents, because getLayout reads the package's modules.
        sgPackage = psb.getLastManagedPackage();

        setTitle(createMode, sgPackage);
        setSGObject(sgPackage);

        this.setHelpTopic( "Configuring_UPCC_External_Module" );
        // getLayout also fills the three module fields, so it has to run before createNextButton,
        // whose getNextSelectedModule call reads them.
        setPageContents(getLayout(context));
        createOpLogButton(context);

        // Back and Next exist only while a package is being created; edit mode keeps only the
        // remaining buttons.
        if (createMode) {
            createBackButton(context);
            createNextButton(context);
        }

        createModuleButton(context);
        createResetButton(context);
        createCancelButton(context);
        createFinishButton(context);
    }

    /**
     * Stacks gadgets one per row in column 0: first the package name row, then, for each module
     * that is selected and present, an optional step caption (create mode only) followed by its
     * tray, always in the order PEV, external pre, external.
     */
    private Gadget getLayout(Context context) {
        LayoutG layout = new LayoutG(context, helper.autoName(), 2);
        layout.addTableAttr("cellspacing", "10");

        pevModule = (PevModuleImpl) sgPackage
                .getModule(ModuleName.PEV);
        extModule = (ExternalModule) sgPackage
                .getModule(ModuleName.EXTERNAL);
        preExtModule = (ExternalPreModule) sgPackage
                .getModule(ModuleName.EXTERNAL_PRE);

        // Example: in create mode with PEV and EXTERNAL selected and both present, the rows are 0
        // name, 1 PEV step, 2 PEV tray, 3 external step, 4 external tray.
        int row = 0;
        layout.setCell(row++, 0, getPkgNameLayout(context, sgPackage));

        if (selectedModules.contains(UPCCModuleType.PEV) && pevModule != null){

            if (createMode) {
                // stepMessage is given four arguments: this module's step number, the total step
                // count, the localized module caption and the module name in parentheses.
                String msg = helper.getResourceString("wizzard", "stepMessage",
                        new String[] {
                                String.valueOf(getCurrStep(UPCCModuleType.PEV)),
                                String.valueOf(getTotalStepCount()),
                                helper.getResourceString("wizzard",
                                        "pevModuleCfg"),
                                "(" + ModuleName.PEV.toString() + ")" });
                layout.setCell(row++, 0, getCfgStep(context, msg));
            }

            layout.setCell(row++, 0, getPEVLayout(context));

        }
        if (selectedModules.contains(UPCCModuleType.EXTERNAL_PRE) && preExtModule != null) {

            if (createMode) {
                String msg = helper.getResourceString(
                        "wizzard",
                        "stepMessage",
                        new String[] {
                                String.valueOf(
                                        getCurrStep(UPCCModuleType.EXTERNAL_PRE)),
                                String.valueOf(getTotalStepCount()),
                                helper.getResourceString("wizzard",
                                        "externalPreModuleCfg"),
                                "(" + ModuleName.EXTERNAL_PRE.toString() + ")" });

                layout.setCell(row++, 0, getCfgStep(context, msg));
            }

            layout.setCell(row++, 0, getExternalPreScriptLayout(context));

        }

        if (selectedModules.contains(UPCCModuleType.EXTERNAL) && extModule != null){
            if (createMode) {
                String msg = helper.getResourceString(
                        "wizzard",
                        "stepMessage",
                        new String[] {
                                String.valueOf(
                                        getCurrStep(UPCCModuleType.EXTERNAL)),
                                String.valueOf(getTotalStepCount()),
                                helper.getResourceString("wizzard",
                                        "externalModuleCfg"),
                                "(" + ModuleName.EXTERNAL.toString() + ")" });

                layout.setCell(row++, 0, getCfgStep(context, msg));
            }

            layout.setCell(row++, 0, getExternalScriptLayout(context));
        }


        return layout;
    }

    private TrayContainerG getPEVLayout(Context context) {
        // The whole body is wrapped so that any Throwable, including a checked DatamodelException
        // from the data model, is passed to sneakyThrow and escapes without this method declaring
        // it.
        try {
            LayoutG envLayout = new LayoutG(context, helper.autoName(), 2);
            envLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

            final TextEditG envVarName = new TextEditG(context, helper.autoName(),
                    "", 50, MAX_PEV_LENGTH);
            // When the name input changes to non-blank text, an error naming that text is added to
            // the new context. Back, Next and Finish all redirect only when the context has no
            // errors, so such an error keeps the user on this page.
            envVarName.setOnValueChange(new ValueChangeListener() {

                public void valueChanged(Gadget source, Context newContext) {
                    String en = ((TextEditG)source).getValue();
                    if(en != null && en.trim().length() != 0)
                        newContext.addError(helper.getResourceString(
                                "externalScript", "forgotToAddEnv", new String[] {en}));
                }


            });
            final TextEditG envVarValue = new TextEditG(context, helper.autoName(),
                    "", 50, MAX_PEV_LENGTH);
            // The name starts empty and the value starts as two double-quote characters, the same
            // text the value column below uses as its non-blank default.
            envVarName.setValue("");
            envVarValue.setValue("\"\"");
            envVarName.setOnValueChange(new ValueChangeListener() {

                public void valueChanged(Gadget source, Context newContext) {
                    String ev = ((TextEditG)source).getValue();
                    if(ev != null && ev.trim().length() != 0)
                        newContext.addError(helper.getResourceString(
                                "externalScript", "forgotToAddEnv", new String[] {ev}));
                }


            });

            // Two columns, each bound to one of the inputs above: a name column and a value column
            // that must not be blank and falls back to the text "\"\"".
            AddonListG envTable = new AddonListG(
                    context, helper.autoName(),
                    new AddonListG.Col[] {
                            new AddonListG.ColByInput(helper.getResourceString("externalScript", "pevNameColumn"), envVarName),
                            new AddonListG.NonBlankCol(helper.getResourceString("externalScript", "pevValueColumn"), envVarValue, "\"\"")},
                    1);
            envTable.setCaption(helper.getResourceString("externalScript", "pevTableTitle"));

            // fill the Table with existing EnvironmentVariables
            Iterator i = pevModule.getEnvironmentVariables().iterator();
            // Each stored variable becomes one row of [name, value]; this column order must match
            // the indexes 0 and 1 read by the listener below.
            while (i.hasNext()) {
                EnvironmentVariable ev = (EnvironmentVariable) i.next();
                envTable.addRow(new String[] { ev.getName(), ev.getValue() });
            }

            // update the Memory with new added EnvironmentVariables
            envTable.setOnValueChange(new ValueChangeListener() {

                public void valueChanged(Gadget source, Context newContext)
                        throws DatamodelException {
                    // Clearing first and then re-adding makes the module hold the table's rows in
                    // table order, minus any row isValidPEV rejects, so rows deleted from the
                    // table also disappear from the module.
                    pevModule.clearEnvironmentVariables();

                    for (String[] rows : ((AddonListG)source).getTableData()) {
                        String evName = rows[0];
                        String evValue = rows[1];

                        // Invalid rows are skipped rather than aborting the loop, so one bad name
                        // does not stop later valid rows from being stored.
                        if (isValidPEV(newContext, evName, evValue) ) {
                            pevModule.addEnvironmentVariable(evName, evValue);
                        }
                    }
                }
            });

            // Passes both label key pairs and both inputs, so the parameter panel shows a name row
            // and a value row.
            LayoutG layout = createAddonListLayout(
                    envTable,
                    new String[] { "externalScript",
                            "addPevName" },
                    new String[] { "externalScript",
                            "addPevValue" },
                    envVarName, envVarValue);

            envLayout.setCell(0, 0, layout);
            return new TrayContainerG(
                    context,
                    helper.autoName(),
                    helper.getResourceString("externalScript", "pevTray"),
                    envLayout, true);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the external pre-script tray: a bold info text in row 0, a spacer in row 1 and a
     * single-column path list in row 2, preloaded from the module's current pre-scripts.
     */
    private TrayContainerG getExternalPreScriptLayout(Context context) {
        try {
            LayoutG preExtLayout = new LayoutG(context, helper.autoName(), 2);
            preExtLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

            final TextEditG preScriptPath = new TextEditG(context, helper.autoName(),"", 50, MAX_PEV_LENGTH);
            // A non-blank path left in the input adds a "forgot to add" error, which blocks the
            // navigation actions until it is cleared or added to the list.
            preScriptPath.setOnValueChange(new ValueChangeListener() {

                public void valueChanged(Gadget source, Context newContext) {
                    String en = ((TextEditG) source).getValue();
                    if (en != null && en.trim().length() != 0)
                        newContext.addError(helper.getResourceString(
                                "externalScript", "forgotToAddPreExt", new String[]{en}));
                }


            });
            preScriptPath.setValue("");


            AddonListG extTable = new AddonListG(context, helper.autoName(),
                    new AddonListG.Col[] {
                            new AddonListG.ColByInput(helper.getResourceString("externalScript", "preExtNameColumn"), preScriptPath)},
                    1);
            extTable.setCaption(helper.getResourceString("externalScript", "preExtTableTitle"));

            // fill the Table with existing External Pre Module Scripts
            Iterator i = preExtModule.getExternalPreScripts().iterator();
            while (i.hasNext()) {
                SGPackageControlScript extScript = (SGPackageControlScript) i
                        .next();
                // Only each script's path is shown; any other properties of the stored script
                // objects are not represented in the table.
                extTable.addRow(new String[]{extScript.getPath()});
            }

            // update the Memory with new added External Pre Script Paths
            extTable.setOnValueChange(new ValueChangeListener() {

                public void valueChanged(Gadget source, Context newContext)
                        throws DatamodelException {
                    // The module is rebuilt from every table row in order; here paths are added
                    // without the checks that PEV rows go through.
                    preExtModule.clearExternalPreScripts();

                    for (String[] rows : ((AddonListG) source).getTableData()) {
                        String extPath = rows[0];
                        preExtModule.addExternalPreScript(extPath);
                    }
                }
            });

            // The second label and the second input are null, so createAddonListLayout draws only
            // one label/input row.
            LayoutG layout = createAddonListLayout(
                    extTable,
                    new String[] { "externalScript",
                            "addPreExtPath" },
                    null,
                    preScriptPath, null);


            Gadget createPackageExternalPreScript = new StringG(
                    context,
                    helper.autoName(),
                    helper.getResourceString("externalScript", "preExtScriptInfo"));
            ((StringG) createPackageExternalPreScript).setBold(true);

            preExtLayout.setCell(0, 0, createPackageExternalPreScript);
            // A 25 by 25 spacer separates the bold info text from the list beneath it.
            preExtLayout.setCell(1, 0, new SpacerG(context, helper.autoName(), 25, 25));

            preExtLayout.setCell(2, 0, layout);
            return new TrayContainerG(
                    context,
                    helper.autoName(),
                    helper.getResourceString("externalScript", "preExtTray"),
                    preExtLayout, true);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same structure as the pre-script tray, but bound to the external module's scripts, its own
     * resource keys and its own "forgot to add" error.
     */
    private TrayContainerG getExternalScriptLayout(Context context) {
        try {
            LayoutG extLayout = new LayoutG(context, helper.autoName(), 2);
            extLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

            final TextEditG scriptPath = new TextEditG(context, helper.autoName(),"", 50, MAX_PEV_LENGTH);
            scriptPath.setOnValueChange(new ValueChangeListener() {

                public void valueChanged(Gadget source, Context newContext) {
                    String en = ((TextEditG) source).getValue();
                    if (en != null && en.trim().length() != 0)
                        newContext.addError(helper.getResourceString(
                                "externalScript", "forgotToAddExt", new String[]{en}));
                }


            });
            scriptPath.setValue("");


            AddonListG extTable = new AddonListG(context, helper.autoName(),
                    new AddonListG.Col[] {
                            new AddonListG.ColByInput(helper.getResourceString("externalScript", "extNameColumn"), scriptPath)},
                    1);
            extTable.setCaption(helper.getResourceString("externalScript", "extTableTitle"));

            // fill the Table with existing External Module Scripts
            Iterator i = extModule.getExternalScripts().iterator();
            while (i.hasNext()) {
                SGPackageControlScript extScript = (SGPackageControlScript) i
                        .next();
                extTable.addRow(new String[]{extScript.getPath()});
            }

            // update the Memory with new added External Script Paths
            extTable.setOnValueChange(new ValueChangeListener() {

                public void valueChanged(Gadget source, Context newContext)
                        throws DatamodelException {
                    // Clears and re-adds so that the module's script list mirrors the table after
                    // every add, edit or remove.
                    extModule.clearExternalScripts();

                    for (String[] rows : ((AddonListG) source).getTableData()) {
                        String extPath = rows[0];
                        extModule.addExternalScript(extPath);
                    }
                }
            });

            // Only one label and one input are passed, so the parameter panel has a single row.
            LayoutG layout = createAddonListLayout(
                    extTable,
                    new String[] { "externalScript",
                            "addExtPath" },
                    null,
                    scriptPath, null);


            Gadget createPackageExternalScript = new StringG(
                    context,
                    helper.autoName(),
                    helper.getResourceString("externalScript", "extScriptInfo"));
            ((StringG) createPackageExternalScript).setBold(true);

            extLayout.setCell(0, 0, createPackageExternalScript);
            extLayout.setCell(1, 0, new SpacerG(context, helper.autoName(), 25, 25));

            extLayout.setCell(2, 0, layout);
            return new TrayContainerG(
                    context,
                    helper.autoName(),
                    helper.getResourceString("externalScript", "extTray"),
                    extLayout, true);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks the rules in order and stops at the first failure: the name has a case-insensitive
     * "PEV_" prefix and at least one more character, the name fits MAX_PEV_LENGTH, the value fits
     * MAX_PEV_LENGTH, and every character of the name is a letter, digit or underscore. For
     * example, "pev_" fails the first check because its length is 4, while "Pev_Home" passes it.
     */
    private boolean isValidPEV(Context context, String name, String value) {
        if (name.length() < 5 || !(name.substring(0, 4).compareToIgnoreCase("PEV_") == 0)) {
            context.addError(helper.getResourceString("externalScript", "pevSuffixError"));
            return false;
        }
        if (name.length() > MAX_PEV_LENGTH) {
            // MessageFormat fills the resource pattern's {0} placeholder with the variable name.
            context.addError(MessageFormat.format(helper.getResourceString(
                    "externalScript", "pevNameTooLongError"), name));
            return false;
        }

        if (value.length() > MAX_PEV_LENGTH) {
            context.addError(MessageFormat.format(helper.getResourceString(
                    "externalScript", "pevValueTooLongError"), name));
            return false;
        }

        // "PEV_A-B" fails here on the '-'; Character.isLetter also accepts non-ASCII letters. This
        // branch returns false without adding a message to the context.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isDigit(c) && !Character.isLetter(c) && !(c == '_'))
                return false;
        }
        return true;
    }

    /**
     * Lays out one three-column row: the table with its Remove button on the left, the Add, Edit
     * and Update buttons stacked in the middle, and a panel of label/input pairs on the right. The
     * second pair is drawn only when textBox2 is non-null, and label2 then supplies its resource
     * keys.
     */
    private LayoutG createAddonListLayout(AddonListG table, String[] label1, String[] label2, Gadget textBox1, Gadget textBox2) {

        String label2Component=null, label2Property=null;
        String label1Component = label1[0], label1Property = label1[1];

        if(label2 != null) {
            label2Component = label2[0];
            label2Property = label2[1];
        }

        // This method has no context parameter, so context here resolves to a member the page
        // inherits rather than a caller's argument.
        LayoutG layout = new LayoutG(context, helper.autoName(),3, false);
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
        paramsLayout.addTableAttr("cellspacing", "3");

        Gadget firstLabel = helper.createFieldLabel(
                helper.getResourceString(label1Component, label1Property),
                false);
        // The tooltip is looked up with the same component and property keys as the label text.
        paramsLayout.setCell(0, 0,
                helper.createTooltip(firstLabel, label1Component, label1Property));

        paramsLayout.setCell(0, 1, textBox1);
        if(textBox2 != null) {
            Gadget secondLabel = helper.createFieldLabel(helper.getResourceString(label2Component, label2Property),
                    false);
            paramsLayout.setCell(1, 0,
                    helper.createTooltip(secondLabel, label2Component, label2Property));
            paramsLayout.setCell(1, 1, textBox2);
        }

        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 0, leftLayout);
        leftLayout.addTableAttr("cellspacing", "5");

        leftLayout.setCell(0, 0, table);
        FlowLayoutG buttonLayout = new FlowLayoutG(context, helper
                .autoName());
        buttonLayout.addChild(table.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);


        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 1, middleLayout);
        middleLayout.addTableAttr("cellspacing", "5");
        middleLayout.setCell(0, 0, table.getAddButton());
        // Row 1 of the middle column is not set, so Add sits at row 0 and Edit at row 2.
        middleLayout.setCell(2, 0, table.getEditButton());
        middleLayout.setCell(3, 0, table.getUpdateButton());

        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 2, new PanelG(context, helper.autoName(),
                rightLayout));
        rightLayout.addTableAttr("cellspacing", "5");
        // An empty nowrap attribute on the single column keeps each label and its input on one
        // line.
        rightLayout.addColAttr(0, "nowrap", "");

        rightLayout.setCell(0, 0, paramsLayout);

        return layout;
    }



    /**
     * Returns the module type passed to getNextModulePageHandle: EXTERNAL when it is selected and
     * pevModule is non-null, otherwise EXTERNAL_PRE when it is selected and extModule is non-null,
     * otherwise PEV.
     */
    UPCCModuleType getNextSelectedModule(Context context) {
        if (selectedModules.contains(UPCCModuleType.EXTERNAL) && pevModule != null) {
            return UPCCModuleType.EXTERNAL;
        }
        if (selectedModules.contains(UPCCModuleType.EXTERNAL_PRE) && extModule != null) {
            return UPCCModuleType.EXTERNAL_PRE;
        }

        return UPCCModuleType.PEV;
    }

    /**
     * Mirror of the next lookup, checked from the first module in display order: PEV when selected
     * and present, otherwise EXTERNAL_PRE when selected and present, otherwise EXTERNAL; the
     * result is passed to getPrevPageHandle.
     */
    UPCCModuleType getBackSelectedModule(Context context) {
        if (selectedModules.contains(UPCCModuleType.PEV) && pevModule != null) {
            return UPCCModuleType.PEV;
        }
        if (selectedModules.contains(UPCCModuleType.EXTERNAL_PRE) && preExtModule != null) {
            return UPCCModuleType.EXTERNAL_PRE;
        }

        return UPCCModuleType.EXTERNAL;

    }

    protected void createOpLogButton(Context context) {
        ButtonG opLogButton = new ButtonG(context, helper.autoName(), helper
                .getResourceString("action", "oplog"), helper
                .createOperationLogWindow());
        addPageButton(opLogButton);
    }

    protected void createCancelButton(Context context) {
        // Cancel and Reset pair their action with a Confirmation built from a localized message,
        // wrapped in a ConditionalNotifier around an ActionNotifier.
        ButtonG cancelButton = new ButtonG(context, helper.autoName(), helper
                .getResourceString("action", "cancel"),
                new CancelPackageConfigAction(), new ConditionalNotifier(
                new Confirmation(helper.getResourceString("message",
                        "cancel")), new ActionNotifier()));
        addPageButton(cancelButton);
    }

    protected void createResetButton(Context context) {
        ButtonG resetButton = new ButtonG(context, helper.autoName(), helper
                .getResourceString("action", "reset"),
                new ResetPackageConfigAction(), new ConditionalNotifier(
                new Confirmation(helper.getResourceString("message",
                        "reset")), new ActionNotifier()));
        addPageButton(resetButton);
    }

    protected void createBackButton(Context context){
        ButtonG backButtone = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "back"),
                new BackPackageConfigAction());
        addPageButton(backButtone);
    }

    /**
     * Checks the errors that listeners and validation added during this request, and redirects to
     * the previous page only when there are none.
     */
    private class BackPackageConfigAction extends BaseAction {

        public void perform(Context context) {
            if (context.getErrors().isEmpty()) {
                PageHandle ph = getPrevPageHandle(getBackSelectedModule(context));
                context.redirect(ph);
            }
        }
    }

    /**
     * The target page is resolved once, while the page is built, and captured in the action. The
     * if chain picks EXTERNAL, then EXTERNAL_PRE, then PEV by selection alone and replaces the
     * value computed on the first line.
     */
    private void createNextButton(Context context){
        PageHandle nextPh = getNextModulePageHandle(getNextSelectedModule(context));
        if ( selectedModules.contains(UPCCModuleType.EXTERNAL) ) {
            nextPh = getNextModulePageHandle(UPCCModuleType.EXTERNAL);
        }else if ( selectedModules.contains(UPCCModuleType.EXTERNAL_PRE) ) {
            nextPh = getNextModulePageHandle(UPCCModuleType.EXTERNAL_PRE);
        }else {
            nextPh = getNextModulePageHandle(UPCCModuleType.PEV);
        }
        
        ButtonG nextButtone = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "next"),
                new NextPackageConfigAction(nextPh));
        addPageButton(nextButtone);
    }

    private void createFinishButton(Context context){
        ButtonG finishButton = new ButtonG(context, helper.autoName(), helper
                .getResourceString("action", "finish"),
                new FinishPackageConfigAction());
        addPageButton(finishButton);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure, the cast to T does nothing at runtime, so the original
        // Throwable, checked or not, propagates unchanged. The declared RuntimeException is never
        // returned; it only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Holds the page handle fixed at construction, so later changes to the selection do not change
     * where Next leads.
     */
    private class NextPackageConfigAction extends BaseAction {

        PageHandle nextPh;

        private NextPackageConfigAction(PageHandle ph){
            nextPh = ph;
        }

        public void perform(Context context) throws DatamodelException {
            if (context.getErrors().isEmpty()) {
                context.redirect(nextPh);
            }
        }
    }

    /**
     * Moves to the apply page only when the context has no errors, passing this page's own handle
     * as the single parameter of the new page handle.
     */
    private class FinishPackageConfigAction extends BaseAction {

        public void perform(Context context) {
            if (context.getErrors().isEmpty()) {
                Object[] params = new Object[] { context.getPageHandle() };
                PageHandle ph = session.createPageHandle(
                        PageId.PACKAGE_UPCC_CONFIG_APPLY, params);
                context.redirect(ph);
            }
        }
    }

    /**
     * Unlike the navigation actions, Cancel does not look at context errors; it always cancels the
     * configuration and returns to the main page.
     */
    protected class CancelPackageConfigAction extends BaseAction {
        public void perform(Context context) {
            cancelPackageConfig(context, session);
            context.redirect(session.getMainPage());
        }
    }

    /**
     * Fetches each module again from sgPackage instead of using the cached fields; the local
     * variables hide those fields. Only selected modules that the package has are reset, and this
     * action performs no redirect.
     */
    protected class ResetPackageConfigAction extends BaseAction {
        public void perform(Context context) {
            if (selectedModules.contains(UPCCModuleType.PEV)) {
                PevModule pevModule = (PevModule) sgPackage
                        .getModule(ModuleName.PEV);
                if (pevModule != null)
                    pevModule.resetToDefaultValues();
            }

            if (selectedModules.contains(UPCCModuleType.EXTERNAL)) {
                ExternalModule extModule = (ExternalModule) sgPackage.getModule(ModuleName.EXTERNAL);
                if (extModule != null)
                    extModule.resetToDefaultValues();
            }

            if (selectedModules.contains(UPCCModuleType.EXTERNAL_PRE)) {
                ExternalPreModule extPreModule = (ExternalPreModule) sgPackage.getModule(ModuleName.EXTERNAL_PRE);
                if (extPreModule != null)
                    extPreModule.resetToDefaultValues();
            }
        }
    }
}
