/*
 * Builds the operation log page: a sortable table of operations, a bold title naming the selected
 * operation, and a black scrolling region showing that operation's output as a shell transcript.
 * The constructor runs the steps in a fixed order: operations are loaded first, then the table is
 * built, and then the table's selection picks the title and the output. Clicking another row
 * redirects to a new page for that operation ID. Page-load scripts scroll the output to its end
 * and jump the browser to the selected row's anchor.
 */
package com.hp.sgmgr.oplog;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.OperationData;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.IconG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.ScrollableRegionG;
import com.hp.vse.ui.glib.SimpleStringG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.ValueChangeListener;
import com.hp.vse.ui.notifiers.CloseWindowNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

/**
 * BasePage subclass for the operation operation log page (OpLog)
 */
public class OpLogPageG extends BasePageG {

	private static final String BUNDLE = "com.hp.sgmgr.resources.localize";

    /**
     * Joined to an operation ID to name each row's anchor; the table's onload script builds the
     * same name, so both uses must match.
     */
    private static final String SCROLL_BOOKMARK_PREFIX="scroller";

    /*default*/ final static String OPERATIONS_TABLE_NAME="summaryTable";

	private CommandEngineIF cmdEngine;
	/**
	 * All operations from the command engine; never null once readOperationData has run.
	 */
	private OperationData cs[];
	/**
	 * True when any visible row is running, or when a requested ID was not found; this turns on
	 * the 5-second page refresh.
	 */
	private boolean isContainRunningOp_;
	private ColumnTableG summaryTable_;
	private StringG detailedTitle_;
	private SimpleStringG detailedContent;
	/**
	 * Stays null when the table has no selection, so no jump script is registered.
	 */
	private SimpleNotifier tableOnloadNotifier_;
	private SimpleNotifier regionOnloadNotifier_;
	private Session session;
	
	private String hostname;
    
    /**
     * Constructor
     * @param context The context under construction
     * @param session the SGMGR session
     * @param cmdIdReq The ID for the command used within the selected table row
     */
    public OpLogPageG(Context context, Session session, String cmdIdReq) {
        super(context, session, PageId.OPERATION_LOG, true);
		
		this.session = session;
		hostname = localSystem.getHostName();

		cmdEngine=modules.getCommandEngine();
		detailedContent=new SimpleStringG(context, helper.autoName());

		setHelpTopic("View_Operations_Log1");
		
		try {
			// Must run before the table is built, because createSummaryTable and getOperationData
			// iterate over cs.
			readOperationData(cmdEngine);
			setPageTitle(helper.getResourceString("title", "label") + " (" + hostname + ")");
		    summaryTable_=createSummaryTable(cmdIdReq);
		    
    		// Widths follow the row order built in addTableRow: time, description, status, user.
    		helper.setTableColumnWidths(summaryTable_, new int[] {175, 450, 75, 50});
		    createDetaledRegionTitleAndNotifier(summaryTable_);

		    Gadget detailedG=createDetailRegion(getSelectedOperation(summaryTable_));

			setLastUpdated(System.currentTimeMillis());
		    
		    //If there is a running OP, then set page refresh to 5 seconds
		    if (isContainRunningOp_) {
		        setPageRefresh(true);
				setPageRefreshSeconds(5);
		    } else {
		        setPageRefresh(false);
		    }
	
			//Onload jscript to scroll the inner table display all the way down when the page first loads:
    		String regionName=detailedG.getName();
		  	// Setting scrollTop to scrollHeight minus clientHeight gives the largest scroll
		  	// offset, so the last output line is visible on load.
		  	regionOnloadNotifier_ = new SimpleNotifier("document.getElementById('"+regionName+
		  	        "').scrollTop=document.getElementById('"+
		  	regionName+"').scrollHeight-document.getElementById('"+regionName+"').clientHeight");
		  	//Add the notifier; we do this here in order to ensure it gets iterated before
		  	//the notifier associated with the table, if it was defined.
		  	context.getPageLoadNotifier().addNotifier(regionOnloadNotifier_);

		  	//Only use this notifier if it was actually defined
		    if (tableOnloadNotifier_ != null) {
		  	    context.getPageLoadNotifier().addNotifier(tableOnloadNotifier_);
		    }
    		
    		Gadget bodyLayout=helper.createVerticalLayout(new Gadget[]{summaryTable_, detailedTitle_, detailedG});
    		setPageContents(bodyLayout);
    
    		// Buttons come last; the consolidated log button's disabled state is looked up from
    		// the cluster datamodel.
    		createPageButtons(context);

		} catch (CommandEngineException ex) {
			// The constructor declares no checked exceptions, so engine failures are rethrown as
			// SGErrorException, which must be unchecked.
			throw new SGErrorException(ex);
		}
    }
    
