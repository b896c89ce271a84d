/*
 * Builds the property page for one cluster node, chosen by name from the cluster's node map, as a
 * set of tabs. The constructor stores the node, then hands `createTabs` one `DynamicTab` per tab
 * name, and each tab's `populate` calls one builder method. Each builder follows the same steps:
 * pick a field set, create a `Presentation`, add rows holding data-model beans, then turn it into
 * a table or a property list. The general tab is a chain of calls, each building its inner block
 * first. It then decides whether to wrap that block in its own bordered frame.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ConnectedPhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.LogicalVolume;
import com.hp.sgmgr.interfaces.datamodel.NPar;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.NodeCapacity;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.PackageWeight;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.VPar;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.menu.DisplayNParActionView;
import com.hp.sgmgr.menu.DisplayVMMgrActionView;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.gadgets.DynamicTab;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Padding;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import java.util.Iterator;
import java.util.Map;

/**
 * The <code>NodePage</code> is the property page showing the details of a cluster node.
 * 
 */
public class NodePage extends PropertyPage
{
    /**
     * Tab names are matched by position to the `tabContents` array in the constructor, so
     * "general" pairs with `createVirtualEnvironment` and "storage" with the HP-UX-only entry;
     * reordering one array without the other mislabels tabs.
     */
    private static final String[] TAB_NAMES = { "general", "packages", "network", "nodeCapacity",
            "storage" };

    /**
     * Set once in the constructor and read by every builder method, so all tabs describe the same
     * node.
     */
    private Node node;

    /**
     * Constructor
     * 
     * @param name the id of the node.
     * @param c the context.
     * @param s a reference to the session.
     */
    public NodePage(String name, Context c, final Session s)
    {
        // The superclass constructor updates the data model before returning, so the node lookup
        // below reads current cluster data.
        super(c, s, PageId.NODE_VIEW);

        // The assertion is checked only when Java assertions are enabled; without them an unknown
        // name leaves `node` null until a builder first dereferences it.
        node = cluster.getNodes().get(name);
        assert node != null;

        setPageTitle(helper.getResourceString("title", "label"));

        setSGObject(node);

        // One entry per tab name, in the same order; the fifth entry is null unless the cluster is
        // HP-UX, so the storage tab has no content builder on other platforms.
        DynamicTab[] tabContents = {
                new DynamicTab()
                {
                    public Gadget populate()
                    {
                        return createVirtualEnvironment();
                    }
                },
                new DynamicTab()
                {
                    public Gadget populate()
                    {
                        return createPackagesTab();
                    }
                },
                new DynamicTab()
                {
                    public Gadget populate()
                    {
                        return createNetworkTab();
                    }
                },
                new DynamicTab()
                {
                    public Gadget populate()
                    {
                        return createNodeCapacitiesTab();
                    }
                },
                cluster.isHPUX() ? new DynamicTab()
                {
                    public Gadget populate()
                    {
                        return createStorageTab();
                    }
                } : null
        };

        // The tab gadget is built from the names and the populate callbacks together; the page
        // contents are set before the menu bar and the main-page button are added.
        TabG tabs = helper.createTabs("tabs", TAB_NAMES, tabContents);
        setPageContents(tabs);
        createMenuBar();

        addMainPageButton();
    }

    /**
     * Create the packages tab for the node.
     * 
     */
    private Gadget createPackagesTab()
    {
        // Create a table showing the packages on this node

        // create the presentation
        FieldSet masterFields = modules.presentation().getFieldSet(
                new Field[] { Field.PKG_LINK, Field.PKG_NODE_STATUS, Field.PKG_NODE_ORDER,
                        Field.PKG_AUTO_RUN, Field.PKG_NODE_SWITCHING });
        // Each row describes one package as it stands on this node.
        Presentation master = modules.presentation().createPresentation(helper, "packagesTable",
                masterFields);

        // fill it in
        for (Iterator<PackageOnNode> i = node.getPackages().values().iterator(); i.hasNext();)
        {
            PackageOnNode packageOnNode = i.next();
            SGPackage pkg = packageOnNode.getPackage();

            // The row is keyed by the package id, so there is one row per package entry in the
            // node's package map.
            PresentationRow row = master.createRow(pkg.getId());
            row.addBean(pkg);
            // Both beans are added so the row's fields can be drawn from the package itself and
            // from its per-node record.
            row.addBean(packageOnNode);
        }

        // make it look like a table
        return master.createTable();
    }

