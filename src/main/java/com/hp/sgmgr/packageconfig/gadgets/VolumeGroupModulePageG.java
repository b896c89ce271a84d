/*
 * Builds one page of a package configuration wizard that edits the volume group module of the
 * package last managed in the configuration sandbox. The constructor reads the create-mode flag
 * from the sandbox's custom data, checks which storage kinds are available, then builds nested
 * layouts and the page buttons. On HP-UX the page shows four trays: cluster-aware volume groups,
 * CVM disk groups, VxVM disk groups and tuning parameters. On other platforms it shows a single
 * editable volume group list. Each input gadget has a ValueChangeListener that writes directly
 * into vgModule, so edits land on the package's module rather than being staged in the page, and
 * Back, Next and Finish redirect only when no listener has added an error.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroupModule;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;

import lombok.SneakyThrows;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * helper, cluster, context and the step-navigation and page-button methods used below are not
 * declared in this class, so they come from PackageWizzardPageG or its ancestors.
 */
public class VolumeGroupModulePageG extends PackageWizzardPageG {

    /**
     * Package whose volume group module is edited. It is taken from the sandbox's last managed
     * package in the constructor, and the reset action reads it again.
     */
    private SGPackage sgPackage = null;

    private OptionGroupG.RButtonG multiNodeButton = null;

    private ColumnTableG modulesTable;

    TextEditG editPkgName = null;

    PageHandle returnPageHandle = null;

    /**
     * True when the sandbox's custom data marks the package as being created. It adds the step
     * banner and the Back and Next buttons.
     */
    boolean createMode = false;

    /**
     * Module that every listener on this page writes to. It is assigned in getLayout, so any
     * builder method that reads it must run after that assignment.
     */
    VolumeGroupModule vgModule = null;

    /**
     * Set by checkDiskGroupsAvailability when at least one cluster volume group is cluster-aware.
     * When it is false, the HP-UX volume group tray shows only an info message.
     */
    boolean vgsAvailable = false;

    /**
     * True when the cluster has a package with the fixed name looked up in
     * checkDiskGroupsAvailability.
     */
    boolean cvmAvailable = false;

    /**
     * True only when that package also reports Status.UP. getCVMsLayout needs both this flag and
     * cvmAvailable before it shows the disk group editor.
     */
    boolean cvmRunning = false;

    /**
     * True when a fixed marker file exists on the local filesystem of the JVM that builds this
     * page.
     */
    boolean vxvmAvailable = false;

    /**
     * Gadget name of the HP-UX volume group selection table.
     */
    private static final String VG_LABEL = "pkgVgs";

    String pkgName;

