/*
 * Builds the dependencies tab of the package create/modify page and writes what the user enters
 * back into the current package. The tab has two trays: one lists the package's outgoing
 * dependencies and edits them, and one holds the priority and successor-halt-timeout fields.
 * Browser-side notifiers keep the dependency name, status and location controls consistent while
 * the user edits. Server-side value-change listeners then rebuild the package's dependencies from
 * the table, and they set priority and timeout from the submitted fields. Any input they reject is
 * added as an error on the context, and save() reports whether that error list is empty.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.RadioButtonGroupG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the package and helper from the page once, in the constructor, so every gadget and
 * listener built later works on that same package object.
 */
public class DependenciesTab extends TabPane {
    /**
     * These labels are the ids of the input gadgets. Some are also used as DOM element ids in
     * emitted JavaScript and as keys for reading submitted values from a Context, so renaming one
     * has to change all three uses together.
     */
    private static final String DEP_LABEL             = "deps";
    private static final String NAME_LABEL            = "depName";
    private static final String DEPENDEE_LABEL        = "dependee";
    private static final String PRIORITY_CHECKBOX_LABEL         = "priorityCheck";
    private static final String PRIORITY_TEXTBOX_LABEL         = "priorityText";
    private static final String TIMEOUT_CHECKBOX_LABEL  = "timeoutCheck";
    private static final String TIMEOUT_TEXTBOX_LABEL  = "timeoutText";
    private static final String STATUS_LABEL          = "dependeeStatus";   
    private static final String LOCATION_LABEL        = "dependeeLabel";
    /**
     * Appended to the dependee name to form the default dependency name, both in the name box and
     * in the generated onchange script. Being empty, the default name is just the dependee name.
     */
    private static final String DEP_SUFFIX            = "";
    private SGPackage sgPackage = null;
    private PageHelper helper = null;
    /**
     * Set from the package when the parameters tray is built and updated by the timeout checkbox
     * listener. The timeout textbox listener reads it to decide whether to clear the timeout or
     * parse the entered value.
     */
    private boolean isSuccessorHaltTimeoutEnabled = false;
    private Session session;
    /**
     * Single-element argument array, holding the current package name, that is passed to every
     * tooltip this tab creates.
     */
    private String[] toolTipParms;
    
    public DependenciesTab(Context context, CreateModifyPackagesPageG page) {
        
        super(context, "dependenciesTab", 1);
        session = page.getHelper().getSession();
        sgPackage = page.getCurrentPackage();
        helper = page.getHelper();
        toolTipParms = new String[1];
        toolTipParms[0] = (sgPackage).getName();
    }
    
    /**
     * This method return true if all fields in this tab are valid
     * @param context
     * @return
     */
    public boolean save(Context context) {
        // Errors from any listener that ran for this request (priority, timeout or dependency
        // rows) land in the same context, so one bad field makes the whole tab unsavable.
        if (context.getErrors().isEmpty())
            return true;
        else
            return false;
    }
    
    
    /**
     * Populate|Create the contents of this tab.
     */
    public void populateTab(Context context) {
        
        addTableAttr("cellspacing", "10");
        int row = 0;
        // The dependencies tray and the preview button are shown only when at least one candidate
        // package exists. getDependenciesLayout relies on this, because it reads element 0 of the
        // same list.
        List<String> dependees = getPotentialDependees();
        
        if (dependees.isEmpty())
            setCell(row++, 0, helper.createString(helper
                .getResourceString("dep", "noDependees")));
        else {
            // The layout returned here also registers the listener that rebuilds the package's
            // dependencies whenever the table changes.
            setCell(row++, 0, getDependenciesLayout(context));
            
            setCell(
                row++,
                0,
                new ButtonG(context, helper.autoName(), helper
                    .getResourceString("action", "depPreview"),
                    new DependenciesPreviewAction()));
        }
        // The parameters tray is added whether or not any dependee exists, so priority and timeout
        // stay editable.
        setCell(row++, 0, getParametersLayout(context));
    }
    
