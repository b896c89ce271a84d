package com.hp.vse.ui.glib;

import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.actions.Action;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base for all page elements. Each gadget registers itself with its context when constructed, and
 * keeps its state as context properties keyed by its name.
 */
public abstract class Gadget {
   
   protected static final String VALIGN_TOP = "top";
   protected static final String NO_WRAP = "nowrap";

   /**
    * Stringifiable enum for common alignments.
    */
   public static final class Alignment {
      private final String name;
      private Alignment(String inName) { name = inName; }
      public String toString() { return name; }
      
      public static final Alignment LEFT = new Alignment("left");
      public static final Alignment RIGHT = new Alignment("right");
      public static final Alignment TOP = new Alignment("top");
      public static final Alignment BOTTOM = new Alignment("bottom");
      public static final Alignment CENTER = new Alignment("center");
      
      public static final Alignment NONE = new Alignment("none");
   }

   /**
    * Constants to use for disabling. The general guidelines should be to
    * provide both color values and the style attribute in setAttribute.
    */
   public static final String COLOR_STYLE = "color";
   public static final String DISABLED_COLOR = "#999999";
   public static final String DISABLED = "disabled";
   protected static final String FONT_WEIGHT = "font-weight";
   protected static final String BOLD = "bold";

   /**
    * Common values for the type attribute.
    */
   protected static final String TYPE_HELP = "help";
   
   /**
    * Common values for the class attribute.
    */
   protected static final String CLASS_HINT = "hint-text";
   protected static final String CLASS_REQUIRED = "required-text";
   
   /**
    * Common values for use in text.
    */
   protected static final String NBSP = "\u00a0";
   
   /**
    * Generated names are this prefix plus a counter shared by every gadget, e.g. "g-1", "g-2".
    */
   private static final String AUTO_NAME_PREFIX = "g-";
   private static int nameIndex = 0;
   private static final Object nameIndexSemaphore = new Object();
   

   private String name;
   private Context context;
   private ValueChangeListener valueChangeListener;
   private int nextActionId;
 
   /**
    * Basic constructor.  Subclasses should provide a default value
    * and register a property with that value if none already exists.
    * @param context
    * @param inName the gadget name, or null to generate one
    */
   public Gadget(Context context, String inName) {
      assert context != null : "Creating Gadget w/ null context";
      this.context = context;
      name = inName != null ? inName : generateName();
      // The name is assigned before registering, so the context receives a gadget whose name is
      // already set.
      context.addGadget(this);
   }

   /**
    * Helper method to generate auto names for gadgets if none specified.
    * The index counts up to 999,999 before it wraps to 0.
    * @return the generated name
    */
   private static final String generateName() {
      synchronized (nameIndexSemaphore) {
         // The first generated name is "g-1". After 999,999 the counter restarts at 0, so
         // generated names can repeat after a million of them.
         nameIndex = (nameIndex + 1) % 1000000;
      }
      String name = AUTO_NAME_PREFIX + nameIndex;
      return name;
   }

   public Context getContext() {
      return context;
   }

   /**
    * Helper method to append a node list onto a parent Node. Source
    * is drained as a result of this method, so the assumption is this
    * is only used for single-use nodes (that won't be put into multiple
    * page hierarchies).
    *
    * @param dest Destination to put children on.
    * @param src Source to move children from.
    */
   protected static void appendChildren(Node dest, NodeList src) {
      // Relies on src being a live list. Appending a node moves it out of its old parent, so
      // item(0) is the next node on each pass. An index-based loop would skip every other node,
      // and a list that does not shrink when its nodes move would never end.
      while (src.getLength() > 0) {
         dest.appendChild(src.item(0));
      }
   }

   /**
    * Create the NodeList for this Gadget. This method will be called 
    * during page update. The gadget may retrieve its value from the current 
    * client input by accessing the request parameter with the same name 
    * as this Gadget.
    * @param document the document object from which to create nodes
    */
   public abstract NodeList getNodeList(Document document);

   /**
    * Return the unique name of this Gadget.
    */
   public String getName() {
      return name;
   }

   /**
    * For 'smart' handling of error cells Gadget must know if it wraps a cell
    * or not. 
    * @return false
    */
   public boolean hasCellWrappers() {
      return false;
   }

   /**
    * Get the property for this gadget.
    * @return property value
    */
   protected String get() {
      return context.getProperty(name);
   }

   /**
    * Set the property for this gadget.
    * @param value for the property
    */
   protected void set(String value) {
      context.setProperty(name, value);
   }

   /**
    * Get the property for this gadget for the expected key.
    * 
    * @param key
    *           of the property for this gadget
    * @return value of the property for this gadget
    */
   protected String get(String key) {
      return get(context, name, key);
   }