    private void createPageButtons(Context context) {

		ButtonG consolidatedLogButton = new ButtonG(context, helper.autoName(), 
				helper.getResourceString("syslogButton", "label"), getSyslogWindow());
		consolidatedLogButton.setDisabled(isConsolidatedLogDisabled(session));
        addPageButton(consolidatedLogButton);

        addPageButton(new ButtonG(context, "_OK", 
                                  helper.getResourceString("okButton", "label"), 
                                  new CloseWindowNotifier()));
    }
 
    private void readOperationData(CommandEngineIF ce) throws CommandEngineException {
		// A null result from the engine becomes an empty array, so later loops see zero rows
		// instead of failing.
		cs = ce.getAllOperations();
		if (cs == null) {
		    cs = new OperationData[0];
		}
    }
    
    private OperationData getSelectedOperation(ColumnTableG summaryTable) {
	    String selId=getSelectedOperationId(summaryTable);
	    return getOperationData(selId);
    }
    
    /**
     * Set the title for the detailed region based on the command from the selected table row
     * @param summaryTable The summary table G for the page
     */
    private void createDetaledRegionTitleAndNotifier(ColumnTableG summaryTable) {
        // od is null when nothing is selected or the ID is unknown; the title template is then
        // filled with an empty string.
        OperationData od=getSelectedOperation(summaryTable);
        
        String template = helper.getResourceString("detailedRegionTitle", "label");
        String titleLabel = MessageFormat.format(template, new String[]{od!=null?reformatDescription(od.getDescription()):""});

        detailedTitle_=new StringG(getContext(), helper.autoName(), titleLabel);
        detailedTitle_.setBold(true);
    }
    
    /**
     * Get the ID of the selected operation
     * @param summaryTable The table to read
     */
    private String getSelectedOperationId(ColumnTableG summaryTable) {
        // Only the first selected key is used; the result is null when the selection is empty.
        String selId=null;
        Collection selection=summaryTable.getSelection();
	    Iterator iter = selection.iterator();
	    if (iter.hasNext()) {
	    	selId=(String)iter.next();
	    }
	    return selId;
    }
    
    private OperationData getOperationData(String selId) {
        if (selId==null) {
            return null;
        }

		// Linear search that returns the first entry whose ID equals selId.
		for (int i=0; i < cs.length; i++) {
			if (cs[i].getID().compareTo(selId) == 0) {
				return cs[i];
			}
		}
		return null;
    }
    
    /**
     * Returns null both for a null ID and for an ID with no matching operation.
     */
    protected Command.CommandStatus getOperationStatus(String id) {
        OperationData odr=getOperationData(id);
        if (odr!=null) {
            return odr.getStatus();
        }
        return null;
    }
    
