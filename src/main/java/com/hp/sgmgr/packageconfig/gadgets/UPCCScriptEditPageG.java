/*
 * Renders a multi-screen web page for editing a package's UPCC script. The screen shown depends
 * entirely on a shared UPCCScriptEditState. The constructor reads the screen from that state and
 * builds the matching layout. Each button action is an inner BaseAction that only changes the
 * state, so the next render shows the next screen. The flow goes from file info to edit to
 * distribute and then back to edit: the file info screen compares the script file across the
 * configured nodes, a fetch action loads the chosen content, Save moves to node selection, and
 * SaveAndDistributeAction writes the text to the selected nodes. Closing is done by setting
 * CLOSE_WINDOW, whose render only closes the browser window.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.datamodel.SGPackageUPCCScriptImpl;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageUPCCScript;
import com.hp.sgmgr.packageconfig.ControlScriptEditState;
import com.hp.sgmgr.packageconfig.UPCCScriptEditState;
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
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CloseWindowNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.DisableButtonNotifier;
import com.hp.vse.ui.notifiers.EnableButtonNotifier;
import com.hp.vse.ui.notifiers.GetElementByIdNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * Edit page for a package UPCC script.
 */
@SuppressWarnings({"unchecked", "serial"})
public class UPCCScriptEditPageG extends BasePageG {
	// Public names, presumably used as request or parameter keys by other code; none of the shown
	// code reads them.
	public static final String PKG_NAME_LABEL = "pkgName";
	public static final String ACTION_LABEL = "scriptAction";

	// Gadget names.
	private static final String PATH_SAVE_LABEL = "pathSave";
	// Names given to form gadgets. Client-side conditions look some of them up by id, so a name
	// must match the gadget it refers to.
	private static final String RUN_SELECT_LABEL = "runSelect";
	private static final String HALT_SELECT_LABEL = "haltSelect";
	private static final String FILE_FETCH_SEL_LABEL = "fileEditSelected";
	private static final String FILE_FETCH_CUR_LABEL = "fileEditCurrent";
	private static final String FILE_GEN_LABEL = "fileGen";
	private static final String FILE_SAVE_LABEL = "fileSave";
	private static final String RUN_PATH_LABEL = "runPath";
	private static final String SAME_PATH_LABEL = "samePath";
	private static final String HALT_PATH_LABEL = "haltPath";
	private static final String LOG_DEFAULT_LABEL = "logDefault";
	private static final String LOG_PATH_LABEL = "logPath";
	private static final String PATH_TYPE_LABEL = "pathType";
	private static final String RUN_TYPE_LABEL = "runType";
	private static final String HALT_TYPE_LABEL = "haltType";
	private static final String FILE_INFO_LABEL = "fileInfo";
	private static final String SCRIPT_LABEL = "script";
	
	// Gadgets.
	protected static final String NODES_TABLE_LABEL = "nodesTable";

	// Mutable sandbox copy of the package whose script is edited. Every layout and action reads
	// its nodes, paths and cluster from here.
	private SGPackage sgPackage = null;
	
	// Carries everything that must survive between renders: the current screen, the script object,
	// source and distribution nodes, the last save time and the change flag.
	private UPCCScriptEditState state;
	private String title;
	// Always true here. When false, createPageButtons offers only a plain Close button.
	private boolean allowPathEdit = true;
	
