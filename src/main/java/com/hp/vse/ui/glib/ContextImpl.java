package com.hp.vse.ui.glib;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.vse.ui.actions.ImplicitSelectionAction;
import com.hp.vse.ui.actions.SelectionAction;
import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/** Gadget state and related functionality used to render a single GadgetPage. */

public class ContextImpl implements Context {

    /** ServletContext. 
     *  Description: The servlet context is the object that the servlet uses
     *  to communicate with the servlet container.
     */
    protected ServletContext servletCon;

    /** So that we can easily find a particular gadget. */
    private HashMap gadgets = new HashMap();

    /** Controls whether the EventHandlers emit text explaining what they did. */
    private boolean printEmit;

    private ResourceBundle bundle;

    /** This bundle contains context-sensitive help information. */
    private String helpBundle = null;

    /** Help Application ID. */
    private String helpApplicationID = "";

    /** Help Topic ID. */
    private String helpTopicID = "";

    /** User messages, warnings etc. */
    private List errors = new ArrayList();

    /** Provides for the case where the current page is a child page and
     *  we want to cause the parent page to be redisplayed as a result of the
     *  actions on the current page.
     */
    private String returnParameters;

    /** Gadgets or anything else that wants to get notified when the selection changes. */
    private CompoundNotifier selectionChangedNotifier =
    new CompoundNotifier();

    /** Gadgets or anything else that wants to get notified when the page is loaded. */
    private CompoundNotifier pageLoadNotifier =
    new CompoundNotifier();

    /** Gadgets or anything else that wants to get notified when the page is unloaded. */
    private CompoundNotifier pageUnloadNotifier =
    new CompoundNotifier();

    private boolean redirected = false;

    /** The action being requested. */
    private String action;

    private boolean persistentSelection;

    static final String IGNORE_VALUE = "#IGNORE#";

    /** Selections that apply to every request, regardless of the page action. */
    private List implicitSelections = new ArrayList();

    private boolean simPresent;

    private String scriptName;

    private Locale locale;

    private String encoding;

    private boolean isIE;

    /** The properties from the internal form. */
    private NameValueMap persistentValues;

    /** The properties from the POST variables. */
    private NameValueMap formValues;

    /** Value set from HttpServletRequest. */
    private String contextPath;

    /** Value set from HttpServletRequest. */
    private String sessionId;

    private String redirectUrl;

    private PageHandle pageHandle;

    private GlibSession session;

    /** The HTTP request for the current page as a whole. */
    private HttpServletRequest request;

    private int port;

    private String portAsString;

    /** Create a context, giving it a handle to the request. */
    public ContextImpl(GlibSession session, PageHandle ph,
                       HttpServletRequest request) {
        this.session = session;
        pageHandle = ph;
        // set the member request object
        this.request = request;

        persistentValues = ph.getPersistentValues();
        formValues = new NameValueMap();
        contextPath = request.getContextPath();
        sessionId = request.getSession().getId();
        updateNameValues(request, formValues);
        // Allow a form value to override what is in the persistentValues array.
        persistentValues.putAll(formValues);

        try {
            // Find a class which should be on the classpath under the simulator.
            // If we can find that class, flag the system as simPresent=true.
            // Otherwise we get a ClassNotFoundException, and we flag the system
            // as not simPresent.
            Class.forName("com.hp.mx.soap.v5_0.server.MxpiMain");
            simPresent = true;
        } catch (ClassNotFoundException e) {
            simPresent = false;
        }

        // Determine the name of the currently running script, so that
        // a subsequent GET/POST goes back to it.
        servletCon = request.getSession().getServletContext();
        scriptName = getContextPath() + request.getServletPath();
        String pathInfo = request.getPathInfo();
        // If the pathInfo is *anything*, e.g. "/" or "/foo", append it to the scriptName.
        if (pathInfo != null)
            scriptName += pathInfo;

        locale = request.getLocale();

        bundle = getBundle("com.hp.vse.ui.glib.GadgetResources");

        // is this IE or NN, this can cause HTML variations
        String browser = request.getHeader("user-agent");
        if (browser != null && browser.indexOf("MSIE") != -1)
            isIE = true;

        if (System.getProperty("os.name").startsWith("Windows"))
            port = DEFAULT_SMH_PORT;
        else
            port = request.getServerPort();
        portAsString = Integer.toString(port);

        // Treat an empty actionField as no action at all.
        action = getParameter("actionField");
        if (action != null && action.length() == 0)
            action = null;
    }


