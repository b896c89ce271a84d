/*
 * Shows a confirmation page for deleting the whole cluster and, once confirmed, hands the delete
 * command to an operation log page. The constructor reads the cluster status once, then builds the
 * layout and buttons from it. The prompt is shown and the OK button enabled only when that status
 * is DOWN; otherwise an error is added to the context. Pressing OK runs DeleteClusterOKAction,
 * which gets a delete command from the datamodel's cluster config sandbox and redirects to an
 * operation log action built with that command and the main page.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.text.MessageFormat;

/*
 * The page which displays deletion confirmation and applys
 * the deletion operation.
 */
public class ClusterDeleteConfirmationPageG extends BasePageG
{
	/**
	 * Status snapshot taken in the constructor; the error, the prompt and the button state are all
	 * decided from this one value, so they stay consistent with each other.
	 */
	private Status clusterStatus;
	
    public ClusterDeleteConfirmationPageG(Context context,
											 Session sgmgrSession)
    {
        super(context, sgmgrSession, PageId.CLUSTER_DELETE);
        
        // set page title
        setPageTitle(helper.getResourceString("title", "label"));
        
        // can only delete if cluster is down
        clusterStatus = cluster.getStatus();
        // Any status other than DOWN counts as not deletable here, yet the page is still built so
        // the error and the cancel button can be shown.
        if(clusterStatus != Status.DOWN)
        {
	        context.addError(helper.getResourceString("error", "clusterUP"));
        }
        
        // display delete confirmation message and ok button
        displayConfrimationMessage();
    }
    
	/*
	 * Displays confirmation message and option to apply
	 */
	private void displayConfrimationMessage()
	{
		// create main window layout
		LayoutG bodyLayout = new LayoutG(context, "clusterDeleteConfirmSummary", 2);
		// Cell (0,0) holds a 50x50 spacer; the prompt goes into cell (1,0), so a cluster that is
		// not DOWN gets a body with only the spacer.
		bodyLayout.setCell(0, 0, new SpacerG(context, "clusterSummarySpacer1", 50,50));
		
		// ask to confirm delete
		if(clusterStatus == Status.DOWN)
		{
			FlowLayoutG layout1 = new FlowLayoutG(context, helper.autoName());
			
			layout1.addChild(new SpacerG(context, helper.autoName(), 50, 50));
	    	// The resource prompt is a MessageFormat pattern whose argument 0 is replaced by the
	    	// cluster name.
	    	StringG question = helper.createString(MessageFormat.format(
	    											helper.getResourceString("user", "prompt"),
													new Object[] {cluster.getName()}));
			question.setBold(true);
			layout1.addChild(question);		    
			bodyLayout.setCell(1, 0, layout1);		
		}
		
		// set page layout contents
		setPageContents(bodyLayout);
		
		// button
		createPageButtons();
	}
	
	/*
	 * Creates buttons
	 */
	private void createPageButtons()
	{
		DeleteClusterOKAction deleteOKAction = new DeleteClusterOKAction();
		
		// add delete confirmation button
		CompoundNotifier applyCompoundNotifier =	new CompoundNotifier(
				helper.createOperationLogWindow(), 
				new ActionNotifier());
		
		ButtonG okButton = new ButtonG(getContext(),
									   "apply_cl_config",
									   helper.getResourceString("action", "ok"), 
									   deleteOKAction);
		// The compound notifier pairs an operation log window with an action notifier for this
		// button.
		okButton.setNotifier(applyCompoundNotifier);
		
		if(clusterStatus != Status.DOWN)
		{
			// The OK button is still added but disabled, leaving only cancel usable.
			okButton.setDisabled(true);
		}
		
		addPageButton(okButton);
		
		addMainPageButton(helper.getResourceString("action", "cancel"));
	}
	
	/*
	 * Executes a configuration command.
	 */
	private void executeConfigCommand(boolean apply, Context context, 
			Session sgmgrSession, ActionHelper helper)
	{
		Command cmd = null;
        DatamodelIF dm = sgmgrSession.getModuleRepository().getDatamodel();
		// The sandbox only returns the Command here; this method does not run it but passes it to
		// createOperationLogAction together with the main page.
		cmd = dm.getClusterConfigSandbox().deleteCluster();

		// redirect to command execution operation page.
		context.redirect(helper.createOperationLogAction(cmd, session.getMainPage()));
	}
	
    /*
     * Deletes the entire cluster
     */
    private class DeleteClusterOKAction extends BaseAction
    {
        public void perform(Context context)
        {
        	// The inner action uses the outer page's session and helper fields, passing on only
        	// the context it receives.
        	executeConfigCommand(true, context, session, helper);
        }
    }
}
