/*
 * Builds and runs the file-system module page of the package configuration wizard. One tray lists
 * the package's configured file systems in an editable table with entry fields beside it, and a
 * second tray edits four concurrency and retry counts. The constructor reads create mode, takes
 * the last managed package from the sandbox and builds the layout. getLayout must run before
 * either tray is built, because it caches the package's filesystem module in fsModule, which both
 * trays and the count listeners then read and write. Table edits go through fsViewChangeListener,
 * which rebuilds the module's file-system list from the table rows. Back, Next and Finish redirect
 * only when the request carries no errors, so the messages that listeners add keep the user on the
 * page.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.FilesystemModule;
import com.hp.sgmgr.interfaces.datamodel.Module;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.PackageFileSystem;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.UPCCModuleType;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.SGObjectType;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wizard page whose button set depends on create mode: Back and Next exist only while the package
 * is being created, and the other page buttons are added in both modes.
 */
public class FileSystemModulePageG extends PackageWizzardPageG {    
    private static final String FS_LABEL = "fileSystemLable"; // this is fsName, 
    private static final String DIR_LABEL = "dir"; // this is fs directory
    private static final String TYPE_LABEL = "type";
    private static final String MNT_OPT_LABEL = "mntOpt";
    private static final String UMNT_OPT_LABEL = "umntOpt";
    private static final String FSCK_OPT_LABEL = "fsckOpt";   
    private static final String FILESYSTEM_LABEL = "fileSytemTable";
    private static final String NUM_FSCK_OPS_LABEL = "numConcFsckOps";
    private static final String NUM_MNT_OPS_LABEL = "numConcMntOps";
    private static final String NUM_MNT_RETRY_LABEL = "numMntRetryOps";
    private static final String NUM_UMNT_RETRY_LABEL = "numUmntRetryOps";
    /**
     * Package edited by this page, taken from the sandbox in the constructor and read by every
     * listener and action below.
     */
    private SGPackage sgPackage = null;
    /**
     * Filesystem module of sgPackage, assigned in getLayout; the parameter listeners call its
     * setters directly, so it must be set before getParametersLayout builds them.
     */
    FilesystemModule fsModule = null;  
    TextEditG editPkgName = null;
    PageHandle returnPageHandle = null;
    /**
     * True only when the sandbox custom data maps "needToCreatePackage" to exactly the string
     * "true".
     */
    boolean createMode;
    String[] toolTipParms;
    String pkgName;

