package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.Notifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A group of option buttons sharing one parameter name. Subclasses decide the
 * kind of input element created for each option. The options are laid out
 * either vertically or horizontally, unless they are emitted separately.
 * Each option in the group has its own name and unique value.
 */
public abstract class OptionGroupG extends FormElementG {
    private List<RButtonG> options = new ArrayList<RButtonG>();
    private boolean vertical;

    private boolean separateOpts;

    /**
     * Cache of previous selection, as read from context.
     */
    private Set prevSelection = null;

    /**
     * Cache of previous selection, after checking that it's in allowed range of
     * option values.
     */
    private Set verifiedPrevSelection = null;

    /**
     * Cache of current selection. Not gotten from previous context.
     */
    private Set explicitSelection = null;

    /**
     * Cache of programatically defined initial values. Not verified.
     */
    private Set defaultSelection = null;
    private Set persistentSelection = null;
    
    private HiddenOptionG hiddenOption;

    public OptionGroupG(final Context context, final String name, final String label, final boolean vertical) {
        this(context, name, label, vertical, false);
    }

    public OptionGroupG(final Context context, final String name) {
        this(context, name, "", false, true);
    }

    
    public OptionGroupG(final Context context, final String name, final String label, final boolean vertical, final boolean separateOpts) {
        super(context, name, label);
        // A label is required unless the options are emitted separately.
        assert separateOpts || label != null;
        this.vertical = vertical;
        this.separateOpts = separateOpts;

        // Values from the context are kept unfiltered here, because options are added after
        // construction.
        final String[] prevSelected = context.getPropertyValues(name);
        if (prevSelected != null) {
            prevSelection = new HashSet(Arrays.asList(prevSelected));
        }
        
        // The hidden option posts under the group's parameter name (its id gets ".h"). That way
        // the parameter is present even when no button is checked.
        hiddenOption = new HiddenOptionG(context, name + ".h");
    }
    
    public Gadget getHiddenOption() {
        return hiddenOption;
    }

    /**
     * Find an option in the set.
     */
    private RButtonG findOption(final String value) {
        // A linear search. A value that matches nothing, including null, yields null.
        for (Iterator i = options.iterator(); i.hasNext();) {
            RButtonG option = (RButtonG) i.next();
            if (option.postValue.equals(value)) {
                return option;
            }
        }
        return null;
    }

    protected void addFormChangeEvents() {
    }

    public void getObjectIds(final List list) {
        // The list must be empty. Button names are added in creation order, without the hidden
        // option.
        assert list.size() == 0;
        for (final Iterator iter = options.iterator(); iter.hasNext();) {
            list.add(((Gadget) iter.next()).getName());
        }
    }

    /**
     * Returns the name of the button with the given post value, or an empty
     * string if there is none.
     */
    public String getButtonIdByValue(String value) {
        for (Iterator iter = options.iterator(); iter.hasNext();) {
            RButtonG g = (RButtonG) iter.next();
            // The value must not be null. A non-matching value yields an empty string, not null.
            if (value.equals(g.getPostValue())) {
                return g.getName();
            }
        }
        return "";
    }

    /**
     * Returns the nodes of all option buttons followed by the hidden option.
     * 
     * @param document The owner document for the node list
     */
    protected NodeList getInputObjectNodeList(final Document document) {
        // With separate options, each button is emitted by its owner, so this list must not be
        // built.
        assert !separateOpts: "OptionG.emit() shouldn't be called if separateOpts is specified";
        final GNodeList toRet = new GNodeList(document);

        boolean first = true;
        for (final Iterator iter = options.iterator(); iter.hasNext();) {
            final NodeList button = ((RButtonG) iter.next()).getNodeList(document);
            if (vertical) {
                final Element divTag = document.createElement("div");
                appendChildren(divTag, button);
                toRet.add(divTag);
            } else {
                if (!first) {
                    // A non-breaking space separates horizontal buttons and never comes before the
                    // first one. In vertical layout each button gets its own div instead.
                    final Node space = document.createTextNode("\u00A0");
                    toRet.add(space);
                }
                toRet.add(button);
            }
            first = false;
        }
        
        // The hidden input always follows the buttons.
        toRet.add(hiddenOption.getNodeList(document));

        return toRet;
    }

    /**
     * Create a new (using the virtual createOptionButton method) button and add
     * that to this group. Returns the newly created button if you want to
     * add/register events etc. on it.
     * @param valueString the caption text
     * @param value the value when selected
     * @param hint the hint text
     * @return the new button
     */
    public RButtonG newButton(final String valueString, final String value, final String hint) {
        assert value != null;
        assert findOption(value) == null;
        assert persistentSelection == null;
        
        // The button id is the group name plus its index, e.g. the third button of group "color"
        // gets "color.2". The value must be unique in the group, and no button may be added once
        // persistent values are set.
        final RButtonG newOpt = createOptionButton(getName() + "." + options.size(), value, valueString, hint);
        options.add(newOpt);
        // A new option can turn previously rejected context values into valid ones, so the
        // filtered cache must be rebuilt on the next read.
        verifiedPrevSelection = null;
        return newOpt;
    }

