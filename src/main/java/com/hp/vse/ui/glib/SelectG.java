/*
 * Renders a select element whose options are OptionDescription entries added through addOption.
 * The constructor reads the posted value through get() into valuestring. Each option marks itself
 * selected by matching that string, comma-separated when multiSelect is set. An empty option list
 * renders one disabled placeholder option taken from the context bundle. onUpdate copies a new
 * request parameter into the value and then sends the event. An Action, if set, can wrap the
 * Notifier that becomes the onchange handler.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SelectG extends FormElementG {


    private static final String SELECT_CLASS = "select";
    private static final String SELECTED = Gadget.createKeyValuePair("selected");

    private int size;

    private ArrayList options = new ArrayList();

    private final boolean multiSelect;

    /**
     * @deprecated Use Action/Notifier mechanism instead.
     */
    private String onChangeJS;

    private ResourceBundle bundle;

    private Notifier notifier;

    private Action action;
    
    public SelectG(Context context, String sName, String sLabel, int sSize) {
        this(context, sName, sLabel, sSize, false);
    }

    /**
     * Constructs select control display with a specified label.
     * 
     * @param context
     * @param sName
     * @param sLabel
     * @param boldLabel
     * @param sSize
     */
    public SelectG(Context context, String sName, String sLabel, boolean boldLabel, int sSize) {
        this(context, sName, sLabel, sSize, false);
        super.setLabelTextBold(boldLabel);
    }
    
    public SelectG(Context context, String sName, String sLabel, int sSize,
            boolean multi) {
        super(context, sName, sLabel);
        assert sSize > 0;
        size = sSize;
        bundle = context.getBundle();
        String postValue = get();
        // A null post becomes "" so isSelectedInPost can call equals and build ",,"-wrapped
        // strings without null checks.
        this.valuestring = postValue==null ? "" : postValue;
        multiSelect = multi;
        // With assertions on, a comma in the posted value of a single-select fails here, because
        // commas separate multiple selections.
        assert multi || this.valuestring.indexOf(',')==-1 : "Post had multi select, but instance wasn't constructed to support multi select";
        // A multi-select must show at least two rows.
        assert sSize > 1 || !multi : "Size must be > 1 for multi-select";
    }

    /**
     * Linear scan by option value, returning -1 when absent; addOption's assert uses it to reject
     * duplicate values.
     */
    private int findOption(String value) {
        for (int i =0;i < options.size(); i++) {
            if (((OptionDescription)options.get(i)).value.equals(value))
                return i;
        }
        return -1;
    }

    public boolean isOptionsListEmpty() {
        return options.size() == 0;

    }

    protected void addFormChangeEvents() {
        // With an action set, the action builds the notifier from this gadget and the stored
        // notifier. Otherwise the stored notifier is used as is. If both are null, no onchange
        // attribute is added.
        Notifier n = action != null ? action.createNotifier(this, notifier) : notifier;
        if (n != null)
            addAttribute("onchange", n.emit());
    }

    protected NodeList getInputObjectNodeList(Document document) {
        Element selectTag = document.createElement("select");
        selectTag.setAttribute("name", getName());
        selectTag.setAttribute("size", Integer.toString(size));
        selectTag.setAttribute("class", SELECT_CLASS);
        if (multiSelect) {
            selectTag.setAttribute("multiple", "multiple");
        }
        applyCommonInputAttr(selectTag);

        if (options.size() > 0) {
            Iterator iter = options.iterator();
            while (iter.hasNext()) {
                NodeList innerNodes = ((OptionDescription) iter.next()).toNodeList(document);
                appendChildren(selectTag, innerNodes);
            }
        }
        else {
            // The placeholder has an empty value and a label from the bundle.
            // ResourceBundle.getString throws MissingResourceException when the key is absent. The
            // select is disabled so the placeholder can't be submitted as a choice.
            OptionDescription placeholder = new OptionDescription("", bundle.getString("Empty.List.label"));
            NodeList innerNode = placeholder.toNodeList(document);            
                    appendChildren(selectTag,innerNode);
            selectTag.setAttribute("disabled", "disabled");
        }
        Gadget.GNodeList toRet = new Gadget.GNodeList(document);
        toRet.add(selectTag);
        return toRet;
    }

    /**
     * @param displayStr
     *          &nbsp; <code>displayStr</code> is what the user will see for this option.
     * @param valueStr
     *          &nbsp; <code>valueStr</code> is what we get on the server in the post.
     */
    public void addOption(String displayStr, String valueStr) {
        assert findOption(valueStr) < 0;
        // Argument order flips here: OptionDescription takes the value first and the display text
        // second.
        options.add(new OptionDescription(valueStr, displayStr));
    }

    /**
     * @deprecated use instead Notifier mechanism with setNotifier()
     */
    public void setOnchangeJS(String js) {
        // Replaces any notifier set earlier by wrapping the raw script in a SimpleNotifier.
        setNotifier(new SimpleNotifier(js));
    }

    public void setNotifier(Notifier n) {
        notifier = n;
    }

    public void setAction(Action a) {
        action = a;
    }

    public void setDefaultValue(String valueStr) {
        String currentValue = getValue();
        // Defaults apply only while no value is present, so a posted value always wins over the
        // default.
        if(currentValue == null || "".equals(currentValue)) {
            // A single-select takes a default only without commas. With assertions off, a comma
            // list for a single-select is ignored.
            if (!multiSelect && valueStr.indexOf(',') == -1)
                setValue(valueStr);
            else if (multiSelect)
                setValue(valueStr);
            else      		
                assert false : "Attempting to set multiple defaults for SelectG which isn't set for multiple selection.";
        }
    }

    /**
     * Non-static inner class, so each option reads multiSelect and valuestring of its enclosing
     * select at render time.
     */
    private class OptionDescription {
        public final String value;
        public final String uservalue;

        public OptionDescription(String val, String user) {
            assert val != null;
            assert user != null;
            this.value = val;
            this.uservalue = user;
        }

        /**
         * String form of the same markup that toNodeList builds, with uservalue inserted as is.
         */
        public String toString() {
            return "<option" +
            Gadget.createKeyValuePair("value", value) +
            (isSelectedInPost() ? SELECTED : "") +
            ">" +
            uservalue +
            "</option>";
        }

        public NodeList toNodeList(Document document) {            
            Element optionTag = document.createElement("option");
            optionTag.setAttribute("value", value);
            //mark as selected if it matches the posted value
            if(isSelectedInPost()) {                
                optionTag.setAttribute("selected", "selected");                
            }
                        
            // A text node, so the display string is rendered as text rather than parsed as markup.
            Node txt = document.createTextNode(this.uservalue);

            optionTag.appendChild(txt);

            Gadget.GNodeList toRet = new Gadget.GNodeList(document);
            toRet.add(optionTag);
            return toRet;
        }

        /**
         * An option is marked selected when the whole value string equals its value, or, for
         * multi-select, when one of the comma-separated entries equals its value.
         */
        private boolean isSelectedInPost() {
            // Wrapping both sides in commas avoids prefix matches: valuestring "a,bc" gives
            // ",a,bc,", which does not contain ",b,", so option "b" stays unselected.
            if (multiSelect)
                return ("," + valuestring + ",").indexOf("," + value + ",") != -1;
            return valuestring.equals(value);
        }
    }

    public void onUpdate(Context c) throws Exception {
        String newValue = c.getParameter(getName());
        // A missing parameter keeps the previous value; sendEvent runs in both cases.
        if (newValue != null) {
            setValue(newValue);
        }
        sendEvent(c);
    }

    /**
     * @see com.hp.vse.ui.glib.FormElementG#getAction()
     */
    public Action getAction() {
        return action;
    }
}