    public FileSystemModulePageG(Context context, Session session, PackageConfigSandbox psb, PageHandle returnPage) {
        super(context, session);
        // A sandbox is required, because the package edited here is its last managed package.
        assert psb != null;
        this.returnPageHandle = returnPage;
        // The custom data comes from the session's own datamodel sandbox, not from the psb
        // argument, although the package itself is taken from psb.
        Map myData = session.getModuleRepository().getDatamodel().getPackageConfigSandbox().getCustomData();
        String createModeStr = (String) myData.get("needToCreatePackage");
        // equals is case-sensitive, so any other text, for example "false" or "TRUE", gives edit
        // mode.
        this.createMode = (createModeStr.equals("true")) ? true : false;
        sgPackage = psb.getLastManagedPackage();        
        setTitle(createMode, sgPackage);
        setSGObject(sgPackage);
        setHelpTopic("Configuring_UPCC_FileSystem_Module");        
        // The layout is built before the buttons, and building it also assigns fsModule.
        setPageContents(getLayout(context));
        createOpLogButton(context);        
        // In create mode the page is one step in a chain of module pages, so Back and Next are
        // added; in edit mode the module, reset, cancel and finish buttons follow the
        // operation-log button directly.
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
     * Stacks the page rows in column 0: package name, the wizard step line in create mode only,
     * the file-system tray, then the parameter tray. row advances only when a row is used, so in
     * edit mode the two trays sit at rows 1 and 2 instead of 2 and 3.
     */
    private Gadget getLayout(Context context) {
        // create a layout to nest rows into
        LayoutG layout = new LayoutG(context, getHelper().autoName(), 2);
        layout.addTableAttr("cellspacing", "10");       
        // Must be assigned here, before getFilesystemLayout and getParametersLayout run, because
        // both dereference fsModule.
        fsModule = (FilesystemModule) this.sgPackage.getModule(ModuleName.FILESYSTEM);
        int row = 0; 
        layout.setCell(row++,0,getPkgNameLayout(context, this.sgPackage));    
        if (createMode) {
            // Step message arguments are the current step of the file-system module, the total
            // step count, the module's display label and the module name wrapped in parentheses;
            // step 3 of 6 gives "3", "6", the label and "(name)".
            String[] parms = new String[] { String.valueOf(getCurrStep(UPCCModuleType.FILE_SYSTEM)),
                                            String.valueOf(getTotalStepCount()),
                                            helper.getResourceString("wizzard", "fileSystemModuleCfg"), 
                                            "("+ ModuleName.FILESYSTEM.toString() +")"};            
            String msg = helper.getResourceString("wizzard",
                                                  "stepMessage", parms);  
            layout.setCell(row++, 0, getCfgStep(context, msg));
        }                
        // add the gadget for the file systems table            
        layout.setCell(row++, 0, getFilesystemLayout(context));
        // add the gadget for the parameters
        layout.setCell(row, 0, getParametersLayout(context));        
        return layout;
    }
   
    /**
     * Builds the configured-file-systems tray: the table with its remove button on the left, the
     * add, edit and update buttons in the middle, the entry fields on the right, and on HP-UX a
     * storage-window button above them. Returns null when the package has no filesystem module.
     */
    private TrayContainerG getFilesystemLayout(Context context) {    	
        String fsLabelLStr = helper.getResourceString("fs", "fs");
        String dirLabelLStr = helper.getResourceString("fs", "dir");
        String typeLabelLStr = helper.getResourceString("fs", "type");
        String mntOptLabelLStr = helper.getResourceString("fs", "mntOpt");
        String umntLabelLStr = helper.getResourceString("fs", "umntOpt");
        String fsckLabelLStr = helper.getResourceString("fs", "fsckOpt");
        // The module is looked up again here rather than read from fsModule; a null result ends
        // the method before any gadget is built.
        FilesystemModule module = (FilesystemModule) this.sgPackage.getModule(ModuleName.FILESYSTEM);
        if (module == null) {
            return null;
        }
        List<PopupContentG> headerList = new ArrayList<>();
        PopupContentG fsPopup = helper.createTooltip(new StringG(context, helper.autoName(), fsLabelLStr), "fs", "fs",
                toolTipParms);
        headerList.add(fsPopup);
        // layout to set gadgets
        LayoutG paramsLayout = new LayoutG(context, helper.autoName(), 2); 
        paramsLayout.addTableAttr("cellspacing","5");
        paramsLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
                
        Gadget customerLabule = helper.createFieldLabel(fsLabelLStr, true);        
        PopupContentG fsLable = helper.createTooltip(customerLabule, "fs","fs");           
        TextEditG customerText = new TextEditG(context, FS_LABEL, "",20, 48);
        customerText.setValue("");
        // The entry field is expected to be empty once its value has been added to the table, so a
        // leftover non-blank value raises an error naming it, which blocks Back, Next and Finish
        // until the user adds or clears it. Typing "fs1" and pressing Next without Add reports
        // forgotToAddFs with "fs1".
        customerText.setOnValueChange(new ValueChangeListener() {
            @Override
            public void valueChanged(Gadget source, Context newContext) {
                String val = ((TextEditG) source).getValue();
                if (val != null && val.trim().length() != 0) {
                    newContext.addError(helper.getResourceString("fs", "forgotToAddFs", new String[] {val}));
                }
            }
        });            
        
        Gadget dirLabule = helper.createFieldLabel(dirLabelLStr, true);
        PopupContentG dirLable = helper.createTooltip(dirLabule, "fs","dir");
        TextEditG dirText = new TextEditG(context, DIR_LABEL, "",20, 48);
        dirText.setValue("");
        // Same leftover-value check for the directory field, reported with forgotToAddDir and the
        // typed directory.
        dirText.setOnValueChange(new ValueChangeListener() {
            @Override
            public void valueChanged(Gadget source, Context newContext) {
                String val = ((TextEditG) source).getValue();
                if (val != null && val.trim().length() != 0) {
                    newContext.addError(helper.getResourceString("fs", "forgotToAddDir", new String[] {val}));
                }
            }
        });           
        
        Gadget typeLabule = helper.createFieldLabel(typeLabelLStr, true);
        PopupContentG typeLable = helper.createTooltip(typeLabule, "fs","type");
        SelectG typeCombo = new SelectG(context, TYPE_LABEL, "", 1);  
        // Each option uses the localized type text as both its value and its label, so the table
        // and later the module receive that text.
        ArrayList typeList = getFileSystemTypes(this.sgPackage);
        Iterator iter = typeList.iterator();
        while(iter.hasNext()) {
            Object type = iter.next();
            typeCombo.addOption(type.toString(), type.toString());
        }      
                    
        Gadget mntLabule = helper.createFieldLabel(mntOptLabelLStr, false);        
        PopupContentG mntOptLable = helper.createTooltip(mntLabule, "fs","mntOpt");   
        TextEditG mntOptText = new TextEditG(context, MNT_OPT_LABEL, "",20, 48);
        // The option fields start as two double-quote characters rather than empty, the same text
        // the table shows for an empty option.
        mntOptText.setValue("\"\"");
              
        Gadget umntLabule = helper.createFieldLabel(umntLabelLStr, false);
        PopupContentG umntOptLable = helper.createTooltip(umntLabule, "fs","umntOpt");
        TextEditG umntOptText = new TextEditG(context, UMNT_OPT_LABEL, "",20, 48);
        umntOptText.setValue("\"\"");        
        
        Gadget fsckLabule = helper.createFieldLabel(fsckLabelLStr, false);          
        PopupContentG fsckLable = helper.createTooltip(fsckLabule, "fs","fsckOpt");        
        TextEditG fsckOptText = new TextEditG(context, FSCK_OPT_LABEL, "",20, 48);
        fsckOptText.setValue("\"\"");
        int row = 0;        
        // One label and one field per row, in the same order as the table columns.
        paramsLayout.setCell(row,0, fsLable); paramsLayout.setCell(row++, 1, customerText);
        paramsLayout.setCell(row,0, typeLable); paramsLayout.setCell(row++, 1, typeCombo);
        paramsLayout.setCell(row,0, dirLable); paramsLayout.setCell(row++, 1, dirText);
        paramsLayout.setCell(row,0, mntOptLable); paramsLayout.setCell(row++, 1, mntOptText);
        paramsLayout.setCell(row,0, umntOptLable); paramsLayout.setCell(row++, 1, umntOptText);
        paramsLayout.setCell(row,0, fsckLable); paramsLayout.setCell(row++, 1, fsckOptText);
         
        // create the table for the file systems configured for this package
        AddonListG configuedFsTable = new AddonListG(context, FILESYSTEM_LABEL,
                new AddonListG.Col[] {
                       new AddonListG.NonBlankCol(fsLabelLStr, customerText),
                       new AddonListG.ColByInput(typeLabelLStr, typeCombo, new GetFieldValueNotifier(new StringNotifier(helper.getResourceString("fs", typeCombo.getName() )))),
                       new AddonListG.NonBlankCol(dirLabelLStr, dirText),
                       new AddonListG.NonBlankCol(mntOptLabelLStr, mntOptText,"\"\""),
                       new AddonListG.NonBlankCol(umntLabelLStr, umntOptText,"\"\""),
                       new AddonListG.NonBlankCol(fsckLabelLStr, fsckOptText,"\"\"")},1);
         configuedFsTable.setCaption (helper.getResourceString("fs", "fsConfigured"));
         // fill the "Configured File Systems" table from SGPackage            
         Collection<PackageFileSystem> fsColl = fsModule.getFileSystemsInOrder(); 
         for (PackageFileSystem fs : fsColl) {
             configuedFsTable.addRow(new String[] {                                                
                                                fs.getName(), 
                                                (fs.getType().length()==0) ? "" : helper.getResourceString("fs", fs.getType().toString()), 
                                                fs.getDirectory(), 
                                                fs.getMountOptions().equals("") ? "\"\"" : fs.getMountOptions(),
                                                fs.getUmountOptions().equals("") ? "\"\"" : fs.getUmountOptions(),
                                                fs.getFsckOptions().equals("") ? "\"\"" : fs.getFsckOptions(),
                                               });
            } 
        // Every change to the table rewrites the module's file-system list through this listener.
        configuedFsTable.setOnValueChange(new fsViewChangeListener());         
        LayoutG layout = new LayoutG(context, helper.autoName(), 3, false);
        layout.addTableAttr("cellspacing","10"); // make the table have some space in it to look nice
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        int layoutRow = 0;        
        /***************************************************************
         * 
         * Filesystem following element is only shown for HP Unix platform.
         * This element is for calling stoarge widget.
         * 
         ***************************************************************/
        String hostname = null;
        // The storage button depends on the session datamodel's platform.
        if (((DatamodelModule)modules.getDatamodel()).getPlatform().isHPUX()) {             
            hostname = ((DatamodelModule)modules.getDatamodel()).getLocalSystem().getHostName();
            ButtonG displayStorageLayout = new ButtonG(
                    context,
                    helper.autoName(),
                    helper.getResourceString("fs",
                                             "fsweb", new String[] {hostname}),
                    new CreateWindowNotifier("/fs/fs.cgi?toptab.sel=filesys_tab",
                            "fsweb",
                            "toolbar=yes, location=no, scrollbars=yes, resizable=yes, "+
                            "width=800, height=600") );
            
            // The button takes column 2 of row 0 and pushes the table row down to row 1; the
            // alignment attribute then applies to column 1 of that next row, which holds the add,
            // edit and update buttons.
            layout.setCell(layoutRow++, 2,displayStorageLayout);  
            layout.addCellAttr(layoutRow, 1, "align", Gadget.Alignment.RIGHT.toString());           
        }
        // Left column: the table above its remove button.
        LayoutG leftLayout = new LayoutG(context, helper.autoName(), 1);
        leftLayout.addTableAttr("cellspacing","5");
        leftLayout.setCell(0, 0, configuedFsTable);   
        FlowLayoutG buttonLayout = new FlowLayoutG(context, helper.autoName());
        buttonLayout.addChild(configuedFsTable.getRemoveButton());       
        leftLayout.setCell(1, 0, buttonLayout);
        layout.setCell(layoutRow, 0, leftLayout); //left subset
        
        // Middle column: add at row 0, edit at row 2 and update at row 3; nothing is placed in row
        // 1.
        LayoutG middleLayout = new LayoutG(context, helper.autoName(), 1);
        middleLayout.addTableAttr("cellspacing", "5");
        middleLayout.setCell(0, 0, configuedFsTable.getAddButton());
        middleLayout.setCell(2, 0, configuedFsTable.getEditButton());
        middleLayout.setCell(3, 0, configuedFsTable.getUpdateButton());       
        layout.setCell(layoutRow, 1, middleLayout);
        LayoutG rightLayout = new LayoutG(context, helper.autoName(), 1);
        rightLayout.addTableAttr("cellspacing", "5");
        // The entry grid sits in row 1 of the right column, and the whole column is wrapped in a
        // panel.
        rightLayout.setCell(1, 0, paramsLayout); 
        layout.setCell(layoutRow, 2,
        		new PanelG(context, helper.autoName(), rightLayout));  
        // The maybe-offline icon is shown on the tray only for a package that already exists;
        // while the package is being created the tray gets null instead.
        Gadget haltMaybeNeededIcon =
                helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
                                         SGObjectType.PACKAGE,
                                         helper.getResourceString("fs", "fsOfflineToolTip"));
        return new TrayContainerG(context, helper.autoName(), 
        			helper.getResourceString("fs",
                    "fsTray"),
                    sgPackage.isPackageBeingCreated()? null : haltMaybeNeededIcon, 
                    layout, 
                    false);
     }     