   /** 
     * Constructor.
     */
    public UPCCScriptEditPageG(
    	Context context,
    	Session session,
    	UPCCScriptEditState state
    ) {
	    // The page id passed to the base page identifies this page as the UPCC script editor.
	    super(context, session, PageId.PACKAGE_UPCC_SCRIPT_EDIT);
	    this.state = state;
	    
	    // Set package until control script is edited and saved.
	    String pkgName = state.getPackageName();
	    // The package is taken from the sandbox's mutable packages. It must be present under the
	    // state's package name, because the title below calls getName on it.
	    PackageConfigSandbox psb = modules.getDatamodel().getPackageConfigSandbox();
	    sgPackage = (SGPackage) psb.getMutablePackages().get(pkgName);
	    title = helper.getResourceString("title", "label")
	    	+ helper.getResourceString("BasePage.title.separator")
	    	+ " " + sgPackage.getName();
	    setPageTitle(title);
	    // The script object is created only on the first render. Later renders reuse it, so loaded
	    // or edited text and the node selection are kept.
	    if (state.getUPCCScript() == null) {
	    	state.setUPCCScript(new SGPackageUPCCScriptImpl(sgPackage, state.getScriptPath()));
	    }
	    
	    // Set sgPackage to check operation log.
	    setSGObject(sgPackage);	    
	    setHelpTopic("Editing_UPCC_Scripts");

	    psb.getCustomData();
	    
	    // screen
	    switch (state.getScreen()) {
	    // Only FILE_INFO, EDIT and DISTRIBUTE set page contents. CLOSE_WINDOW only adds a notifier
	    // that closes the window on page load, and any other screen renders nothing.
	    case FILE_INFO: // Show file info of existing script files or specify a new one.
		    setPageContents(getFileInfoLayout(context));
		    break;
	    case EDIT: 		// Show selected script file.
		    // Emits a page-level JavaScript flag taken from the state. The textarea's onchange
		    // clears it, and the Return and Close buttons read it to decide whether to ask for
		    // confirmation.
		    setPageContents(getEditLayout(context));
		    
		    // Tracks whether leaving the page needs a confirmation.
		    if (state.isScriptNotChanged())
		    	addJavascript("\nvar scriptNotChanged = true;");
		    else
		    	addJavascript("\nvar scriptNotChanged = false;");
		    
		    break;
	    case CLOSE_WINDOW:
		    context.getPageLoadNotifier().addNotifier(new CloseWindowNotifier());
		    break;
	    case DISTRIBUTE: 		// Distribute selected script file.
		    setPageContents(getDistributeLayout(context));
		    break;
	    default:
		    break;
	    }

    }

	/** 
     * @see com.hp.sgmgr.utils.gadgets.BasePageG#calcSubTitle
     */
    @Override
    protected String calcSubTitle() {
    	// The sub-title is composed from the package title built in the constructor.
    	return composeTitle(new String[]{title});
    }

    // Builds Save and Close plus a Close button that checks for changes on the client side. When
    // path editing is off, only a plain Close is added.
    private void createPageButtons(Context context) {
    	if (!allowPathEdit) {
			addPageButton(new ButtonG(
				context,
				helper.autoName(),
				helper.getResourceString("action", "close"),
				new CloseWindowNotifier()
			));
    		return;
    	}
    	
    	// Save and Close.
		addPageButton(new ButtonG(
			context,
			PATH_SAVE_LABEL,
			helper.getResourceString("action", "saveClose"),
			new SaveAndCloseAction()
		));
		
		// Close.
    	Equals runPath = new Equals(
    		new GetFieldValueNotifier(RUN_PATH_LABEL),
    		sgPackage.getRunScriptPath()
    	);
    	Equals samePath = new Equals(
    		new SimpleNotifier(
    			new GetElementByIdNotifier(SAME_PATH_LABEL).emit() + ".checked"
    		),
    		new SimpleNotifier(sgPackage.isSpecifyDifferentScriptPaths() ? "false" : "true")
    	);
    	Equals haltPath = new Equals(
    		new GetFieldValueNotifier(HALT_PATH_LABEL),
    		sgPackage.getHaltScriptPath()
    	);
    	Equals defaultLog = new Equals(
    		new SimpleNotifier(
    			new GetElementByIdNotifier(LOG_DEFAULT_LABEL).emit() + ".checked"
    		),
    		new SimpleNotifier(sgPackage.isSpecifyDifferentScriptLogPath() ? "false" : "true")
    	);
    	Equals logPath = new Equals(
    		new GetFieldValueNotifier(LOG_PATH_LABEL),
    		sgPackage.getScriptLogPath()
    	);
    	// Halt path and log path are compared only when the package keeps separate values for
    	// them. With one shared path, for example, noChanges is runPath AND samePath AND
    	// defaultLog.
    	And noChanges = new And(runPath, new And(samePath, defaultLog));
    	if (sgPackage.isSpecifyDifferentScriptPaths()) {
    		noChanges = new And(noChanges, haltPath);
    	}
    	if (sgPackage.isSpecifyDifferentScriptLogPath()) {
    		noChanges = new And(noChanges, logPath);
    	}
    	// The message lists the saved run, halt and log paths; the log path reads as the default
    	// marker unless a separate log path is set. The doubled backslashes put \n escapes into
    	// the generated JavaScript string, so the dialog shows line breaks.
    	Confirmation confirmClose = new Confirmation(
    		helper.getResourceString("message", "runPath", new String[]{sgPackage.getRunScriptPath()})
    			+ "\\n"
    			+ helper.getResourceString("message", "haltPath", new String[]{sgPackage.getHaltScriptPath()})
    			+ "\\n"
    			+ helper.getResourceString("message", "logPath",
    				new String[]{
						sgPackage.isSpecifyDifferentScriptLogPath() ?
    						sgPackage.getScriptLogPath() :
    						"<" + helper.getResourceString("message", "default") + ">"
    				})
    			+ "\\n\\n"
				+ helper.getResourceString("message", "closeConfirm")
		);
		// The window closes at once when nothing differs from the package. Otherwise it closes
		// only if the user accepts the confirmation.
		addPageButton(new ButtonG(
			context,
			helper.autoName(),
			helper.getResourceString("action", "close"),
			new ConditionalNotifier(
				new Or(noChanges, confirmClose),  
		    	new CloseWindowNotifier()
			)
		));
    }
    
