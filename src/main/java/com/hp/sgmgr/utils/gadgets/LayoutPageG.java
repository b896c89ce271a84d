/*
 * Base page that gives every page the same frame: a logo, a hidden "page" form field, a content
 * pane, help settings and a stylesheet, all set up in the constructor. Subclasses then fill in
 * contents, subtitle, menu bar, extra banner gadgets and bottom buttons, and that state is only
 * stored until getNodeList runs. At that point beforePageEmit builds the title and banner controls
 * from the stored state, so anything set after the page is emitted does not appear. Exceptions
 * raised while updating the page are turned into a redirect to the error page, an inline error
 * message or a rethrow.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.NoCCClusterException;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ButtonGroupG;
import com.hp.vse.ui.glib.ContentPaneG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.MenuBarG;
import com.hp.vse.ui.glib.PageG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;
import com.hp.vse.ui.styles.WhiteSpace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * PageG automatically handles those common exceptions which SgMgr session
 * variables are prone to
 * 
 * This class should not be used for Actions, only PageGs
 *  
 */
public class LayoutPageG extends PageG
{
    /**
     * Resource bundle name given to the context as the help bundle in initHelp.
     */
    public static final String BUNDLE_NAME = "com.hp.sgmgr.resources.helpmap";
        
    /**
     * Stays null unless setMenuBar is called; beforePageEmit puts a menu bar in the banner only
     * when this is non-null.
     */
    private MenuBarG menubar = null;
    private ContentPaneG contentPane;
    /**
     * Created by addPageButton on the first button, so a page with no buttons never gets a button
     * group on its content pane.
     */
    private ButtonGroupG buttonGroup;

    /**
     * Kept next to contentPane so beforePageEmit can check whether the page contents are a TabG.
     */
    private Gadget contents;
    /**
     * Text stored by setPageTitle and returned by calcSubTitle; it is null until setPageTitle is
     * called.
     */
    private String subTitle;
    
    protected Context context;
    protected PageHelper helper;
    protected Session session;
    protected PageId pageId;
    /**
     * Extra banner gadgets, emitted one per row above the menu bar in the order they were added.
     */
    private ArrayList<Gadget> additionalBannerControlGadgets = new ArrayList<Gadget>();

    private static String MAIN_BANNER  = "main_banner";
    private static String MENU_BAR     = "menu_bar";
    private static String SUB_BANNER   = "sub_banner";
    private static String PAGE_CONTENT = "page_content";

    
    protected LayoutPageG(Context context, Session session, PageId pageId)
    {
        super(context, pageId.getPageName(), null);
        this.context = context;
        this.session = session;
        this.pageId = pageId;
        
        // The helper is built before anything else because the logo, component names and resource
        // strings below all come from it.
        this.helper = new PageHelper(context, session, pageId);
        setPageLogo(helper.createIcon("sgmgr_logo_idle_24.gif", 24, 24, "HP Serviceguard Manager"));

        addHiddenField("page", pageId.getPageName());
        contentPane = new ContentPaneG(getContext(), helper.autoName());
        // The content pane becomes the page contents for good; setPageContents later changes what
        // is inside the pane, not the pane itself.
        setContents(contentPane);
        initHelp();
        setDisplayErrors(false);
        String contextPath = context.getContextPath();
        addStyleSheet(contextPath + "/css/sgmgr.css");

         makeForm();
    }

    private void initHelp() {
        context.setHelpBundle(BUNDLE_NAME);
        context.setHelpApplicationID("sgmgr");

        setHelpTopic("sgmgr_overview");
    }

    /**
     * Fills the content pane and remembers the gadget so that beforePageEmit can test it for TabG.
     */
    public void setPageContents(Gadget contents)
    {
        this.contentPane.setContents(contents);
        this.contents = contents;
    }
    
    /**
     * Only stores the subtitle text; it reaches the page through calcSubTitle when the page is
     * emitted.
     */
    public void setPageTitle(String title)
    {
       subTitle = title;
    }
    
    public void setHelpTopic(String helpTopicId) {
        context.setHelpTopicID(helpTopicId);
    }
    
    public void setMenuBar(MenuBarG menuBar)
    {
        menubar = menuBar;
    }
    
    /**
     * The banner is rebuilt from the current state on every emit, before PageG produces the nodes,
     * so it reflects every setter call made up to this point.
     */
    @Override
	public NodeList getNodeList(Document document)
    {
        beforePageEmit();
        return super.getNodeList(document);
    }