    /**
     * Builds the parameters tray: four numeric fields, each filled from fsModule and writing back
     * to it when its value changes.
     */
    private TrayContainerG getParametersLayout(Context context) {
    
        // layout to set gadgets
        LayoutG layout = new LayoutG(context, helper.autoName(), 2, false);
        layout.addTableAttr("cellspacing","10");
        layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        String [] toolTipParms = new String[1];
        toolTipParms[0] = sgPackage.getName();        
        String nfsCountLStr = helper.getResourceString("fs","numFsckOps");      
        Gadget nfsLabule = helper.createFieldLabel(nfsCountLStr, true);       
        PopupContentG nsfOptLable = helper.createTooltip(nfsLabule, "fs","numFsckOps");
        TextEditG numOfFsText = new TextEditG(context, NUM_FSCK_OPS_LABEL, "",10, 10);
        numOfFsText.setValue(Integer.toString(fsModule.getConcurrentFsckOperations()));
        // Parse, then set. An empty or non-numeric value such as "" or "2x" fails parseInt and
        // adds the positive-number error without touching the module. A parsed value goes to the
        // setter, so range checks, if any, belong to the setter, and a DatamodelException it
        // throws is added to the context.
        numOfFsText.setOnValueChange(new ValueChangeListener() {
            @Override
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                String count = ((TextEditG) source).getValue();
                try {
                    int newCount = Integer.parseInt(count);                    
                    fsModule.setConcurrentFsckOperations(newCount);
                } catch (DatamodelException e) {
                    // add datamodel exception message to popup
                    helper.addErrorMessage(newContext, e);
                } catch (NumberFormatException e) {
                    newContext.addError(helper.getResourceString("fs", "countMustBePositiveNum"));
                }
            }
        });
        