    private ColumnTableG createSummaryTable(String cmdIdReq) {
	    
	    ColumnTableG table= helper.createTable(OPERATIONS_TABLE_NAME, 4, true);
	    // Reset before rows are added, because addTableRow sets it to true for running operations.
	    isContainRunningOp_ = false;
	    
	    table.setOnClick(true);
	    table.setScrolling(true, 150);		   
	    table.setDefaultSortOrder(0, true);
	    
	    // A requested ID counts only when it is non-null and non-empty.
	    boolean cmdIdReqValid=cmdIdReq!=null && cmdIdReq.length() > 0;
	    boolean updateSelection=false;

	    for (int i=0; i<cs.length; i++) {
        	// The row is added either way; this only records that the requested operation is
        	// present.
        	if (cmdIdReqValid && cs[i].getID().equals(cmdIdReq)) {
                updateSelection=true;
        	}
        	addTableRow(table, cs[i]);
        }

	    // If requested ID "42" is among the operations, that row is selected. If it is absent, the
	    // first row is the default and the page refreshes every 5 seconds.
	    if (updateSelection) {
		    table.setSelection(new String[]{cmdIdReq});
        } else {
		    table.setDefaultSelectionToFirstRow(true);
		    if (cmdIdReqValid) {
		        isContainRunningOp_=true;
		    }
        }

	    String sid=getSelectedOperationId(table);
	    if (sid != null) {
	  	    //Jump to the bookmark of the selected row when the page loads
	  	    tableOnloadNotifier_=new SimpleNotifier("window.location='#"+SCROLL_BOOKMARK_PREFIX+sid+"';");
	    } else {
	        tableOnloadNotifier_=null;
	    }
	    
	    table.setOnValueChange( new ValueChangeListener() {
		    public void valueChanged(Gadget source, Context newContext){
            	ColumnTableG g = (ColumnTableG)source;
      			// The selection is read from the new request context by table name. Redirecting
      			// with the first selected ID rebuilds the page with that ID as cmdIdReq.
      			Collection selection = ColumnTableG.getSelection(newContext, OPERATIONS_TABLE_NAME);
      			if (selection != null && !selection.isEmpty()) {
      			    String cmdId=(String)selection.toArray()[0];
      				newContext.redirect(session.createPageHandle(PageId.OPERATION_LOG, cmdId));
      			}
	    	}
	    });
	    
	    return table;
    }
    
	private void addTableRow(ColumnTableG table, OperationData log) {
	    long time;
	    boolean setBold=false;

		// Filtering happens before the running check, so another user's running operation hidden
		// from a non-admin does not turn on the refresh.
		String loguser = log.getUser();
		if (session.getUserCredentials().isUserAdmin()) {
		    //Admin users see all entries; entries of admin users other than root are tagged with " (Admin)".
		    if (!loguser.equals("root")) {
		        if (log.isUserAdmin()) {
		            loguser = loguser + " (Admin)";
		        }
		    }
		} else if (!loguser.equals(session.getUserCredentials().getUser())) {
		    //non-admin users don't see entries that are not their own
		    return;
	    }
		
	    if (log.getStatus()==Command.CommandStatus.RUNNING) {
           isContainRunningOp_=true;
           // A running operation has no finish time, so its time cell shows the current time.
           time=System.currentTimeMillis();
           setBold=true;
		} else {
		    // For example, a finish 1500 ms before now is shown bold, while one 2500 ms before now
		    // is shown plain.
		    time=log.getFinishTime();
		    /*if operation has finished in the last 2 seconds or less, then display the row in bold*/
		    if ((System.currentTimeMillis() - time) < 2000) {
		        setBold=true;
		    } else {
		        setBold=false;
		    }
		}
			
	    //Set the description to bold and display the currently running, or most recently completed, op in bold
	    StringG descG=helper.createString(reformatDescription(log.getDescription()));
	    descG.setBold(setBold);
	    // The anchor wrapper keeps the description's cell value for sorting when the description
	    // has one, else it sorts by the anchor name.
	    BookmarkG bk=new BookmarkG(getContext(), helper.autoName(), SCROLL_BOOKMARK_PREFIX+log.getID(), descG);
	    
	    BasicEnum e=log.getStatus();
	    StringG statusTextG=helper.createString(helper.getLabel(e));
	    statusTextG.setBold(setBold);
	    
	    StringG timeG=helper.createString(new Date(time), DateType.OPERATION_TIME);
	    timeG.setBold(setBold);
	    
	    // The status column sorts by the enum ordinal rather than by the localized label text.
	    Gadget statusG=myCreateIconString(helper.createIcon(e), statusTextG, new Integer(e.getOrdinal()));

	    StringG userG=helper.createString(loguser);
	    userG.setBold(setBold);

	    Object[] rowData = new Gadget[] {
			timeG,
			bk,
			statusG,
			userG
		};
		    
		// The operation ID is the row key, which getSelectedOperationId later returns as the
		// selection.
		table.addRow(rowData, log.getID(), Arrays.asList(new String[] { ModelObjectTypes.GENERIC.toString() } ));

    }