    /**
     * This is called before the page is emitted, before the NodeList:
     * It constructs the banner bar.
     */
    private void beforePageEmit() {
        if (contents instanceof TabG) {
            TabG tabs = (TabG)contents;
            tabs.getSelectedTabPane();
        }
		
        // The same string serves as the page title and as the first banner.
        String fullTitle = calcTitle();
        setTitle( fullTitle );
        setBanner1( fullTitle );
        String fullSubTitle = calcSubTitle();
        // A single-column layout filled top-down with the row counter: extra gadgets first, then
        // the menu bar, then the subtitle. For example, two extra gadgets and a menu bar give rows
        // 0 and 1 for the gadgets, row 2 for the menu bar and row 3 for the subtitle.
        LayoutG bannerControls = new LayoutG(context, helper.autoName(), 1, true);
        int row = 0;
        
        //If there are any special gadgets to be added to the Banner Control
        //Region, do it here
        for (Iterator<Gadget> i = additionalBannerControlGadgets.iterator(); i.hasNext(); ) {
            // Each extra gadget is framed by wrapGadget in a grey panel that does not wrap its
            // content.
            bannerControls.setCell(
                row++, 0,
                wrapGadget(i.next(), Insets.insets(3,0,0,0), Insets.insets(5,0,0,10), true)
            );
        }
        
        if( menubar != null ) {
            // The column is stretched to maximum width only when a menu bar is present.
            bannerControls.addColAttr( 0, "width", Length.MAX.toString() );    
            bannerControls.setCell( row++, 0, menubar);
        }
        
        // This local variable hides the subTitle field; it holds the gadget built from
        // calcSubTitle's text, not the text itself.
        Gadget subTitle = makeSubTitle( fullSubTitle );
        Gadget rightControls = createRightButtonControls();
        // With right-hand controls, the subtitle and the controls share a two-column row, and the
        // subtitle column is stretched to maximum width so the controls sit at the right. Without
        // them, the subtitle takes the row alone.
        if( rightControls != null ) {
            LayoutG subTitleRegion = new LayoutG(context, helper.autoName(), 2, true );
            subTitleRegion.setCell(0, 0, subTitle
                                                  );
            subTitleRegion.addColAttr(0, "width", Length.MAX.toString() );
            subTitleRegion.setCell( 0, 1, wrapBannerControl( rightControls ) );
            bannerControls.setCell( row++, 0, subTitleRegion );
        } else {
            bannerControls.setCell( row++, 0, subTitle );
        }

        this.setBannerControls(bannerControls);
    }

    /**
     * Null is ignored, and a gadget already in the list (by equals) is not added again, so it
     * never appears twice in the banner.
     */
    public final void addGadgetToBannerControl(Gadget g) {
        if( g == null )
            return;
            
        if(!additionalBannerControlGadgets.contains(g))
            additionalBannerControlGadgets.add(g);
    }

    /** 
     * Override this if there will be right hand side buttons in the subtitle
     */
    protected Gadget createRightButtonControls() {
        // The default of null makes beforePageEmit give the subtitle a row of its own.
        return null;
    }


    /**     
     * Override this if the default page title is not what you want.
     */
    protected String calcTitle() {
        
        // The default title comes from the BasePage resource under title/label.
        return helper.getResourceString( "BasePage", "title", "label" );    
    }
    
    /**
     * This does not have a default.
     */
    protected String calcSubTitle() {
        // Returns whatever setPageTitle stored, which may be null if it was never called.
        return subTitle;
    }
    private Gadget makeSubTitle( String fullSubTitle ) {
        // The subtitle is rendered as an h4 element inside a grey panel with padding.
        AnyTagG h4 = new AnyTagG( context, helper.compName( "pageSubtitle" ), 
                          helper.createString( fullSubTitle ), "h4", Collections.EMPTY_MAP );
        PanelG p = new PanelG( getContext(), helper.autoName(), h4 );
        p.setPadding( Insets.insets( 10, 0, 0, 0 ) );
        p.setGrey( true );
        return p;
    }
    /**
     * Joins the non-null, non-empty parts with the resource divider padded by one space on each
     * side, and never puts a divider before the first kept part. For example, {"A", null, "", "B"}
     * with divider ">" gives "A > B", and an array with only empty parts gives "".
     */
    protected String composeTitle(String[] titleComponents) {
        StringBuffer result = new StringBuffer();
        String divider =  
            " " + helper.getResourceString("BasePage", "title", "divider") + " ";
        for(int i=0; i<titleComponents.length; i++) {
                String s = titleComponents[i];
                if (s != null && s.length() != 0) {
                        if (result.length() > 0)
                                result.append(divider);
                        result.append(s);
                }
        }
        return result.toString();
    }
    
