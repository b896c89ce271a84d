package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * HiddenInputG wraps the HTML hidden input tag in order to provide a very
 * simple mechanism to store some state. The gadget initializes its value from
 * its property, storing the default value if none exists yet, and takes a new
 * value from the request parameter of the same name on update.
 */
public class HiddenInputG extends Gadget {
   private String value;

   public HiddenInputG(Context context, String name, String defaultValue) {
      super(context, name);
      assert(defaultValue != null);
      // An existing property wins over the default, so the value survives page rebuilds. The
      // default is written only when no property exists.
      String tmpValue = get();
      if (tmpValue == null) {
         value = defaultValue;
         set(value);
      } else {
         value = tmpValue;
      }
   }

   public String getValue() {
      return value;
   }

   public void setValue(String value) {
      // Changes only the field, not the property; a new gadget with the same name still starts
      // from the stored property.
      this.value = value;
   }

   public static NodeList getNodeList(Document document, String name, String value) {
      GNodeList nl = new GNodeList(document);
      Element input = document.createElement("input");
      input.setAttribute("type", "hidden");
      input.setAttribute("value", value);
      input.setAttribute("id", name);
      input.setAttribute("name", name);
      nl.add(input);
      return nl;
   }

   public NodeList getNodeList(Document document) {
      return getNodeList(document, getName(), value);
   }

   public void onUpdate(Context newContext) throws Exception {
      String newValue = newContext.getParameter(getName());
      // An absent parameter keeps the current value and sends no event. Any present value, even an
      // unchanged or empty one, triggers sendEvent.
      if (newValue != null) {
         value = newValue;
         sendEvent(newContext);
      }
   }

}