    /**
     * Returns a TrayContainerG containing the dependency configuration layout.
     * 
     * @param context
     * @return
     */
    private TrayContainerG getDependenciesLayout(Context context) {
        
        String dependeeDisplay = helper.getResourceString("dep", "dependee");
        String nameDisplay = helper.getResourceString("dep", "name");
        String statusDisplay = helper.getResourceString("dep", "status");
        String locationDisplay = helper.getResourceString("dep",
            "packageLocation");
        
        // top-level dependency elements
        // create combo box of packages that can be dependee to current package
        Gadget dependeeName = helper.createFieldLabel(dependeeDisplay, false);
        PopupContentG dependeePopup = helper.createTooltip(dependeeName, "dep",
            "dependee", toolTipParms);
        // The combo's id is DEPENDEE_LABEL, which the generated onchange script reads through
        // GetFieldValueNotifier to learn the selected dependee.
        SelectG dependeeCombo = new SelectG(context, DEPENDEE_LABEL, "", 1);
        
        List<String> dependees = getPotentialDependees();
        
        for (String dependee : dependees) {
            dependeeCombo.addOption(dependee, dependee);
        }
        
        // Needs a non-empty list, which populateTab ensures before calling this method. The first
        // name in sorted order is the default selection.
        dependeeCombo.setValue(dependees.get(0));
        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);
        paramsLayout.addTableAttr("cellspacing", "5");
        
        // the dependency name is derived from the selected dependee
        Gadget dependencyName = helper.createFieldLabel(nameDisplay, false);
        PopupContentG dependencyPopup = helper.createTooltip(dependencyName,
            "dep", "name", toolTipParms);
        TextEditG nameBox = new TextEditG(context, NAME_LABEL, "", 20, 1000);
        // Starts in step with the default dependee, matching the reset value that the table's name
        // column uses below.
        nameBox.setValue(dependees.get(0) + DEP_SUFFIX);
        
        // update the name when the dependee changes
        ConditionalExprNotifier dependencyNameNotifier = new ConditionalExprNotifier(
            new Equals(new GetFieldValueNotifier(DEPENDEE_LABEL),
                new StringNotifier(dependees.get(0))), new SimpleNotifier(
                "document.getElementById('" + NAME_LABEL
                    + "').value = '" + dependees.get(0) + DEP_SUFFIX + "'"),
            new SimpleNotifier("document.getElementById('" + NAME_LABEL
                + "').value = '" + dependees.get(0) + DEP_SUFFIX + "'"));
        
        // Builds a chain of conditionals by appending each new test as the false branch of the
        // previous one. The inner loop walks i-1 false links from the root to reach the current
        // tail. For dependees [a, b, c]: i=1 makes no step and hangs "b?" off the root, and i=2
        // makes one step to "b?" and hangs "c?" off it. The result is a ? name=a : (b ? name=b :
        // (c ? name=c : name=c)).
        for (int i = 1; i < dependees.size(); i++) {
            ConditionalExprNotifier notifier = dependencyNameNotifier;
            // The cast holds because every false branch set by this loop is itself a
            // ConditionalExprNotifier. Only the innermost false branch is a plain SimpleNotifier,
            // and the walk never reaches it.
            for (int j = i - 1; j > 0; j--) {
                notifier = (ConditionalExprNotifier) notifier
                    .getFalseNotifier();
            }
            notifier
                .setFalseNotifier(new ConditionalExprNotifier(new Equals(
                    new GetFieldValueNotifier(DEPENDEE_LABEL),
                    new StringNotifier(dependees.get(i))), new SimpleNotifier(
                    "document.getElementById('" + NAME_LABEL + "').value = '"
                        + dependees.get(i) + DEP_SUFFIX + "'"),
                    new SimpleNotifier("document.getElementById('"
                        + NAME_LABEL + "').value = '" + dependees.get(i)
                        + DEP_SUFFIX + "'")));
        }
        // The whole chain is rendered once, as a single script, so renaming happens in the browser
        // with no server round trip.
        dependeeCombo.setOnchangeJS(dependencyNameNotifier.emit());
        