    /**
     * From an existing gadget heirarchy, prepare a gadget suitable for locating
     * in the B1 region.
     */
    protected Gadget wrapBannerControl( Gadget bannerControl ) {
        // Same frame as wrapGadget, with no border and a small padding.
        return wrapGadget( bannerControl, Insets.NONE,
                           Insets.insets( 0,2,0,0 ), true );
    }

    /**
     * Builds a frame around the given gadget
     */
    protected Gadget wrapGadget( Gadget g, Insets border, Insets padding, 
                                 boolean isGrey ) {
        // A null gadget yields null instead of an empty panel.
        if( g == null)
            return null;

        PanelG p = new PanelG( getContext(), helper.autoName(), g );
        p.setBorder(border);
        p.setPadding(padding);
        p.setGrey(isGrey);
        // NOWRAP keeps the wrapped content on one line.
        p.addStyle(Style.make(new StyleElement[] {WhiteSpace.NOWRAP}));
        return p;
    }
    
    /**
     * Adds button to the bottom of the page on the button bar
     * 
     */
    public void addPageButton(ButtonG button)
    {
        // The group is attached to the content pane only once, so later buttons all go into the
        // same group.
        if (buttonGroup == null)
        {
            buttonGroup = new ButtonGroupG(getContext(), helper.autoName());
            contentPane.setButtonGroup(buttonGroup);
        }
        
        buttonGroup.addButton(button);
    }
    
    public void addMainPageButton() {
        addMainPageButton(helper.getResourceString("BasePage", "backToSummary", "label"));
    }

    /**
     * The button runs the main-page action from the session's module repository and always uses
     * the component name "mainPageButton".
     */
    public void addMainPageButton(String caption) {
        ActionView av = new ActionView(caption, ""); // No icon for now.
        Action a = session.getModuleRepository().propertyPages().displayMainPage();
        av.setAction(a);
        ButtonG btn = new ButtonG(context, "mainPageButton", av);
        addPageButton(btn);
    }

    public void addBackPageButton(PageHandle backPageHandle, String caption) {
        ActionView av = new ActionView(caption, ""); // No icon for now.
        // BackAction redirects to the given handle when the button is pressed.
        Action a = new BackAction(backPageHandle);
        av.setAction(a);

        ButtonG btn = new ButtonG(context, "backPageButton", av);
        addPageButton(btn);
    }

    /**
     * The types are tested in this order and the first match wins. The first four redirect to the
     * error page with a matching error kind, DatamodelException adds an inline message and keeps
     * the page, runtime exceptions are rethrown unchanged and any other checked exception is
     * wrapped. Handled cases return false.
     */
    @Override
    public boolean onUpdateException(Exception ex, Context context)
    {
        if (ex instanceof PrivilegeException)
        {
        	redirectToErrorPage(context, GenericError.NO_PERMISSIONS);
        }
        else if (ex instanceof NoClusterException)
        {
        	redirectToErrorPage(context, GenericError.NO_CLUSTER);
        }
        else if (ex instanceof NoCCClusterException)
        {
        	redirectToErrorPage(context, GenericError.NO_CC_CLUSTER);
        }
        else if (ex instanceof SGErrorException)
        {
            ((SGErrorException)ex).printStackTrace();
            redirectToErrorPage(context, GenericError.SG_ERROR);
      	}
        else if (ex instanceof DatamodelException)
        {
        	helper.addErrorMessage(context, (DatamodelException)ex);
        }
        else if (ex instanceof RuntimeException)
        {
           	throw (RuntimeException)ex;
        }
        else
        {
            // we really shouldn't get anything else here.
            throw new RuntimeException(ex);
        }
        return false;
    }

     
    private void redirectToErrorPage(Context context, GenericError err) {
        // The error page handle carries the error kind, so the error page can show which of these
        // errors occurred.
        PageHandle ph = session.createPageHandle(PageId.ERROR, err);
        context.redirect(ph);
    }

        
    /**
     * Action that only redirects to the page handle it was built with.
     */
    private class BackAction extends BaseAction {
    
        private PageHandle backPageHandle = null;
            
        BackAction(PageHandle backPageHandle) {
            this.backPageHandle = backPageHandle;
        }

        @Override
		public void perform(Context context) {
            context.redirect(backPageHandle);
        }
    }

}