	/**
	 * Combines the icon, a small spacer and the text in one StringG, so the whole cell sorts by
	 * the given value.
	 */
	protected Gadget myCreateIconString(IconG icon, StringG string, Comparable cellValue) {
	    final int gap=4;
		StringG result = new StringG(getContext(), helper.autoName(), "");
		icon.setAlignText(Gadget.Alignment.CENTER);
		result.append(icon);
		result.append(new SpacerG(getContext(), helper.autoName(), 1, gap));
		result.append(string);

		//Cell value used when sorting the table column
		result.setCellValue(cellValue);

		return result;
	}

    /**
     * Take raw description and produce a reformatted, resource-file-based description.
     * @param raw_desc	Raw description
     * @return	reformatted description
     * */
    private String reformatDescription(String raw_desc){
		// The raw text is a label and arguments separated by `~`. For example, `LABEL~a~b` looks
		// up the CMD_MSG entry for LABEL and fills {0} and {1} with a and b. StringTokenizer skips
		// empty tokens, so a text with no tokens is returned unchanged. raw_desc must be non-null.
		StringTokenizer stk = new StringTokenizer(raw_desc, "~");
		
		int size = stk.countTokens();
		String enumLabel = size != 0 ? stk.nextToken() : null;
		if (size != 0 && enumLabel != null){
			// pull out substitution params
			
			String key = "Enum.CommandEngineIF.CMD_MSG." + enumLabel + ".label";
			try {
				//format it with the provided parms
				String template=helper.getLabel(BasicEnum.getByClassAndLabel(CommandEngineIF.CMD_MSG.class, enumLabel));
				String msg;
				if (size==1) {
					msg = template;
				} else {
					// One argument fewer than the token count, because the first token is the
					// label.
					String args[] = new String[size-1];
				
					for(int i = 0; i < args.length; i++){
						args[i] = stk.nextToken();
					}
					msg = MessageFormat.format(template, args);
				}
				
				// MessageFormat leaves a placeholder that has no matching argument in the output
				// as literal text.
				if (msg.indexOf("{") >= 0){
					/*we have a missing substitution parameter */
					msg += " Missing arguments when formatting " + key + " in resource bundle " + BUNDLE + ".properties";
				}
				return msg;
				
			} catch (MissingResourceException err){
				// The page still renders, showing the raw text with a note about the missing key.
				return raw_desc + " Missing property " + key  + " in resource bundle " + BUNDLE + ".properties";
			}
		}
		else {
			return raw_desc;
		}
		
    }
    
    private String prependCommandPrompt(String line) {
        return hostname + " $ " + line;
    }
    
    /**
     * Builds a black output region. With a null operation the region is empty. A null output, or
     * an SGErrorException while reading it, shows an error message instead.
     */
    private Gadget createDetailRegion(OperationData odr) throws CommandEngineException {
    	String sb;
    	
    	if (odr != null) {
		  try {
		      sb=cmdEngine.getOperationStdmixById(odr.getID());
		  } catch (SGErrorException ex) {
		      sb=null;
		  }
		  if (sb == null) {
        	  detailedContent.newLine();
        	  detailedContent.appendLine(helper.createMessage(MessageType.ERROR,
							helper.getResourceString("outputReadError", "label")).toString());

		  } else {
              StringReader sr = new StringReader(sb);
              BufferedReader br = new BufferedReader(sr);
              String line;
              try {
                  // A start time of zero or less is treated as not yet started.
                  if (odr.getStartTime()>0) {
                      detailedContent.appendLine("Started: " + new Date(odr.getStartTime()).toString());
                  } else {
                      detailedContent.appendLine("Starting...");
                  }
                  detailedContent.newLine();
                  detailedContent.appendLine(prependCommandPrompt("cd /var/opt/sgmgr/hpsmh/log/" + odr.getID()));
                  line = br.readLine();
                  while (line != null) {
                      String CMD_PREFIX="Executing: ";
                      // A line such as `Executing: ls` becomes a blank line followed by the
                      // hostname, ` $ ` and `ls`; other lines are copied as they are.
                      if (line.indexOf(CMD_PREFIX)==0) {
                          detailedContent.newLine();
                          detailedContent.appendLine(prependCommandPrompt(line.substring(CMD_PREFIX.length())));
                      } else {
                          detailedContent.appendLine(line);
                      }
                      line = br.readLine();
                  }
                  // A positive finish time adds a closing line; any status other than COMPLETED is
                  // reported as failed.
                  if (odr.getFinishTime()>0) {
                      detailedContent.newLine();
                      String date=new Date(odr.getFinishTime()).toString();
                      if (odr.getStatus()==Command.CommandStatus.COMPLETED) {
                          detailedContent.appendLine("Completed: " + date);
                      } else {
                          detailedContent.appendLine("Failed: " + date);
                      }
                  }
              } catch (IOException ex) {
            	  // Any output lines already appended stay in place, followed by the error
            	  // message.
            	  detailedContent.newLine();
            	  detailedContent.appendLine(helper.createMessage(MessageType.ERROR,
            			  helper.getResourceString("outputReadError", "label")).toString());
              }
		  }
       }
	  
	   // The region shows the accumulated output in a scrollable area sized by 250.
	   ScrollableRegionG container=new ScrollableRegionG(getContext(), helper.autoName(), detailedContent, 250);
	   //Terminal-like colors for the command output
	   container.setBackgroundColor("#000");
	   container.setForegroundColor("#CCC");
	   container.setBorder(true);
	   container.setFullWidth(true);
	   return container;
    }
    