    /**
     * Create the network tab for the node.
     * 
     */
    private Gadget createNetworkTab()
    {
        // create the presentation
        FieldSet masterFields = modules.presentation().getFieldSet(
                new Field[] { Field.NI_NAME, Field.NI_STATUS, Field.NI_MAC_TYPE,
                        cluster.isHPUX() ? Field.NI_HW_PATH : null, Field.NI_MAC, Field.NI_PRIMARY });
        // On non-HP-UX clusters the hardware path slot in the field array is null; other field
        // arrays in this file use the same null-for-absent pattern.
        Presentation master = modules.presentation().createPresentation(helper, "lanTable",
                masterFields);

        FieldSet detailFields = modules.presentation().getFieldSet(
                new Field[] { Field.IP_ADDRESS, Field.SUBNET_ADDRESS, Field.SUBNET_NETMASK,
                        Field.SUBNET_USAGE });
        // Lists the IP addresses of whichever network interface row is selected in the master
        // table.
        Presentation detail = modules.presentation().createPresentation(helper, "ipAddressTable",
                detailFields);

        // wire them together
        master.setDetail(detail);

        // fill data in master and detail
        for (Iterator<NetworkInterface> i = node.getComputerSystem().getNetworkInterfaces().values()
                .iterator(); i.hasNext();)
        {
            NetworkInterface networkInterface = i.next();

            // One master row per network interface of the node's computer system, keyed by the
            // interface id.
            PresentationRow row = master.createRow(networkInterface.getId());
            row.addBean(networkInterface);

            for (Iterator<IPAddress> ii = networkInterface.getIPAddresses().values().iterator(); ii
                    .hasNext();)
            {
                IPAddress ipAddress = ii.next();
                // Detail rows are created from the master row itself, so each IP address is tied
                // to its interface; the subnet bean supplies the subnet columns.
                PresentationRow ipRow = row.createDetailRow(ipAddress.getId());
                ipRow.addBean(ipAddress);
                ipRow.addBean(ipAddress.getSubnet());
            }
        }

        // Pairs the interface table with the IP table so the detail view follows the master
        // selection.
        return helper.createMasterDetail(master.createTable(), detail.createTable());
    }

    /**
     * Create the storage tab.
     * 
     */
    private Gadget createStorageTab()
    {
        // create the presentation
        FieldSet masterFields = modules.presentation().getFieldSet(
                new Field[] { Field.VG_NAME, Field.VG_CLUSTER_AWARE, Field.CVG_ACTIVATION_MODE,
                        Field.CVG_STATE, });

        // One row per volume group connected to this node; selecting a row drives two detail
        // tables.
        Presentation master = modules.presentation().createPresentation(helper,
                "volumeGroupsTable", masterFields);

        // detail presentations
        FieldSet lvFields = modules.presentation().getFieldSet(new Field[] { Field.LV_NAME });
        Presentation lvPresentation = modules.presentation().createPresentation(helper,
                "logicalVolumesTable", lvFields);
        // Unlike the network tab, the detail presentations are attached with `setMaster`, and two
        // of them share this same master.
        lvPresentation.setMaster(master);

        FieldSet cpvFields = modules.presentation().getFieldSet(
                new Field[] { Field.CPV_DEVICE_NAME });
        Presentation cpvPresentation = modules.presentation().createPresentation(helper,
                "physicalVolumesTable", cpvFields);
        cpvPresentation.setMaster(master);

        // fill in the data for the volume groups

        ComputerSystem computerSystem = node.getComputerSystem();
        // Only volume groups connected to this node's computer system are listed, not every volume
        // group in the cluster.
        Map<String, ConnectedVolumeGroup> cvgs = computerSystem.getConnectedVolumeGroups();

        for (Iterator<ConnectedVolumeGroup> i = cvgs.values().iterator(); i.hasNext();)
        {
            ConnectedVolumeGroup connectedVolumeGroup = i.next();
            VolumeGroup volumeGroup = connectedVolumeGroup.getVolumeGroup();

            // Keyed by the connected volume group id; this id is passed explicitly to
            // `createDetailRow` below to link the detail rows.
            PresentationRow row = master.createRow(connectedVolumeGroup.getId());
            row.addBean(connectedVolumeGroup);
            // The connected record supplies the per-node columns (activation mode, state), and the
            // volume group supplies the name and cluster-aware flag.
            row.addBean(volumeGroup);

            // add the logical volumes
            for (Iterator<LogicalVolume> ii = volumeGroup.getLogicalVolumes().values().iterator(); ii
                    .hasNext();)
            {
                LogicalVolume logicalVolume = ii.next();
                // Logical volumes come from the volume group as a whole, while the physical
                // volumes below come from the connected record for this node.
                PresentationRow lvRow = lvPresentation.createDetailRow(row.getId(),
                        logicalVolume.getId());
                lvRow.addBean(logicalVolume);
            }

            // add the CPVs
            for (Iterator<ConnectedPhysicalVolume> iii = connectedVolumeGroup
                    .getConnectedPhysicalVolumes().values().iterator(); iii.hasNext();)
            {
                ConnectedPhysicalVolume connectedPhysicalVolume = iii.next();
                PresentationRow cpvRow = cpvPresentation.createDetailRow(row.getId(),
                        connectedPhysicalVolume.getId());
                cpvRow.addBean(connectedPhysicalVolume);
            }
        }

        // hook the tables up to a master detail display

        ColumnTableG masterTable = master.createTable();

        // Logical volumes and physical volumes are shown side by side, each taking half the width.
        Gadget contents = helper.createHorizontalLayout(new Gadget[] {
                lvPresentation.createTable(), cpvPresentation.createTable() }, new Length[] {
                Length.percent(50), Length.percent(50) });

        // The two detail tables are wrapped in a tray container, which is then paired with the
        // master table.
        TrayContainerG details = helper.createTrayContainer("VolumeGroupContainer", contents, false,
                true);

        return helper.createMasterDetail(masterTable, details);
    }