    /**
     * The order of steps matters. sgPackage must be set before checkDiskGroupsAvailability and
     * getLayout read it, and the availability flags must be set before getLayout chooses which
     * trays to build.
     */
    public VolumeGroupModulePageG(Context context, Session session, PackageConfigSandbox psb, PageHandle returnPage) {
        super(context, session);

        // This only runs when assertions are enabled. Otherwise psb is used unchecked further
        // down.
        assert (psb != null);

        returnPageHandle = returnPage;
        // The create flag is read from the sandbox held by the session's datamodel, which is
        // looked up independently of the psb argument.
        final Map myData = session.getModuleRepository().getDatamodel().getPackageConfigSandbox()
                .getCustomData();
        final String createModeStr = (String) myData.get("needToCreatePackage");
        // The comparison is against the string form of true and is case-sensitive. Only exactly
        // "true" turns create mode on; "TRUE", "yes" or "1" all leave it off.
        createMode = createModeStr.equals("" + true);

        sgPackage = psb.getLastManagedPackage();

        // Must run before setPageContents so the availability flags are already set when the trays
        // are built.
        checkDiskGroupsAvailability();

        setTitle(createMode, sgPackage);
        setSGObject(sgPackage);

        setHelpTopic("Configuring_UPCC_VolumeGroup_Module");

        // Building the layout also assigns vgModule, which the button actions below do not depend
        // on.
        setPageContents(getLayout(context));

        createOpLogButton(context);

        // Back and Next are added only in create mode. When an existing package is edited, the
        // page offers Finish, Cancel, Reset and the module and log buttons.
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
     * Only ever turns flags on, never off. Because of that it depends on their false initial
     * values, and calling it again cannot clear a flag.
     */
    private void checkDiskGroupsAvailability() {

        // Stops at the first cluster-aware group, since one is enough to set vgsAvailable.
        for (Iterator i = sgPackage.getCluster().getVolumeGroups().values().iterator(); i.hasNext();) {
            final VolumeGroup vg = (VolumeGroup) i.next();
            if (vg.isClusterAware()) {
                vgsAvailable = true;
                break;
            }
        }

        // does cfs package exists?
        final SGPackage pkg = cluster.getPackage("SG-CFS-pkg");
        // A missing package leaves both cvm flags false. A package that exists but is not UP sets
        // only cvmAvailable.
        if (pkg != null) {
            cvmAvailable = true;
            if (pkg.getStatus().equals(Status.UP)) {
                cvmRunning = true;
            }
        }

        // does vxvm is configured
        final File f = new File("/etc/vx/volboot");
        // Only the file's existence is tested; its content is not read.
        if (f.exists()) {
            vxvmAvailable = true;
        }
    }

    /**
     * Stacks the page sections in column 0 of a two-column layout, one section per row. row is
     * incremented after each section so that later sections never overwrite earlier ones. Example:
     * on HP-UX in create mode the rows are 0 package name, 1 step banner, 2 volume groups, 3 CVM,
     * 4 VxVM and 5 parameters; on another platform outside create mode they are 0 name and 1
     * volume group list.
     */
    private Gadget getLayout(Context context) {
        final LayoutG layout = new LayoutG(context, helper.autoName(), 2);
        layout.addTableAttr("cellspacing", "10");
        // Precondition: the package must already have a volume group module. Every builder below
        // and every listener dereference vgModule without a null check.
        vgModule = (VolumeGroupModule) sgPackage.getModule(ModuleName.VOLUME_GROUP);
        int row = 0;

        layout.setCell(row++, 0, getPkgNameLayout(context, sgPackage));

        if (createMode) {
            // The message arguments are, in order: this module's step number, the total step
            // count, the localized module label and the module name in parentheses.
            final String msg = helper.getResourceString("wizzard", "stepMessage",
                    new String[] {
                            String.valueOf(getCurrStep(UPCCModuleType.VOLUME_GROUP)),
                            String.valueOf(getTotalStepCount()),
                            helper.getResourceString("wizzard", "volumeGroupModuleCfg"),
                            "(" + ModuleName.VOLUME_GROUP.toString() + ")"});

            layout.setCell(row++, 0, getCfgStep(context, msg));
        }

        // The parameters tray is built only on HP-UX, so on other platforms those values are
        // neither shown nor changed by this page.
        if (getPlatform().isHPUX()) {
            layout.setCell(row++, 0, getHPUXVgsLayout(context));
            layout.setCell(row++, 0, getCVMsLayout(context));
            layout.setCell(row++, 0, getVxVmLayout(context));

            layout.setCell(row++, 0, getParamsLayout(context));
        }
        else {
            // linux
            layout.setCell(row++, 0, getLinuxVgsLayout(context));
        }

        return layout;
    }

    /**
     * Has three outcomes. If no cluster volume group is cluster-aware, or if every cluster-aware
     * group is claimed by another package, it shows the same info message. Otherwise it shows a
     * checkbox table of the free groups with the activation-command field below it.
     */
    private TrayContainerG getHPUXVgsLayout(Context context) {
        LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
        if (!vgsAvailable) {
            layout.setCell(0, 0, helper.createMessage(MessageType.INFO, helper
                    .getResourceString("vgs", "noVGsAvailable")));
        }
        else {
            final ColumnTableG vgTable = new ColumnTableG(context, VG_LABEL, 1);
            vgTable.setCheckboxes(true);
            vgTable.setTableHeaders(new String[] {helper.getResourceString("vgs", "vgName")});
            // On each change it rebuilds the module's list from the whole current selection
            // instead of applying deltas, so deselected rows drop out. A group that addVolumeGroup
            // rejects is reported as an error, and the loop continues with the remaining
            // selections.
            vgTable.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) {
                    vgModule.clearVolumeGroups();

                    Collection selection = ((ColumnTableG) source).getSelection();
                    for (Iterator i = selection.iterator(); i.hasNext();) {
                        try {
                            vgModule.addVolumeGroup((String) i.next());
                        }
                        catch (DatamodelException e) {
                            helper.addErrorMessage(newContext, e);
                        }
                    }
                }
            });
            // Read before the table is filled, and applied as the selection only after all rows
            // exist.
            final Set pkgVgs = vgModule.getVolumeGroups();
            boolean availableVG = false;
            for (Iterator i = sgPackage.getCluster().getVolumeGroups().values().iterator(); i
                    .hasNext();) {
                final VolumeGroup vg = (VolumeGroup) i.next();
                // Skips groups that are not cluster-aware or are already listed by another
                // package. Example: with vg01 cluster-aware and unused, vg02 cluster-aware but
                // listed by package B, and vg03 not cluster-aware, only vg01 becomes a row.
                if (!vg.isClusterAware() || usedByOtherPkgs(vg)) {
                    continue;
                }
                availableVG = true;

                // The name is passed both as the visible cell and as the row value, which matches
                // the listener treating selected items as name strings.
                vgTable.addRow(new Object[] {vg.getName()}, vg.getName());
            }
            // If every cluster-aware group was filtered out, the empty table is not placed and the
            // info message takes its place.
            if (!availableVG) {
                layout.setCell(0, 0, helper.createMessage(MessageType.INFO, helper
                        .getResourceString("vgs", "noVGsAvailable")));
            }
            else {
                // Pre-checks the rows whose names the module already holds.
                vgTable.setSelection(pkgVgs);
                layout.setCell(0, 0, vgTable);

                layout.setCell(1, 0, getvgCmdLayout(context));
            }
        }

        return new TrayContainerG(context, helper.autoName(), helper
                        .getResourceString("vgs", "lvmTray"), layout, true);
    }

    /**
     * Returns true when any package other than this one lists vg by name in its volume group
     * module. Packages are compared by name, so the current package is skipped, and packages
     * without a volume group module are ignored. The cost grows with the number of packages times
     * the groups each lists.
     */
    private boolean usedByOtherPkgs(VolumeGroup vg) {
        for (Iterator pkgs = cluster.getPackages().values().iterator(); pkgs.hasNext();) {
            final SGPackage pkg = (SGPackage) pkgs.next();
            if (pkg.getName().equals(sgPackage.getName())) {
                continue;
            }
            final VolumeGroupModule otherVgModule = (VolumeGroupModule) pkg
                    .getModule(ModuleName.VOLUME_GROUP);
            if (otherVgModule == null) {
                continue;
            }
            for (Iterator i = otherVgModule.getVolumeGroups().iterator(); i.hasNext();) {
                final String vgName = (String) i.next();
                if (vgName.equals(vg.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @SneakyThrows
    private TrayContainerG getLinuxVgsLayout(final Context context) {
        LayoutG vgLinuxLayout = new LayoutG(context, helper.autoName(), 2);
        vgLinuxLayout.addTableAttr("width", "80%");
        vgLinuxLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        final TextEditG vgBox = new TextEditG(context, helper.autoName(), "", 30, 40);
        vgBox.setValue("");
        // Any non-blank text still left in the input box when values are submitted is reported as
        // an error. That way a name typed but never added with the Add button keeps Back, Next and
        // Finish from redirecting, instead of being dropped silently.
        vgBox.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                String vxvm = ((TextEditG) source).getValue();
                if (vxvm != null && vxvm.trim().length() != 0) {
                    newContext.addError(helper.getResourceString("vgs", "forgotToAddLVM",
                            new String[] {vxvm}));
                }
            }
        });

        // A single column fed by vgBox. A tab is appended to the header text.
        AddonListG vgTable = new AddonListG(context, helper.autoName(), new AddonListG.Col[] {new AddonListG.ColByInput(
                helper.getResourceString("vgs", "vgName")
                        + "\t", vgBox)}, 1);

        vgTable.setCaption(helper.getResourceString("vgs", "configuredVgs"));

        // Seeds the rows from the module's current names so the list opens with what is already
        // configured.
        for (Iterator i = vgModule.getVolumeGroups().iterator(); i.hasNext();) {
            String vgName = (String) i.next();
            vgTable.addRow(new String[] {vgName});
        }

        // Replaces the module's list with the table rows, in table order. Each row is a String
        // array whose first cell is the name. A name the module rejects throws DatamodelException
        // out of this listener, so any rows after it are not added.
        vgTable.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                vgModule.clearVolumeGroups();
                for (Iterator iter = ((AddonListG) source).getTableData().iterator(); iter
                        .hasNext();) {
                    String[] rows = (String[]) iter.next();
                    String vg = rows[0];
                    vgModule.addVolumeGroup(vg);
                }
            }
        });

        LayoutG layout = createAddonListLayout(vgTable, helper.getResourceString("vgs", "vgName"),
                vgBox);
        vgLinuxLayout.setCell(0, 0, layout);
        // The shared activation-command field goes below the list.
        vgLinuxLayout.setCell(1, 0, getvgCmdLayout(context));

        return new TrayContainerG(context, helper.autoName(), helper
                .getResourceString("vgs", "lvmTray"), vgLinuxLayout, true);
    }

    /**
     * Builds a single text field bound to the module's vgchange command. Each change passes the
     * raw text straight to setVgChangeCmd with no validation. Both the HP-UX and the Linux volume
     * group trays use this field.
     */
    private Gadget getvgCmdLayout(Context context) {
        LayoutG vgCmdLayout = new LayoutG(context, helper.autoName(), 2);
        TextEditG vgCmd = new TextEditG(context, helper.autoName(), helper.getResourceString("vgs",
                "vgCmd"), 30, 400);
        vgCmdLayout.setCell(0, 0, vgCmd);

        vgCmd.setValue(vgModule.getVgChangeCmd());
        vgCmd.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                String cmd = ((TextEditG) source).getValue();
                vgModule.setVgChangeCmd(cmd);
            }
        });

        return vgCmdLayout;
    }

    /**
     * Follows the same pattern as getvgCmdLayout, but for the CVM activation command. It is placed
     * only when the CVM tray shows its editor.
     */
    private Gadget getCvmCmdLayout(Context context) {
        LayoutG vgCmdLayout = new LayoutG(context, helper.autoName(), 2);
        TextEditG cvmCmd = new TextEditG(context, helper.autoName(), helper.getResourceString(
                "vgs", "cvmCmd"), 30, 400);
        vgCmdLayout.setCell(0, 0, cvmCmd);

        cvmCmd.setValue(vgModule.getCvmActivationCmd());
        cvmCmd.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                String cmd = ((TextEditG) source).getValue();
                vgModule.setCvmActivationCmd(cmd);
            }
        });

        return vgCmdLayout;
    }

    /**
     * Follows the same pattern for the VxVM volume command, and is placed only when vxvmAvailable
     * is set.
     */
    private Gadget getVxvmCmdLayout(Context context) {
        LayoutG vgCmdLayout = new LayoutG(context, helper.autoName(), 2);
        TextEditG vxvmCmd = new TextEditG(context, helper.autoName(), helper.getResourceString(
                "vgs", "vxvmCmd"), 30, 400);
        vgCmdLayout.setCell(0, 0, vxvmCmd);

        vxvmCmd.setValue(vgModule.getVxvolCmd());
        vxvmCmd.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                String cmd = ((TextEditG) source).getValue();
                vgModule.setVxvolCmd(cmd);
            }
        });

        return vgCmdLayout;
    }

    /**
     * Shows an info message unless the CVM package both exists and is UP. cvmAvailable is tested
     * first, so a missing package reports "not available" rather than "not running".
     */
    @SneakyThrows
    private TrayContainerG getCVMsLayout(Context context) {
        LayoutG cvmLayout = new LayoutG(context, helper.autoName(), 2);
        cvmLayout.addTableAttr("width", "80%");
        cvmLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        if (!cvmAvailable) {
            cvmLayout.setCell(0, 0, helper.createMessage(MessageType.INFO, helper
                    .getResourceString("vgs", "cvmNotAvailable")));
        }
        else if (!cvmRunning) {
            cvmLayout.setCell(0, 0, helper.createMessage(MessageType.INFO, helper
                    .getResourceString("vgs", "cvmNotRunning")));
        }
        else {

            final TextEditG cvmBox = new TextEditG(context, helper.autoName(), "", 30, 40);
            cvmBox.setValue("");
            // Text left in the box at submit time becomes an error, so an unadded disk group name
            // blocks navigation.
            cvmBox.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) {
                    String cvm = ((TextEditG) source).getValue();

                    if (cvm != null && cvm.trim().length() != 0) {
                        newContext.addError(helper.getResourceString("vgs", "forgotToAddCvm",
                                new String[] {cvm}));
                    }
                }
            });

            AddonListG cvmTable = new AddonListG(context, helper.autoName(), new AddonListG.Col[] {new AddonListG.ColByInput(
                    helper.getResourceString("vgs", "cvmName")
                            + "\t", cvmBox)}, 1);

            cvmTable.setCaption(helper.getResourceString("vgs", "configuredCVM"));

            // Seeds the rows from the module's current CVM disk groups.
            for (Iterator i = vgModule.getCvmDiskGroups().iterator(); i.hasNext();) {
                String cvmName = (String) i.next();
                cvmTable.addRow(new String[] {cvmName});
            }

            // Clears the module's CVM disk groups and re-adds every table row in order. If a name
            // is rejected, the exception stops the loop there.
            cvmTable.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                    vgModule.clearCvmDiskGroups();
                    for (Iterator iter = ((AddonListG) source).getTableData().iterator(); iter
                            .hasNext();) {
                        String[] rows = (String[]) iter.next();
                        String cvm = rows[0];
                        vgModule.addCvmDiskGroup(cvm);
                    }
                }
            });

            LayoutG layout = createAddonListLayout(cvmTable, helper.getResourceString("vgs",
                    "cvmName"), cvmBox);
            cvmLayout.setCell(0, 0, layout);
            cvmLayout.setCell(1, 0, getCvmCmdLayout(context));
        }

        return new TrayContainerG(context, helper.autoName(), helper
                .getResourceString("vgs", "cvmTray"), cvmLayout, true);
    }

    /**
     * Has the same structure as the CVM tray, but is gated only on vxvmAvailable; there is no
     * running check.
     */
    @SneakyThrows
    private TrayContainerG getVxVmLayout(Context context) {
        LayoutG vxvmLayout = new LayoutG(context, helper.autoName(), 2);
        vxvmLayout.addTableAttr("width", "80%");
        vxvmLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        if (!vxvmAvailable) {
            vxvmLayout.setCell(0, 0, helper.createMessage(MessageType.INFO, helper
                    .getResourceString("vgs", "vxvmNotAvailable")));
        }
        else {

            final TextEditG vxvmBox = new TextEditG(context, helper.autoName(), "", 30, 40);
            vxvmBox.setValue("");
            // As in the other trays, non-blank leftover text in the box becomes an error.
            vxvmBox.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) {
                    String vxvm = ((TextEditG) source).getValue();

                    if (vxvm != null && vxvm.trim().length() != 0) {
                        newContext.addError(helper.getResourceString("vgs", "forgotToAddVxvm",
                                new String[] {vxvm}));
                    }
                }
            });

            AddonListG vxvmTable = new AddonListG(context, helper.autoName(), new AddonListG.Col[] {new AddonListG.ColByInput(
                    helper.getResourceString("vgs", "vxvmName")
                            + "\t", vxvmBox)}, 1);

            vxvmTable.setCaption(helper.getResourceString("vgs", "configuredVxvm"));

            for (Iterator i = vgModule.getVxvmDiskGroups().iterator(); i.hasNext();) {
                String vxvmName = (String) i.next();
                vxvmTable.addRow(new String[] {vxvmName});
            }

            vxvmTable.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                    // Clears the module's VxVM disk groups and refills them from the table rows,
                    // with the first cell of each row taken as the name.
                    vgModule.clearVxvmDiskGroups();
                    for (Iterator iter = ((AddonListG) source).getTableData().iterator(); iter
                            .hasNext();) {
                        String[] rows = (String[]) iter.next();
                        String vxvm = rows[0];
                        vgModule.addVxvmDiskGroup(vxvm);
                    }
                }
            });

            LayoutG layout = createAddonListLayout(vxvmTable, helper.getResourceString("vgs",
                    "vxvmName"), vxvmBox);
            vxvmLayout.setCell(0, 0, layout);
            vxvmLayout.setCell(1, 0, getVxvmCmdLayout(context));
        }

        return new TrayContainerG(context, helper.autoName(), helper
                .getResourceString("vgs", "vxvmTray"), vxvmLayout, true);
    }

    /**
     * Builds a two-column grid with a tooltip-wrapped label in column 0 and its input in column 1.
     * col is reset to 0 at the start of each block, and row advances after the input cell, which
     * places the four settings in rows 0 to 3.
     */
    @SneakyThrows
    private Gadget getParamsLayout(Context context) {
        int row = 0;
        int col = 0;
        LayoutG paramLayout = new LayoutG(context, helper.autoName(), 2);

        paramLayout.addTableAttr("width", "40%");
        paramLayout.addColAttr(1, "align", Gadget.Alignment.LEFT.toString());

        helper.createFieldLabel(helper.getResourceString("vgParams", "concurrent"), false);

        {
            TextEditG caCount = new TextEditG(context, helper.autoName(), "", 20, 50);
            // Shows the module's current count as decimal text.
            caCount.setValue(Integer.toString(vgModule.getConcurrentVgChangeOperations()));
            caCount.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                    String count = ((TextEditG) source).getValue();
                    try {
                        // Text that is not an int adds an error and leaves the module unchanged.
                        // That covers "abc", an empty box, and "99999999999", which overflows int.
                        // A negative value such as "-1" adds an error, and that error keeps Back,
                        // Next and Finish from redirecting.
                        int newCount = Integer.parseInt(count);
                        if (newCount < 0) {
                            newContext.addError(helper.getResourceString("vgParams",
                                    "concurrentCountErr"));
                        }
                        vgModule.setConcurrentVgChangeOperations(newCount);
                    }
                    catch (NumberFormatException e) {
                        newContext.addError(helper.getResourceString("vgParams",
                                "concurrentCountErr"));
                    }
                }
            });

            Gadget caCountLabel = helper.createFieldLabel(helper.getResourceString("vgParams",
                    "concurrent"), false);
            PopupContentG caCountPopup = helper.createTooltip(caCountLabel, "vgParams",
                    "concurrent");
            paramLayout.setCell(row, col++, caCountPopup);
            paramLayout.setCell(row++, col, caCount);
        }

        {
            col = 0;
            TextEditG drCount = new TextEditG(context, helper.autoName(), "", 20, 50);
            // Shows the module's current retry count as decimal text.
            drCount.setValue(Integer.toString(vgModule.getDeactivationRetryCount()));
            drCount.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                    String count = ((TextEditG) source).getValue();
                    try {
                        // Parsing follows the same rules as the concurrency count. Non-int or
                        // overflowing text adds an error and leaves the module unchanged, and a
                        // negative value adds the deactivation-count error.
                        int newCount = Integer.parseInt(count);
                        if (newCount < 0) {
                            newContext.addError(helper.getResourceString("vgParams",
                                    "deactivationCountErr"));
                        }
                        vgModule.setDeactivationRetryCount(newCount);
                    }
                    catch (NumberFormatException e) {
                        newContext.addError(helper.getResourceString("vgParams",
                                "deactivationCountErr"));
                    }
                }
            });
            Gadget drCountLabel = helper.createFieldLabel(helper.getResourceString("vgParams",
                    "deactivationCount"), false);
            PopupContentG drCountPopup = helper.createTooltip(drCountLabel, "vgParams",
                    "deactivationCount");
            paramLayout.setCell(row, col++, drCountPopup);
            paramLayout.setCell(row++, col, drCount);
        }

        {
            col = 0;
            // The checkbox's own label is a single space; the visible text comes from the
            // tooltip-wrapped label in column 0.
            final CheckBoxG mtaCheckBox = new CheckBoxG(context, helper.autoName(), " ");
            mtaCheckBox.setSelected(vgModule.isThreadedVgChangeEnabled());

            mtaCheckBox.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) {
                    // Writes the checkbox state to the module on every change.
                    vgModule.setThreadedVgChangeEnabled(((CheckBoxG) source).getSelected());
                }
            });

            Gadget mtaLabel = helper.createFieldLabel(helper.getResourceString("vgParams",
                    "multiThreadedActivation"), false);
            PopupContentG mtaPopup = helper.createTooltip(mtaLabel, "vgParams",
                    "multiThreadedActivation");
            paramLayout.setCell(row, col++, mtaPopup);
            paramLayout.setCell(row++, col, mtaCheckBox);
        }

        {
            col = 0;
            final CheckBoxG kpCheckBox = new CheckBoxG(context, helper.autoName(), " ");
            // Starts from the module's stored setting.
            kpCheckBox.setSelected(vgModule.isKillingProccessesAccessingRawDevicesEnabled());

            kpCheckBox.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) {
                    vgModule.setKillingProccessesAccessingRawDevicesEnabled(((CheckBoxG) source)
                            .getSelected());
                }
            });

            Gadget kpLabel = helper.createFieldLabel(helper.getResourceString("vgParams",
                    "killProcesses"), false);
            PopupContentG kpPopup = helper.createTooltip(kpLabel, "vgParams", "killProcesses");
            paramLayout.setCell(row, col++, kpPopup);
            paramLayout.setCell(row++, col, kpCheckBox);
        }

        return new TrayContainerG(context, helper.autoName(), helper
                .getResourceString("vgParams", "paramTray"), paramLayout, true);
    }

    /**
     * Lays out an add/remove list in three columns: the table with its Remove button, then the
     * Add, Edit and Update buttons, then the labeled input box inside a panel. The gadgets are
     * created with the inherited context field rather than a caller's context.
     */
    private LayoutG createAddonListLayout(AddonListG table, String label, TextEditG textBox) {
        LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
        paramsLayout.addTableAttr("cellspacing", "3");
        paramsLayout.addColAttr(0, "nowrap", "");
        paramsLayout.setCell(0, 0, helper.createFieldLabel(label, false));
        paramsLayout.setCell(0, 1, textBox);

        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);

        layout.setCell(0, 0, leftLayout);
        leftLayout.addTableAttr("cellspacing", "5");
        leftLayout.setCell(0, 0, table);

        FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
        buttonLayout.addChild(table.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);

        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 1, middleLayout);
        middleLayout.addTableAttr("cellspacing", "5");
        middleLayout.setCell(0, 0, table.getAddButton());
        middleLayout.setCell(2, 0, table.getEditButton());
        middleLayout.setCell(3, 0, table.getUpdateButton());

        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        layout.setCell(0, 2, new PanelG(context, helper.autoName(), rightLayout));
        rightLayout.addTableAttr("cellspacing", "5");
        rightLayout.addColAttr(0, "nowrap", "");
        rightLayout.setCell(0, 0, paramsLayout);
        rightLayout.addTableAttr("width", "80%");

        return layout;
    }

    protected void createOpLogButton(Context context) {
        ButtonG opLogButton = new ButtonG(context, helper.autoName(), helper.getResourceString(
                "action", "oplog"), helper.createOperationLogWindow());
        addPageButton(opLogButton);
    }

    /**
     * The cancel action runs only after the user confirms the localized cancel message.
     * ConditionalNotifier wraps the ActionNotifier to enforce that.
     */
    protected void createCancelButton(Context context) {
        ButtonG cancelButton = new ButtonG(context, helper.autoName(), helper.getResourceString(
                "action", "cancel"), new CancelPackageConfigAction(), new ConditionalNotifier(
                new Confirmation(helper.getResourceString("message", "cancel")),
                new ActionNotifier()));
        addPageButton(cancelButton);
    }

    /**
     * Reset asks for confirmation in the same way before ResetPackageConfigAction runs.
     */
    protected void createResetButton(Context context) {
        ButtonG resetButton = new ButtonG(context, helper.autoName(), helper.getResourceString(
                "action", "reset"), new ResetPackageConfigAction(),
                new ConditionalNotifier(new Confirmation(
                        helper.getResourceString("message", "reset")), new ActionNotifier()));
        addPageButton(resetButton);
    }

    /**
     * The target page is resolved once, when the button is built, not when it is clicked.
     */
    private void createNextButton(Context context) {
        final PageHandle nextPh = getNextModulePageHandle(UPCCModuleType.VOLUME_GROUP);
        final ButtonG nextButtone = new ButtonG(context, helper.autoName(), helper
                .getResourceString("action", "next"), new NextPackageConfigAction(nextPh));
        addPageButton(nextButtone);
    }

    protected void createBackButton(Context context) {
        final ButtonG backButtone = new ButtonG(context, helper.autoName(), helper
                .getResourceString("action", "back"), new BackPackageConfigAction());
        addPageButton(backButtone);
    }

    /**
     * Moves to the previous module page of the wizard, but only when no listener has added an
     * error to the context; otherwise it does nothing.
     */
    private class BackPackageConfigAction extends BaseAction {
        public void perform(Context context) {
            if (context.getErrors().isEmpty()) {
                final PageHandle ph = getPrevPageHandle(UPCCModuleType.VOLUME_GROUP);
                context.redirect(ph);
            }
        }
    }

    private void createFinishButton(Context context) {
        ButtonG finishButton = new ButtonG(context, helper.autoName(), helper.getResourceString(
                "action", "finish"), new FinishPackageConfigAction());
        addPageButton(finishButton);
    }

    /**
     * Holds the next page handle that createNextButton computed.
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
     * Redirects to the apply page, passing this page's handle as the only creation parameter. It
     * does nothing if the context holds errors.
     */
    private class FinishPackageConfigAction extends BaseAction {
        public void perform(Context context) {
            if (context.getErrors().isEmpty()) {
                final Object[] params = new Object[] {context.getPageHandle()};
                final PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_CONFIG_APPLY,
                        params);
                context.redirect(ph);
            }
        }
    }

    /**
     * Does not check context errors, so pending validation errors never prevent cancelling. It
     * calls cancelPackageConfig first and then returns to the session's main page.
     */
    protected class CancelPackageConfigAction extends BaseAction {
        public void perform(Context context) {
            cancelPackageConfig(context, session);

            context.redirect(session.getMainPage());
        }
    }

    /**
     * Looks the module up again from sgPackage and resets it to its default values. There is no
     * error check and no redirect.
     */
    protected class ResetPackageConfigAction extends BaseAction {
        public void perform(Context context) {
            Module module = sgPackage.getModule(ModuleName.VOLUME_GROUP);

            module.resetToDefaultValues();
        }
    }
}