        // status indicator
        Gadget statusLabel = helper.createFieldLabel(statusDisplay, false);
        PopupContentG statusPopup = helper.createTooltip(statusLabel, "dep",
            "status", toolTipParms);
        RadioButtonGroupG statusButtonGroup = new RadioButtonGroupG(context,
            STATUS_LABEL, "", false);
        OptionGroupG.RButtonG statusUpButton = statusButtonGroup.newButton(
            helper.getLabel(PackageDependency.STATUS.UP), helper
                .getLabel(PackageDependency.STATUS.UP), "");
        OptionGroupG.RButtonG statusDownButton = statusButtonGroup.newButton(
            helper.getLabel(PackageDependency.STATUS.DOWN), helper
                .getLabel(PackageDependency.STATUS.DOWN), "");
        // Up is the default status, which is why the all-nodes location starts disabled below.
        statusButtonGroup.setValue(helper
            .getLabel(PackageDependency.STATUS.UP));
        
        // indicates location of dependent package
        Gadget locationLabel = helper.createFieldLabel(locationDisplay, false);
        PopupContentG locationPopup = helper.createTooltip(locationLabel, "dep",
            "packageLocation", toolTipParms);
        RadioButtonGroupG locationButtonGroup = new RadioButtonGroupG(context,
            LOCATION_LABEL, "", true);
        OptionGroupG.RButtonG locationSameButton = locationButtonGroup.newButton(
            helper.getLabel(PackageDependency.LOCATION.SAME_NODE), helper
                .getLabel(PackageDependency.LOCATION.SAME_NODE), "");
        OptionGroupG.RButtonG locationDifferentButton = locationButtonGroup.newButton(
            helper.getLabel(PackageDependency.LOCATION.DIFFERENT_NODE), helper
                .getLabel(PackageDependency.LOCATION.DIFFERENT_NODE), "");
        OptionGroupG.RButtonG locationAnyButton = locationButtonGroup.newButton( helper
                             .getLabel(PackageDependency.LOCATION.ANY_NODE), 
                             helper.getLabel(PackageDependency.LOCATION.ANY_NODE) ,"");
        OptionGroupG.RButtonG locationAllButton = locationButtonGroup.newButton( helper
                             .getLabel(PackageDependency.LOCATION.ALL_NODES), 
                             helper.getLabel(PackageDependency.LOCATION.ALL_NODES) ,"");
        
        // all nodes is only available for down, and the default status is up
        locationAllButton.setDisabled(true);
        // Same node is the default location; it is compatible with both statuses.
        locationButtonGroup.setValue(helper
                        .getLabel(PackageDependency.LOCATION.SAME_NODE));
        
        // dependencies radio button disable/enable logic
        statusUpButton.addSelectNotifier(new EnableInputNotifier(
                        locationSameButton.getId())); //up,same
        // Status rules: selecting up enables same, different and any locations and disables all.
        // Selecting down enables same and all and disables different and any.
        statusUpButton.addSelectNotifier(new EnableInputNotifier(
                        locationDifferentButton.getId())); //up,differrent
        statusUpButton.addSelectNotifier(new EnableInputNotifier(
                        locationAnyButton.getId())); //up,any
        statusUpButton.addSelectNotifier(new DisableInputNotifier(
                        locationAllButton.getId())); //disable all for up
        statusDownButton.addSelectNotifier(new EnableInputNotifier(
                        locationSameButton.getId()));  //down,same
        statusDownButton.addSelectNotifier(new DisableInputNotifier(
                        locationDifferentButton.getId())); //disable diff
        statusDownButton.addSelectNotifier(new DisableInputNotifier(
                        locationAnyButton.getId())); //disable any for down
        
        statusDownButton.addSelectNotifier(new EnableInputNotifier(
                        locationAllButton.getId())); //enable all for down
        // Location rules mirror the status rules. Same node leaves both statuses selectable,
        // different or any forbid down, and all nodes forbids up. The result is that only
        // combinations the status notifiers allow can be selected from either side.
        locationSameButton.addSelectNotifier(new EnableInputNotifier(statusUpButton.getId()));
        locationSameButton.addSelectNotifier(new EnableInputNotifier(statusDownButton.getId()));
        locationDifferentButton.addSelectNotifier(new DisableInputNotifier(
             statusDownButton.getId()));
        locationDifferentButton.addSelectNotifier(new EnableInputNotifier(
             statusUpButton.getId()));
        locationAnyButton.addSelectNotifier(new DisableInputNotifier(
             statusDownButton.getId()));
        locationAnyButton.addSelectNotifier(new EnableInputNotifier(
             statusUpButton.getId()));
        