    /**
     * Creates a context without a request, using the default locale.
     */
    public ContextImpl() {
        scriptName = "scriptName";
        persistentValues = new NameValueMap();
        locale = Locale.getDefault();
        bundle = getBundle("com.hp.vse.ui.glib.GadgetResources");
    }


    public void setProperty(String name, String value) {
        persistentValues.set(name, value);
    }


    public void setProperties(String name, String[] values) {
        persistentValues.set(name, values);
    }


    public String getProperty(String name) {
        return persistentValues.get(name);
    }


    public String[] getPropertyValues(String name) {
        return persistentValues.getValues(name);
    }


    public void clearPropertiesFor(String basename) {
        String names[] = persistentValues.getNames();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (isSubName(basename, name))
                persistentValues.remove(name);
        }
    }


    /** Return whether name is a name 'under' basename in the property hierarchy.
     *  This means it's the same name, or it's a name starting with basename
     *  followed by a "." or "_".
     */
    private boolean isSubName(String basename, String name) {
        if (!name.startsWith(basename))
            return false;
        if (name.length() == basename.length())
            return true;
        char c = name.charAt(basename.length());
        return (c == '_' || c == '.');
    }


    public String getParameter(String name) {
        return formValues.get(name);
    }


    public String[] getParameterValues(String name) {
        return formValues.getValues(name);
    }


    public void setParameterValues(String paramName, String[] values) {
        formValues.set(paramName, values);
    }


    public String getAction() {
        return action;
    }


    public void addImplicitSelection(SelectedObject implicitSelection) {
        if (! implicitSelections.contains(implicitSelection))
            implicitSelections.add(implicitSelection);
    }


    public Collection getImplicitSelections() {
        return Collections.unmodifiableCollection(implicitSelections);
    }


    public boolean isBrowserMSIE() {
        return isIE;
    }


    public String getCharset() {
        return (encoding != null) ?
        encoding
                : "iso-8859-1";
    }


    /**
     * @return The locale for this gadgetpage request.
     */
    public Locale getLocale() {
        return locale;
    }


    /**
     * Returns the ResourceBundle for the specified name, using the locale
     * of this context.
     *
     * @param bundleName The name of the bundle to use for the lookup of resources
     * @return ResourceBundle
     */
    public ResourceBundle getBundle(String bundleName) {
        return ResourceBundle.getBundle(bundleName, locale);
    }


    /**
     * Returns the default ResourceBundle. This is meant
     * to make coding easier in methods with lots of string tokens to find.
     *
     * @return ResourceBundle
     */
    public ResourceBundle getBundle() {
        return bundle;
    }


    /**
     * Returns the string representation of a tag from the default
     * ResourceBundle. This is meant to make coding easier. The
     * default ResourceBundle is com.hp.vse.ui.glib.GadgetResources.
     *
     * @return String The localized resource for a tag
     */
    public String getResource(String key) {
        return bundle.getString(key);
    }


    /**
     * Returns the script name of the current request.
     */
    public String getScriptName() {
        return scriptName;
    }


    /** Adds an error message, unless the same message was already added. */
    public void addError(String error) {
        if (!errors.contains(error))
            errors.add(error);
    }


    public List getErrors() {
        return errors;
    }


    public void setReturnParameters(String returnParameters) {
        assert !returnParameters.equals("");
        this.returnParameters = returnParameters;
    }


    public String getReturnParameters() {
        return returnParameters;
    }


    public boolean isRedirected() {
        return redirected;
    }


    public Gadget findGadget(String name) {
        return (Gadget) gadgets.get(name);
    }


    public void addGadget(Gadget g) {
        assert !gadgets.containsKey(g.getName()) : g.getName();
        gadgets.put(g.getName(), g);
    }


    /** Determine whether printemit is turned on   */
    protected boolean getPrintEmit() {
        return printEmit;
    }


    /** Turn printemit on and off   */
    protected void setPrintEmit(boolean printEmit) {
        this.printEmit = printEmit;
    }


    /** Pass through the ServletContext's getRealPath method which maps a
     *  virtual path to an actual file.
     * @param path the virtual path
     * @return the real path, as returned by the ServletContext
     */
    public String getRealPath(String path) {
        return servletCon.getRealPath(path);
    }


    /** Get the context path of the application in which we're running.
     *  This is taken from HttpServletRequest.getContextPath().
     */
    public String getContextPath() {
        return contextPath;
    }


    /** Fill the given map with the variables contained in this HTTP request.
     */
    protected void updateNameValues(HttpServletRequest request, NameValueMap map) {
        Map parameterMap = request.getParameterMap();
        Iterator iterator = parameterMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String name = (String) entry.getKey();
            String[] value = (String[]) entry.getValue();
            map.set(name, removeIgnoredValue(value));
        }

        // If the request has a formCommand argument, it sets a
        // string value into the corresponding argument.
        // The thing before the first = sign is the field name,
        // and the thing afterwards is the value.  This means nobody can put an = sign
        // into the field name, because it will be interpreted as the separator between
        // the field name and the field value.
        String cmd = getParameter(FORMCMD_PARAM);
        if (cmd != null) {
            int equalsIndex = cmd.indexOf("=");
            if (equalsIndex > 0) {
                String name = cmd.substring(0, equalsIndex);
                String value;
                if (equalsIndex + 1 < cmd.length())
                    value = cmd.substring(equalsIndex + 1);
                else
                    value = "";
                map.set(name, value);
            }
        }
    }


    /** Removes the "#IGNORE#" entries from the values of a request parameter.
     *
     * @param value is a String array of arguments
     * @return a String array of values with #IGNORE# removed, or null if value is null
     * @see HttpServletRequest
     */
    private String[] removeIgnoredValue(String[] value) {
        if (value == null)
            return null;
        for (int i = 0; i < value.length; i++) {
            if (value[i].equals(IGNORE_VALUE)) {
                String[] newValue = new String[value.length - 1];
                // Copy values up to the current one
                for (int j = 0; j < i; j++)
                    newValue[j] = value[j];
                // Shift down all later values.
                for (int j = i; j < value.length - 1; j++)
                    newValue[j] = value[j + 1];
                value = newValue;
                i--;
            }
        }
        return value;
    }


    public CompoundNotifier getSelectionChangedNotifier() {
        return selectionChangedNotifier;
    }


    public CompoundNotifier getPageLoadNotifier() {
        return pageLoadNotifier;
    }


    public CompoundNotifier getPageUnloadNotifier() {
        return pageUnloadNotifier;
    }


    public boolean isSimPresent() {
        return simPresent;
    }


    public void setHelpApplicationID(String appID) {
        assert appID != null;
        helpApplicationID = appID;
    }


    public void setHelpTopicID(String topicID) {
        assert topicID != null;
        helpTopicID = topicID;
    }


    // Sets the name of the resource bundle holding context-sensitive help.
    public void setHelpBundle(String bundleName) {
        helpBundle = bundleName;
    }


    public String getHelpApplicationID() {
        return helpApplicationID;
    }


    public String getHelpTopicID() {
        return helpTopicID;
    }


    public ResourceBundle getHelpBundle() {
        if (helpBundle == null)
            return null;
        else
            return ResourceBundle.getBundle(helpBundle, locale);
    }


    public void setPersistentSelection(boolean persistentSelection) {
        this.persistentSelection = persistentSelection;
    }


    /**
     * @return true if this page session is flagged as having a persistent
     * selection, which means that you should write the selection to
     * an execution property in case they get redirected back to here later
     * (e.g. after confirmation).
     */
    public boolean isPersistentSelection() {
        return persistentSelection;
    }


    public String getHttpSessionId() {
        return this.sessionId;
    }


    public int getPort() {
        return port;
    }


    public String getPortAsString() {
        return portAsString;
    }

    /** Currently does nothing. */
    void restoreActionSelection(GlibSessionImpl session)
    {
    }


    /** The selected objects.  Unmodifiable collection. */
    private Collection selection = Collections.EMPTY_LIST;


    /** Set the selection to a collection of SelectedObjects. */
    public void setSelection(Collection selection) {
        // Verify data type.
        assert selection.toArray(new SelectedObject[0])
        != null;

        List newSelection = new ArrayList(selection);
        this.selection = Collections.unmodifiableCollection(newSelection);
    }


    /** Set the selection to a collection of SelectedObjects expressed as a string of encoded objects. */
    public void setSelection(String selectionString) {
        if (selectionString != null) {
            Collection newSelection;
            if (selectionString.length() == 0)
                newSelection = Collections.EMPTY_LIST;
            else {
                SelectedObject[] selectedObjects = SelectedObject.decode(selectionString);
                newSelection = Arrays.asList(selectedObjects);
            }
            setSelection(newSelection);
        }
    }


    /** Get the selection as a string of encoded objects. */
    public String getSelectionString() {
        String selectionString = SelectedObject.encode(selection);
        return selectionString;
    }


    /** Add the implicit selections given as a string of encoded objects.
     *  An implicit selection is used for every request, while an explicit
     *  selection is just a selection in the containers checkbox.
     *  @param encodedImplicitSelection is a string containing encoded
     *         implicit selection(s)
     *  @see SelectedObject
     */
    public void setImplicitSelection(String encodedImplicitSelection) {
        if (encodedImplicitSelection != null) {
            SelectedObject[] selectedObjects = SelectedObject.decode(encodedImplicitSelection);
            for (int i = 0; i < selectedObjects.length; i++)
                addImplicitSelection(selectedObjects[i]);
        }
    }


    /**
     * Get rid of those implicit selections.
     */
    public void clearImplicitSelections() {
        implicitSelections.clear();
    }


    /** Return the selected objects which have the type expected by the
     *  given action, as an unmodifiable collection.  For an implicit
     *  selection action, matching implicit selections are returned if there are any.
     *  @param selectionAction the action for which you want to get
     *        all Selected objects of a certain type
     */
    public Collection getSelectionFor(SelectionAction selectionAction) {
        // Use the implicit selections if they match the given action;
        // otherwise fall back to the normal selection.
        if (selectionAction instanceof ImplicitSelectionAction &&
            implicitSelections.size() > 0) {
            List list = new ArrayList();
            for (Iterator iterator = implicitSelections.iterator(); iterator.hasNext();) {
                SelectedObject implicitSelection =
                (SelectedObject) iterator.next();
                if (implicitSelection.isOfType(selectionAction.getSelectionTypes()))
                    list.add(implicitSelection);
            }
            if (!list.isEmpty())
                return Collections.unmodifiableCollection(list);
        }

        Collection fullSelection = selection;
        List filteredSelection = new ArrayList();
        for (Iterator iterator = fullSelection.iterator();
             iterator.hasNext();) {
            SelectedObject selectedObject =
            (SelectedObject) iterator.next();
            // If this selected object is of one of the types that this action can use,
            // add it to those objects.
            if (selectedObject.isOfType(selectionAction.getSelectionTypes())) {
                filteredSelection.add(selectedObject);
            }
        }
        return Collections.unmodifiableCollection(filteredSelection);
    }


    /** Get implicit selection(s) of a certain SelectionType.
     * @param actionSelectionTypes  the SelectionType which we want
     * @return all implicit selections of the required SelectionType. If none
     * exist, return null.
     */
    public Collection getImplicitSelectionOfType(String[] actionSelectionTypes) {
        if (implicitSelections.size() > 0) {
            List list = new ArrayList();
            for (Iterator iterator = implicitSelections.iterator(); iterator.hasNext();) {
                SelectedObject implicitSelection =
                (SelectedObject) iterator.next();
                if (implicitSelection.isOfType(actionSelectionTypes))
                    list.add(implicitSelection);
            }
            if (!list.isEmpty())
                return Collections.unmodifiableCollection(list);
        }
        return null;
    }


    /** Get the complete typed selection.  Any handler which uses this type of selection
     *  will be responsible for casting the list items to the correct type.
     */
    public Collection getTypedSelection() {
        return selection;
    }


    /** Redirect the browser to render a given PageHandle next.  We automatically clear the
     *  PersistMainSelection property here, so that a menu item selection does not
     *  propagate from one page to the next.
     */
    public void redirect(PageHandle ph) {
        String url = session.registerPageHandle(ph);
        clearPropertiesFor("PersistMainSelection");
        redirect(url);
    }


    /** @param url Caller is responsible for these having non-zero length and valid syntax.
     */
    public void redirect(String url) {
        this.redirectUrl = url;
        this.redirected = true;
    }


    /** @return The URL which the client should redirect to, or null if there is none.
     */
    String getRedirectUrl() {
        return redirectUrl;
    }


    /** Redirects to an error page showing the given error.
     */
    public void redirectToErrorPage(Session session, GenericError err) {
        PageHandle ph = session.createPageHandle(PageId.ERROR, err);
        redirect(ph);
    }


    /** Return the pageHandle which represents the page being rendered by this context.
     */
    public PageHandle getPageHandle() {
        return pageHandle;
    }
}
