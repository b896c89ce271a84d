/*
 * Builds a wizard page that shows a package's required and optional modules in two tables and
 * writes the user's choices back into the package held by the sandbox. The constructor reads
 * create or edit mode from the sandbox custom data, adds the buttons for that mode and lays out
 * the trays. Each table calls saveData whenever its value changes. saveData makes sure every
 * required module exists, creates newly checked optional modules, removes unchecked ones and
 * stores the chosen module types under "selectedUPCCModules". Nested actions move to the next,
 * previous, apply or module edit page, or cancel to the main page.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SelectUPCCModulesPageG extends PackageWizzardPageG {

    /**
     * Read from the sandbox's last managed package in the constructor and again each time a
     * modules tray is built; saveData edits this object in place.
     */
    private SGPackage sgPackage = null;

    protected final static String REQ_MODULE_TABLE = "reqModuleTable";
    /**
     * Component names of the two tables. saveData reads the optional selection by the same
     * literal, so renaming this constant alone would stop it finding the checked rows.
     */
    protected final static String OPT_MODULE_TABLE = "optModuleTable";
    TextEditG editPkgName = null;
    /**
     * Reassigned for each tray, so once the layout is built it refers to the optional table; each
     * table still keeps its own value change listener.
     */
    private ColumnTableG moduleTable;

    PackageConfigSandbox psb = null;
    /**
     * Rebuilt from scratch by each saveData call, and then stored as the same list object in the
     * sandbox's custom data.
     */
    ArrayList selectedModules = null;
    PageHandle returnPageHandle = null;
    /**
     * True only when the custom data maps "needToCreatePackage" to exactly "true". True gives
     * two-column tables, Back and Next buttons and no edit buttons; false gives three columns with
     * an edit button for each module.
     */
    boolean createMode;

    public SelectUPCCModulesPageG(Context context, Session session, PackageConfigSandbox psb, PageHandle returnPage) {
        super(context, session);

        assert (psb != null);
        this.psb = psb;
        selectedModules = new ArrayList();

        returnPageHandle = returnPage;
        // The mode flag is read from the sandbox reached through the session's datamodel, not from
        // the psb argument.
        Map myData = (session.getModuleRepository().getDatamodel()).getPackageConfigSandbox().getCustomData();
        String createModeStr = (String) myData.get("needToCreatePackage");
        createMode = createModeStr.equals("true");
        sgPackage = psb.getLastManagedPackage();

        assert (sgPackage != null);

        setTitle(createMode, sgPackage);
        setSGObject(sgPackage);
        setHelpTopic("Configuring_UPCC_Module_Selection");
        // Back and Next exist only while a package is being created; Cancel and Finish are offered
        // in both modes.
        if (createMode) {
            createBackButton(context);
            createNextButton(context);
        }
        createCancelButton(context);
        createFinishButton(context);

        // Runs last because the layout reads createMode and sgPackage, which are set above.
        setPageContents(getLayout(context));
    }

    public SGPackage getCurrentPackage() {
        return sgPackage;
    }

    /*
     * Creates the overall layout of this page.
     */
    private Gadget getLayout(Context context) {
        // Two columns are declared, but each tray goes into column 0 of its own row: package name,
        // then required modules, then optional modules.
        LayoutG layout = new LayoutG(context, getHelper().autoName(), 2);
        layout.addTableAttr("cellspacing", "10");

        int row = 0;

        // package instance name tray
        layout.setCell(row++, 0, getPkgNameLayout(context, sgPackage));

        // required modules tray
        layout.setCell(row++, 0, getModulesLayout(context, true));

        // optional modules tray
        layout.setCell(row, 0, getModulesLayout(context, false));

        return layout;
    }

    /*
     * Creates the layout of modules (required or optional).
     * Parameters:
     *     requiredModule - pass true to create the layout of required modules,
     *                      pass false to create the layout of optional modules.
     */
    private TrayContainerG getModulesLayout(Context context, boolean requiredModule) {

        LayoutG layout = new LayoutG(context, getHelper().autoName(), 1);
        boolean reSelectFlag = false;
        // Create mode shows name and description columns; edit mode adds a narrow edit-button
        // column between them.
        int colSize = (createMode ? 2 : 3);

        if (requiredModule)
            moduleTable = new ColumnTableG(context, REQ_MODULE_TABLE, colSize);
        else
            moduleTable = new ColumnTableG(context, OPT_MODULE_TABLE, colSize);

        if (colSize == 2) {
            moduleTable.setTableHeaders(new String[]{

                    getHelper().getResourceString("modulesTable", "moduleNameCol"),
                            getHelper().getResourceString("modulesTable", "moduleDescCol"),


                    });
            moduleTable.setColumnWidth(0, "30%");
            moduleTable.setColumnWidth(1, "70%");
        } else {
            moduleTable.setTableHeaders(new String[]{
                    getHelper().getResourceString("modulesTable", "moduleNameCol"),
                            getHelper().getResourceString("modulesTable", "editButtonCol"),
                            getHelper().getResourceString("modulesTable", "moduleDescCol"),


                    });
            moduleTable.setColumnWidth(0, "20%");
            moduleTable.setColumnWidth(1, "5%");
            moduleTable.setColumnWidth(2, "75%");

        }
        moduleTable.setWidth("600px");
        // Rows keep the order in which they are added below, and users cannot re-sort them.
        moduleTable.setDefaultSortOrder(-1);
        moduleTable.setUserCanChangeSortOrder(false);  // no fancy table sorting
        moduleTable.setRadioButtons(false);
        // Row clicks are enabled only in edit mode, which is also the only mode that adds edit
        // buttons to the rows.
        if (!createMode) {
            moduleTable.setOnClick(true);
        }
        // Only the optional table has checkboxes; required modules always belong to the package
        // and have no selection.
        if (!requiredModule) {
            moduleTable.setCheckboxes(true);
        }

        sgPackage = psb.getLastManagedPackage();
        assert (sgPackage != null);

        ArrayList availModules;

        // Any package type other than FAILOVER gets the MULTI_NODE module lists.
        if (sgPackage.getPackageType().equals(SGPackage.TYPE.FAILOVER)) {
            if (requiredModule) {
                availModules = getRequiredModules(SGPackage.TYPE.FAILOVER);
            } else {
                availModules = getOptionalModules(SGPackage.TYPE.FAILOVER);
            }
        } else {
            if (requiredModule) {
                availModules = getRequiredModules(SGPackage.TYPE.MULTI_NODE);
            } else {
                availModules = getOptionalModules(SGPackage.TYPE.MULTI_NODE);
            }
        }

        ArrayList checkBoxes = new ArrayList();
        for (final Object m1 : availModules) {
            UPCCModuleType typeObj = (UPCCModuleType) m1;

            PageId modulePgId = typeObj.getPageId();

            PageHandle modulePh = null;
            Object[] params = {
                    context.getPageHandle()
            };
            // A module edit page handle is created only when the module type names a page; it gets
            // this page's handle as its parameter.
            if (modulePgId != null)
                modulePh = session.createPageHandle(modulePgId, params);

            ButtonG editButton = null;
            if (!createMode) {
                editButton = new ButtonG(context,
                        typeObj.getModuleTypeId(),
                        helper.getResourceString("action", "edit"),
                        new EditModuleConfigAction(modulePh));
                editButton.setSize(ButtonG.Size.SECONDARY);
                // Each row is keyed by the module name string; that key is what the optional
                // table's selection later hands to saveData.
                moduleTable.addRow(new Object[]{
                        typeObj.getModuleName().toString(),
                        editButton,
                        helper.getResourceString("UPCCModuleType", typeObj.getDescription( getPlatform()) )
                }, typeObj.getModuleName().toString());
            } else {
                moduleTable.addRow(new Object[]{
                        typeObj.getModuleName().toString(),
                        helper.getResourceString("UPCCModuleType", typeObj.getDescription( getPlatform()) )
                }, typeObj.getModuleName().toString());

            }

            // Pre-checks optional rows. It first compares them with the modules picked earlier in
            // the session; then, in edit mode and only if none of those matched, with the modules
            // already configured in the package. Example: in edit mode with nothing picked before,
            // a row whose name equals an existing package module is checked and its edit button
            // enabled.
            if (!requiredModule) {
                Collection<UPCCModuleType> selectedModules = getSelectedModules();

                if ((selectedModules != null) && (selectedModules.size() > 0)) {
                    // Reset for each row, so a match on an earlier row does not skip the package
                    // check for this one.
                    reSelectFlag = false;
                    for (final UPCCModuleType mod : selectedModules) {

                        if (addSelectedCheckBoxes(

                                typeObj.getModuleName().toString(),
                                        mod.getModuleName().toString(),
                                        checkBoxes,
                                        editButton)) {
                            reSelectFlag = true;
                            break;
                        }
                    }
                }
                if (!createMode && !reSelectFlag) {
                    Collection<Module> configuredPkgModules = sgPackage.getModules().values();
                    if ((configuredPkgModules).size() > 0) {

                        for (final Module mod : configuredPkgModules) {

                            if (addSelectedCheckBoxes(

                                    typeObj.getModuleName().toString(),
                                            mod.getName(),
                                            checkBoxes,
                                            editButton))
                                break;
                        }

                    }
                }

            }


        }

        if (!requiredModule) {
            // The row names collected in checkBoxes become the initial selection of the optional
            // table.
            moduleTable.setSelection(checkBoxes);
        }
        // Both tables get this listener, so a change in either one saves the whole selection
        // again.
        moduleTable.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                saveData();
            }
        });

        int rowIndex = 0;
        layout.setCell(rowIndex++, 0, moduleTable);
        String title;

        if (requiredModule)// required module
        {
            title = getHelper().getResourceString("modulesTable", "reqModulesTableCaption");
        } else {
            title = getHelper().getResourceString("modulesTable", "optModulesTableCaption");
        }



        // The maybe-offline icon is built for every tray, but it is passed to the tray below only
        // for the optional tray of a package that is not being created.
        Gadget haltMaybeNeededIcon = helper.createOfflineIcon(
                OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
                SGObjectType.PACKAGE,
                helper.getResourceString("modulesTable", "modulesOfflineToolTip"));


        return new TrayContainerG(context,
                helper.autoName(),
                title,
                (   (   (!sgPackage.isPackageBeingCreated()  )
                        &&
                        (!requiredModule )
                    )
                ) ? haltMaybeNeededIcon : null,
                layout,
                false);

    }

    /**
     * Marks a row as checked when its module name equals the given selected name, and returns true
     * on that match. A non-null editButton is enabled on a match and disabled otherwise, except
     * that PR_CNTL's button stays disabled even when matched. Callers stop looping at the first
     * true, so the last call decides the button's state.
     */
    private boolean addSelectedCheckBoxes(


            String moduleName,
                    String selectedName,
                    ArrayList checkBoxes,
                    ButtonG editButton) {

        if (moduleName.equals(selectedName)) {

            checkBoxes.add(moduleName);

            if (editButton != null) {
                // the PR_CNTL module cannot be edited

                if (!moduleName.equals(ModuleName.PR_CNTL.toString())) {
                    editButton.setDisabled(false);
                } else {
                    editButton.setDisabled(true);

                }
            }
            return true;
        } else {
            if (editButton != null) {
                editButton.setDisabled(true);
            }
            return false;
        }


    }

    protected void createCancelButton(Context context) {
        // The confirmation wraps the action notifier, so the cancel action runs only after the
        // user confirms. This is the only button also added to the value-change skip list.
        ButtonG cancelButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "cancel"), new CancelPackageConfigAction(), new ConditionalNotifier(new Confirmation(helper.getResourceString("message", "cancel")), new ActionNotifier()));
        addPageButton(cancelButton);
        addActionToValueChangeSkipList(cancelButton);
    }


    private void createBackButton(Context context) {
        ButtonG backButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "back"), new BackPackageConfigAction());
        addPageButton(backButton);


    }

    /**
     * The create-mode check repeats the constructor's, so this builds nothing in edit mode. The
     * next page handle is made once, here, with this page's handle as its parameter.
     */
    private void createNextButton(Context context) {
        PageId pgId = null;
        if (!createMode)
            return;
        pgId = PageId.PACKAGE_UPCC_CORE;
        Object[] params = {
                context.getPageHandle()
        };

        PageHandle nextPh = session.createPageHandle(pgId, params);

        ButtonG nextButtone = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "next"), new NextPackageConfigAction(nextPh));
        addPageButton(nextButtone);


    }

    private void createFinishButton(Context context) {
        ButtonG finishButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "finish"), new FinishPackageConfigAction());
        addPageButton(finishButton);


    }

    /**
     * Redirects to the core page handle made when the button was built, but only if the request
     * produced no errors.
     */
    private class NextPackageConfigAction extends BaseAction {
        PageHandle nextPh;

        private NextPackageConfigAction(PageHandle ph) {

            nextPh = ph;
        }

        public void perform(Context context) throws DatamodelException {
            if (context.getErrors().isEmpty()) {
                context.redirect(nextPh);
            }

        }

    }

    /**
     * Goes to the UPCC edit page through a new handle without parameters, only when there are no
     * errors.
     */
    private class BackPackageConfigAction extends BaseAction {
        public BackPackageConfigAction() {

        }

        public void perform(Context context) {
            if (context.getErrors().isEmpty()) {
                PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_EDIT);
                context.redirect(ph);
            }

        }

    }

    /**
     * Moves on to the apply page and passes this page's handle, only when the request has no
     * errors.
     */
    private class FinishPackageConfigAction extends BaseAction {
        public FinishPackageConfigAction() {

        }

        public void perform(Context context) {
            if (context.getErrors().isEmpty()) {
                PageHandle ph = null;
                Object[] params = {
                        context.getPageHandle()
                };
                ph = session.createPageHandle(PageId.PACKAGE_UPCC_CONFIG_APPLY, params);
                context.redirect(ph);
            }

        }

    }

    /**
     * Unlike the other actions, it does not check for errors: it always discards the configuration
     * through cancelPackageConfig and then returns to the main page.
     */
    protected class CancelPackageConfigAction extends BaseAction {
        public CancelPackageConfigAction() {

        }

        public void perform(Context context) {
            cancelPackageConfig(context, session);
            context.redirect(session.getMainPage());
        }

    }

    /**
     * Opens a module's own configuration page through the handle made for its row, only when there
     * are no errors.
     */
    private class EditModuleConfigAction extends BaseAction
    {
        PageHandle newPh;

        private EditModuleConfigAction(PageHandle ph) {

            newPh = ph;
        }

        public void perform(Context context) {
            if (context.getErrors().isEmpty()) {
                context.redirect(newPh);
            }

        }

    }

    /**
     * Rebuilds the module list from scratch and makes the package match it. Required modules for
     * the package type are created at their latest version if absent. Checked optional modules are
     * created the same way, with defaults applied only to ones that did not exist before, so
     * existing settings survive.
     */
    private void saveData() {
        selectedModules.clear();

        ArrayList list = getRequiredModules(sgPackage.getPackageType());

        for (final Object m : list) {
            UPCCModuleType type = (UPCCModuleType) m;
            sgPackage.getOrCreateModule(type.getModuleName(), type.getModuleName().getLatestVersion());
            selectedModules.add(type);
        }


        // Reads the selection from the request context by table name. Each key is a module name
        // string taken from the row key, and it is looked up as a module type id.
        Collection selection = ColumnTableG.getSelection(context, "optModuleTable");
        for (final Object m : selection) {
            UPCCModuleType type = UPCCModuleType.getUPCCModuleTypeByTypeId((String) m);

            boolean isNewModule = false;
            if (sgPackage.getModule(type.getModuleName()) == null) {
                isNewModule = true;
            }
            // An existing module is returned as it is; a new one is reset below so it starts from
            // default values.
            Module module = sgPackage.getOrCreateModule(type.getModuleName(), type.getModuleName().getLatestVersion());

            if (isNewModule) {
                module.resetToDefaultValues();
            }

            selectedModules.add(type);
        }


        // Iterates over a copy because removeModule changes the package's map during the loop.
        Map<String, Module> modules = new HashMap<String, Module>(sgPackage.getModules());

        for (final Module pkgM : modules.values()) {
            // An entry already removed from the package during this loop is skipped.
            if (!sgPackage.getModules().containsValue(pkgM)) {
                continue;
            }
            // BASIC and PRIORITY modules are never removed here, whether or not they are in the
            // selection.
            if (
                    (!pkgM.getName().equals(ModuleName.BASIC.toString())) &&
                    (!pkgM.getName().equals(ModuleName.PRIORITY.toString()))


                    ) {

                // While the package holds both FAILOVER and MULTI_NODE, the one that the package
                // type requires removes the other one of the pair and skips the selection check.
                if (pkgM.getName().equals(ModuleName.FAILOVER.toString())
                        && sgPackage.getPackageType() == SGPackage.TYPE.FAILOVER) {
                    if (sgPackage.containsModule(ModuleName.MULTI_NODE)) {
                        sgPackage.removeModule(ModuleName.MULTI_NODE.toString());
                        continue;
                    }

                }
                if (pkgM.getName().equals(ModuleName.MULTI_NODE.toString())
                        && sgPackage.getPackageType() == SGPackage.TYPE.MULTI_NODE) {
                    if (sgPackage.containsModule(ModuleName.FAILOVER)) {
                        sgPackage.removeModule(ModuleName.FAILOVER.toString());
                        continue;
                    }

                }


                // Any other module stays only if some selected type's id equals its name. Example:
                // when an optional module is unchecked, no selected type matches it, so it is
                // removed from the package.
                boolean found = false;

                for (final Object m : selectedModules) {
                    UPCCModuleType selM = (UPCCModuleType) m;
                    if (selM.getModuleTypeId().equals(pkgM.getName())) {
                        found = true;
                    }
                }


                if (!found) {
                    sgPackage.removeModule(pkgM.getName());
                }
            }
        }

        // The same list object is stored, so the next saveData call clears and refills what the
        // sandbox holds.
        psb.getCustomData().put("selectedUPCCModules", selectedModules);
    }
}
