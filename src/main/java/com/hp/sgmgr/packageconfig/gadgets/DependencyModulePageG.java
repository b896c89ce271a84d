/*
 * Builds a package-configuration page where the user lists which other packages in the cluster the
 * last managed package depends on. The constructor reads a create-mode flag from the sandbox's
 * custom data, picks the package and its dependency module, builds the layout, then adds the page
 * buttons, with back and next only in create mode. An editable table is fed by a dependee
 * selector, status and location radio groups and a name box. Every table change rebuilds the
 * module's dependencies in DependenciesViewChangeListener. Browser-side notifiers keep the name
 * field in step with the chosen dependee and block status/location pairs that don't fit together.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.DependencyModule;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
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
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DependencyModulePageG extends PackageWizzardPageG {
   private SGPackage sgPackage;
   private DependencyModule module;
   /**
    * True when this page runs as one step of the package-creation wizard; it decides whether the
    * step message and the back and next buttons appear.
    */
   boolean createMode = false;

   private static final String DEP_LABEL = "deps";
   private static final String NAME_LABEL = "depName";
   private static final String DEPENDEE_LABEL = "dependee";
   private static final String STATUS_LABEL = "dependeeStatus";
   private static final String LOCATION_LABEL = "dependeeLabel";
   private static final String DEP_SUFFIX = "";

   /**
    * Holds a single element, the package name, passed as the parameter to every tooltip on the
    * page.
    */
   private String[] toolTipParms;

   public DependencyModulePageG(Context context, Session session,
		   PackageConfigSandbox psb, PageHandle returnPage) {
      super(context, session);
      assert psb != null;

      Map myData = session.getModuleRepository().getDatamodel()
            .getPackageConfigSandbox().getCustomData();
      String createModeStr = (String)myData.get("needToCreatePackage");
      // Only the exact string "true" turns on create mode; any other non-null value leaves the
      // page in edit mode.
      createMode = createModeStr.equals("true");

      sgPackage = psb.getLastManagedPackage();
      // This same module object is cleared and refilled by the table listener and reset by the
      // reset action, so all edits on the page go straight into it.
      module = (DependencyModule)(sgPackage
            .getModule(ModuleName.DEPENDENCY));
      setTitle(createMode, sgPackage);
      setSGObject(sgPackage);
      setHelpTopic("Configuring_UPCC_Dependency_Module"); //$NON-NLS-1$
      
      toolTipParms = new String[1];
      toolTipParms[0] = sgPackage.getName();
      
      // The layout is built only after createMode, sgPackage, module and toolTipParms are set,
      // because getLayout and getDependenciesLayout read all four.
      setPageContents(getLayout(context));

      createOpLogButton(context);
      if (createMode) {
          createBackButton(context);
          createNextButton(context);
      }
      createModuleButton(context);
      createResetButton(context);
      createCancelButton(context);
      createFinishButton(context);
   }

   private Gadget getLayout(Context context) {
      LayoutG layout = new LayoutG(context, getHelper().autoName(), 2);
      layout.addTableAttr("cellspacing", "10");
      // Each setCell uses row and then increments it, so the optional step message pushes every
      // later cell down by one row.
      int row = 0;

      layout.setCell(row++, 0, getPkgNameLayout(context,sgPackage));

      if (createMode) {
         // The message gets four parameters: this module's step number, the total step count, the
         // module's display title and the module name in parentheses.
         String msg = this.helper.getResourceString("wizzard", "stepMessage", 
					     	new String[] {
					     		String.valueOf(getCurrStep(UPCCModuleType.DEPENDENCY)),
					     	    String.valueOf(getTotalStepCount()),
					     	    helper.getResourceString("wizzard", "dependencyModuleCfg"),
					     	    "(" //$NON-NLS-1$
					     	    + ModuleName.DEPENDENCY.toString()
					     	    + ")"} //$NON-NLS-1$
				        );                 
    	  layout.setCell(row++, 0, getCfgStep(context, msg));
      }

      // The empty case must be caught here, because getDependenciesLayout reads dependees.get(0)
      // unconditionally and would fail on an empty list.
      if (getPotentialDependees().isEmpty()) {
         layout.setCell(row++, 0, helper.createString(helper.getResourceString("dep", "noDependees")));
      } else {
         layout.setCell(row++, 0, getDependenciesLayout(context));
         layout.setCell(row++, 0, new ButtonG(context, helper.autoName(),
               helper.getResourceString("action", "depPreview"),
               (new DependenciesPreviewAction())));
      }
      return layout;
   }

   private TrayContainerG getDependenciesLayout(Context context) {
      String dependeeDisplay = helper.getResourceString("dep", "dependee");
      String nameDisplay = helper.getResourceString("dep", "name");
      String statusDisplay = helper.getResourceString("dep", "status");
      String locationDisplay = helper.getResourceString("dep", "packageLocation");

      Gadget dependeeName = helper.createFieldLabel(dependeeDisplay, false);
      PopupContentG dependeePopup = helper.createTooltip(dependeeName, "dep", "dependee", toolTipParms );
      // The gadget's name DEPENDEE_LABEL is also the id the browser-side GetFieldValueNotifier
      // reads, so both must stay equal.
      SelectG dependeeCombo = new SelectG(context, DEPENDEE_LABEL, "", 1);
      List<String> dependees = getPotentialDependees();
      for (String dependee: dependees) {
    	  dependeeCombo.addOption(dependee, dependee);    	  
      }
      // getPotentialDependees returns a sorted list, so element 0 is the alphabetically first
      // package; the name box and the table defaults use the same element.
      dependeeCombo.setValue(dependees.get(0));//first one in lexicographical order

      LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2);

      paramsLayout.addTableAttr("cellspacing", "5");

      Gadget dependencyName = helper.createFieldLabel(nameDisplay, true);
      PopupContentG dependencyPopup = helper.createTooltip(dependencyName, "dep", "name", toolTipParms );
      TextEditG nameBox = new TextEditG(context, NAME_LABEL, "", 20, 1000);
      //default value for dependency name is same as initial dependee name
      nameBox.setValue(dependees.get(0) + DEP_SUFFIX);

      //set up a notifier so that when the user selects a new
      //dependee, the name gets set to the selected dependee
      ConditionalExprNotifier dependencyNameNotifier = new ConditionalExprNotifier(
    		  new Equals(new GetFieldValueNotifier(DEPENDEE_LABEL),
    				  	 new StringNotifier(dependees.get(0))),
    		  new SimpleNotifier("document.getElementById('" +
                           NAME_LABEL + "').value = '" + dependees.get(0) + DEP_SUFFIX + "'"),
                           new SimpleNotifier("document.getElementById('" +
                                   NAME_LABEL + "').value = '" + dependees.get(0) + DEP_SUFFIX + "'"));
      // Turns the root conditional into an if / else-if chain with one test per dependee. For
      // entry i it follows i-1 false links to reach the newest test, then hangs a new test as that
      // test's false branch. For [a, b, c]: i=1 walks no links and sets root.false to test b; i=2
      // walks one link to test b and sets its false branch to test c. The result sets the name to
      // a, b or c to match the selection.
      for (int i=1; i < dependees.size(); i++) {
    	  ConditionalExprNotifier notifier = dependencyNameNotifier;
    	  for (int j=i-1; j>0;j--) {//each one nested within previous
    		  notifier =  (ConditionalExprNotifier) notifier.getFalseNotifier();
    	  }
    	  // Both branches of each new test write the same name, so the last test's false branch
    	  // also writes the last dependee. With a single dependee the root's own branches both
    	  // write that name.
    	  notifier.setFalseNotifier(new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(DEPENDEE_LABEL),
	    		  new StringNotifier(dependees.get(i))),
	              new SimpleNotifier("document.getElementById('" +
	                       NAME_LABEL + "').value = '" + dependees.get(i) + DEP_SUFFIX + "'"),
	                       new SimpleNotifier("document.getElementById('" +
	                               NAME_LABEL + "').value = '" + dependees.get(i) + DEP_SUFFIX + "'")));
      }
      // emit() renders the whole nested chain as one JavaScript expression that runs each time the
      // selection changes.
      dependeeCombo.setOnchangeJS( dependencyNameNotifier.emit());

      Gadget statusLabel = helper.createFieldLabel(statusDisplay, false);
      PopupContentG statusPopup = helper.createTooltip(statusLabel, "dep", "status", toolTipParms );
      RadioButtonGroupG statusButtonGroup = new RadioButtonGroupG(context, STATUS_LABEL, "",false);
      OptionGroupG.RButtonG statusUpButton = statusButtonGroup.newButton(helper.getLabel(PackageDependency.STATUS.UP),
                                     helper.getLabel(PackageDependency.STATUS.UP), "");

      OptionGroupG.RButtonG statusDownButton = statusButtonGroup.newButton(helper.getLabel(PackageDependency.STATUS.DOWN),
                                     helper.getLabel(PackageDependency.STATUS.DOWN), "");
      // UP is the default status, which is why ALL_NODES starts disabled below: the notifiers
      // treat ALL_NODES as valid only with DOWN.
      statusButtonGroup.setValue(helper.getLabel(PackageDependency.STATUS.UP));

      Gadget locationLabel = helper.createFieldLabel(locationDisplay, false);
      PopupContentG locationPopup = helper.createTooltip(locationLabel, "dep", "packageLocation", toolTipParms );
      RadioButtonGroupG locationButtonGroup = new RadioButtonGroupG(context, LOCATION_LABEL, "",true);
      OptionGroupG.RButtonG locationSameButton = locationButtonGroup.newButton(helper.getLabel(PackageDependency.LOCATION.SAME_NODE),
                                     helper.getLabel(PackageDependency.LOCATION.SAME_NODE), "");

      OptionGroupG.RButtonG locationDifferentButton = locationButtonGroup.newButton(helper.getLabel(PackageDependency.LOCATION.DIFFERENT_NODE),
                                     helper.getLabel(PackageDependency.LOCATION.DIFFERENT_NODE), "");

      OptionGroupG.RButtonG locationAnyButton = locationButtonGroup.newButton(helper.getLabel(PackageDependency.LOCATION.ANY_NODE),
                                     helper.getLabel(PackageDependency.LOCATION.ANY_NODE), "");

      OptionGroupG.RButtonG locationAllButton = locationButtonGroup.newButton(helper.getLabel(PackageDependency.LOCATION.ALL_NODES),
                                     helper.getLabel(PackageDependency.LOCATION.ALL_NODES), "");
      locationAllButton.setDisabled(true);
      locationButtonGroup.setValue(helper
            .getLabel(PackageDependency.LOCATION.SAME_NODE));

      // Selecting UP allows same, different and any node but not all nodes. Selecting DOWN allows
      // only same node and all nodes.
      statusUpButton.addSelectNotifier(new EnableInputNotifier(locationSameButton.getId()));
      statusUpButton.addSelectNotifier(new EnableInputNotifier(locationDifferentButton.getId()));
      statusUpButton.addSelectNotifier(new EnableInputNotifier(locationAnyButton.getId()));
      statusUpButton.addSelectNotifier( new DisableInputNotifier( locationAllButton.getId()));

      statusDownButton.addSelectNotifier(new EnableInputNotifier(locationSameButton.getId()));
      statusDownButton.addSelectNotifier(new DisableInputNotifier(locationDifferentButton.getId()));
      statusDownButton.addSelectNotifier(new DisableInputNotifier(locationAnyButton.getId()));
      statusDownButton.addSelectNotifier(new EnableInputNotifier(locationAllButton.getId()));

      // The reverse rule runs from the location side: same node allows both statuses, different or
      // any node forces UP, and all nodes forces DOWN. Together the two sides keep the browser
      // from offering a pair the status rules reject.
      locationSameButton.addSelectNotifier(new EnableInputNotifier(statusUpButton.getId()));
      locationSameButton.addSelectNotifier(new EnableInputNotifier(statusDownButton.getId()));

      locationDifferentButton.addSelectNotifier(new DisableInputNotifier(statusDownButton.getId()));
      locationDifferentButton.addSelectNotifier(new EnableInputNotifier(statusUpButton.getId()));

      locationAnyButton.addSelectNotifier(new DisableInputNotifier(statusDownButton.getId()));
      locationAnyButton.addSelectNotifier(new EnableInputNotifier(statusUpButton.getId()));

      locationAllButton.addSelectNotifier(new DisableInputNotifier(statusUpButton.getId()));
      locationAllButton.addSelectNotifier(new EnableInputNotifier(statusDownButton.getId()));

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

      //Create Addon List that has the rows containing the constraints and a set of buttons for
      //adding, editing & updating & removing a constraint
      AddonListG depTable = new AddonListG(context, DEP_LABEL, new AddonListG.Col[]{
            new AddonListG.ColByInput(nameDisplay, nameBox,
                  new StringNotifier(dependees.get(0) + DEP_SUFFIX)),
            new AddonListG.ColByInput(dependeeDisplay, dependeeCombo,
            	new StringNotifier(dependees.get(0))),
            new AddonListG.ColByInput(statusDisplay, statusButtonGroup,
                  new StringNotifier(
                  		helper.getLabel(PackageDependency.STATUS.UP))),
            new AddonListG.ColByInput(locationDisplay, locationButtonGroup,
                  new StringNotifier(
                  		helper.getLabel(PackageDependency.LOCATION.SAME_NODE))) }, 1);

      // The table columns, in order, are name, dependee, status and location. The listener reads
      // row[0] to row[3] in this order, so reordering columns needs matching index changes there.
      // Each column is bound to its input gadget, with a default equal to that gadget's initial
      // value.
      depTable.setCaption(helper.getResourceString("dep", "depConfigured"));

      
      // Existing dependencies are preloaded as rows in the same column order. Status and location
      // are turned into display labels, which getState and getLocation map back to enum values.
      for(PackageDependency dep: module.getOutgoingDependencies().values()) {
    	  depTable.addRow(new String[] {
    	            dep.getName(),
    	            dep.getDependee(),
    	            helper.getLabel(dep.getStatus()),
    	            helper.getLabel(dep.getLocation())
    	      });    	  
      }      
      // The listener rebuilds the module from the whole table, so preloaded rows are written back
      // unchanged on any later edit.
      depTable.setOnValueChange(new DependenciesViewChangeListener());

      // Three columns: table and remove button on the left, add, edit and update buttons in the
      // middle, and the input fields in a panel on the right.
      LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
      layout.addTableAttr("cellspacing", "10");
      layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
      LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
      leftLayout.addTableAttr("cellspacing", "5");
      leftLayout.setCell(0, 0, depTable);

      FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
      buttonLayout.addChild(depTable.getRemoveButton());
      leftLayout.setCell(1, 0, buttonLayout);

      layout.setCell(0, 0, leftLayout);

      LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
      middleLayout.addTableAttr("cellspacing", "5");
      middleLayout.setCell(0, 0, depTable.getAddButton());
      middleLayout.setCell(2, 0, depTable.getEditButton());
      middleLayout.setCell(3, 0, depTable.getUpdateButton());

      layout.setCell(0, 1, middleLayout);

      LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
      rightLayout.addTableAttr("cellspacing", "5");
      rightLayout.setCell(0, 0, paramsLayout);

      layout.setCell(0, 2, new PanelG(context, helper.autoName(), rightLayout));
      
      Gadget haltMaybeNeededIcon = 
          helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE, SGObjectType.PACKAGE,
                  helper.getResourceString("dep","depOfflineToolTip"));
           
      // The maybe-offline icon is shown only when the package already exists; during creation the
      // tray gets null in its place.
      return new TrayContainerG(context, helper.autoName(), helper
            .getResourceString("dep", "depTray"), 
            sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon, 
            layout, false);
   }
   
   /**
    * Returns the list of valid dependees (other packages that this 
    * package can depend upon)
    * Rules are:
    * - a failover package with the min_package_node policy can't be a dependee
    * - a failover package with the min_package_node policy can only depend
    *   on packages that are not failover packages
    * 
    * @return list of possible dependees
    */
   private List<String> getPotentialDependees() {
	   // Holds package names only; the sort at the end fixes the order that the combo, the name
	   // default and the notifier chain all rely on.
	   List<String> dependees = new ArrayList<String>();
	   //this clause implements the special rules for min_package_node failovers
	   if (sgPackage.getPackageType().equals(SGPackage.TYPE.FAILOVER) && 
			   sgPackage.getFailoverPolicy().equals(SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE)) {
	      // The package itself is not skipped by name in this branch; its own FAILOVER type
	      // already excludes it through the type test.
	      for (SGPackage pkg: sgPackage.getCluster().getPackages().values()){
	    	  if ((pkg.getPackageType() != SGPackage.TYPE.FAILOVER)) {
	    		  //only packages that are not failover packages are valid
	    		  dependees.add(pkg.getName());
	    	  }
	      }
       } else {
           for (SGPackage pkg: sgPackage.getCluster().getPackages().values()){
         	  //the normal rule excludes any min_package_node failover as well 
         	  // as this package
	    	  if ((pkg.getName().equals(sgPackage.getName()))||
	    	      ((pkg.getPackageType() == SGPackage.TYPE.FAILOVER) &&
	    			 (pkg.getFailoverPolicy() == SGPackage.FAILOVER_POLICY.MIN_PACKAGE_NODE))){
	    		  // A package is skipped when it is this package, or when it is a failover package
	    		  // with the min_package_node policy. Every other cluster package becomes a
	    		  // candidate.
	    		  continue;
	    	  }
	    	  dependees.add(pkg.getName());
	      }
       }
	   // Sorting means the same cluster always yields the same first element, e.g. packages "pkgB"
	   // and "pkgA" give "pkgA" as the default dependee.
	   Collections.sort(dependees);//in alphabetical order
	   return dependees; 	   
   }

   /**
    * Keeps the dependency module equal to the table's current rows each time the table changes.
    */
   private class DependenciesViewChangeListener implements ValueChangeListener {
      public void valueChanged(Gadget source, Context newContext) {

         // Clearing first and re-adding every row means deleted or edited rows leave no stale
         // dependency behind. A row that fails its checks is simply not added back.
         module.clearPackageDependencies();
         //Now add each of the constraints to the module,
         //reporting errors for invalid rows
         for (String[] row : ((AddonListG)source).getTableData()) {
            // row[0] is the dependency name; a null or blank name reports noDependencyNameError
            // and the row is skipped.
            if (row[0] != null && !row[0].trim().equals("")) {
               // row[1] is the dependee; a blank value reports noPkgError with the dependency name
               // filled into the message.
               if (row[1].trim().equals("")) {
                  newContext.addError(helper
                        .getResourceString("dep", "noPkgError", 
                                 new String[] { row[0] }) 
                  );
               } else {
                   try {
	                   // The condition string joins the dependee with the status parsed from
	                   // row[2]; row[3] is parsed into a location. Errors land in the context,
	                   // which the next, back, finish and preview actions check before moving on.
	                   module.addPackageDependency(row[0], getCondition(row[1],
	                         getState(row[2])), getLocation(row[3]));
                   } catch (DatamodelException e) {
                       // A rejected row is reported and the loop goes on, so one bad row does not
                       // stop the later rows from being added.
                       helper.addErrorMessage(newContext,  e);
                   }
               }
            } else {
               newContext.addError(helper
                     .getResourceString("dep", "noDependencyNameError"));
            }
         }
      }

      /**
       * Reverses helper.getLabel by testing the text against each location's label in turn; text
       * that matches no label gives null, and that null is passed on to addPackageDependency.
       */
      public PackageDependency.LOCATION getLocation(String location) {
    	
         if (helper.getLabel(PackageDependency.LOCATION.SAME_NODE).equals(location)) {
            return PackageDependency.LOCATION.SAME_NODE;
         } else if (helper.getLabel(PackageDependency.LOCATION.DIFFERENT_NODE).equals(
               location)) {
            return PackageDependency.LOCATION.DIFFERENT_NODE;
         } else if (helper.getLabel(PackageDependency.LOCATION.ANY_NODE).equals(
               location)) {
            return PackageDependency.LOCATION.ANY_NODE;
         } else if (helper.getLabel(PackageDependency.LOCATION.ALL_NODES).equals(location)) {
            return PackageDependency.LOCATION.ALL_NODES;
         }
         return null;
      }

      /**
       * Maps a status label back to UP or DOWN the same way; unmatched text gives null.
       */
      public PackageDependency.STATUS getState(String state) {
         if (helper.getLabel(PackageDependency.STATUS.UP).equals(state)) {
            return PackageDependency.STATUS.UP;
         } else if (helper.getLabel(PackageDependency.STATUS.DOWN).equals(state)) {
            return PackageDependency.STATUS.DOWN;
         }
         return null;
      }

      /**
       * Wraps the dependee and status in a CONDITION and returns its toString(), the string form
       * addPackageDependency takes here.
       */
      public String getCondition(String dependee,
            PackageDependency.STATUS state) {
         PackageDependency.CONDITION condition = new PackageDependency.CONDITION(
               dependee, state);
         return condition.toString();
      }
   }

   private class DependenciesPreviewAction extends BaseAction {
      public void perform(Context context) {
         // The preview opens only when the request holds no errors, such as those the table
         // listener adds.
         if (context.getErrors().isEmpty()) {
        	 // The package is fetched again from the sandbox rather than taken from the sgPackage
        	 // field, and its datamodel name selects the preview target.
        	 SGPackage pkg = session.getModuleRepository().getDatamodel()
             .getPackageConfigSandbox().getLastManagedPackage();
            
            PageHandle ph = session.createPageHandle(PageId.PACKAGE_EDIT_DEP_PREVIEW, pkg.getDatamodelName());
            String url = session.registerPageHandle(ph);
            // Registering the handle yields a URL, and the window opens on the next page load in a
            // fixed 550 by 400 popup named for the dependency preview.
            context.getPageLoadNotifier().addNotifier( new CreateWindowNotifier(
				url,"sgmgr_pkg_edit_dep_preview","toolbar=no, location=no, width=550, height=400, "
			+ "resizable=yes, scrollbars=yes"));
         }
      }
   }
	
   /*************************************************************************
	* Adds an operation-log button to this page
	*/
   protected void createOpLogButton(Context context) {
		ButtonG opLogButton = new ButtonG(context, helper.autoName(),
				                         helper.getResourceString("action", "oplog"),
				                         helper.createOperationLogWindow()
                                ); //$NON-NLS-1$ //$NON-NLS-2$
		addPageButton(opLogButton);
	}
       
   protected void createCancelButton(Context context) {
	      // The ConditionalNotifier runs the ActionNotifier only after the user accepts the
	      // confirmation, so the cancel action fires only on confirm.
	      ButtonG cancelButton = new ButtonG(context, helper.autoName(), helper
	            .getResourceString("action", "cancel"),
	            (new CancelPackageConfigAction()),
	            new ConditionalNotifier(new Confirmation(helper
	                  .getResourceString("message", "cancel")),
	                  new ActionNotifier()));
	      addPageButton(cancelButton);
   }

   protected void createResetButton(Context context) {
	      // Reset is guarded by the same confirm-then-act pattern as cancel.
	      ButtonG resetButton = new ButtonG(context, helper.autoName(), helper
	            .getResourceString("action", "reset"),
	            (new ResetPackageConfigAction()),
	            new ConditionalNotifier(new Confirmation(helper
	                  .getResourceString("message", "reset")),
	                  new ActionNotifier()));
	      addPageButton(resetButton);
   }
   
   private void createNextButton(Context context) {
	      // The next page is resolved once, when the button is built, from this module's place in
	      // the module order.
	      PageHandle nextPh = getNextModulePageHandle(UPCCModuleType.DEPENDENCY);
	      ButtonG nextButtone = new ButtonG(context, helper.autoName(), helper
	            .getResourceString("action", "next"),
	            (new NextPackageConfigAction(nextPh)));
	      addPageButton(nextButtone);
   }

   private void createFinishButton(Context context) {
	      ButtonG finishButton = new ButtonG(context, helper.autoName(), helper
                  .getResourceString("action", "finish"),
	            (new FinishPackageConfigAction()));
	      
	      addPageButton(finishButton);
   }
   
   private class NextPackageConfigAction extends BaseAction {

      PageHandle nextPh;

      private NextPackageConfigAction(PageHandle ph) {

         nextPh = ph;
      }
      public void perform(Context context) throws DatamodelException {
         if (context.getErrors().isEmpty()) {

            // The redirect is skipped when errors exist, leaving the user on this page to see
            // them.
            context.redirect(nextPh);
         }
      }
   }

   protected void createBackButton(Context context) {
	      ButtonG backButtone = new ButtonG(context, helper.autoName(), helper
	            .getResourceString("action", "back"),
	            (new BackPackageConfigAction()));
	      addPageButton(backButtone);
	   }

	   private class BackPackageConfigAction extends BaseAction {

	      public void perform(Context context) {
	         if (context.getErrors().isEmpty()) {

	            /* redirect*/
	           PageHandle ph = getPrevPageHandle(UPCCModuleType.DEPENDENCY);
	           // Unlike next, the previous page handle is looked up when the button is pressed.
	           context.redirect(ph);
	         }
	      }
	    }
	   
	 private class FinishPackageConfigAction extends BaseAction {

    	/* invoked by finish button; redirects to apply page */   
		public void perform(Context context) {
			if(context.getErrors().isEmpty()) {
		         // pass the calling page to the apply page so it knows where to post to 
		         Object[] params = new Object[1]; 
		         // The apply page gets this page's handle as its single parameter.
		         params[0] = context.getPageHandle();

		         PageHandle ph = session.createPageHandle(PageId.PACKAGE_UPCC_CONFIG_APPLY, params); 
		         context.redirect(ph);
			}

		}
	}

   
   //Used to handle cancel package configuration action
   protected class CancelPackageConfigAction extends BaseAction {
      public void perform(Context context) {
         // Cancel checks no errors: it always discards the configuration and then leaves for the
         // main page.
         cancelPackageConfig(context, session);

         //Then redirect to main page
         context.redirect(session.getMainPage());
      }
   }
   
   //Used to handle reset package configuration action
   protected class ResetPackageConfigAction extends BaseAction {
      public void perform(Context context) {
    	 // Reset returns the module to its default values and stays on this page.
    	 module.resetToDefaultValues();
      }
   }
}