    // Builds the screen where the user picks where the script content comes from. The choice
    // depends on how the file looks on each configured node, as reported by one
    // ClusterFileProperty lookup.
    private LayoutG getFileInfoLayout(
    	Context context
	) {
    	SGPackageUPCCScript script = state.getUPCCScript();
    	
	    // Collect nodes configured for the package.
	    String[] nodes = sgPackage.getConfiguredNodes();
	    ClusterFileProperty cfp = script.getClusterConsistencyTableData(nodes);
	    
	    // Check the path.
	    boolean isDir = false;
	    // If the path is a directory on any configured node, the screen is replaced by an error
	    // and a Cancel button. The method then returns null, so the page has no contents.
	    for (int i = 0; i < nodes.length; i ++) {
	    	if (cfp.isDirectory(nodes[i])) {
	    		isDir = true;
	    		break;
	    	}
	    }
	    if (isDir) {
	    	context.addError(helper.getResourceString("error", "invalidPath", new String[]{script.getPath()}));
			addPageButton(new ButtonG(
				context,
				"cancelButton",
				helper.getResourceString("action", "cancel"),
				new FileInfoCancelAction()
			));
	    	return null;
	    }
    	
    	// ColumnTableG
    	ColumnTableG fileInfo = new ColumnTableG(context, FILE_INFO_LABEL, 3);
    	fileInfo.setDefaultSortOrder(-1);
    	fileInfo.setUserCanChangeSortOrder(false);
    	fileInfo.setRadioButtons(true);
    	fileInfo.setDefaultSelectionToFirstRow(true);
    	fileInfo.setTableHeaders(new String[] {
    		helper.getResourceString("file", "node"),
    		helper.getResourceString("file", "size"),    			
    		helper.getResourceString("file", "time")
    	});
    	ArrayList missingNodes = new ArrayList();
    	for (int i = 0; i < nodes.length; i ++) {
    		// A null size is taken to mean the file is missing on that node. Such nodes are left
    		// out of the table and listed separately.
    		if (cfp.getSizeInBytes(nodes[i]) == null) {
    			missingNodes.add(nodes[i]);
    		} else {
				fileInfo.addRow(
					new Object[]{
						nodes[i],
						cfp.getSizeInBytes(nodes[i]),
						cfp.getLastModificationTime(nodes[i])
					},
					nodes[i]
				);
    		}
    	}
    	
    	// Missing Nodes
    	StringG missingLayout = null;
    	if (missingNodes.size() > 0) {
    		// Joins the missing nodes with ", ". For example, nodes a, b and c with b and c
    		// missing give "b, c".
    		StringBuffer nodeList = new StringBuffer((String) missingNodes.get(0));
    		for (int i = 1; i < missingNodes.size(); i ++) nodeList.append(", " + (String) missingNodes.get(i));
    		missingLayout = new StringG(
    			context, 
    			helper.autoName(), 
    			helper.getResourceString("file", "missing", new String[]{nodeList.toString()})
    		);
    	}

    	// Buttons
    	FlowLayoutG editSelButton = new FlowLayoutG(context, helper.autoName());
    	// The same ClusterFileProperty is handed to the fetch actions, so a click uses the file
    	// data gathered for this render.
    	editSelButton.addChild(new ButtonG(
    		context,
    		FILE_FETCH_SEL_LABEL,
    		helper.getResourceString("action", "editSelected"),
    		new FileInfoFetchAction(ControlScriptEditState.Source.SELECTED_NODE, cfp)
    	));
    	FlowLayoutG editCurButton = new FlowLayoutG(context, helper.autoName());
    	editCurButton.addChild(new ButtonG(
    		context,
    		FILE_FETCH_CUR_LABEL,
    		helper.getResourceString("action", "editExisting"),
    		new FileInfoFetchAction(ControlScriptEditState.Source.CURRENT_NODE, cfp)
    	));
    	FlowLayoutG genButton = new FlowLayoutG(context, helper.autoName());
    	genButton.addChild(new ButtonG(
    		context,
    		FILE_GEN_LABEL,
    		helper.getResourceString("action", "genDefault"),
    		new FileInfoFetchAction(ControlScriptEditState.Source.GENERATED, cfp)
    	));
    	
    	// Tray Layout
    	// path
    	// missing nodes
    	//   if inconsistent, show table of nodes and edit-selected button.
    	//   if consistent and none missing, show edit-existing button.
    	//   always display default button.
    	LayoutG trayLayout = new LayoutG(context, helper.autoName(), 1, false);
    	trayLayout.addTableAttr("cellspacing", "5");
    	// Rows are added in order and row only advances on each added cell. This keeps the
    	// generate button directly below whatever is shown. For example, a consistent file missing
    	// on one node shows only the path, the missing list and generate.
    	int row = 0;
    	trayLayout.setCell(row ++, 0, getPathLayout());
    	if (missingLayout != null) trayLayout.setCell(row ++, 0, missingLayout);
    	if (!cfp.isFileConsistent()) {
        	trayLayout.setCell(row ++, 0, fileInfo);
        	trayLayout.setCell(row ++, 0, editSelButton);
    	} else if(missingLayout == null) {
        	trayLayout.setCell(row ++, 0, editCurButton);
    	}
    	trayLayout.setCell(row, 0, genButton);
    	
    	LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    	layout.addTableAttr("cellspacing", "10");
    	layout.setCell(0, 0,
    		new TrayContainerG(
    			context,
    			helper.autoName(), 
    			helper.getResourceString("file", "selectTray"),
    			trayLayout,
    			false
    		)
    	);
		// Cancel is offered on this screen whether or not a file was found.
		addPageButton(new ButtonG(
			context,
			"cancelButton",
			helper.getResourceString("action", "cancel"),
			new FileInfoCancelAction()
		));

		return layout;
    }
    