        String mountOptCountLStr = helper.getResourceString("fs","numMntOps");
        Gadget mntOptLabule = helper.createFieldLabel(mountOptCountLStr, true);
        PopupContentG mntOptLable = helper.createTooltip(mntOptLabule, "fs", "numMntOps");
        
        TextEditG mntOptOfFsText = new TextEditG(context, NUM_MNT_OPS_LABEL, "",10, 10);        
        mntOptOfFsText.setValue(Integer.toString(fsModule.getConcurrentMountAndUmountOperations()));
        // Same parse-then-set pattern for concurrent mount and umount operations; its parse error
        // message names the field.
        mntOptOfFsText.setOnValueChange(new ValueChangeListener(){
               @Override
               public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                   String count = ((TextEditG) source).getValue();
                   try {
                       int newCount = Integer.parseInt(count);
                       fsModule.setConcurrentMountandUmountOperations(newCount);
                   }catch(DatamodelException e){
                       helper.addErrorMessage(newContext, e);
                   }catch(NumberFormatException e){
                       newContext.addError(helper.getResourceString("fs", "countMustBePositiveNum", new String[] {helper.getResourceString("fs", "numMntOps")}));
                       
                   }                   
               }        
        });
        
        String mountRetryOptCountLStr = helper.getResourceString("fs", "numMntRetryOps");
        Gadget mntRetryLabule = helper.createFieldLabel(mountRetryOptCountLStr, true);
        PopupContentG mntRetryLabel = helper.createTooltip(mntRetryLabule, "fs", "numMntRetryOps");
        TextEditG mntRetryCountTextEdit = new TextEditG(context, NUM_MNT_RETRY_LABEL, "",10,10);
        mntRetryCountTextEdit.setValue(Integer.toString(fsModule.getFsMountRetryCount()));
        // The retry fields report parse failures with the non-negative message key, not the
        // positive-number key used by the two fields above.
        mntRetryCountTextEdit.setOnValueChange(new ValueChangeListener(){
            @Override
            public void valueChanged(Gadget source, Context newContext) throws DatamodelException {
                String count = ((TextEditG)source).getValue();
                try{
                    int newCount = Integer.parseInt(count);
                    fsModule.setFsMountRetryCount(newCount);
                }catch(DatamodelException e){
                    helper.addErrorMessage(newContext, e);
                }catch(NumberFormatException e){
                    newContext.addError(helper.getResourceString("fs", "countMustBeNoNegativeNum", new String[] {helper.getResourceString("fs", "numMntRetryOps")}));
                }
            }
        });
        
        String umountRetryOptCountLStr = helper.getResourceString("fs", "numUmntRetryOps");
        Gadget umntRetryLabule = helper.createFieldLabel(umountRetryOptCountLStr, true);
        PopupContentG umntRetryLabel = helper.createTooltip(umntRetryLabule, "fs", "numUmntRetryOps");
        TextEditG umntRetryCountTextEdit = new TextEditG(context, NUM_UMNT_RETRY_LABEL, "", 10,10);
        umntRetryCountTextEdit.setValue(Integer.toString(fsModule.getFsUmountRetryCount()));
        // Same pattern for the umount retry count.
        umntRetryCountTextEdit.setOnValueChange(new ValueChangeListener(){
            @Override
            public void valueChanged(Gadget source, Context newContext)throws DatamodelException {
                 String count = ((TextEditG)source).getValue();
                try{
                    int newCount = Integer.parseInt(count);
                    fsModule.setFsUmountRetryCount(newCount);
                }catch(DatamodelException e){
                    helper.addErrorMessage(newContext,e);
                }catch(NumberFormatException e){
                    newContext.addError(helper.getResourceString("fs", "countMustBeNoNegativeNum",new String[] {helper.getResourceString("fs", "numUmntRetryOps")}));
                }
            }
        });
        
        // Label in column 0 and field in column 1, one parameter per row.
        int row = 0;        
        layout.setCell(row, 0, nsfOptLable); layout.setCell(row++, 1, numOfFsText);
        layout.setCell(row, 0, mntOptLable); layout.setCell(row++, 1, mntOptOfFsText);
        layout.setCell(row, 0, mntRetryLabel); layout.setCell(row++, 1, mntRetryCountTextEdit);
        layout.setCell(row, 0, umntRetryLabel); layout.setCell(row++, 1, umntRetryCountTextEdit);
        
        Gadget haltMaybeNeededIcon =
                helper.createOfflineIcon(OfflineOrMaybeOfflineParameter.MAYBE_OFFLINE,
                                         SGObjectType.PACKAGE,
                                         helper.getResourceString("fs", "fsOfflineToolTip"));
        return new TrayContainerG(context, 
                    helper.autoName(),
                    helper.getResourceString("fs", "fsParamsTray"),
                    sgPackage.isPackageBeingCreated()? null : haltMaybeNeededIcon, 
                    layout, 
                    false);     
        
    }
