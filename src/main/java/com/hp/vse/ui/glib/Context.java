/*
 * Declares the per-request state a gadget page works with: persisted properties, request
 * parameters, locale and resource bundles, user errors, redirects, gadget lookup, notifiers, help
 * settings and selections. In ContextImpl, getProperty reads persisted values with form values
 * merged over them, while getParameter reads only the request's form values. Redirecting by
 * PageHandle registers the handle with the session and then redirects by URL.
 */
package com.hp.vse.ui.glib;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.Session;
import com.hp.vse.ui.actions.SelectionAction;
import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public interface Context {

    String VERSION_PARAM = "pgVer";

    /**
     * In ContextImpl a parameter such as "tab=2" sets field "tab" to "2"; a value whose "=" is at
     * the start is ignored.
     */
    String FORMCMD_PARAM = "formCommand";

    /**
     * ContextImpl reports this port on Windows, and the request's server port elsewhere.
     */
    int DEFAULT_SMH_PORT = 2381;

    void setProperty(String name, String value);

    void setProperties(String name, String[] values);

    String getProperty(String name);

    String[] getPropertyValues(String name);

    /**
     * Removes basename and any name continuing it with "." or "_", so "a" clears "a", "a.b" and
     * "a_c" but not "ab".
     */
    void clearPropertiesFor(String basename);

    String getParameter(String name);

    String[] getParameterValues(String name);

    void setParameterValues(String paramName, String[] values);

    /**
     * ContextImpl takes this from the "actionField" parameter and returns null when it is empty.
     */
    String getAction();

    void addImplicitSelection(SelectedObject implicitSelection);

    boolean isBrowserMSIE();

    Locale getLocale();

    ResourceBundle getBundle(String bundleName);

    ResourceBundle getBundle();

    String getResource(String key);

    String getScriptName();

    void addError(String error);

    List getErrors();

    void setReturnParameters(String returnParameters);

    String getReturnParameters();

    void redirect(String url);

    void redirect(PageHandle ph);

    boolean isRedirected();

    Gadget findGadget(String name);

    void addGadget(Gadget g);

    String getRealPath(String path);

    String getContextPath();

    int getPort();

    String getPortAsString();

    CompoundNotifier getSelectionChangedNotifier();

    CompoundNotifier getPageLoadNotifier();

    CompoundNotifier getPageUnloadNotifier();

    boolean isSimPresent();

    void setHelpApplicationID(String appID);

    void setHelpTopicID(String topicID);

    void setHelpBundle(String bundleName);

    String getHelpApplicationID();

    String getHelpTopicID();

    ResourceBundle getHelpBundle();

    String getHttpSessionId();

    Collection getSelectionFor(SelectionAction selectionAction);

    /**
     * ContextImpl returns null, not an empty collection, when no implicit selection matches.
     */
    Collection getImplicitSelectionOfType(String[] actionSelectionTypes);

    Collection getImplicitSelections();

    Collection getTypedSelection();

    PageHandle getPageHandle();

    void redirectToErrorPage(Session session, GenericError err);

}