    // Builds the editing screen: the path, the source node when one exists, a textarea holding the
    // script text, and the last saved time. The Save button here saves nothing; it only moves to
    // node selection.
    private LayoutG getEditLayout(
    	Context context
	) {
    	SGPackageUPCCScript script = state.getUPCCScript();
    	
	    String localNode = localSystem.getHostName();
	    
	    // Path (top)
	    LayoutG topLayout = new LayoutG(context, helper.autoName(), 2);
	    topLayout.setCell(0, 0, getPathLayout());
	    
	    // Source node (top)
	    if (state.getSourceNode() != null) {
		    topLayout.setCell(1, 0, getSourceNodeLayout());
	    }
	    
	    // Manage HP-UX storage (top)
	    if (((DatamodelModule) modules.getDatamodel()).getPlatform().isHPUX()) {
		String title = helper.getResourceString("file", "storage", new String[]{localNode});
		topLayout.setCell(0, 1,
		    new ButtonG(
		    	context,
		    	helper.autoName(), 
		    	title, 
		    	new CreateWindowNotifier(
			    "/fs/fs.cgi?toptab.sel=vg_tab",
			    "fsweb",
			    "toolbar=yes, location=no, scrollbars=yes, resizable="
				+ "yes, "
				+ "width=800, height=600"
		    	)
			)
			);
			topLayout.addCellAttr(0, 1, "align", Gadget.Alignment.RIGHT.toString());
	    }
	    
		// TextAreaG
		TextAreaG scriptContents = new TextAreaG(context, SCRIPT_LABEL, "", 80, 30);
		scriptContents.setOnchangeJS("scriptNotChanged=false;");	// ask for confirmation before leaving once the text changes.
	    // The textarea starts empty and is filled only when the script object has content.
	    if (script.getUPCCScript() != null) {
	    	scriptContents.setText(script.getUPCCScript().toString());
	    }
	    
	    // Script
	    LayoutG trayLayout = new LayoutG(context, helper.autoName(), 1, false);
	    trayLayout.addTableAttr("cellspacing", "5");
	    trayLayout.setCell(0, 0, topLayout);
	    trayLayout.setCell(1, 0, scriptContents);
	    
	    // Last saved time
	    StringG lastSaved = new StringG(
	    	context, 
	    	helper.autoName(), 
	    	state.getLastSavedTime() > -1 ?
	    		helper.getResourceString(
	    			"file", 
	    			"lastSaved", 
	    			new String[]{TimeHelper.getCurrentTime(state.getLastSavedTime(), Locale.getDefault())}
	    		) :
	    		helper.getResourceString("file", "notSaved")
    	);
	    
	    // Buttons (bottom)
		addPageButton(new ButtonG(
			context,
			helper.autoName(),
			helper.getResourceString("action", "save"),
			new SelectDistributionNodesAction()
		));
		
		// Opens the operation log in a separate window.
		addPageButton(new ButtonG(
    		context,
    		helper.autoName(), 
    		helper.getResourceString("action", "oplog"),
    		helper.createOperationLogWindow()
		));
	    
		// The server-side EditCancelAction runs only when the JavaScript flag is still true or the
		// user confirms. It resets the flag and closes the window.
		addPageButton(new ButtonG(
			context,
			helper.autoName(),
			helper.getResourceString("action", "return"),
			new EditCancelAction(),
			new ConditionalNotifier(
				new Or(
					new Equals(
						new SimpleNotifier("scriptNotChanged"),
						new SimpleNotifier("true")
					),
					new Confirmation(helper.getResourceString("message", "cancelConfirm"))
				),
				new ActionNotifier()
			)
		));
		
		// Same check as Return, but the window is closed entirely in the browser and no server
		// action records anything.
		addPageButton(new ButtonG(
			context,
			helper.autoName(),
			helper.getResourceString("action", "close"),
	    	new ConditionalNotifier(
				new Or(
					new Equals(
						new SimpleNotifier("scriptNotChanged"),
						new SimpleNotifier("true")
					),
					new Confirmation(helper.getResourceString("message", "cancelConfirm"))
				),
	    		new CloseWindowNotifier()
			)
		));

		LayoutG layout = new LayoutG(context, helper.autoName(), 1);
		layout.addTableAttr("cellspacing", "10");
		int row = 0;
		Gadget haltMaybeNeededIcon = helper.createOfflineIcon(
			OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
			SGObjectType.PACKAGE,
			helper.getResourceString("file", "scriptOfflineToolTip")
		);
		layout.setCell(row ++, 0, new TrayContainerG(
			context,
			helper.autoName(), 
			helper.getResourceString("file", "editTray"),
			sgPackage.isPackageBeingCreated() ? null : haltMaybeNeededIcon, 
			trayLayout,
			false
		));
		layout.setCell(row, 0, lastSaved);
    	layout.addCellAttr(row ++, 0, "align", Gadget.Alignment.RIGHT.toString());

    	// Show operation log if necessary.
		if (state.isShowOperationLog()) {
			context.getPageLoadNotifier().addNotifier(helper.createOperationLogWindow(state.getCmdId()));
			state.setShowOperationLog(false);
		}
		return layout;
    }