    /**
     * Create the capacities tab.
     * 
     */
    private Gadget createNodeCapacitiesTab()
    {
        // create the master table presentation
        FieldSet masterFields = modules.presentation().getFieldSet(
                new Field[] { Field.NODE_CAPACITY_NAME, Field.NODE_CAPACITY_VALUE,
                        Field.WEIGHT_NODE_USED_BY_ALL_PACKAGES,
                        Field.WEIGHT_NODE_PERCENT_USED_BY_ALL_PACKAGES });
        // One row per capacity defined on the node, with the total used by all packages.
        Presentation master = modules.presentation().createPresentation(helper, "nodeCapacityTable",
                masterFields);

        // create the detail table presentation
        FieldSet detailFields = modules.presentation().getFieldSet(
                new Field[] { Field.PKG_LINK, Field.WEIGHT_NODE_USED_BY_PACKAGE });
        // Lists, for the selected capacity, each package on this node that declares a weight for
        // it.
        Presentation detail = modules.presentation().createPresentation(helper,
                "pkgsCapacityOnNodeTable", detailFields);

        // wire them together
        detail.setMaster(master);

        // fill data in master and detail
        for (Iterator<NodeCapacity> i = node.getCapacities().values().iterator(); i.hasNext();)
        {
            NodeCapacity nodeCapacity = i.next();

            // The row is keyed by the capacity name rather than an id; the same name is used below
            // to look up package weights.
            PresentationRow row = master.createRow(nodeCapacity.getName());
            row.addBean(nodeCapacity);

            // fill in the detail data of the current node capacity
            for (Iterator<PackageOnNode> ii = node.getPackages().values().iterator(); ii.hasNext();)
            {
                PackageOnNode packageOnNode = ii.next();
                SGPackage pkg = packageOnNode.getPackage();
                // Weights are stored per package by capacity name. For example, a package that
                // declares a weight only for capacity A is found under A and returns null for
                // capacity B.
                PackageWeight packageWeight = pkg.getPackageWeights().get(
                        nodeCapacity.getName());

                // Packages with no weight for this capacity get no detail row, so a capacity can
                // have an empty detail table.
                if (packageWeight != null)
                {
                    PresentationRow weightRow = row.createDetailRow(pkg.getId());
                    weightRow.addBean(packageWeight);
                    weightRow.addBean(pkg);
                }
            }
        }

        // make it look like a table
        ColumnTableG masterTable = master.createTable();
        // Four width entries, one for each master field, in field order.
        helper.setTableColumnWidths(masterTable, new int[] { 100, -1, -1, -1 });

        return helper.createMasterDetail(masterTable, detail.createTable());
    }

    /**
     * Virtual Environment Tab info
     * 
     * @return The Panel containing the Virtual Environment components
     */
    private Gadget createVirtualEnvironment()
    {
        // The general tab is exactly the nested system-component view.
        return createHardwareSystemComponent();
    }