        //all is exclusive and enabled only for down 
        locationAllButton.addSelectNotifier(new DisableInputNotifier(
             statusUpButton.getId()));
        locationAllButton.addSelectNotifier(new EnableInputNotifier(
             statusDownButton.getId()));
        
        
        // Rows 2 and 4 are left empty, so the four fields are spaced apart in the grid.
        paramsLayout.setCell(0, 0, dependeePopup);
        paramsLayout.setCell(0, 1, dependeeCombo);
        paramsLayout.setCell(1, 0, statusPopup);
        paramsLayout.setCell(1, 1, statusButtonGroup);
        paramsLayout.setCell(3, 0, locationPopup);
        paramsLayout.addCellAttr(3, 0, "VALIGN", "top");
        paramsLayout.setCell(3, 1, locationButtonGroup);
        paramsLayout.setCell(5, 0, dependencyPopup);
        paramsLayout.setCell(5, 1, nameBox);
        
        paramsLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        
        // the list of dependencies
        AddonListG depTable = new AddonListG(context, DEP_LABEL, new AddonListG.Col[] {
            new AddonListG.ColByInput(nameDisplay, nameBox,
                new StringNotifier(dependees.get(0) + DEP_SUFFIX)),
            new AddonListG.ColByInput(dependeeDisplay, dependeeCombo,
                new StringNotifier(dependees.get(0))),
            new AddonListG.ColByInput(statusDisplay, statusButtonGroup,
                new StringNotifier(helper
                    .getLabel(PackageDependency.STATUS.UP))),
            new AddonListG.ColByInput(locationDisplay, locationButtonGroup,
                new StringNotifier(helper
                    .getLabel(PackageDependency.LOCATION.SAME_NODE)))
        }, 1);
        
        // Each column is bound to one input gadget, with the reset value shown after a row is
        // added. Column order (name, dependee, status label, location label) is the row layout
        // that the change listener below indexes by position.
        depTable.setCaption(helper.getResourceString("dep", "depConfigured"));
        
        // Existing dependencies are loaded as display labels, in the same column order. The
        // listener turns labels back into enum values, so the labels that helper.getLabel produces
        // must stay stable between rendering and submit.
        for (PackageDependency dep : sgPackage.getOutgoingDependencies()
            .values()) {
            depTable.addRow(new String[] {
                dep.getName(), dep.getDependee(), helper.getLabel(dep.getStatus()),
                helper.getLabel(dep.getLocation())
            });
        }
        
        // Any add, edit, update or remove in the table triggers a full rebuild of the package's
        // dependencies on the server.
        depTable.setOnValueChange(new DependenciesViewChangeListener());
        
        // layout table
        LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing", "10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        
        // dep selection table/remove button
        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
        leftLayout.addTableAttr("cellspacing", "5");
        leftLayout.setCell(0, 0, depTable);
        // The remove button sits under the table, and the add, edit and update buttons sit in the
        // middle column. All four come from the table itself, so they act on its rows.
        FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
        buttonLayout.addChild(depTable.getRemoveButton());
        leftLayout.setCell(1, 0, buttonLayout);
        layout.setCell(0, 0, leftLayout);
        
        // add|edit|update buttons
        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        middleLayout.addTableAttr("cellspacing", "5");
        // Row 1 of the middle column is left empty.
        middleLayout.setCell(0, 0, depTable.getAddButton());
        middleLayout.setCell(2, 0, depTable.getEditButton());
        middleLayout.setCell(3, 0, depTable.getUpdateButton());
        
        layout.setCell(0, 1, middleLayout);
        
        // panel containing dep config attributes
        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        rightLayout.addTableAttr("cellspacing", "5");
        rightLayout.setCell(0, 0, paramsLayout);
        
        // right
        layout.setCell(0, 2, new PanelG(context, helper.autoName(), rightLayout));
        