    // Builds the screen for choosing the nodes that receive the script. Every node of the
    // package's cluster is listed, with the state's default nodes checked at the start.
    private LayoutG getDistributeLayout(
    	Context context
	) {
	    // Path (top)
	    LayoutG topLayout = new LayoutG(context, helper.autoName(), 2);
	    topLayout.setCell(0, 0, getPathLayout());
	    
	    // Source node (top)
	    if (state.getSourceNode() != null) {
		    topLayout.setCell(1, 0, getSourceNodeLayout());
	    }
	    
    	// Checkboxes.
	    String[] headers = {
	    	helper.getResourceString("node", "name")
	    };
		ColumnTableG nodesTable = new ColumnTableG(context, NODES_TABLE_LABEL, headers.length);
		nodesTable.setDefaultSortOrder(-1);
		nodesTable.setUserCanChangeSortOrder(false);
		nodesTable.setCheckboxes(true);
		nodesTable.setCaption(helper.getResourceString("node", "caption"));
		nodesTable.setTableHeaders(headers);
		// On every change, the server-side selection is rebuilt from the table's current
		// selection. This makes the state hold exactly the checked nodes, and those are the nodes
		// saveScript writes to.
		nodesTable.setOnValueChange(new ValueChangeListener() {
				@Override
			    public void valueChanged(Gadget source, Context context) {
				    ColumnTableG cTable = (ColumnTableG) source;
				    Collection selection = cTable.getSelection();
				    state.clearSelectedDistributionNodes();
				    for (Object selectedName : selection) {
					    state.addSelectedDistributionNode((String) selectedName);
				    }
			    }});
		for (Node node : sgPackage.getCluster().getNodes().values()) {
			nodesTable.addRow(new String[]{node.getName()}, node.getName());
		}
	    // The defaults are set before the save button is created, so the size check below sees
	    // them.
	    nodesTable.setSelection(state.getDefaultDistributionNodes());
	    
	    // Nodes
	    LayoutG trayLayout = new LayoutG(context, helper.autoName(), 1, false);
	    trayLayout.addTableAttr("cellspacing", "5");
	    trayLayout.setCell(0, 0, topLayout);
	    trayLayout.setCell(1, 0, nodesTable);
	    
	    // Buttons (bottom)
		ButtonG saveButton = new ButtonG(
			context,
			helper.autoName(),
			helper.getResourceString("action", "save"),
			new SaveAndDistributeAction(),
			new ConditionalNotifier(
				new Confirmation(helper.getResourceString("message", "saveConfirm")),
				new ActionNotifier()
			)
		);
		// Save starts disabled when no node is checked. After that, the selection notifier keeps
		// it in step in the browser.
		if (nodesTable.getSelection().size() <= 0) {
			saveButton.setDisabled(true);
		}
		addPageButton(saveButton);
		
		ButtonG returnButton = new ButtonG(
			context,
			helper.autoName(),
			helper.getResourceString("action", "return"),
			new DistributeCancelAction()
			// no need to check edit events because no real contents are editable.
		);
		addPageButton(returnButton);
		
		// Layout
		LayoutG layout = new LayoutG(context, helper.autoName(), 1);
		layout.addTableAttr("cellspacing", "10");
		int row = 0;
		// A cross-subnet note is shown when the cluster has cross-subnet configured and the
		// package is not a multi-node package.
		if (sgPackage.getCluster().isCrossSubnetConfigured() && !sgPackage.isMultiNodePackage()) {
			layout.setCell(row ++, 0, helper.createString(helper.getResourceString("crosssubnet", "note")));
		}
		layout.setCell(row ++, 0, new TrayContainerG(
			context,
			helper.autoName(), 
			helper.getResourceString("file", "distributeTray"),
			trayLayout,
			false
		));
		
		// Enable/disable buttons.
		nodesTable.addSelectionNotifier(
			new ConditionalNotifier(
		    	new Equals(
		    		new GetFieldValueNotifier(nodesTable.getRowSelectorInput()),
		    		new SimpleNotifier("[]")
		    	),
				new DisableButtonNotifier(saveButton),
				new EnableButtonNotifier(saveButton)
			)
		);

    	// Show operation log if necessary.
		if (state.isShowOperationLog()) {
			context.getPageLoadNotifier().addNotifier(helper.createOperationLogWindow(state.getCmdId()));
			state.setShowOperationLog(false);
		}
		return layout;
    }