   /**
    * Get the property for this Gadget's name.
    * @param name the name of the gadget to get the property from
    * @return property for this Gadget's name
    */
   public static String get(Context context, String name) {
      return context.getProperty(name);
   }
   
   /**
    * Get the property for this gadget for the expected key. Accessing
    * a property in this fashion is handy when one Gadget relies on the
    * property of another Gadget.
    * @param key of the property for this gadget
    * @return value that corresponds to the property
    */
   public static String get(Context context, String name, String key) {
      // Sub-properties are stored under "name.key". For example, gadget "g-3" with key "sort" uses
      // property "g-3.sort". Both set(key, value) overloads build the same form, so values written
      // by one gadget can be read by another.
      String propName = name + "." + key;
      return get(context, propName);
   }

   /**
    * Set property for this gadget.
    * @param key returns the gadget name for this key
    * @param value property value to set
    */
   protected void set(String key, String value) {
      context.setProperty(name + "." + key, value);
   }
   
   /**
    * Set the value of property for a Gadget that is well known by name.
    * See get(Context context, String name) above and note the similarity.
    * @param context
    * @param name
    * @param value
    */
   public static void set(Context context, String name, String value) {
      context.setProperty(name, value);
   }

   /**
    * Set the value of a Gadget sub-property that is well known by name.
    * @param context
    * @param name
    * @param key
    * @param value
    */
   public static void set(Context context, String name, String key, String value) {
      context.setProperty(name + "." + key, value);
   }

   /**
    * Create a simple xml attribute key=value pairing, using the key as value.
    * @param key name of the key
    */
   protected static String createKeyValuePair(String key) {
      return createKeyValuePair(key, key);
   }

   /**
    * Create a simple xml attribute key=value pairing.
    * @param key name of the key
    * @param value value of the key
    */
   protected static String createKeyValuePair(String key, String value) {
      // Keys must be lowercase, which is checked only when assertions are enabled. The leading
      // space lets pairs be concatenated, e.g. createKeyValuePair("nowrap") gives '
      // nowrap="nowrap"'.
      assert (key.equals(key.toLowerCase())) : "Key (" + key + ")wasn't all lowercase!";
      return " " + key + "=\"" + value + "\"";
   }
   
