package com.hp.vse.ui.glib;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TabG extends Gadget
{
  /** Tabs describe where they came from
   *  This is needed by the Context-Sensitive
   *  Help when you are looking at a tab.
   */
  private class Tab
  {

    public Tab(String TabName, String TabLabel, String HoverText, Gadget pane, String appID, String topicID)
    {
      // The simple addTab passes empty IDs, so these hold on every path through addTab.
      assert(TabName != null);
      assert(TabLabel != null);
      assert(appID != null);
      assert(topicID != null);
      this.name = TabName;
      this.label = TabLabel;
      this.hoverText = HoverText;
      this.pane = pane;
      this.contextHelpTopicID = topicID;
      this.contextHelpApplicationID = appID;
    }

    //--------------------------------------------------------------------

    public final String name;
    public final String label;
    public final String hoverText;
    private String contextHelpApplicationID = "";
    private String contextHelpTopicID = "";


    //--------------------------------------------------------------------
    public Gadget pane;
    public String hyperLink;

    //--------------------------------------------------------------------
    public String getHelpApplicationID()
    {
      assert( contextHelpApplicationID != null );
      return contextHelpApplicationID;
    }
    public String getHelpTopicID()
    {
      assert( contextHelpTopicID != null );
      return contextHelpTopicID;
    }

    //--------------------------------------------------------------------
    public NodeList getNodeList(boolean isSelected, Document d)
    {
      Element e = d.createElement("div");
      Node n = d.createTextNode(label);
      if (isSelected)
      {
        // Rendering the selected tab also points the context's help at that tab's application and
        // topic IDs.
        TabG.this.getContext().setHelpApplicationID(getHelpApplicationID());
        TabG.this.getContext().setHelpTopicID(getHelpTopicID());
        e.setAttribute("class", "tabOn");
        e.appendChild(n);
      }
      else
      {
        e.setAttribute("class", "tabOff");
        Element a = d.createElement("a");
        a.setAttribute("href", this.hyperLink);
        if (hoverText != null)
          a.setAttribute("title", hoverText);
        a.appendChild(n);
        e.appendChild(a);
      }
      GNodeList nl = new GNodeList(d);
      nl.add(e);
      return nl;
    }
  }

  //--------------------------------------------------------------------
  // To be used as parameters to Tabs constructor.
  public static class Priority
  {
    private final String cssClass;
    /**
     * The private constructor limits instances to PRIMARY and SECONDARY. toString gives the CSS
     * class placed on the tab bar.
     */
    private Priority(String cssClass) { this.cssClass = cssClass; }
    public String toString() { return this.cssClass; }

    public static Priority PRIMARY = new Priority("tabSet");
    public static Priority SECONDARY = new Priority("secondaryTabSet");
  }


  private final static String SELECT = "sel";
  private final static String CURRENT = "cur"; // remember the selection state

  private ArrayList tabs = new ArrayList();
  private String selectedTab;
  private String currentTab;  // remember the selected tab.
  private Populater populater; // lazy evaluation
  private final Priority priority;
  private boolean populated = false;

  // boolean that determines whether or not this will emit a tabpane
  private boolean emitTabPane = true;

  public TabG(Context context, String unqualifiedName)
  {
    this(context, unqualifiedName, Priority.PRIMARY);
  }

  public TabG(Context context, String unqualifiedName, Priority whatPriority)
  {
    super(context, unqualifiedName);
    priority = whatPriority;
    // A new selection posted under SELECT takes precedence. Otherwise the selection remembered in
    // CURRENT from the last render is kept.
    this.selectedTab = get(SELECT);
    this.currentTab = get(CURRENT);
    if (selectedTab == null)
      selectedTab = currentTab;
  }

  public NodeList getNodeList(Document d)
  {
    GNodeList l = new GNodeList(d);

    // The populater may add tabs and panes, so it must run before the bar is built.
    ensurePopulated();

    // The bar is built before the hidden field because getSelTabPos can replace an unknown
    // selectedTab with the first tab's name. The hidden CURRENT value then names a tab that
    // exists.
    Element tabBar = emitTabBar(d);
    l.add(tabBar);

    // default is to display pane in the place of the tab
    // programmers can decide to place the tabs where they want them.

    // if this flag is true, then render the pane
    if (emitTabPane) 
    {
      Gadget pane = getSelectedTabPane();
      if (pane != null)
        l.add(pane.getNodeList(d));

    }// if the flag is true

    // pass the selected tab as a hidden variable
    NodeList ll = HiddenInputG.getNodeList(d, getName() + "." + CURRENT, selectedTab);

    l.add(ll);

    return l;
  }

  private Element emitTabBar(Document d)
  {
    Element tabBar = d.createElement("div");
    tabBar.setAttribute("class", priority.toString());
    tabBar.setAttribute("style", "margin-top:10px");

    int selTabPos = getSelTabPos();
    int numTabs = tabs.size();
    boolean foundSelected = false;

    for (int i = 0; i < numTabs; i++)
    {
      Tab tab = (Tab) tabs.get(i);
      if (i == selTabPos)
        foundSelected = true;
      NodeList nl = tab.getNodeList(i == selTabPos, d);
      appendChildren(tabBar, nl);
    }
    // Fails, when assertions are enabled, if there are no tabs.
    assert (foundSelected);

    // Use a div for the line under the tabs to ensure the line does not
    // wrap along with tabs under the tabs. 

    Element bottomDiv = d.createElement("div");
    bottomDiv.setAttribute("class", "tabBottomLine");
    tabBar.appendChild(bottomDiv);

    return tabBar;
  }

  public void setPane(String tabName, Gadget pane)
  {
    // Panes and selection are expected to be set before the populater has run.
    assert (!populated);
    Tab tab = getTab(tabName);
    if (tab == null)
      return;
    tab.pane = pane;
  }

  public void setSelected(String tabName)
  {
    assert (!populated);
    Tab tab = getTab(tabName);
    if (tab == null)
      return;
    // Unknown tab names were rejected above. The accepted name is also stored under SELECT so it
    // can be read in the context.
    selectedTab = tabName;
    set(SELECT, selectedTab);
  }

  public String getSelected()
  {
    return selectedTab;
  }

  public static String getSelectedTab(Context context, String unqualifiedName)
  {
    return get(context, unqualifiedName, CURRENT);
  }

  /**
   * Falls back to the remembered CURRENT tab when no new selection was posted. This lets callers
   * learn the selection without building the gadget.
   */
  public static String getNewlySelectedTab(Context context, String unqualifiedName)
  {
    String newlySelectedTab = get(context, unqualifiedName, SELECT);
    if (newlySelectedTab == null)
      newlySelectedTab = getSelectedTab(context, unqualifiedName);
    return newlySelectedTab;
  }

  public static void setSelectedTab(Context context, String unqualifiedName, String tabName)
  {
    set(context, unqualifiedName, SELECT, tabName);
  }

  // simple version
  public void addTab(String TabName, String TabLabel, String HoverText, Gadget pane)
  {
    addTab(TabName, TabLabel, HoverText, pane, "", "");
  }

  // Context Sensitive Help
  // addTab creates and adds an instance of the tab object to the tabset
  // all tabs are registered before content is populated.
  public void addTab(
    String TabName,
    String TabLabel,
    String HoverText,
    Gadget pane,
    String appID,
    String topicID
  )
  {
    // Tab names must be unique; a duplicate is ignored.
    assert
      (getTab(TabName) == null) : "Specified tab name (" + TabName + ") already exists"
    ;
    // With assertions disabled, a duplicate name is silently dropped and the first tab keeps its
    // label and pane.
    if (getTab(TabName) != null)
      return;

    Tab tab = new Tab(TabName, TabLabel, HoverText, pane, appID, topicID);
    tab.hyperLink = buildTabLink(TabName);
    tabs.add(tab);

  }

  public boolean handler(String name)
  {
    int equals = name.indexOf("=");
    if (equals == -1)
      return false;
    String cmd = name.substring(0, equals);
    if (cmd.equals(SELECT))
    {
      // Everything after the first '=' is the tab name. For example, "sel=a=b" selects tab "a=b".
      setSelected(name.substring(equals + 1, name.length()));
      return true;
    }
    return false;
  }

  public void setPopulater(Populater populater)
  {
    assert (!populated);
    this.populater = populater;
  }

  //--------------------------------------------------------------------
  private int getSelTabPos()
  {
    int tabPos = getTabPos(selectedTab);
    if (tabPos >= 0)
      return tabPos;
    // An unknown or null selection falls back to the first tab. With no tabs, 0 is still returned,
    // and callers must bounds-check it.
    assert tabs.size() > 0;
    if (tabs.size() > 0) {
        Tab tab = (Tab) tabs.get(0);
        selectedTab = tab.name;
    }
    return 0;
  }

  //--------------------------------------------------------------------
  private int getTabPos(String tName)
  {
    int numTabs = tabs.size();
    for (int i = 0; i < numTabs; i++)
    {
      Tab tab = (Tab) tabs.get(i);
      if (tab.name.equals(tName))
        return i;
    }
    return -1;
  }

  //--------------------------------------------------------------------
  private Tab getTab(String tName)
  {
    int numTabs = tabs.size();
    for (int i = 0; i < numTabs; i++)
    {
      Tab tab = (Tab) tabs.get(i);
      if (tab.name.equals(tName))
        return tab;
    }
    return null;
  }

  //--------------------------------------------------------------------

  private String buildTabLink(String tabName)
  {
    // For gadget name "t" and tab "info", this gives
    // javascript:displayBusy();formSubmit('t.sel=info'). handler then receives "sel=info".
    return "javascript:displayBusy();" + "formSubmit('" + getName() + "." + SELECT + "=" + tabName + "')";
  }

  //--------------------------------------------------------------------

  /**
    * This allows you to override the rendering of the tab pane
    * so that you can place the pane wherever you want.
    * @param emit - if true, the selected pane is rendered after the tab bar
                    if false, the selected pane is NOT rendered with the tabs
    */
  public void setEmitTabPane(boolean emit)
  {

    emitTabPane = emit;

  }

    //--------------------------------------------------------------------
  /**
   * Returns the selected tab pane.
   * If necessary, populates the tabs first.
   */
  public Gadget getSelectedTabPane()
  {
    ensurePopulated();
    int selTabPos = getSelTabPos();

    if (selTabPos < 0 || selTabPos >= tabs.size()) {
	return null;
    }

    Tab selTab = (Tab)tabs.get(selTabPos);
    assert selTab != null;

    return selTab.pane;
  }
    

  //--------------------------------------------------------------------

  private void ensurePopulated()
  {
    // The populater runs at most once per gadget, however many times panes or nodes are requested.
    if (populater != null && !populated)
    {
      populater.populate(this);
      populated = true;
    }
  }

  //--------------------------------------------------------------------

  public Gadget[] getChildren()
  {
    ensurePopulated();
    // The only element of the array may be null when there are no tabs or the selected tab has no
    // pane.
    return new Gadget[] { getSelectedTabPane() };
  }

}