    // Label plus the script's path, shared by all three screens.
    private FlowLayoutG getPathLayout() {
	    String pathLabel = helper.getResourceString("param", "path");
    	SGPackageUPCCScript script = state.getUPCCScript();
	    FlowLayoutG pathLayout = new FlowLayoutG(context, helper.autoName());
	    pathLayout.addChild(helper.createFieldLabel(pathLabel, false));
	    pathLayout.addChild(new StringG(context, helper.autoName(), script.getPath()));	    
	    return pathLayout;
	}

    // Callers add this only when the state has a source node. Otherwise the StringG would have no
    // text.
    private FlowLayoutG getSourceNodeLayout() {
	    String sourceNodeLabel = helper.getResourceString("param", "sourceNode");
    	state.getUPCCScript();
	    FlowLayoutG sourceNodeLayout = new FlowLayoutG(context, helper.autoName());
	    sourceNodeLayout.addChild(helper.createFieldLabel(sourceNodeLabel, false));
	    sourceNodeLayout.addChild(new StringG(context, helper.autoName(), state.getSourceNode()));	    
	    return sourceNodeLayout;
	}

	// Only switches to CLOSE_WINDOW, so the next render closes the window.
	private class SaveAndCloseAction extends BaseAction {
		@Override
		public void perform(Context context) {
			state.setScreen(ControlScriptEditState.Screen.CLOSE_WINDOW);
		}
	}
	