    /**
     * Virtual method for creation of option button as part of constructing the
     * option group.
     */
    protected abstract RButtonG createOptionButton(String id, String value, String displayString, String hintString);

    /**
     * Set/change the single default option, i.e. the option to which the button
     * should map.
     */
    public void setDefault(final String optionValue) {
        // A null value clears the defaults instead of storing a set holding null.
        setDefaultValues(optionValue == null ? (String[])null : new String[] { optionValue });
    }

    public void setDefaultValues(String[] optionValues) {
        setDefaultValues(optionValues == null ? null : Arrays.asList(optionValues));
    }

    public void setDefaultValues(Collection optionValues) {
        if (optionValues != null) {
            checkSelection(optionValues);
            defaultSelection = new HashSet(optionValues);
        } else {
            defaultSelection = null;
        }
    }
    
    void setPersistentValues(Collection optionValues) {
        if (optionValues != null) {
            checkSelection(optionValues);
            persistentSelection = new HashSet(optionValues);
        } else {
            persistentSelection = null;
        }
    }
    
    /**
     * Returns a copy of the given values without those that match no option.
     */
    private Set checkSelection(Collection optionValues) {
        // Values that match no option are dropped from the copy. Duplicates collapse, and the
        // caller's collection is left unchanged.
        Set result = new HashSet(optionValues);
        for (Iterator i = result.iterator(); i.hasNext();) {
            String s = (String) i.next();
            if (findOption(s) == null) {
                i.remove();
            }
        }
        return result;
    }
    
    /**
     * Check the previous values for validity according to the current set.
     */
    private Set verifySelection(Collection optionValues) {
        Set result = new HashSet();
        for (Iterator i = optionValues.iterator(); i.hasNext();) {
            String s = (String) i.next();
            if (findOption(s) != null) {
                result.add(s);
            }
        }
        return result;
    }
    
    /**
     * Sets the default option; same as {@link #setDefault(String)}.
     */
    public void setDefaultNoCheck(final String optionValue) {
        setDefault(optionValue);
    }

    /**
     * Set the current value, the option to which to switch/set the button. If
     * the given value is not among the children, no option/button will be
     * chosen.
     */
    public void setValue(final String optionValue) {
        // A null value clears the explicit selection, so lower-priority sources apply again.
        setValues(optionValue == null ? (String[])null : new String[] { optionValue });
    }

    public void setValues(String[] optionValues) {
        setValues(optionValues == null ? null : Arrays.asList(optionValues));
    }

    public void setValues(Collection optionValues) {
        if (optionValues != null) {
            explicitSelection = checkSelection(optionValues);
        } else {
            explicitSelection = null;
        }
    }

    /**
     * Get the value to which the currently selected button map.
     */
    public String getValue() {
        String[] values = getValues();
        if (values == null || values.length == 0) {
            return null;
        } else if (values.length == 1) {
            return values[0];
        } else {
            // Several values come back as a list string, e.g. "[a, b]". Their order follows the
            // set and is not defined.
            return Arrays.asList(values).toString();
        }
    }

    /**
     * The selection is chosen by precedence: an explicit value wins, then persistent values, then
     * the previous context's values (filtered to existing options), then defaults, and finally an
     * empty set. Clearing a higher source with null lets the next one show through.
     */
    private Set chooseSelection() {
        if (explicitSelection != null) {
            return explicitSelection;
        }
        if (persistentSelection != null) {
            return persistentSelection;
        }
        if (prevSelection != null) {
            // The filtered copy of the previous selection is built lazily and cached. newButton
            // drops the cache, because adding an option can make more previous values valid.
            if (verifiedPrevSelection == null) {
                verifiedPrevSelection = verifySelection(prevSelection);
            }
            return verifiedPrevSelection;
        }
        if (defaultSelection != null) {
            return defaultSelection;
        }
        return Collections.EMPTY_SET;
    }
    
    /**
     * Returns the currently selected values.
     * 
     * @return String[]
     */
    public String[] getValues() {
        Collection sel = chooseSelection();
        // The returned array is a fresh copy. It is empty, never null, when nothing is selected.
        return (String[]) sel.toArray(new String[sel.size()]);
    }