   protected static String createKeyValuePairs(String[] data) {
      // data alternates key, value. With assertions disabled, an odd length throws
      // ArrayIndexOutOfBoundsException at data[i+1] on the last key.
      assert (0 == data.length % 2);
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < data.length; i += 2) {
         buf.append(createKeyValuePair(data[i], data[i+1]));
      }
      return buf.toString();
   }

   /**
    * @return a JavaScript expression that yields the help URL for the given
    * action, either a call to getHelpUrl or a quoted URL built from the help
    * bundle
    */
   protected String getHelpURL(String action) {

      String retStr;

      ResourceBundle helpBundle = context.getHelpBundle();
      // The result is spliced into JavaScript as an expression. Without a bundle the URL is
      // resolved in the browser by getHelpUrl; with a bundle it is a quoted literal.
      if (helpBundle == null) {
         retStr = "getHelpUrl('" +
                  context.getHelpApplicationID() +
                  "','" +
                  action +
                  "')";
         return retStr;

      }

      String locale = helpBundle.getLocale().toString();
      // The root locale prints as "", so "en" is used. With base "/help/", locale "fr" and the
      // action mapped to "a.htm", the result is '/help/fr/a.htm'. A missing bundle key throws
      // MissingResourceException.
      if (locale.equals(""))
         locale = "en";

      retStr = "'" + helpBundle.getString("base") + locale + "/" +
               helpBundle.getString(action) + "'";

      return retStr;
   }

   /**
    * NodeList backed by a DocumentFragment of the given document. Added nodes are moved into the
    * fragment, and add(NodeList) drains its source.
    */
   public static class GNodeList implements NodeList {
      private DocumentFragment parent;

      public GNodeList(Document document) {
         this.parent = document.createDocumentFragment();
      }

      public void add(Node node) {
         parent.appendChild(node);
      }

      public void add(NodeList nodeList) {
         appendChildren(parent, nodeList);
      }

      public int getLength() {
         // Length and items are read from the fragment on every call, so later additions show up.
         // Inserting the fragment elsewhere moves its children out and leaves this list empty.
         return parent.getChildNodes().getLength();
      }

      public Node item(int i) {
         return parent.getChildNodes().item(i);
      }
   }
   /**
    * Raw map of attribute name to value. Keys and values must be Strings, or get and apply throw
    * ClassCastException.
    */
   protected static class AttributeMap extends HashMap {
      
      public AttributeMap() {
         super();
      }
      
      public String get(String key) {
         return (String)super.get(key);
      }
      
      /**
       * Attributes are set in HashMap iteration order, which is unspecified.
       */
      public void apply(Element elem) {
         Collection set = entrySet();
         Iterator iter = set.iterator();
         while (iter.hasNext()) {
            Map.Entry thisPair = (Map.Entry)iter.next();
            elem.setAttribute((String)thisPair.getKey(), 
                              (String)thisPair.getValue());
         }
      }
      
      public void applyKey(Element elem, String key) {
         // A missing key fails the assertion when assertions are enabled; otherwise nothing is
         // set.
         assert(containsKey(key));
         if (containsKey(key)) {
            elem.setAttribute(key, get(key));
         }
      }
   }
   
   private static final String DEFAULT_TRUNCATION_MARKER = "...";
   
   public static String getTruncatedString(String s, int length,
            String marker)
   {
      // The marker counts toward length: "abcdefghij" with length 6 gives "abc...". When s is
      // longer than length, length must be at least the marker's length, or substring throws.
      return (s.length() <= length)
               ? s
               : s.substring(0, length - marker.length()) + marker;
   }
   
   /**
    * Return a truncated version of a string, using a default "..." marker
    * to indicate to the user that the string is longer than is shown here.
    * 
    * @param s The string to display as a value.
    * @param length The length to truncate to.  The returned string will be no 
    * longer than this number of characters, including any truncation marker.
    * @return The truncated string.
    */
   public static String getTruncatedString(String s, int length) {
      return getTruncatedString(s, length, DEFAULT_TRUNCATION_MARKER);
   }
   
   /**
    * Clear any state for the gadget with the given name.  This is often used
    * to clear state between activations of a page (i.e. to put the page into
    * its initial state).  
    * @param context 
    * @param name 
    */
   public static void clearStateFor(Context context, String name) {
      context.clearPropertiesFor(name);
   }

   /**
    * Returns the child gadgets for this gadget, or null if none.
    * 
    * @return An array of the gadgets children, or null if none.
    * 
    * @hide External clients should not need this method.
    */
   public Gadget[] getChildren() {
      // null means a leaf. The servlet's update and action searches stop descending here.
      return null;
   }
   
   /**
    * The Gadget's refresh method. Will be called when the page is updated.
    * This method is intended for Gadgets which may need to do some additional 
    * processing during update. Note that this is different than getNodeList, 
    * which happens later in the page lifecycle. It should be called on ALL
    * Gadgets during page update.
    * 
    * @param newContext
    * @throws Exception
    */
   public void onUpdate(Context newContext) throws Exception {
      // If a gadget needs to know about page update, they can override this
      // method.
   }

   /**
    * The event is suppressed only when the request's action names a gadget in the last page's skip
    * list. Having no action, no page handle or no last page all mean send. The last page must be a
    * BasePageG, or the cast throws.
    */
   private boolean shouldSendValueChangeEvent(Context newContext) {
      String actionId = newContext.getAction();
      if (actionId == null || actionId.length() == 0) {
         return true;
      }
      PageHandle ph = newContext.getPageHandle();
      if (ph == null) {
         return true;
      }
      BasePageG page = (BasePageG) ph.getLastPage();
      if (page == null) {
         return true;
      }
      Iterator iter = page.getValueChangeSkipList().iterator();
      while (iter.hasNext()) {
         Gadget g = (Gadget) iter.next();
         if (g.getName().equals(actionId)) {
            // Gadget is in the skip list, so do not send value change event.
            return false;
         }
      }
      return true;
   }
   
   /**
    * Sub-classes that support ValueChangeListeners must call this method within
    * their onUpdate method after updating their internal state based on the
    * input parameter string.  This method will send an event to the
    * ValueChangeListener, if there is one.
    *
    * @throws Exception
    */
   protected void sendEvent(Context newContext) throws Exception {
      // The listener is checked first, so the skip-list lookup runs only when someone is
      // listening.
      if (valueChangeListener != null && shouldSendValueChangeEvent(newContext)) {
         valueChangeListener.valueChanged(this, newContext);
      }
   }


   
   /**
    * Sets the ValueChangeListener
    */
   public void setOnValueChange(ValueChangeListener listener) {
      valueChangeListener = listener;
   }

   /**
    * If a gadget takes it own action (such as InputFieldG) then override
    * this function to return that action. The action will be automatically 
    * executed by GlibServlet. 
    *   
    * @hide external clients need not use this method
    *   
    * @return the gadget's action, or null if it has none
    */
   public Action getAction() {
      // When the request's action equals this gadget's name, the servlet counts it as found even
      // if this returns null, and then runs nothing.
      return null;
   }

}
