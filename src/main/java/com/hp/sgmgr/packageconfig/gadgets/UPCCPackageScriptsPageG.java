/*
 * Builds a page that lists the package's external-pre and external scripts in a single-choice
 * table keyed by script path. The first listed script is selected by default. The selected path is
 * tracked both by the table's change listener and by the Edit action, which reads the current
 * selection from the request. Edit registers a handle for the script edit page and opens it in a
 * separate browser window when the page loads; Return goes back to the given page.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.ExternalModule;
import com.hp.sgmgr.interfaces.datamodel.ExternalPreModule;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.utils.ModuleName;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.util.Arrays;
import java.util.Collection;

/**
 * UPCCPackageScriptsPageG. Lists the external scripts of a package.
 *
 */
public class UPCCPackageScriptsPageG extends BasePageG {
    
    // UI data
    LayoutG bodyLayout = null;
    private PageHandle ph =null;
    // state data
    public PackageConfigSandbox psb1 = null;
    /**
     * The last selected script path, written by the table listener and by EditAction; it stays
     * null until a selection is seen.
     */
    String selectedPath;
    /**
     * Component name of the table; EditAction reads the selection from the request context by this
     * same name.
     */
    final String SCRIPTS_TABLE = "scripts_table";

    // working data
    ExternalModule extModule = null;
    ExternalPreModule preExtModule = null;
    SGPackage sgPackage  = null;
    ColumnTableG scriptsTable = null;

    /**
     * The return page handle goes to both buttons: Return redirects there, and EditAction receives
     * it along with the sandbox.
     */
    public UPCCPackageScriptsPageG(Context context, Session session, PackageConfigSandbox psb, PageHandle returnPage) {
        super(context, session, PageId.PACKAGE_UPCC_SCRIPTS);

        bodyLayout = new LayoutG(context, helper.autoName(), 2);

        this.psb1 = psb;
        // Set before the table is built, because createExtScriptsLayout reads the script modules
        // from this package.
        this.sgPackage=psb1.getLastManagedPackage();

        // Put gadgets into UI layout
        bodyLayout.setCell(0, 0, createExtScriptsLayout(context));

        // Add the edit button at the bottom of the page.
        ButtonG editButton = new ButtonG(context,
                helper.autoName(),
                helper.getResourceString("script","edit"),
                new EditAction(returnPage, psb));
        ButtonG returnButton = new ButtonG(context,
                helper.autoName(),
                helper.getResourceString("script", "return"),
                new ReturnAction(returnPage));
        
        setHelpTopic("Editing_UPCC_Scripts");       
        setPageContents(bodyLayout);
        addPageButton(editButton);
        addPageButton(returnButton);

    }

    
    private LayoutG createExtScriptsLayout(Context context) {


        LayoutG layout = new LayoutG(context,helper.autoName(), 2);

        String[] headers = new String[] { helper.getResourceString("script","path"),
            helper.getResourceString("script","type")};
        scriptsTable = new ColumnTableG(context, SCRIPTS_TABLE, headers.length);
        scriptsTable.setDefaultSortOrder(-1);
        scriptsTable.setUserCanChangeSortOrder(false);
        // Radio buttons limit the selection to one path, which the listener below copies into
        // selectedPath.
        scriptsTable.setRadioButtons(true);
        scriptsTable.setCaption(helper.getResourceString("scripts", "caption"));
        scriptsTable.setTableHeaders(headers);
        scriptsTable.setOnValueChange(new ValueChangeListener() {
            public void valueChanged(Gadget source, Context newContext) {
                Collection selection = ((ColumnTableG)source).getSelection();
                for (Object selectedName : selection) {
                    selectedPath = (String)selectedName;
                }
            }});

        // Either module may be absent, and an absent one simply adds no rows. Pre-external scripts
        // are listed first, so one of them becomes the default whenever any exist.
        extModule = (ExternalModule) sgPackage.getModule(ModuleName.EXTERNAL);
        preExtModule=(ExternalPreModule) sgPackage.getModule(ModuleName.EXTERNAL_PRE);
        String firstScript = null;       
        if (preExtModule != null) {

            for (SGPackageControlScript path : preExtModule.getExternalPreScripts())
            {
                scriptsTable.addRow(new String[] { path.getPath(), helper.getResourceString("script","preExternalType")},
                        path.getPath());
                if (firstScript == null)
                    firstScript = path.getPath();
            }
        }
        if (extModule != null) {
            for (SGPackageControlScript path : extModule.getExternalScripts() )
            {
                scriptsTable.addRow(new String[] { path.getPath(), helper.getResourceString("script","externalType")},
                    path.getPath());
                if (firstScript == null)
                    firstScript = path.getPath();
            }
        }
        // With no scripts, firstScript is still null, so no default selection is made.
        if (scriptsTable.getSelection().isEmpty() && firstScript != null)
            scriptsTable.setSelection(Arrays.asList(new Object[]{firstScript}));
        

        layout.setCell(0,0,scriptsTable);

        return layout;
    }

    private class ReturnAction extends BaseAction {

        PageHandle newPh;
        private ReturnAction(PageHandle ph) {
            newPh=ph;
        }
        /**
         * Redirects back to the given page without checking for errors.
         */
        public void perform(Context context) {

            context.redirect(newPh);
        }
    }

    private class EditAction extends BaseAction {
        
        PackageConfigSandbox psb1;
        String path1;
        PageHandle newPh;

        private EditAction(PageHandle ph, PackageConfigSandbox psb) {
            psb1 = psb;
            newPh=ph;
        }

        /**
         * Reads the current selection from the request; if it is empty, the last path seen is
         * used, and nothing happens when no path was ever selected. The edit handle carries the
         * package's datamodel name and the path, and registering it yields the URL for the new
         * window.
         */
        public void perform(Context context) {


                Collection selection = ColumnTableG.getSelection(context, SCRIPTS_TABLE);
                for (Object selectedName : selection) {
                    selectedPath = (String)selectedName;
                }
                if (selectedPath == null)
                    return;

                PageHandle ph = session.createPageHandle(
                        PageId.PACKAGE_UPCC_SCRIPT_EDIT,
                        sgPackage.getDatamodelName(),
                        selectedPath);

                // register page handle and get url
                String url = session.registerPageHandle(ph);

                // The window opens when the page next loads, under the fixed name
                // "sgmgr_upcc_script" and at 800 by 800 pixels.
                context.getPageLoadNotifier().addNotifier
                    (new CreateWindowNotifier(url, "sgmgr_upcc_script",
                                "toolbar=yes, location=no, width=800, height=800, resizable=yes, scrollbars=yes"));

        }
    }
}