    public boolean isSelected(final String option) {
        Collection sel = chooseSelection();
        return sel.contains(option);
    }


/**
 * An option button that is child to the option group. Subclasses set up the
 * kind of input element.
 */
public abstract class RButtonG extends FormElementG {
    private final String postValue;
    private final String displayString;
    private final String hintString;
    private CompoundNotifier selectNotifier = new CompoundNotifier();
    private Action action;


    /**
     * Construct an option button.
     * 
     * @param context The context for the OptionGroup
     * @param id The id of the button
     * @param value The value to be set (as post value) if this option is
     *            selected
     */
    protected RButtonG(final Context context, final String id, final String value, final String displayString, final String hintString) {
        
        super(context, id, "");
        assert id != null;
        assert value != null;
        assert displayString != null;
        assert hintString != null;
        this.postValue = value;
        this.displayString = displayString;
        this.hintString = hintString;
        action = null;
    }

    protected void addFormChangeEvents() {
    }


    /**
     * Get the input element of the button as a NodeList.
     * 
     * @param document The owner document for the node list
     */
    public NodeList getInputObjectNodeList(final Document document) {
	// An empty compound notifier is passed as null. The action's notifier wraps the custom one
	// when an action is set; otherwise the custom one is used alone.
	final Notifier custom = selectNotifier.isEmpty() ? null: selectNotifier;
        final Notifier n = action != null ? action.createNotifier(this, custom) : custom;
        if (n != null) {
                addAttribute("onclick", n.emit());
        }
        final GNodeList toRet = new GNodeList(document);
        final Element inputTag = document.createElement("input");
	initInputTag(inputTag);
	// Every button posts under the group's name, so the parameter carries the post values of the
	// checked buttons.
	inputTag.setAttribute("name", OptionGroupG.this.getName());
        applyCommonInputAttr(inputTag);
	inputTag.setAttribute("value", postValue);
        if (isSelected()) {
            inputTag.setAttribute("checked", "true");
        }
        toRet.add(inputTag);
        if (displayString.length() > 0) {
        	// The caption is followed by a non-breaking space to separate it from the hint.
        	setHint(displayString + "\u00A0" , false);
        }
        if (hintString.length() > 0) {
        	setHint(hintString);
        }
        return toRet;
    }
    
    protected abstract void initInputTag(Element inputTag);

    /**
     * Add a notify clause for an option button. This is event processing
     * statement.
     */
    public void addSelectNotifier(final Notifier selectNotifier) {
        this.selectNotifier.addNotifier(selectNotifier);
    }

    public String getPostValue() {
        return postValue;
    }
    
    public boolean isSelected() {
        Collection sel = OptionGroupG.this.chooseSelection();
        return sel.contains(postValue);
    }
    
    /**
     * Attach an action to the button.
     * 
     * @param a the action to trigger
     */
    public void setAction(Action a) {
	this.action = a;
    }

    /**
     * Retrieve the associated action, if any.
     * 
     * @return the action, or null
     */
    public Action getAction() {
        return action;
    }
    
}


    /**
     * A "button" that is invisible but will set the parameter to IGNORE if not
     * set by clicking.
     */
    public class HiddenOptionG extends FormElementG {
	
	protected HiddenOptionG(final Context context, final String id) {
	    super(context, id, "");
	}

	protected void addFormChangeEvents() {
	}

	/**
	 * Get the hidden input element as a NodeList.
	 * 
	 * @param document The owner document for the node list
	 */
	public NodeList getInputObjectNodeList(final Document document) {

	    final GNodeList toRet = new GNodeList(document);
	    final Element inputTag = document.createElement("input");
	    applyCommonInputAttr(inputTag);
	    inputTag.setAttribute("name", OptionGroupG.this.getName());
	    inputTag.setAttribute("type", "hidden");
	    inputTag.setAttribute("style", "display:none");
	    // This marker value never matches an option unless one uses the same post value, so
	    // setValues drops it.
	    inputTag.setAttribute("value", "#IGNORE#");
	    toRet.add(inputTag);
	    return toRet;
	}
    }

    
    
    /**
     * @see com.hp.vse.ui.glib.Gadget#onUpdate(com.hp.vse.ui.glib.Context)
     */
    public void onUpdate(final Context newContext) throws Exception {
        // A missing parameter leaves the current explicit selection untouched. A posted value
        // matching no option, such as the hidden option's "#IGNORE#" when nothing was clicked, is
        // filtered out, leaving an empty explicit selection.
        final String[] newValues = newContext.getParameterValues(getName());
        if (newValues != null) {
            setValues(newValues);
        }
        sendEvent(newContext);
    }

    /**
     * @see com.hp.vse.ui.glib.Gadget#getChildren()
     */
    public Gadget[] getChildren() {
        // Only the option buttons are children. The hidden option is reached through
        // getHiddenOption.
        return options.toArray(new Gadget[options.size()]);
    }
}
