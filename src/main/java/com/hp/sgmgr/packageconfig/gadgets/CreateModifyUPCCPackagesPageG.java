/*
 * Builds the first page of a wizard that creates or modifies a UPCC package in the package config
 * sandbox. The constructor loads or creates the package, keeps the create-mode flag in the sandbox
 * custom data and lays out a name field, a package type radio table and a legacy link.
 * Value-change listeners write the chosen name and type straight into the package. Next and Finish
 * call saveData, which rebuilds the package's modules from the chosen type and stores the module
 * list under "selectedUPCCModules" before redirecting. In modify mode the constructor redirects to
 * the module selection page, and Cancel discards the configuration and returns to the main page.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.menu.BaseActionView;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class CreateModifyUPCCPackagesPageG extends PackageWizzardPageG {
    /**
     * Gadget name of the type table; the change listener reads the selection back by this same
     * name, so the two uses must stay equal.
     */
    protected static final String PKG_TYPE_TABLE = "pkgTypeTable";
    protected static final String PKG_NAME_LABEL = "editPkgName";
    protected static final String PKG_TYPE_LABEL = "packageType";
    /**
     * Row keys of the type table; the listener maps a selected key back to a package type, and any
     * key other than the failover one is treated as multi-node.
     */
    protected static final String FAILOVER_TYPE_LABEL = "failoverType";
    protected static final String MULTI_NODE_TYPE_LABEL = "multiNodeType";
    protected static final String SGERAC_TYPE_LABEL = "sgeracType";
    protected static final String FAILOVER_TYPE_DESC_ABEL = "failoverTypeDesc";
    protected static final String MULTI_NODE_TYPE_DESC_LABEL = "multiNodeTypeDesc";
    protected static final String SGERAC_TYPE_DESC_ABEL = "sgeracTypeDesc";

    private DatamodelIF dataModel = null;

    private SGPackage sgPackage = null;
    TextEditG editPkgName = null;
    String pkgName;
    /**
     * Sandbox custom data map, shared with the other wizard pages; it holds the create-mode flag
     * as the string "true" or "false".
     */
    Map myData;
    boolean createMode;
    /**
     * Type shown as selected when the type table was built; saveData compares the package's
     * current type against it to decide whether earlier module choices still apply, and it stays
     * null if no row was preselected.
     */
    SGPackage.TYPE previousSelPkgType;

    public CreateModifyUPCCPackagesPageG(Context context, Session session, String pkgName, PackageConfigSandbox psb,
            boolean needToCreatePackage) {
        super(context, session);
        assert (psb != null);
        assert (pkgName != null);
        this.pkgName = pkgName;
        dataModel = getDataModel();
        // initialize customData
        myData = dataModel.getPackageConfigSandbox().getCustomData();
        // A flag stored by an earlier construction of this page wins over the argument, so the
        // wizard keeps its first mode; the argument is used only when no flag is stored yet.
        String createModeStr = (String) myData.get("needToCreatePackage");
        if (createModeStr == null) {
            createModeStr = needToCreatePackage ? "true" : "false";
            myData.put("needToCreatePackage", createModeStr);
        } else {
            createModeStr = (String) myData.get("needToCreatePackage");
        }
        this.createMode = createModeStr.equals("true");
        try {
            // Reuses a package already in the sandbox's mutable set; otherwise it either creates a
            // new package marked as UPCC or opens the existing cluster package for modification.
            sgPackage = (SGPackage) psb.getMutablePackages().get(pkgName);
            if (sgPackage == null) {
                if (needToCreatePackage) {
                    sgPackage = psb.createPackage(pkgName);
                    sgPackage.setUPCC(true);
                } else {
                    sgPackage = psb.modifyPackage(pkgName);
                }
            } else {
                assert (sgPackage == psb.getLastManagedPackage());
            }
        } catch (DatamodelException e) {
            // On a sandbox error the page shows only the error and a Cancel button, and the
            // remaining setup is skipped.
            helper.addErrorMessage(context, e);
            setPageContents(new ButtonG(context, helper.autoName(), helper.getResourceString("action", "cancel"),
                    new CancelPackageConfigAction()));

            return;
        }
        assert (sgPackage != null);
        assert (psb.getMutablePackages().size() == 1);
        // In modify mode the request is sent on to the module selection page, passing this page's
        // handle as its parameter.
        if (!this.createMode) {
            Object[] params = { context.getPageHandle() };
            PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_SELECTE_MODULES, params);
            context.redirect(ph);
        }
        addHiddenField("name", sgPackage.getName(), true);
        setTitle(this.createMode, this.sgPackage);
        setSGObject(this.sgPackage);
        setHelpTopic("Configuring_UPCC_Pkg_Main");
        setPageContents(getLayout(context));
        createBackButton(context);
        createNextButton(context);
        createCancelButton(context);
        createFinishButton(context);
    }

    @Override
    public PageHelper getHelper() {
        return this.helper;
    }

    @Override
    public DatamodelIF getDataModel() {
        return modules.getDatamodel();
    }

    public SGPackage getCurrentPackage() {
        return sgPackage;
    }

    /**
     * Stacks up to three sections in the first column of a two-column layout; row grows only for
     * sections that are actually added, so no empty rows appear.
     */
    private Gadget getLayout(Context context) {
        int row = 0;
        LayoutG layout = new LayoutG(context, getHelper().autoName(), 2);
        layout.addTableAttr("cellspacing", "10");
        // package not yet in the cluster: its name can still be edited
        if (this.sgPackage.getCluster().getPackage(this.sgPackage.getName()) == null)
        {
            layout.setCell(row++, 0, getPkgNameLayout(context));
        }
        layout.setCell(row++, 0, getPkgTypeLayout(context));

        // legacy option only for a new package without modules
        if (this.sgPackage.getCluster().getPackage(this.sgPackage.getName()) == null
                && this.sgPackage.getModules().isEmpty()) {
            layout.setCell(row++, 0, getLegacyLayout(context));
        }
        return layout;
    }

    /**
     * Builds one row holding the label with its tooltip, the name text field and a note about the
     * default name.
     */
    private Gadget getPkgNameLayout(Context context) {
        LayoutG pkgNameLayout = new LayoutG(context, helper.autoName(), 3, false);
        pkgNameLayout.addTableAttr("cellspacing", "2");
        pkgNameLayout.addTableAttr("cellpadding", "2");
        Gadget pkgNameLabel = helper.createFieldLabel(helper.getResourceString("selectPkgType", "name"), true);
        PopupContentG pkgNamePopup = helper.createTooltip(pkgNameLabel, "selectPkgType", "name");
        pkgNameLayout.setCell(0, 0, pkgNamePopup);
        TextEditG editPkgName = new TextEditG(context,
                "editPkgName", "", 20, SGPackage.MAX_NAME_LEN);
        if (sgPackage.isPkgNameChanged()) {
            editPkgName.setValue(sgPackage.getName());
        } else { //default name already assinged then dont display it
            editPkgName.setValue("");
        }
        pkgNameLayout.setCell(0, 1, editPkgName);
        Gadget createDefaultPkgMsgLabel = new StringG(context, helper.autoName(),
                helper.getResourceString("selectPkgType", "createDefaultPkgMsg"));
        pkgNameLayout.setCell(0, 2, createDefaultPkgMsgLabel);
        // Renames the sandbox's last managed package when the field changes and marks it as
        // renamed, so the field shows the new name when the page is rebuilt; a package already in
        // the cluster is left alone, and a rejected name is reported on the page instead of being
        // thrown.
        editPkgName.setOnValueChange(new ValueChangeListener() {
            @Override
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                if (sgPackage.getCluster().getPackage(sgPackage.getName()) != null) {
                    return;
                }
                SGPackage createPackage = psb.getLastManagedPackage();
                String newPkgName = ((TextEditG) source).getValue();
                try {
                    createPackage.setName(newPkgName);
                    createPackage.setPkgNameChanged(true);
                } catch (DatamodelException e) {
                    helper.addErrorMessage(newContext, e);
                }
            }
        });
        return pkgNameLayout;
    }

    /**
     * Builds a single-select radio table of package types inside a titled tray; the SGeRAC row is
     * offered only on HP-UX when the cluster has SGeRAC, and SneakyThrows lets checked exceptions
     * pass without a throws clause.
     */
    @SneakyThrows
    private TrayContainerG getPkgTypeLayout(Context context) {
        LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
        layout.addTableAttr("width", "60%");

        ColumnTableG pkgTypeTable = new ColumnTableG(context, PKG_TYPE_TABLE, 2);
        pkgTypeTable.setColumnWidth(0, "30%");
        pkgTypeTable.setColumnWidth(1, "70%");
        pkgTypeTable.setWidth("600px");
        pkgTypeTable.setTableHeaders(new String[] { getHelper().getResourceString("selectPkgType", "pkgTypeNameCol"),
                getHelper().getResourceString("selectPkgType", "pkgTypeDescCol") });
        pkgTypeTable.setDefaultSortOrder(-1); //default none
        pkgTypeTable.setUserCanChangeSortOrder(false);
        pkgTypeTable.setRadioButtons(true);

        pkgTypeTable.addRow(new Object[] { helper.getResourceString("selectPkgType", "failover"),
                helper.getResourceString("selectPkgType", "failoverDesc") }, FAILOVER_TYPE_LABEL);
        pkgTypeTable.addRow(new Object[] { helper.getResourceString("selectPkgType", "multiNode"),
                helper.getResourceString("selectPkgType", "multiNodeDesc") }, MULTI_NODE_TYPE_LABEL);
        if (getPlatform().isHPUX() && sgPackage.getCluster().isSGeRAC()) {
            pkgTypeTable.addRow(new Object[] { helper.getResourceString("selectPkgType", "SGeRAC"),
                    helper.getResourceString("selectPkgType", "SGeRACDesc") }, SGERAC_TYPE_LABEL);
        }
        // Set selected type
        if (sgPackage.isSGeRACParameters()) {
            // An SGeRAC package counts as multi-node, so MULTI_NODE is recorded as the previous
            // type while the SGeRAC row is selected; a type matching no branch leaves nothing
            // selected.
            previousSelPkgType = SGPackage.TYPE.MULTI_NODE;
            pkgTypeTable.setSelection(new String[] { SGERAC_TYPE_LABEL });
        } else if (sgPackage.getPackageType() == SGPackage.TYPE.FAILOVER) {
            previousSelPkgType = SGPackage.TYPE.FAILOVER;
            pkgTypeTable.setSelection(new String[] { FAILOVER_TYPE_LABEL });
        } else if (sgPackage.getPackageType() == SGPackage.TYPE.MULTI_NODE) {
            previousSelPkgType = SGPackage.TYPE.MULTI_NODE;
            pkgTypeTable.setSelection(new String[] { MULTI_NODE_TYPE_LABEL });
        }

        // add on value change listener for the Column Table
        pkgTypeTable.setOnValueChange(new ValueChangeListener() {
            @Override
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                ColumnTableG g = (ColumnTableG) source;
                // The selection is read by table name from the new request context. Choosing
                // SGeRAC, for example, sets the type to MULTI_NODE, the priority to NOPRIORITY and
                // the SGeRAC parameters to true, while failover only clears the SGeRAC flag.
                Collection selection = ColumnTableG.getSelection(newContext, PKG_TYPE_TABLE);
                for (Object selectedType : selection) {
                    if (selectedType.equals(FAILOVER_TYPE_LABEL)) {
                        sgPackage.setPackageType(SGPackage.TYPE.FAILOVER);
                        sgPackage.setSGeRACParameters(false);
                    } else {
                        sgPackage.setPackageType(SGPackage.TYPE.MULTI_NODE);
                        sgPackage.setPriority(Priority.NOPRIORITY);
                        if (selectedType.equals(SGERAC_TYPE_LABEL)) {
                            sgPackage.setSGeRACParameters(true);
                        } else {
                            sgPackage.setSGeRACParameters(false);
                        }
                    }
                }
            }
        });

        layout.setCell(0, 0, pkgTypeTable);

        return new TrayContainerG(context, helper.autoName(), helper.getResourceString("selectPkgType", "type"), layout);
    }

    //returns the layout for legacy package option
    private Gadget getLegacyLayout(Context context) {

        LayoutG legacyLayout = new LayoutG(context, helper.autoName(), 1, false);
        legacyLayout.addTableAttr("cellspacing", "2");
        StringG legacyOption = new StringG(context, helper.autoName(), helper.getResourceString("legacy", "desc"));
        Gadget legacyLinkText = new StringG(context, helper.autoName(), helper.getResourceString("legacy", "link"));
        // Local action view whose action only redirects to the package edit page, which offers the
        // legacy path outside this wizard.
        class CreateLegacyPackageActionView extends BaseActionView {
            public CreateLegacyPackageActionView(ActionHelper helper, Session session) {
                super(helper, "cfg.createLegacyPackage");

                setAction(new Action() {
                    @Override
                    public void perform(Context ctx) {
                        PageHandle ph = session.createPageHandle(PageId.PACKAGE_EDIT);
                        ctx.redirect(ph);
                    }

                });
            }
        }
        ActionView legacyAction = new CreateLegacyPackageActionView(helper, session);
        LinkG legacyLink = helper.createLink(legacyAction, legacyLinkText);
        legacyOption.append(legacyLink);
        legacyLayout.setCell(0, 0, legacyOption);
        return legacyLayout;
    }

    protected void createCancelButton(Context context) {
        // The confirmation notifier asks the user before the cancel action runs.
        ButtonG cancelButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "cancel"),
                new CancelPackageConfigAction(),
                new ConditionalNotifier(
                        new Confirmation(helper.getResourceString("message", "cancel")),
                        new ActionNotifier()));
        addPageButton(cancelButton);
        // Cancel should not perform validation
        addActionToValueChangeSkipList(cancelButton);
    }

    protected void createBackButton(Context context) {
        ButtonG backButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "back"),
                new BackPackageConfigAction());
        addPageButton(backButton);
        // Back stays disabled on this page, and its action does nothing.
        backButton.setDisabled(true);
    }

    //dummy class for back button
    private class BackPackageConfigAction extends BaseAction {
        @Override
        public void perform(Context context) {

        }
    }

    private void createNextButton(Context context) {
        // The next page receives this page's handle as its parameter, the same as the modify-mode
        // redirect in the constructor.
        Object[] params = { context.getPageHandle() };
        PageHandle nextPh = session.createPageHandle(PageId.PACKAGE_UPCC_SELECTE_MODULES, params);
        ButtonG nextButtone = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "next"),
                new NextPackageConfigAction(nextPh));
        addPageButton(nextButtone);
    }

    private void createFinishButton(Context context) {
        ButtonG finishButton = new ButtonG(context, helper.autoName(), helper.getResourceString("action", "finish"),
                new FinishPackageConfigAction());
        addPageButton(finishButton);
    }

    private class NextPackageConfigAction extends BaseAction {
        PageHandle nextPh;

        private NextPackageConfigAction(PageHandle ph) {
            nextPh = ph;
        }

        @Override
        public void perform(Context context) throws DatamodelException {
            // Redirects only if the context holds no errors, so any failure keeps the user on this
            // page with the messages shown.
            saveData();
            if (context.getErrors().isEmpty()) {
                context.redirect(nextPh);
            }
        }
    }

    private class FinishPackageConfigAction extends BaseAction {
        @Override
        public void perform(Context context) {
            // Saves the same way as Next, but goes to the apply page instead of module selection,
            // again only when no errors are recorded.
            saveData();
            if (context.getErrors().isEmpty()) {
                Object[] params = { context.getPageHandle() };
                PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_CONFIG_APPLY, params);
                context.redirect(ph);
            }
        }
    }

    protected class CancelPackageConfigAction extends BaseAction {
        @Override
        public void perform(Context context) {
            // Discards the package configuration before returning to the main page.
            cancelPackageConfig(context, session);
            context.redirect(session.getMainPage());
        }

    }

    //Populates the sandbox based on the selections
    private void saveData() {
        // Modules are cleared first and then rebuilt. If the type differs from the one shown when
        // the table was built, the required modules for the new type replace any earlier choice.
        // Otherwise the earlier selection is kept, falling back to the required modules when it is
        // null or empty. For example, switching from failover to multi-node discards the selected
        // modules and uses getRequiredModules(MULTI_NODE).
        ArrayList selectedModules = new ArrayList<>();
        sgPackage.clearModules();
        ArrayList list;
        if (sgPackage.getPackageType() != previousSelPkgType) {
            list = getRequiredModules(sgPackage.getPackageType());
        } else {
            list = getSelectedModules();
            if (list == null || list.size() == 0) {
                list = getRequiredModules(sgPackage.getPackageType());
            }
        }
        for (Object selM : list) {
            UPCCModuleType type = (UPCCModuleType) selM;
            // Each module is created at the latest version of its module name.
            sgPackage.getOrCreateModule(type.getModuleName(), type.getModuleName().getLatestVersion());
            selectedModules.add(type);
        }
        // Publishes the rebuilt list in the shared sandbox custom data under
        // "selectedUPCCModules".
        psb.getCustomData().put("selectedUPCCModules", selectedModules);
    }
}