    /**
     * Create the System Components block for the Hardware System Component
     * 
     * @return the contents for the Hardware System Component
     */
    private Gadget createHardwareSystemComponent()
    {
        // The hardware system frame is always present and always outermost. For a node with no
        // partitions and no VM, the chain yields hardware system > operating system > Serviceguard
        // node.
        return createSystemComponent(SystemComponent.HARDWARE_SYSTEM, createNParComponent());
    }

    /**
     * Create the System Components block for the Native Partition Component
     * 
     * @return the contents for the Native Partition Component
     */
    private Gadget createNParComponent()
    {
        ComputerSystem computerSystem = node.getComputerSystem();

        // The inner layers are built before this layer checks its own state, so they are present
        // whether or not the NPar frame is added.
        Gadget innerComponent = createVParComponent();

        NPar npar = computerSystem.getNPar();
        // Only the CONFIGURED state adds the native partition frame; any other state returns the
        // inner block unwrapped.
        if (npar.getSoftwareState() == SoftwareState.CONFIGURED)
        {
            FieldSet fields = modules.presentation().getFieldSet(
                    new Field[] { Field.NPAR_NUMBER });

            Presentation nparPresentation = modules.presentation().createPresentation(helper,
                    "NParProperties", fields);

            // A property list has a single row, so a fixed id is enough.
            PresentationRow row = nparPresentation.createRow("0");
            row.addBean(npar);

            Gadget nparProperties = nparPresentation.createPropertyList();

            Gadget nparLinkText = new StringG(context, helper.autoName(),
                    helper.getResourceString("NParProperties", "link"));
            ActionView nparAction = new DisplayNParActionView(helper);
            LinkG nparLink = helper.createLink(nparAction, nparLinkText);

            // The NPar number and the link that opens the NPar view sit side by side, each taking
            // half the width.
            Gadget nparRow = helper.createHorizontalLayout(
                    new Gadget[] { nparProperties, nparLink }, new Length[] { Length.percent(50),
                            Length.percent(50) });
            // The frame holds the NPar row above all inner layers.
            return createSystemComponent(SystemComponent.NATIVE_PARTITION, helper
                    .createVerticalLayout(new Gadget[] { nparRow, innerComponent }, Length.AUTO,
                            false));
        }
        return innerComponent;
    }

    /**
     * Create the System Components block for the Virtual Partition Component
     * 
     * @return the contents for the Virtual Partition Component
     */
    private Gadget createVParComponent()
    {
        ComputerSystem computerSystem = node.getComputerSystem();

        // Built first, for the same reason as in the NPar layer.
        Gadget innerComponent = createVMHostComponent();

        VPar vpar = computerSystem.getVPar();
        // As with NPar, the virtual partition frame is added only when the VPar software state is
        // CONFIGURED.
        if (vpar.getSoftwareState() == SoftwareState.CONFIGURED)
        {
            FieldSet fields = modules.presentation().getFieldSet(
                    new Field[] { Field.VPAR_NAME });

            Presentation vparPresentation = modules.presentation().createPresentation(helper,
                    "VParProperties", fields);

            PresentationRow row = vparPresentation.createRow("0");
            row.addBean(vpar);

            Gadget nparProperties = vparPresentation.createPropertyList();
            // The VPar name list is stacked above the inner layers inside the virtual partition
            // frame.
            return createSystemComponent(SystemComponent.VIRTUAL_PARTITION, helper
                    .createVerticalLayout(new Gadget[] { nparProperties, innerComponent },
                            Length.AUTO, false));
        }
        return innerComponent;
    }

    /**
     * Create the System Components block for the VM Host Component
     * 
     * @return the contents for the VM Host Component
     */
    private Gadget createVMHostComponent()
    {
        ComputerSystem computerSystem = node.getComputerSystem();

        Gadget innerComponent = createOperatingSystemComponent();

        // Only VM guests get a host frame; VM hosts and physical systems pass the operating system
        // block through unchanged.
        if (computerSystem.isVMGuest())
        {
            // A VMware guest gets the VMware host frame, and any other guest environment gets the
            // HPVM host frame.
            if (computerSystem.getVirtualEnvironment().equals(
                    ComputerSystem.VIRTUAL_ENV.VMWARE_GUEST))
            {
                return createSystemComponent(SystemComponent.VMWARE_HOST, innerComponent);
            } else
            {
                return createSystemComponent(SystemComponent.HPVM_HOST, innerComponent);
            }
        }

        return innerComponent;
    }

