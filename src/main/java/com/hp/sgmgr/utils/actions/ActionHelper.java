/*
 * Gives page code one object that holds its context, session and page id, and turns those into
 * localized text and navigation targets. Strings come from a single resource bundle under keys
 * built as page.component.property or as Enum.class.value.property, and a value beginning with "@"
 * points to another key. The plain getResourceString variants never throw on a missing key but
 * return a placeholder, while the variants ending in 0 let MissingResourceException propagate. The
 * other methods build enum labels, dates and error messages on top of these lookups, and create
 * page handles for the operation log and for page redirects.
 */
package com.hp.sgmgr.utils.actions;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.OpLogRedirectController;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibController;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ActionHelper {

    /**
     * Base name used both by the context lookup in the constructor and by the per-locale lookup,
     * so both paths read keys from the same bundle family.
     */
    public static final String BUNDLE_NAME = "com.hp.sgmgr.resources.localize";

    /**
     * Loaded once in the constructor for the context's locale, and used by every lookup that is
     * not given an explicit Locale.
     */
    protected final ResourceBundle bundle;

    protected Context context;

    protected PageId pageId;

    protected Session session;

    protected final String unknownStr;

    protected int autoNameCounter = 0;

    protected TimeDurationScale timeDurationScale;

    public ActionHelper(Context context, Session session, PageId pageId) {
        this.context = context;
        this.session = session;
        this.pageId = pageId;
        // The bundle must be assigned first, because the string lookup on the next statement and
        // the TimeDurationScale constructor both read it.
        bundle = context.getBundle(BUNDLE_NAME);

        unknownStr = getResourceString("BasePage", "general", "unknown");
        timeDurationScale = new TimeDurationScale(bundle);
    }

    public ResourceBundle getBundle() {
        return bundle;
    }

    public TimeDurationScale getTimeDurationScale() {
        return timeDurationScale;
    }

    public String getResourceString(String key) {
        try {
            return getResourceString0(key);
        } catch (MissingResourceException ex) {
            System.err.println("TODO: Localize " + key);
            return "TODO:" + key;
        }
    }

    /**
     * Same placeholder fallback, but it loads the bundle for the given locale on each call instead
     * of using the cached one.
     */
    public String getResourceString(String key, Locale locale) {
        try {
            return getResourceString0(key, locale);
        } catch (MissingResourceException ex) {
            System.err.println("TODO: Localize " + key);
            return "TODO:" + key;
        }
    }

    public String getResourceString0(String key) throws MissingResourceException {
        return getResourceString00(key, bundle);
    }

    public String getResourceString0(String key, Locale locale)
            throws MissingResourceException {
        return getResourceString00(key, ResourceBundle.getBundle(ActionHelper.BUNDLE_NAME,
                locale));
    }

    public String getResourceString00(String key, ResourceBundle bundle)
            throws MissingResourceException {
        String value = bundle.getString(key);
        if (value.startsWith("@")) {
            /* Follow the indirection */
            return bundle.getString(value.substring(1));
        } else {
            return value;
        }
    }

    /**
     * The page part of the key comes from this helper's pageId.
     */
    public String getResourceString0(String componentName, String property)
            throws MissingResourceException {
        return getResourceString0(pageId.getPageName(), componentName, property);
    }

    public String getResourceString0(String pageName, String componentName,
            String property) throws MissingResourceException {
        String key = pageName + "." + componentName + "." + property; //$NON-NLS-1$ //$NON-NLS-2$
        return getResourceString0(key);
    }

    public String getResourceString(String pageName, String componentName,
            String property) {
        assert (pageName != null);
        String key = pageName + "." + componentName + "." + property; //$NON-NLS-1$ //$NON-NLS-2$
        return getResourceString(key);
    }

    public String getResourceString(String componentName, String property) {
        return getResourceString(pageId.getPageName(), componentName, property);
    }

    public String getResourceString(String componentName, String property,
            Object[] params) {
        String template = getResourceString(pageId.getPageName(), componentName,
                property);
        return MessageFormat.format(template, params);
    }

    public String[] getResourceStringArray(String pageName, String componentName,
            String property, int expectedSize) {
        assert (pageName != null);
        List l = new ArrayList();
        for (int i = 0; i < expectedSize; i++) {
            String s = getResourceString(getArrayElementKey(pageName, componentName,
                    property, i));
            l.add(s);
        }
        /*
         * Check that the element after the end of our array does not exist;
         * if it does, the bundle holds more entries than expected.
         */
        try {
            String key = getArrayElementKey(pageName, componentName, property,
                    expectedSize);
            // A successful lookup here means the bundle holds more elements than expected; the key
            // is reported on standard error, but the extra element is not added to the result.
            getResourceString0(key);
            System.err.println("TODO: Remove " + key);
        } catch (MissingResourceException ex) {
            /* OK- this is what we wanted */
        }
        // Never null; an expectedSize of zero or less gives an empty array.
        return (String[]) l.toArray(new String[l.size()]);
    }

    private String getArrayElementKey(String pageName, String componentName,
            String property, int idx) {
        return pageName + "." + componentName + "." + property + "." + idx; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String[] getResourceStringArray(String componentName, String property,
            int expectedSize) {
        return getResourceStringArray(pageId.getPageName(), componentName,
                property, expectedSize);
    }

    /**
     * Joins a list of elements into a String with elements separated by ", "
     */
    public String listToString(List l) {
        return listToString(l, ", "); //$NON-NLS-1$
    }

    /**
     * Joins a list of elements into a String with elements separated by the
     * supplied delimiter
     */
    public String listToString(List l, String delim) {
        // A delimiter is added only when the buffer already has text, so ["a","b"] gives "a, b"
        // and an empty list gives "". Leading elements whose text is empty get no separator before
        // the next element.
        StringBuffer result = new StringBuffer();
        for (Iterator i = l.iterator(); i.hasNext();) {
            if (result.length() > 0)
                result.append(delim);
            result.append(i.next());
        }
        return result.toString();
    }

    public String getLabel(BasicEnum value) {
        return getResourceString(getEnumKey(value, "label"));
    }

    public String getLabel(BasicEnum value, Locale locale) {
        return getResourceString(getEnumKey(value, "label"), locale);
    }

    /**
     * Status.UP is shown with the RUNNING label and Status.DOWN with the HALTED label; any other
     * value uses its own label.
     */
    public String getMaintenanceLabel(BasicEnum status) {
        String statusParm;
        if (status == Status.UP) {
            statusParm = getResourceString(getEnumKey(SGPackage.State.RUNNING,
                    "label"));
        } else if (status == Status.DOWN) {
            statusParm = getResourceString(getEnumKey(SGPackage.State.HALTED,
                    "label"));
        } else {
            statusParm = getResourceString(getEnumKey(status, "label"));
        }
        String stateParm = getResourceString(getEnumKey(
                SGPackage.State.MAINTENANCE, "label"));
        String template = getResourceString("MaintenanceStatus.label");
        // The status text fills {0} and the maintenance-state label fills {1} of the
        // "MaintenanceStatus.label" template.
        return MessageFormat.format(template, new String[] { statusParm, stateParm });
    }

    /**
     * An exception with a null reason adds nothing to the context.
     */
    public void addErrorMessage(Context context, DatamodelException ex) {
        if (ex.getReason() != null) {
            addErrorMessage(context, ex.getReason());
        }
    }

    public void addErrorMessage(Context context, AdminOperationException ex) {
        if (ex.getReason() != null) {
            addErrorMessage(context, ex.getReason());
        }
    }

    /**
     * Each failure adds one error. The label of its reason is used as a MessageFormat template
     * only when description arguments are present; otherwise the label is added as is.
     */
    public void addErrorMessage(Context context, ValidationResult vr) {
        for (Iterator i = vr.getResults().iterator(); i.hasNext();) {
            ValidationFailure vf = (ValidationFailure) i.next();
            String label = getLabel(vf.getReason());
            if (vf.getDescriptionArguments() != null) {
                label = MessageFormat
                        .format(label, vf.getDescriptionArguments());
            }
            context.addError(label);
        }
    }

    /**
     * The pattern comes from the key Enum.<DateType class>.<value>.format, and the context locale
     * sets month and day names. A new formatter is made on each call.
     */
    public String formatDate(Date date, DateType dateType) {
        String pattern = getResourceString(getEnumKey(dateType, "format"));
        DateFormat df = new SimpleDateFormat(pattern, context.getLocale());
        return df.format(date);
    }

    /**
     * Builds "Enum.<class name without package>.<value>.<property>". E.g. a value of a nested
     * class SGPackage$State whose toString is "RUNNING" with property "label" gives
     * "Enum.SGPackage.State.RUNNING.label".
     */
    public String getEnumKey(BasicEnum value, String property) {
        String fullClassName = value.getClass().getName();
        // Removes the package name and the dot after it, leaving the simple or nested class name.
        String shortClassName = fullClassName.substring(value.getClass()
                .getPackage().getName().length() + 1);
        String componentName = shortClassName + "." + value.toString(); //$NON-NLS-1$
        // Nested class names use '$' as separator; the keys use '.'.
        shortClassName = shortClassName.replace('$', '.');
        String key = "Enum" + "." + shortClassName + "." + value.toString() + "." //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + property;
        return key;
    }

    public CreateWindowNotifier createOperationLogWindow() {
        // An empty command id is passed when no command is named.
        return createOperationLogWindow("");
    }

    /**
     * The handle is registered with the session to get a URL, which the notifier opens in an
     * 800x600 resizable window named "sgmgr_operation_log". Reusing that name targets the same
     * window.
     */
    public CreateWindowNotifier createOperationLogWindow(String cmdId) {
        PageHandle ph = session.createPageHandle(PageId.OPERATION_LOG, cmdId);
        String url = session.registerPageHandle(ph);
        return new CreateWindowNotifier(url, "sgmgr_operation_log", //$NON-NLS-1$
                "toolbar=no, location=no, resizable=yes, width=800, height=600"); //$NON-NLS-1$
    }

    /**
     * The overloads fill in defaults. Without a target page the session's main page is used. With
     * a single target it serves as both the success and the failure page, and wait defaults to
     * false. The two-target overload sets wait to true.
     */
    public PageHandle createOperationLogAction(Command cmd) {
        return createOperationLogAction(cmd, session.getMainPage());
    }

    public PageHandle createOperationLogAction(Command cmd, boolean wait) {
        return createOperationLogAction(cmd, wait, session.getMainPage());
    }

    public PageHandle createOperationLogAction(Command cmd, PageHandle url) {
        return createOperationLogAction(cmd, false, url);
    }

    public PageHandle createOperationLogAction(Command cmd, boolean wait,
            PageHandle url) {
        return createOperationLogAction(cmd, wait, url, url);
    }

    public PageHandle createOperationLogAction(Command cmd, PageHandle successUrl,
            PageHandle failureUrl) {
        return createOperationLogAction(cmd, true, successUrl, failureUrl);
    }

    /**
     * Creates a page handle for a controller that shows the operation log of
     * the command and then redirects to the success or failure page.
     */
    protected PageHandle createOperationLogAction(Command cmd, boolean wait,
            PageHandle successURL, PageHandle failureURL) {
        // The controller holds the command and both target pages; the handle is created only after
        // it is built.
        GlibController contr = new OpLogRedirectController(cmd, wait, successURL,
                failureURL, true);
        PageHandle ph = session.createPageHandle(contr);
        return ph;
    }

    public Context getContext() {
        return context;
    }

    public PageId getPageId() {
        return pageId;
    }

    public Session getSession() {
        return session;
    }

    /**
     * Nothing is created until the action runs: the page handle is built from page and params when
     * perform is called.
     */
    public Action createPageAction(PageId page, Object... params) {
        return new PageAction(session, page, params);
    }

    private static class PageAction extends Action {

        private PageId page;

        private Object[] params;

        private Session session;

        PageAction(Session session, PageId page, Object[] params) {
            this.session = session;
            this.page = page;
            this.params = params;
        }

        @Override
        public void perform(Context context) {
            // The handle is created from the stored session, not from the context passed in, and
            // the context is then redirected to it.
            context.redirect(session.createPageHandle(page, params));
        }

    }

}