	// Selects the run or halt script from the package and starts over at the file info screen. It
	// resets the saved time to -1 so the edit screen reports that nothing has been saved.
	private class EditAction extends BaseAction {
		private ControlScriptEditState.ScriptType scriptType;

		EditAction(ControlScriptEditState.ScriptType st) {
			scriptType = st;
		}
		
		@Override
		public void perform(Context context) {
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
			state.setLastSavedTime(-1);
		}
	}
	
	private class SelectDistributionNodesAction extends BaseAction {
		@Override
		public void perform(Context context) {
			state.setScreen(ControlScriptEditState.Screen.DISTRIBUTE);
		}
	}

	// Writes the edited text to the selected nodes and, on success, goes back to the edit screen.
	private class SaveAndDistributeAction extends BaseAction {
		@Override
		public void perform(Context context) {
			// Set before saving, so the next render opens the operation log even when the save
			// fails.
			state.setShowOperationLog(true);
			try {
				saveScript();
				
				// Use distributed nodes as default for a next distribution.
				state.updateDefaultDistributionNodesAfterDistribution();
				
				// Update source node after distribution.
				state.updateSourceNodeAfterDistribution();
				
				// Go back to edit screen.
				state.setScreen(ControlScriptEditState.Screen.EDIT);
			} catch (DatamodelException ex) {
				// On failure the screen stays DISTRIBUTE and the error is shown there.
				helper.addErrorMessage(context, ex);
			}
		}
		