    /**
     * Create the System Components block for the Operating System
     * 
     * @return the contents for the Operating System Component
     */
    private Gadget createOperatingSystemComponent()
    {
        ComputerSystem computerSystem = node.getComputerSystem();
        // Linux nodes get two extra fields, distribution and host name; on other OS types those
        // slots are null.
        boolean linux = (computerSystem.getOSType() == ComputerSystem.OS_TYPE.Linux);

        FieldSet fields = modules.presentation().getFieldSet(
                new Field[] { Field.CS_OS, Field.CS_OS_STATUS, Field.CS_CPU_ARCH,
                        linux ? Field.CS_OS_DISTRO : null, linux ? Field.CS_HOST_NAME : null });

        Presentation presentation = modules.presentation().createPresentation(helper,
                "OperatingSystemProperties", fields);

        PresentationRow row = presentation.createRow("0");
        row.addBean(computerSystem);

        Gadget osProperties = presentation.createPropertyList();
        Gadget osRow = null;
        // Guests and hosts get a two-cell row with fixed widths of 350 and 150 pixels; all other
        // systems get a single full-width cell.
        if (computerSystem.isVMGuest() || computerSystem.isVMHost())
        {
            Gadget vmmgrLinkText = new StringG(context, helper.autoName(),
                    helper.getResourceString("VMMgrProperties", "link"));
            ActionView vmmgrAction = new DisplayVMMgrActionView(helper);
            // Stays null for a VMware guest, which leaves the second cell of the row without a
            // link.
            LinkG vmmgrLink = null;
            // The link should be added only for HPVM hosts and guests. Not for VMware guests
            if (computerSystem.getVirtualEnvironment() == ComputerSystem.VIRTUAL_ENV.HPVM_HOST
                    || computerSystem.getVirtualEnvironment() == ComputerSystem.VIRTUAL_ENV.HPVM_GUEST)
            {
                vmmgrLink = helper.createLink(vmmgrAction, vmmgrLinkText);
            }

            osRow = helper.createHorizontalLayout(new Gadget[] { osProperties, vmmgrLink },
                    new Length[] { Length.pixels(350), Length.pixels(150) });
        } else
        {
            osRow = helper.createHorizontalLayout(new Gadget[] { osProperties },
                    new Length[] { Length.percent(100) });
        }
        // The operating system frame always holds the OS properties above the Serviceguard node
        // frame, which is the innermost layer.
        return createSystemComponent(SystemComponent.OPERATING_SYSTEM, helper
                .createVerticalLayout(new Gadget[] { osRow, createSGNodeComponent() }, Length.AUTO,
                        false));
    }

    /**
     * Create the System Components block for SG Node.
     * 
     * @return the contents for the SG Node.
     */
    private Gadget createSGNodeComponent()
    {
        // The patch info field is included only when the node reports patch data; otherwise its
        // slot is null.
        FieldSet fields = modules.presentation().getFieldSet(
                new Field[] { Field.NODE_SG_VERSION,
                        node.isSGPatchInfoAvailable() ? Field.NODE_SG_PATCH_INFO : null,
                        Field.NODE_NAME, Field.NODE_STATUS, Field.NODE_STATE });

        Presentation presentation = modules.presentation().createPresentation(helper,
                "SGNodeProperties", fields);
        PresentationRow row = presentation.createRow("0");
        row.addBean(node);

        Gadget nodeProperties = presentation.createPropertyList();

        // Innermost frame, holding the node's Serviceguard version, name, status and state.
        return createSystemComponent(SystemComponent.SERVICEGUARD_NODE, nodeProperties);
    }

    /**
     * Wraps contents in a one-column frame: a bold label in row 0 and the contents in row 1. Each
     * caller passes the frame built by its inner layer, so nested borders show which layer
     * contains which.
     */
    private Gadget createSystemComponent(SystemComponent component, Gadget contents)
    {
        LayoutG panel = new LayoutG(getContext(), helper.autoName(), 1, false);
        // A 1px solid black border on the table is what makes the nesting visible.
        panel.addTableAttr("style",
                "border-style:solid;border-color:black;" + "border-width:1px;");

        // The frame's title comes from the label for the given system component.
        StringG label = helper.createString(helper.getLabel(component));
        label.setBold(true);
        panel.setCell(0, 0, label);
        panel.setCell(1, 0, contents);
        // Setting the padding for inner contents
        panel.addCellAttr(1, 0, "style", Style.make(new StyleElement[] { Padding.make(Insets.even(10)) }).getStyleValue());
        return panel;
    }
}