/*****************************************************************************
 * This class is used to save updated configured filesystems.
 *****************************************************************************/    
     private class fsViewChangeListener implements ValueChangeListener {
         @Override
         public void valueChanged(Gadget source, Context newContext) {
             FilesystemModule module = (FilesystemModule) sgPackage.getModule(ModuleName.FILESYSTEM);
             if (module == null) {
                 return;
             }
             // Clearing first makes the table the only source of the list; without it, edited or
             // removed rows would remain in the module.
             module.clearFileSystems();
             // order numbers the addFileSystem calls. Skipped rows take no number, but the
             // increment happens while the arguments are evaluated, so a row whose add throws
             // still uses one. Rows A, B with a blank directory, then C, give A order 0 and C
             // order 1.
             int order = 0;
             for (String[] row : ((AddonListG) source).getTableData()) {
                 if (row[0] == null || row[0].trim().equals("")) {
                     newContext.addError(helper.getResourceString("fs", "noFsNameError"));
                     continue;
                 }
                 // Column 2 holds the directory; a blank one reports an error naming that row's
                 // file system.
                 if (row[2].trim().equals("")) {
                     newContext.addError(helper.getResourceString("fs", "noFsDirError",
                             new String[] { row[0] }));
                     continue;
                 }
                 // name, directory, type, mount, umount and fsck options
                 try {
                     // The argument order swaps directory and type relative to the table columns.
                     module.addFileSystem(row[0], row[2], row[1], row[3], row[4], row[5], order++);
                 } catch (DatamodelException e) {
                     // add datamodel exception message to popup
                     helper.addErrorMessage(newContext, e);
                 }
             }
             // The rebuilt module is added back to the package even when some rows were rejected.
             sgPackage.addModule(module);
         }
     }
     /**
      * Cancel asks for confirmation before its action runs.
      */
     protected void createCancelButton(Context context) {
         ButtonG cancelButton = new ButtonG(context,
                 helper.autoName(),
                 helper.getResourceString("action", "cancel"),
                 new CancelPackageConfigAction(),
                 new ConditionalNotifier(new Confirmation(
                         helper.getResourceString("message", "cancel")),
                         new ActionNotifier()));
         addPageButton(cancelButton);
     }
     /**
      * Reset also asks for confirmation, then resets the filesystem module without redirecting.
      */
     protected void createResetButton(Context context) {
         ButtonG resetButton = new ButtonG(context,
                 helper.autoName(),
                 helper.getResourceString("action", "reset"),
                 new ResetPackageConfigAction(),
                 new ConditionalNotifier(new Confirmation(
                         helper.getResourceString("message", "reset")),
                         new ActionNotifier()));
         addPageButton(resetButton);
     }    
    /**
     * creates the "Next" button 
     * 
     * @param context the context for the page
     */
    private void createNextButton(Context context) {
        // The next page handle is resolved once, when the button is created, not when it is
        // clicked.
        PageHandle nextPh = getNextModulePageHandle(UPCCModuleType.FILE_SYSTEM);
        ButtonG nextButtone = new ButtonG(context,
                helper.autoName(),
                helper.getResourceString("action", "next"),
                new NextPackageConfigAction(nextPh));
        addPageButton(nextButtone);
    }

    /**
     * Finish has no confirmation and is added in both create and edit mode.
     */
    private void createFinishButton(Context context) {
        // create the finish button
        ButtonG finishButton = new ButtonG(context,
                helper.autoName(),
                helper.getResourceString("action", "finish"),
                new FinishPackageConfigAction());        
        addPageButton(finishButton);
    }

    /**
     * action to redirect to the next module page
     */
    private class NextPackageConfigAction extends BaseAction {
        
        PageHandle nextPh;
        
        private NextPackageConfigAction(PageHandle ph) {
            nextPh = ph;
        }
        
        @Override
        public void perform(Context context) throws DatamodelException {       
            // Redirects only when no listener added an error during this request; otherwise the
            // page comes back with its messages.
            if (context.getErrors().isEmpty()) {                
                context.redirect(nextPh);
            }
        }
    }
    /**
     * The button opens the operation log window built by the helper.
     */
    protected void createOpLogButton(Context context) {
        ButtonG opLogButton = new ButtonG(context,
                helper.autoName(),
                helper.getResourceString("action", "oplog"),
                helper.createOperationLogWindow());
        addPageButton(opLogButton);
    }

    protected void createBackButton(Context context) {
        ButtonG backButtone = new ButtonG(context,
                helper.autoName(),
                helper.getResourceString("action", "back"),
                new BackPackageConfigAction());
        addPageButton(backButtone);
    }

    private class BackPackageConfigAction extends BaseAction {

        @Override
        public void perform(Context context) {
            if (context.getErrors().isEmpty()) {
                // The previous page is resolved at click time, unlike Next.
                PageHandle ph = getPrevPageHandle(UPCCModuleType.FILE_SYSTEM);
                context.redirect(ph);
            }
        }                        
    }
   /**
    * Sends the user to the apply page, passing the current page handle as its only parameter, and
    * only when the request has no errors.
    */
   private class FinishPackageConfigAction extends BaseAction {

       @Override
       public void perform(Context context) {          
           if (context.getErrors().isEmpty()) {
               Object[] params = new Object[1];
               params[0] = context.getPageHandle();
               PageHandle ph = session.createPageHandle(
                       PageId.PACKAGE_UPCC_CONFIG_APPLY, params);
               context.redirect(ph);
           }
       }

   }
    /**
     * Runs without an error check, so it leaves the page even when validation errors are pending.
     */
    protected class CancelPackageConfigAction extends BaseAction {
        @Override
        public void perform(Context context) {
            cancelPackageConfig(context, session);
            context.redirect(session.getMainPage());
        }

    }

    protected class ResetPackageConfigAction extends BaseAction {
        @Override
        public void perform(Context context) {
            // Resets only the filesystem module of the package.
            Module module = sgPackage.getModule(ModuleName.FILESYSTEM);
            module.resetToDefaultValues();
        }
    }   
    /**
     * Returns localized type names for the package's cluster local system: eleven on HP-UX and
     * four otherwise. The platform here comes from the package's cluster local system, while the
     * storage button checks the session datamodel's platform.
     */
    public ArrayList getFileSystemTypes(SGPackage sgPackage) {
       // The cast requires the local system to be a LocalSystemImpl.
       LocalSystemImpl ls =(LocalSystemImpl)
               sgPackage.getCluster().getLocalSystem();
       DatamodelModule dmm =  ls.getDatamodelModule();       
       ArrayList types = new ArrayList();
       if (dmm.getPlatform().isHPUX()) {
           // add HPUX types
           types.add(helper.getResourceString("fs", "vxfs"));
           types.add(helper.getResourceString("fs", "hfs"));
           types.add(helper.getResourceString("fs", "cdfs"));
           types.add(helper.getResourceString("fs", "autofs"));
           types.add(helper.getResourceString("fs", "cachefs"));
           types.add(helper.getResourceString("fs", "ffs"));
           types.add(helper.getResourceString("fs", "lofs"));
           types.add(helper.getResourceString("fs", "nfs3")); 
           types.add(helper.getResourceString("fs", "procfs")); 
           types.add(helper.getResourceString("fs", "pipefs"));
           types.add(helper.getResourceString("fs", "cifs")); 
       }
       else {
           // add Linux types
           types.add(helper.getResourceString("fs", "ext2"));
           types.add(helper.getResourceString("fs", "ext3"));
           types.add(helper.getResourceString("fs", "reiserfs"));
           types.add(helper.getResourceString("fs", "gfs"));
       }
       return types;
    }
}