        // The offline-maybe-needed icon is passed to the tray only for an existing package. For a
        // package still being created the tray gets null instead.
        Gadget haltMaybeNeededIcon = helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
            SGObjectType.PACKAGE, helper.getResourceString("dep", "depOfflineToolTip"));
        //create tray with the combo + panel
        return new TrayContainerG(context, helper.autoName(), helper
            .getResourceString("dep", "depTray"), sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon, layout,
            false);
    }
    
    /**
     * Returns a TrayContainerG that contains the parameter configuration
     * Table.
     * 
     * @param context
     * @return Gadget
     */
    private TrayContainerG getParametersLayout(Context context) {
        // Any Throwable raised while building the tray, checked or not, is rethrown unchanged
        // through sneakyThrow instead of being wrapped.
        try {
            
            // create priority field
            String noPriority = helper.getResourceString("PageHelper", "priority", "nopriority");
            
            // Checking the box clears the textbox and enables it for input. Unchecking disables it
            // and shows the localized no-priority text. Both happen in the browser.
            CheckBoxG priorityCheckbox = new CheckBoxG(context, PRIORITY_CHECKBOX_LABEL, helper
                .getResourceString("dep", "priority"));
            
            // if checked then the priority text box is enabled and cleared
            priorityCheckbox.addSelectNotifier(new EnableInputNotifier(PRIORITY_TEXTBOX_LABEL));
            priorityCheckbox.addSelectNotifier(new SetFieldValueNotifier(PRIORITY_TEXTBOX_LABEL, ""));
            // if unchecked then the priority text box is disabled and shows the no-priority value
            priorityCheckbox.addDeselectNotifier(new DisableInputNotifier(PRIORITY_TEXTBOX_LABEL));
            priorityCheckbox.addDeselectNotifier(new SetFieldValueNotifier(PRIORITY_TEXTBOX_LABEL,noPriority));
            
            PopupContentG priorityCheckboxPopup = helper.createTooltip(priorityCheckbox, "dep", "priority", toolTipParms);
            
            TextEditG priorityTextbox = new TextEditG(context, PRIORITY_TEXTBOX_LABEL, "", 10, 50);
            
            // The initial state follows the package: NOPRIORITY means unchecked with the
            // placeholder text, and any other priority means checked with its numeric value.
            Priority priority = (sgPackage).getPriority();
            
            if (priority == Priority.NOPRIORITY) {
                priorityCheckbox.setSelected(false);
                priorityTextbox.setDisabled(true);
                priorityTextbox.setValue(noPriority);
            } else {
                priorityCheckbox.setSelected(true);
                priorityTextbox.setDisabled(false);
                priorityTextbox.setValue(String.valueOf(priority.getValue()));
            }
    		// Priority only applies to failover packages with the configured node policy
    		if (!sgPackage.isFailoverPackage() || 
    			!(sgPackage.getFailoverPolicy().equals(SGPackage.FAILOVER_POLICY.CONFIGURED_NODE))) {
    			// Priority can be edited only for failover packages whose failover policy is
    			// configured-node. For any other package the checkbox is rendered disabled,
    			// whatever its initial state.
    			priorityCheckbox.setDisabled(true);
    		}
            
            StringG priorityValues = helper.createString(helper.getResourceString("dep",
            "priorityValues"));      
            
            // Populate the timeout information.
            String noTimeout = helper.getTimeDurationScale().toString(
                TimeDuration.NOTIMEOUT);
    
            CheckBoxG timeoutCheckbox = new CheckBoxG(context, TIMEOUT_CHECKBOX_LABEL,helper.getResourceString("dep", "timeout"));
            
            // If checked then allow the user to enter the time-out value
            timeoutCheckbox.addSelectNotifier(new EnableInputNotifier(TIMEOUT_TEXTBOX_LABEL));
            timeoutCheckbox.addSelectNotifier(new SetFieldValueNotifier(TIMEOUT_TEXTBOX_LABEL, ""));
            // If unchecked then disable the timeout text box and show the no-timeout value
            timeoutCheckbox.addDeselectNotifier(new DisableInputNotifier(TIMEOUT_TEXTBOX_LABEL));
            timeoutCheckbox.addDeselectNotifier(new SetFieldValueNotifier(TIMEOUT_TEXTBOX_LABEL,noTimeout));
            
            PopupContentG timeoutCheckboxPopup = helper.createTooltip(timeoutCheckbox, "dep", "timeout", toolTipParms);
            
            TextEditG  timeoutTextbox  = new TextEditG(context, TIMEOUT_TEXTBOX_LABEL, "", 10, 50);
            
            // Timeout is initialised the same way as priority: NOTIMEOUT gives an unchecked box
            // and placeholder text, and anything else gives its value in seconds, e.g. a 30-second
            // timeout shows "30". The shared flag is seeded here for the listeners.
            TimeDuration timeout = (sgPackage).getSuccessorHaltTimeout();
            
            if( timeout == TimeDuration.NOTIMEOUT) {
                timeoutCheckbox.setSelected(false);
                timeoutTextbox.setDisabled(true);
                timeoutTextbox.setValue(noTimeout);
                isSuccessorHaltTimeoutEnabled = false;
            } else {
                timeoutCheckbox.setSelected(true);
                timeoutTextbox.setDisabled(false);
                timeoutTextbox.setValue(String.valueOf(timeout.getSeconds()));
                isSuccessorHaltTimeoutEnabled = true;
            }
            
            StringG seconds = helper.createString(TimeDurationScale.Unit.SECONDS);
            
            // Only records the new checkbox state. The package itself is changed by the textbox
            // listener, which reads this flag.
            timeoutCheckbox.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) {
                    isSuccessorHaltTimeoutEnabled = ((CheckBoxG) source).getSelected();
                }
            });
            
            timeoutTextbox.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                    // When the timeout is turned off, the package timeout is cleared and the text
                    // is ignored, so the placeholder text shown in the disabled box is never
                    // parsed.
                    if (!isSuccessorHaltTimeoutEnabled) {
                        (sgPackage).setSuccessorHaltTimeout(TimeDuration.NOTIMEOUT);
                        return;
                    }
                    // Unitless input is read in seconds, matching the "seconds" label next to the
                    // box. Text that fails to parse leaves the package timeout unchanged and adds
                    // a non-negative-number error, which later makes save() return false.
                    String timeout = ((TextEditG) source).getValue();
                    try {
                        (sgPackage).setSuccessorHaltTimeout(helper
                            .getTimeDurationScale().parse(timeout,
                            TimeDurationScale.Unit.SECONDS));
                    } catch (ParseException e) {
                        newContext.addError(helper.getResourceString("general",
                            "nonNegativeNumError", new String[] {helper.getResourceString("dep", "timeout")}));
                    }
                }
            });
            
            // Priority edits are written to the package even when the dependency table does not
            // change.
            priorityCheckbox.setOnValueChange(new ValueChangeListener() {
                // Only unchecking is handled here. When the box is checked, the value comes from
                // the textbox listener through savePriorityBeforeDependencies, which checks the
                // box state again from the submitted context.
                public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                    if (!((CheckBoxG) source).getSelected()) {
                        sgPackage.setPriority(Priority.NOPRIORITY);
                    }
                }
            });
            
            // Runs the same validation and write that the dependency table listener does first, so
            // a priority edit reaches the package even without a table change.
            priorityTextbox.setOnValueChange(new ValueChangeListener() {
                public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                    savePriorityBeforeDependencies(newContext);
                }
            });
            
            // layout the parameters
            LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
            layout.addTableAttr("cellspacing", "5");
            
            layout.setCell(0, 0, priorityCheckboxPopup);
            layout.setCell(0, 1, priorityTextbox);
            layout.setCell(0,2, priorityValues);
            layout.setCell(1, 0, timeoutCheckboxPopup);
            layout.setCell(1, 1, timeoutTextbox);
            layout.setCell(1, 2, seconds);
            
            // Row 0 holds the priority checkbox, its textbox and the allowed-values hint. Row 1
            // holds the timeout checkbox, its textbox and the seconds label.
            return new TrayContainerG(context, helper.autoName(), helper
                .getResourceString("dep", "paramTray"), layout, false);
        } catch (Throwable thrown) {
            // Because sneakyThrow never returns, writing "throw" in front of the call only tells
            // the compiler that this path ends here.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Candidate dependee names for the current package, sorted. A failover package with
     * min-package-node policy may depend only on packages that are not failover. Any other package
     * may depend on every other package except failover packages with that policy.
     */
    private List<String> getPotentialDependees() {
        
        List<String> dependees = new ArrayList<String>();
        
        // For a MNP hosting another non-failover package, a dependency relationship
        // can exist between the two packages.
        if ((sgPackage.getPackageType().equals(SGPackage.TYPE.FAILOVER)) &&
            sgPackage.getFailoverPolicy().equals(SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE)) {
            // The current package is itself a failover package in this branch, so the type test
            // already leaves it out without a separate name check.
            for (SGPackage pkg : sgPackage.getCluster().getPackages().values()) {
                if (pkg.getPackageType() != SGPackage.TYPE.FAILOVER) {
                    dependees.add(pkg.getName());
                }
            }
        } else {
            for (SGPackage pkg : sgPackage.getCluster().getPackages().values()) {
                // Can't be dependent upon yourself
                if (!pkg.getName().equals(sgPackage.getName())) {
                    // Type and policy are compared with == here and with equals above. Both give
                    // the same result for the enum-style constants compared against.
                    if ((pkg.getPackageType() == SGPackage.TYPE.FAILOVER) &&
                        (pkg.getFailoverPolicy() == SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE)) {
                        // no dependency can be established on a MNP with another package
                    } else {
                        dependees.add(pkg.getName());
                    }
                }
            }
        }
        
        // Natural String order, so the first element, used as every default in the dependencies
        // tray, is the lexicographically smallest name. It may be empty, for example when the
        // cluster has no other eligible package.
        Collections.sort(dependees);
        return dependees;
    }
    
    /**
     * Inner class implementation of ValueChangeListener interface. The valueChanged method executes when
     * something in the dependency config table changes.
     * 
     * 
     */
    private class DependenciesViewChangeListener implements ValueChangeListener {
        
        /**
         * Treats the submitted table as the complete set of outgoing dependencies. Existing
         * dependencies are cleared and one is added for each valid row, so a removed row
         * disappears from the package.
         */
        public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
            
            // Priority is written first, so a priority edit takes effect even when every
            // dependency row is rejected below.
            savePriorityBeforeDependencies(newContext);
            sgPackage.clearPackageDependencies();
            
            // Each row is a String[] in column order: 0 name, 1 dependee, 2 status label, 3
            // location label.
            String[][] depConfigData = ((AddonListG) source).getTableData().toArray(new String[0][]);
            
            for (String[] row : depConfigData) {
                
                // every row needs a dependency name
                if ((row[0] == null) || (row[0].trim().equals(""))) {
                    newContext.addError(helper.getResourceString("dep", "noDependencyNameError"));
                    continue;
                }
                
                // each row has four columns
                // column 0 is the name
                // column 1 is the package that is the potential dependee
                // column 2 is the status label
                // column 3 is the location label
                if (row[1].trim().equals("")) {
                    // A row with no dependee is reported by its dependency name and skipped. Other
                    // rows are still processed, so one bad row does not drop the others.
                    newContext.addError(helper.getResourceString("dep",
                        "noPkgError", new String[] {row[0]}));
                    continue;
                }
                try {
                    // The dependee and status are combined into a condition string, and the
                    // location label is mapped back to its enum. An unknown label becomes null
                    // here, and it is left to addPackageDependency to accept or reject it.
                    sgPackage.addPackageDependency(row[0], getCondition(row[1],
                        getState(row[2])), getLocation(row[3]));
                } catch (DatamodelException e) {
                    // A data-model rejection of one row is reported on the context, and the loop
                    // continues with the next row.
                    helper.addErrorMessage(newContext, e);
                }
            }
        }
        
        /*
         * This method takes a row in the location string column of the view
         * table and converts it to a PackageDependency.LOCATION value
         */
        public PackageDependency.LOCATION getLocation(String location) {
            
            // The match is on the localized display label, not an internal name, so it works only
            // for labels produced by the same helper. Text that matches no label returns null.
            if (helper.getLabel(PackageDependency.LOCATION.SAME_NODE).equals(location))
                return PackageDependency.LOCATION.SAME_NODE;
            else if (helper.getLabel(PackageDependency.LOCATION.DIFFERENT_NODE).equals(location))
                return PackageDependency.LOCATION.DIFFERENT_NODE;
            else if (helper.getLabel(PackageDependency.LOCATION.ANY_NODE).equals(location)) {
                return PackageDependency.LOCATION.ANY_NODE;
            } else if (helper.getLabel(PackageDependency.LOCATION.ALL_NODES).equals(location)) {
                return PackageDependency.LOCATION.ALL_NODES;
            } else   
       
                return null;
        }
        
        /*
         * This method takes a row in the dependent state string column of the
         * view table and converts it to a PackageDependency.STATUS value
         */
        public PackageDependency.STATUS getState(String state) {
            
            // Converts the status label back to its enum the same way as getLocation; text that
            // matches no label returns null.
            if (helper.getLabel(PackageDependency.STATUS.UP).equals(state))
                return PackageDependency.STATUS.UP;
            else if (helper.getLabel(PackageDependency.STATUS.DOWN).equals(
                state))
                return PackageDependency.STATUS.DOWN;
            else
                return null;
        }
        
        /*
         * This method takes in a dependee name and a dependent state and
         * converts them into a dependency condition string
         */
        public String getCondition(String dependee, PackageDependency.STATUS state) {
            // The condition text is whatever CONDITION.toString produces for the given dependee
            // and status.
            PackageDependency.CONDITION condition = new PackageDependency.CONDITION(dependee, state);
            return condition.toString();
        }
    }
    
    /**
     * 
     * Inner class extending the BaseAction class. The perform method saves the current tab and
     * opens a preview of the dependency configuration.
     * 
     * 
     */
    private class DependenciesPreviewAction extends BaseAction {
        
        /**
         * The save is run on whichever tab the sandbox records as current, which may not be this
         * one. The preview window opens only if that save reports no errors.
         */
        public void perform(Context context) throws DatamodelException {
            
            // "tabs" maps tab keys to TabPane instances and "currentTab" names the active key.
            // Both are read from the package-config sandbox's custom data.
            Map data = session.getModuleRepository().getDatamodel().getPackageConfigSandbox().getCustomData();
            HashMap tabs = (HashMap) data.get("tabs");
            String currentTab = (String) data.get("currentTab");
            
            if (((TabPane) tabs.get(currentTab)).save(context)) {
                SGPackage pkg = session.getModuleRepository().getDatamodel().getPackageConfigSandbox().getLastManagedPackage();
                // The preview is for the sandbox's last managed package, addressed by its
                // data-model name. Registering the page handle gives the URL that the new window
                // loads.
                PageHandle ph = session.createPageHandle(PageId.PACKAGE_EDIT_DEP_PREVIEW, pkg.getDatamodelName());
                String url = session.registerPageHandle(ph);
                // The window is opened by a notifier run when the response page loads, so it
                // appears after the current request completes.
                context.getPageLoadNotifier().addNotifier(
                                new CreateWindowNotifier(url, "sgmgr_pkg_edit_dep_preview",
                                "toolbar=no, location=no, width=550, height=400, resizable=yes, scrollbars=yes"));
            }
        }
    }
    
    /**
     * Helper method to save the priority before the package dependencies are rebuilt.
     * 
     * @param context
     * @throws DatamodelException
     */
    private void savePriorityBeforeDependencies(Context context) throws DatamodelException {
        // Works from the submitted request values rather than from the gadget objects, so it sees
        // what the user actually posted.
        if(CheckBoxG.isSelected(context, PRIORITY_CHECKBOX_LABEL)){
            String priority = Gadget.get(context, PRIORITY_TEXTBOX_LABEL);
            
            try {
                int newPriority = Integer.parseInt(priority);
                // The valid range is 1 to 3000 inclusive. For example, "3000" is saved, while "0"
                // or "3001" adds priorityError and leaves the package priority unchanged.
                if (newPriority > 0 && newPriority <=3000) {
                    sgPackage.setPriority(new Priority(newPriority));
                } else {
                    context.addError(helper.getResourceString("dep","priorityError"));
                }
            } catch (NumberFormatException e) {
                // Non-numeric text, including empty text or the no-priority placeholder, gets the
                // same error as an out-of-range number.
                context.addError(helper.getResourceString("dep","priorityError"));
            }
        } else {
            // An unchecked box always clears the priority, whatever text is in the box.
            sgPackage.setPriority(Priority.NOPRIORITY);
        }
    }
    
    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of generic erasure, the cast to T is not checked at run time, so the original
        // throwable is thrown unchanged while the compiler sees only the declared T.
        throw (T) thrown;
    }
}