    private Gadget createDetailedLayout(Gadget [] rows) {
	    LayoutG layout=new LayoutG(getContext(), helper.autoName(), 1, true);
	    layout.addTableAttr("width", "95%");
	    int rowIdx=0;
	    for (int i=0; i<rows.length; i++) {
	        if (rows[i]!=null) {
	            if (rowIdx>0) {
	                layout.setCell(rowIdx++, 0, new SpacerG(getContext(), helper.autoName(), 3, 0));
	            }
	            layout.setCell(rowIdx++, 0, rows[i]);
	        }
		}
	    return layout;
    }

	/**
	 * The button is enabled only when clog is configured with a local consolidator and the `clog`
	 * package exists here with status UP. A NoClusterException from these lookups also disables
	 * it.
	 */
	private boolean isConsolidatedLogDisabled(Session session) {
	    
	    try {
					SGPackage pkg = session.getModuleRepository().getDatamodel().getLocalSystem().getCluster().getPackage("clog");
	        CLogSandbox dsauSandbox = session.getModuleRepository().getDatamodel().getCLogSandbox();
	        // The sandbox is initialized only when its configuration is not yet available, before
	        // the configuration is read.
	        if (!dsauSandbox.isConfigurationAvailable()) {
	        	dsauSandbox.initialize();
	        }
 	        CLogData dsauData = dsauSandbox.getCLogDataConfig();

	        //disable button unless clog is configured with a local consolidator
	      if ((dsauData.isCLogConfigured() == false) || 
	    		  (!dsauData.getConsolidatorType().equals(CLogData.TYPE.LOCAL_CONSOLIDATOR))) {
	      	return true;
	      }

						//disable button if clog package does not exist on this node
						if (pkg == null){
							return true;
						}
	
				    //disable button if clog package does not have UP status
					if (pkg.getStatus().equals(Status.UP)) {
						return false;
					} else {
						return true;
				}


      } catch (NoClusterException ex) {	
	    	return true;
	    }
    }
    
    private CreateWindowNotifier getSyslogWindow() {

		// Open up the consolidated syslog
		DatamodelIF dm = this.session.getModuleRepository().getDatamodel();
		LocalSystem ls = dm.getLocalSystem();
		// The hostname gets a dot and the domain name appended only when a domain name is set.
		String clogAddress = ls.getHostName() + 
							 ((ls.getDomainName() != null) ? "." + ls.getDomainName() :"");
		// <address>:<port>/<filename>/<type>
		String url = "https://" + clogAddress + ":" + 
			context.getPortAsString() +
		  "/cgi-bin/clog/clog.cgi/?logfile=syslog.log&type=syslog";

		// The syslog view opens in a new 800 by 600 resizable window with a toolbar.
		return new CreateWindowNotifier(url, 
										helper.autoName(), 
										"toolbar=yes, location=no, width=800, " +
										"resizable=yes, height=600");
	}

}