		private void saveScript() throws DatamodelException {
	    	SGPackageUPCCScript script = state.getUPCCScript();
			// The text comes from the form field named SCRIPT_LABEL in the submitted request.
			script.setUPCCScript(TextAreaG.getText(context, SCRIPT_LABEL));
			script.save(state.getSelectedDistributionNodes());
			state.setLastSavedTime(System.currentTimeMillis());
			// Saving clears the change flag, so the next edit screen leaves without confirmation.
			// The save time is also stored in the sandbox's custom data under "lastSavedTime".
			state.setScriptNotChanged(true);
			modules.getDatamodel().getPackageConfigSandbox().getCustomData().put(
				"lastSavedTime",
				new Long(state.getLastSavedTime())
			);
		}
	}

	// Loads script content from one of three sources, records which was used and moves to the edit
	// screen. It keeps the ClusterFileProperty of the render that made its button.
	private class FileInfoFetchAction extends BaseAction {
		private ControlScriptEditState.Source source;
		private ClusterFileProperty cfp;

		FileInfoFetchAction(ControlScriptEditState.Source src, ClusterFileProperty cfp) {
			source = src;
			this.cfp = cfp;
		}
		
		@Override
		public void perform(Context context) {
			// Get the content of selected script file.
			try {
		    	SGPackageUPCCScript script = state.getUPCCScript();
				switch (source) {
				case SELECTED_NODE:
					// The table uses radio buttons and selects its first row by default, so one
					// node is expected. Nodes whose file matches that node's file become the
					// default targets for distribution.
					Collection nodes = ColumnTableG.getSelection(context, FILE_INFO_LABEL);
					assert nodes.size() == 1;
					String node = (String) nodes.iterator().next();
					
					// Set new source node.
					state.setDefaultDistributionNodes(cfp.getNodesWithConsistentFile(node));
					// The source node and the defaults are set before loading. If load throws,
					// they stay changed while the screen stays on file info.
					state.setSourceNode(node);
					script.load(node);
					break;
				case CURRENT_NODE:
					// Prefers the local host if it is a configured node, and otherwise uses the
					// first configured node. For example, with [n1, n2] and local n2 it loads from
					// n2; with local n3 it loads from n1. At least one configured node is needed.
					String[] nodes1 = sgPackage.getConfiguredNodes();
					String node1 = nodes1[0];
					for (int i = 0; i < nodes1.length; i ++) {
						if (nodes1[i].equals(localSystem.getHostName())) {
							node1 = nodes1[i];
							break;
						}
					}
					state.setDefaultDistributionNodes(nodes1);
					state.setSourceNode(null);
					script.load(node1);
					break;
				case GENERATED:
					// Source node is null if developed from an empty file.
					state.setDefaultDistributionNodes(sgPackage.getConfiguredNodes());
					state.setSourceNode(null);
					script.load();
					break;
				default:
					break;
				}
				// These run only when loading succeeded. On a DatamodelException the error is
				// shown and the screen stays the same.
				state.setSource(source);
				state.setScreen(ControlScriptEditState.Screen.EDIT);
			} catch (DatamodelException ex) {
				helper.addErrorMessage(context, ex);
			}
		}
	}

	// Leaves the file info screen by closing the window on the next render.
	private class FileInfoCancelAction extends BaseAction {
		FileInfoCancelAction() {
		}
		
		@Override
		public void perform(Context context) {
			state.setScreen(ControlScriptEditState.Screen.CLOSE_WINDOW);
		}
	}

	// Resets the change flag so the discarded edit leaves no pending-change state, then closes the
	// window.
	private class EditCancelAction extends BaseAction {
		EditCancelAction() {
		}
		
		@Override
		public void perform(Context context) {
			state.setScriptNotChanged(true);
			state.setScreen(ControlScriptEditState.Screen.CLOSE_WINDOW);
		}
	}

	// Returns from node selection to the edit screen. The textarea content is cached first so the
	// edit screen can show it again.
	private class DistributeCancelAction extends BaseAction {
		DistributeCancelAction() {
		}
		
		@Override
		public void perform(Context context) {
			// Update the script text in cache before the page disappears.
			state.updateScriptText(TextAreaG.getText(context, SCRIPT_LABEL));
			state.setScreen(ControlScriptEditState.Screen.EDIT);
		}
	}
}
