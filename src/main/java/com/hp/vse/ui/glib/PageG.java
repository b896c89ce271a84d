package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.notifiers.ClearSelectionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.InvokeJSMethodNotifier;
import com.hp.vse.ui.notifiers.LogNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Root of JScript Gadget library. This class is used to output the HTML page. A
 * page consist of a standard header and the contents.
 *
 */
public class PageG extends Gadget {
	/** Name of web form. */
	private static final String FORM_NAME = "mainForm";

	/** Field name for action. */
	public static final String ACTION_FIELD = "actionField";

	/** Field name for serialized implicit selections. */
	public static final String IMPLICIT_SELECTION_FIELD = "implicitSelectionField";

	/** Static string for tail of java script. */
	private static final String JAVASCRIPT_TAIL = "; //";

	/** Static string for doc type for HTML. */
	private static final String DOC_TYPE = "<!DOCTYPE HTML "
			+ "PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" " + "\"{0}\">";

	/** Namespace for XML. */
	private static final String XML_NAMESPACE_VALUE = "http://www.w3.org/1999/xhtml";

	/** Name of session id for PageG. */
	public static final String HTTP_SESSION_ID = "HTTP_SESSION_ID_FOR_PAGEG";

	/** Title of page. */
	private String title;

	/** Contents of the page. */
	private Gadget pgContents;

	/** List of things that will show up in the head of the page. */
	private List pgHtmlHdr = new ArrayList();

	/** List of things that need scroll positions saved at form submit. */
	private StringBuffer needScrollTop = new StringBuffer();

	/** Java script written to page. */
	private StringBuffer javascript = new StringBuffer();

	/** Hidden inputs written into the page body or form. */
	private List<HiddenInputG> hiddenInputs = new ArrayList<HiddenInputG>();

	/** Name of action to perform during page submit. */
	private String action = null;

	/** Listener to call when the page is resized. */
	private CompoundNotifier onResizeNotifier = null;

	/** HTML page indication popup. */
	private boolean popup;

    /** Refresh page itself every X seconds */
    private int refreshIntervalSeconds = 300;

    private boolean pageRefreshes = false;
    private boolean discardParameters = true;

    private SelectionG selection;

    // URL for doctype
    private String htmlDtdUrl = "http://www.w3.org/TR/html4/loose.dtd";

	/**
	 * Root of JScript Gadget library.
	 *
	 * @param context
	 *            Context to use.
	 * @param n
	 *            Name of gadget.
	 * @param pageTitle
	 *            Title of page.
	 */
    public PageG(Context context, String n, String pageTitle) {
		// Header includes keep this order in the head. The SIM script path is absolute and not
		// prefixed with the context path.
		super(context, n);
		title = pageTitle;

		// Context root of web server.
		String contextPath = context.getContextPath();

		addStyleSheet(contextPath + "/css/default.css");
		addStyleSheet(contextPath + "/css/blue_theme.css");
		addJavascriptFile(contextPath + "/js/global.js");
		addJavascriptFile(contextPath + "/js/buttonManager.js");
		addJavascriptFile(contextPath + "/js/tabManager.js");
		addJavascriptFile(contextPath + "/js/dropdownMenuManager.js");
		addJavascriptFile(contextPath + "/js/tableManager.js");
		addStyleSheet(contextPath + "/css/glib.css");
		addJavascriptFile(contextPath + "/js/glib.js");
		addJavascriptFile(contextPath + "/js/selection.js");
		addJavascriptFile(contextPath + "/js/addonList.js");
    	if (context.isSimPresent()) {
    		addJavascriptFile("/mxportal/js/MxPortalApi.js");
    	}
        selection = new SelectionG(context);
        // The unload notifier belongs to the context, so each PageG built adds another
        // releaseEventHandlers call.
        context.getPageUnloadNotifier().addNotifier(
           new InvokeJSMethodNotifier("releaseEventHandlers", new Notifier[] { }, false));
	}

    /**
     *
     * @param newRefresh The refresh interval in seconds. 0 will turn refreshing off
     */
    public void setPageRefreshSeconds(int newRefresh){
       // The assertion only runs with assertions enabled. A negative value otherwise passes, but
       // refresh is scheduled only for values above zero.
       assert newRefresh >= 0;
       refreshIntervalSeconds = newRefresh;
    }

    /**
     * Sets whether form data should be saved or not when the page refresher code is run.
     * Setting discard to true will WIPE out the form data. This should not be done when
     * the user has entered values.
     * @param discard
     */
    public void setDiscardParametersOnRefresh(boolean discard){
    	discardParameters = discard;
    }

    /**
     * Turns automatic page refresh on or off.
     * @param refresh
     */
    public void setPageRefresh(boolean refresh){
       pageRefreshes = refresh;
    }

    public void emit(Document document) {
        NodeList nodeList = getNodeList(document);
        appendChildren(document, nodeList);
    }

	private String createDocTypeTag() {
		String doctype = "";

		// Internet Explorer gets no DOCTYPE; other browsers get the
		// transitional one.
		if (!getContext().isBrowserMSIE()) {
			doctype = MessageFormat.format(DOC_TYPE, new Object[] { htmlDtdUrl}) + "\r\n";
        }

        // Mark of the web comment for Internet Explorer
        doctype += "<!-- saved from url=(0014)about:internet -->\r\n";

		return doctype;
	}

	/**
	 * Sets the contents of the page.
	 *
	 * @param contents
	 *            Gadget which contains the content of the page.
	 */
	public void setContents(Gadget contents) {
		// A null argument passes, because null is not an instance of PageG. The page then renders
		// with no contents.
		assert !(contents instanceof PageG) : "Setting a "
				+ contents.getClass().getName() + " "
				+ "as the child of a " + getClass().getName() + ", "
				+ "but since both are derived from PageG this isn't allowed.";

		pgContents = contents;
	}

	protected Gadget getContents() {
		return pgContents;
	}

	/**
	 * Sets page's matching title.
	 *
	 * @param str
	 *            Title of the page.
	 */
	public void setTitle(String str) {
		title = str;
	}

	protected void addHtmlHeaderNode(HtmlHeaderIncludeFile newNode) {
		pgHtmlHdr.add(newNode);
	}

	/**
	 * Add a header stylesheet.
	 *
	 * @param styleSheet
	 *            Stylesheet to add to the header.
	 */
	public void addStyleSheet(String styleSheet) {
		HtmlHeaderIncludeFile newNode = new CSSHeaderInclude(styleSheet);
		addHtmlHeaderNode(newNode);
	}

	/**
	 * Add a header javascript.
	 *
	 * @param jsFile
	 *            Javascript to add to the header.
	 */
	public void addJavascriptFile(String jsFile) {
		HtmlHeaderIncludeFile newNode = new JavascriptHeaderInclude(jsFile);
		addHtmlHeaderNode(newNode);
	}

	/**
	 * Sets page's onLoad event
	 *
	 * @param onLoad
	 *            Event to be executed on load of page.
	 */
	public void setOnLoadEvent(String onLoad) {
		// [Methods within the java script file should be well defined and not
		// necessarily on the page level.]
		getContext().getPageLoadNotifier()
                    .addNotifier(new SimpleNotifier(onLoad + ";"));
	}

    public void setNeedScrollTop(String tableName){
       if (needScrollTop.length() > 0)
          needScrollTop.append(";");
       // Names are joined with ";". "t1" then "t2" gives "t1;t2".
       needScrollTop.append(tableName);
    }

	/**
	 * Allows gadget to write java script to file.
	 *
	 * @param text
	 *            Java script text.
	 */
	public void addJavascript(String text) {
		// Fragments are joined with "; ". "a" then "b" gives "a; b".
		if (javascript.length() > 0) {
			javascript.append("; ");
		}
		javascript.append(text);
	}

	public void addPageEndNotifier(Notifier notifier) {
		getContext().getPageLoadNotifier().addNotifier(notifier);
	}

	/**
	 * Retrieves any Java script written out to page.
	 *
	 * @return Java script text.
	 */
	public String getJavascript() {
		return javascript.toString();
	}

	/**
	 * Sets page to be set up as a form. Also includes all the hidden fields
	 */
	public void makeForm() {
        // The form posts back to the current script
		action = getContext().getScriptName();
	}

	/**
	 * Adds a field to form with no default value.
	 *
	 * @param varName
	 *            Name of field.
	 * @param formValue
	 *            Value of field.
	 */
	public void addHiddenField(String varName, String formValue) {
        addHiddenField(new HiddenInputG(getContext(), varName, formValue));
	}

	/**
	 * Adds a field to forms.
	 *
	 * @param varName
	 *            Name of field.
	 * @param formValue
	 *            Value of field.
	 * @param setDefaultValue
	 *            Flag whether to set default value.
	 */
	public void addHiddenField(String varName, String formValue,
			boolean setDefaultValue) {
		HiddenInputG field = new HiddenInputG(getContext(), varName, formValue);
		if (setDefaultValue) {
			// The value is given to the constructor and also set through setValue.
			field.setValue(formValue);
		}
        addHiddenField(field);
	}

    public void addHiddenField(HiddenInputG input) {
        hiddenInputs.add(input);
    }

	/**
	 * Registers a listener to be called when the browser window is resized.
	 *
	 * @param notifier
	 *            Notifier to call when window resized.
	 */
	public void addOnResizeNotifier(Notifier notifier) {
		if (onResizeNotifier == null) {
			onResizeNotifier = new CompoundNotifier();
		}

		// The notifier is emitted once here for the log text and again when the onresize attribute
		// is built.
		String message = notifier.emit();

		// Wrap the notifier with start and end log entries.
		onResizeNotifier.addNotifier(new LogNotifier("Start onResize action "
				+ message));
		onResizeNotifier.addNotifier(notifier);
		onResizeNotifier.addNotifier(new LogNotifier("End onResize action "
				+ message));
	}

    /**
     * Each call adds to this page's script text, hidden fields and the context's page-load
     * notifier, so a second call emits all of them again. Build the node list once per page.
     */
    public NodeList getNodeList(Document document) {
		Element htmlTag = document.createElement("html");

		Element headTag = document.createElement("head");

		// Set up page content characterset
		Element httpEquivMetaTag = document.createElement("meta");
		httpEquivMetaTag.setAttribute("http-equiv", "Content-Type");
		httpEquivMetaTag.setAttribute("content", "text/html; charset=utf-8");
		headTag.appendChild(httpEquivMetaTag);

		// Set page cache options
		Element expiresMetaTag = document.createElement("meta");
		expiresMetaTag.setAttribute("http-equiv", "expires");
		expiresMetaTag.setAttribute("content", "0");
		headTag.appendChild(expiresMetaTag);

		// Create title tag and add to header.
		Element titleTag = document.createElement("title");
		Node titleText = document.createTextNode(title);
		titleTag.appendChild(titleText);
		headTag.appendChild(titleTag);

		// Expose the context path to page scripts as APP_CONTEXT.

		addJavascript("var APP_CONTEXT = '" + getContext().getContextPath()
				+ "'");

		String jscript = getJavascript();
		if (jscript.length() > 0) {
			Element scriptTag = document.createElement("script");
			scriptTag.setAttribute("language", "javascript");

			// The script text ends with "; //".
            Node text = document.createTextNode(jscript + JAVASCRIPT_TAIL);
			scriptTag.appendChild(text);
			headTag.appendChild(scriptTag);
		}

		// Add any header to page.
		Iterator iter = pgHtmlHdr.iterator();
		while (iter.hasNext()) {
			HtmlHeaderIncludeFile node = (HtmlHeaderIncludeFile) iter.next();
			Node tag = node.getNode(document);
			headTag.appendChild(tag);
		}

		htmlTag.appendChild(headTag);

		Element bodyTag = document.createElement("body");
		bodyTag.setAttribute("bgcolor", "white");
		bodyTag.setAttribute("marginheight", "0");
		bodyTag.setAttribute("topmargin", "0");
		bodyTag.setAttribute("marginwidth", "0");
		bodyTag.setAttribute("leftmargin", "0");
		if (onResizeNotifier != null) {
			bodyTag.setAttribute("onresize", onResizeNotifier.emit());
		}

		String pageName = getContext().getScriptName();
		String jslog = new LogNotifier("Start page " + pageName).emit();
		Element scriptTag = document.createElement("script");
		scriptTag.setAttribute("language", "JavaScript");
		// A DOM comment serializes between "<!--" and "-->". The tail turns the closing "-->" into
		// part of a JavaScript line comment.
		Comment commentTag = document.createComment(jslog + JAVASCRIPT_TAIL);
		scriptTag.appendChild(commentTag);
		bodyTag.appendChild(scriptTag);

		// Content goes inside the form when one is created, otherwise
		// directly inside the body.
		Element inmostTag = bodyTag;

		// The contents are rendered before the hidden fields, scroll fields and page-load script
		// are emitted. Anything the contents add to them while rendering is therefore still
		// written out.
		NodeList contentsNodeList = null;
		Gadget contents = getContents();
		if (contents != null)
			contentsNodeList = contents.getNodeList(document);

		// A form is created only after makeForm(). Without one, the hidden inputs, banner, errors,
		// busy indicator and contents all go straight into the body.
		if (action != null) {
			Element formTag = document.createElement("form");
			formTag.setAttribute("method", "post");
			formTag.setAttribute("name", FORM_NAME);
			formTag.setAttribute("id", FORM_NAME);
			formTag.setAttribute("action", action);
			bodyTag.appendChild(formTag);
			inmostTag = formTag;

			addHiddenField("formCommand", "", true);
			addHiddenField(HTTP_SESSION_ID, getContext().getHttpSessionId());

            // Write out the selection IDs as hidden input
            addHiddenField(selection);

            // Write out implicit selections
            Collection implicitSelections = ((ContextImpl) getContext()).getImplicitSelections();
            if (implicitSelections.size() > 0) {
			   StringBuffer encodedImplicitSelections = new StringBuffer();
			   for (Iterator i = implicitSelections.iterator();
					        i.hasNext(); ) {
              SelectedObject implicitSelection = (SelectedObject) i.next();
				   // Encodings are joined with "/". Three selections encoding to a, b and c give
				   // "a/b/c". With none, the field is not added.
				   encodedImplicitSelections.append(implicitSelection.encode());
				   if (i.hasNext()) {
					  encodedImplicitSelections.append("/");
				   }
			   }
			   addHiddenField(IMPLICIT_SELECTION_FIELD,
					          encodedImplicitSelections.toString(),
                              true);
            }

            // Always need a field for actions.
            HiddenInputG actionField = new HiddenInputG(getContext(),
                                                        ACTION_FIELD, "");
            addHiddenField(actionField);
            actionField.setValue("");
		}

        // The scroll fields are added even without a form, in which case they land in the body.
        if (needScrollTop.length() > 0)
        {
            addHiddenField("setScroll", "");
            addHiddenField("getScroll", needScrollTop.toString());
        }

        // Append out the hidden inputs we stashed
        for (HiddenInputG hi : hiddenInputs) {
            appendChildren(inmostTag, hi.getNodeList(document));
        }

		// With the SIM banner, the banner texts are sent to the portal by script rather than drawn
		// on the page. A PageTitleG is then still built when banner controls exist, but with no
		// title or description, so only the controls row appears.
		boolean simBannerExists = getContext().isSimPresent() && !popup;

		if (simBannerExists) {
			if (banner1 != null) {
				// Banner calls go through the context's page-load notifier.
				// composePageLoadNotifier picks that up further down, so they must be registered
				// before it is called.
				addPageEndNotifier(new Notifier() {
					public String emit() {
						return "MxPortalWorkspaceSetTitleHtml('"
								+ Javascript.encode(banner1) + "');";
					}
				});
			}
			if (banner2 != null) {
				addPageEndNotifier(new Notifier() {
					public String emit() {
						return "MxPortalWorkspaceSetSubtitleHtml('"
								+ Javascript.encode(banner2) + "');";
					}
				});
			}
		}
		if (!simBannerExists || bannerControls != null) {
			String bannerTitle = null;
			String description = null;
			if (!simBannerExists) {
				bannerTitle = banner1;
				description = banner2;
			}
            PageTitleG banner = new PageTitleG(getContext(), "banner", getPageLogo(),
                                        bannerTitle, description,
								        getContext().getHelpTopicID());
            banner.setControls(bannerControls);
            appendChildren(inmostTag, banner.getNodeList(document));
        }

        // Write out the errors here so they are always visible.
		int errorCount = getContext().getErrors().size();

		if (displayErrors) {
            DisplayErrorsG errors =
               new DisplayErrorsG(getContext(), "_" + getName() + "_errors");
            appendChildren(inmostTag, errors.getNodeList(document));
		}

		BusyG busy = new BusyG(getContext());
		appendChildren(inmostTag, busy.getNodeList(document));

		if (contentsNodeList != null) {
            appendChildren(inmostTag, contentsNodeList);
		}

		assert getContext().getErrors().size() == errorCount : "Errors "
				+ "generated during page generation, not while performing Actions";

		Notifier onloadNotifier = composePageLoadNotifier();

        // Finish setup of event handler if one has been associated with this page.
        if (loadAction != null){
           // The load action receives the composed notifier and may wrap or replace it.
           onloadNotifier = loadAction.createNotifier(this, onloadNotifier);
        }

		Element scriptTag2 = document.createElement("script");
		scriptTag2.setAttribute("language", "JavaScript");
		scriptTag2.setAttribute("type", "text/javascript");

        // The page-load script is the last child of the body, so it runs after every element above
        // it has been parsed.
        Node call = document.createTextNode(onloadNotifier.emit());
		scriptTag2.appendChild(call);

        String onUnload = getContext().getPageUnloadNotifier().emit();
        // An empty unload script leaves the body without an onunload attribute.
        if (onUnload.length() > 0) {
            bodyTag.setAttribute("onunload", "javascript:" + onUnload);
        }

        bodyTag.appendChild(scriptTag2);

		htmlTag.appendChild(bodyTag);

		GNodeList toRet = new GNodeList(document);
		toRet.add(htmlTag);
		return toRet;
	}

	/**
	 * Generates lists of errors to be returned to user.
	 *
	 * @return NodeList Output node.
	 * @param document
	 *            Xml document.
	 */
	private NodeList emitErrors(Document document) throws DOMException {
		List errorList = getContext().getErrors();

		GNodeList result = new GNodeList(document);
		if (errorList.isEmpty()) {
			return result;
		}

		Element errDivTag = document.createElement("div");
		errDivTag.setAttribute("id", "pageErrorList");

		Iterator iterator = errorList.iterator();
		while (iterator.hasNext()) {
			String errorMessage = (String) iterator.next();
			// Null and empty messages produce no paragraph. If every message is empty, an empty
			// div is still returned.
			if (errorMessage == null || errorMessage.length() == 0) {
				continue;
			}

			Element errorTag = document.createElement("p");
            errorTag.setAttribute("class", "errorTextBold");

			errDivTag.appendChild(errorTag);

			// Handle multi-line error message
			StringTokenizer parser = new StringTokenizer(errorMessage, "\n");
			while (true) {
				String line = parser.nextToken();
				Text errorText = document.createTextNode(line);
				errorTag.appendChild(errorText);
				if (!parser.hasMoreElements()) {
					break;
				}

				Element brTag = document.createElement("br");
				errorTag.appendChild(brTag);
			}
		}

		result.add(errDivTag);
		return result;
	}

    private CompoundNotifier composePageLoadNotifier() {
		CompoundNotifier onloadNotifier = new CompoundNotifier();

        // Save the persistent selection status before we reconcile the selections next
        if (persistentSelection) {
            onloadNotifier.addNotifier(new InvokeJSMethodNotifier("setPersistentSelection",
                                                                   new Notifier[] { new SimpleNotifier("true") },
            false));
        }

		// Reset cached selectionChangedNotifier() function

		String selectionChangedFunction =
                "function selectionChangedNotifiers(hint) {\n" +
		        new LogNotifier( "Start selectionChangedNotifiers()").emit() +
                "selectionChangedHint = hint;\n" +
                getContext().getSelectionChangedNotifier().emit() +
		        new LogNotifier("End selectionChangedNotifiers()").emit() +
                "\n}";
         onloadNotifier.addNotifier(new SimpleNotifier(selectionChangedFunction));

		// Batch update all the selection changes

        onloadNotifier.addNotifier(new InvokeJSMethodNotifier("selectionBeginBulkUpdates", null, false));
		onloadNotifier.addNotifier(new ClearSelectionNotifier());
		onloadNotifier.addNotifier(new LogNotifier("Start reconcileEventHandlers()"));
		onloadNotifier.addNotifier(new InvokeJSMethodNotifier("reconcileEventHandlers", null, false));
		onloadNotifier.addNotifier(new LogNotifier("End reconcileEventHandlers()"));

		onloadNotifier.addNotifier(getContext().getPageLoadNotifier());

        // Only schedule refreshing if we don't have errors to report
        if (pageRefreshes && refreshIntervalSeconds > 0 && getContext().getErrors().isEmpty())
        {
           onloadNotifier.addNotifier(
                   new InvokeJSMethodNotifier("window.setTimeout",
              new Notifier[] { new StringNotifier("doPageRefresh(" + discardParameters + ")"),
                 new SimpleNotifier(Integer.toString(refreshIntervalSeconds * 1000))
                 }, false
           ));
        }

        Notifier helpCall = getContextSensitiveHelpCall();
        if (helpCall != null) {
            onloadNotifier.addNotifier(helpCall);
        }

        onloadNotifier.addNotifier(new InvokeJSMethodNotifier("selectionChangedNotifiers",
                                    new Notifier[] {new SimpleNotifier("null")}, false));
        onloadNotifier.addNotifier(new InvokeJSMethodNotifier(
                "selectionEndBulkUpdates", null, false));
		onloadNotifier.addNotifier(new LogNotifier("End Page parse"));
        return onloadNotifier;
    }

	public static String getFormSubmitCommand() {
		// The command works only on pages where makeForm() was called, since it submits the form
		// named FORM_NAME.
		return "displayBusy();" + "document." + FORM_NAME + ".submit()";
	}

	public SelectionG getSelection() {
		return selection;
	}

	/** First page banner. */
	private String banner1 = null;

    private IconG banner1Logo = null;

	/** Second page banner. */
	private String banner2 = null;

	/** Additional controls for banner. */
    private Gadget bannerControls = null;

	public void setBanner1(String banner1) {
		this.banner1 = banner1;
	}

    public void setPageLogo(IconG logo) {
        banner1Logo = logo;
    }

	public IconG getPageLogo() {
        return banner1Logo;
	}

	public void setBanner2(String banner2) {
		this.banner2 = banner2;
	}

	public void setBannerControls(Gadget bannerControls) {
		this.bannerControls = bannerControls;
	}

	public void setPopup(boolean popup) {
		this.popup = popup;
	}

    public void setHtmlDtdUrl(String url) {
        htmlDtdUrl = url;
    }

	// Interface common to the tags that we output to head.
	private interface HtmlHeaderIncludeFile {
		Node getNode(Document doc);
	}

	// Class to represent javascript includes in head
	private static class JavascriptHeaderInclude implements
			HtmlHeaderIncludeFile {
		private final String file;

		public JavascriptHeaderInclude(String file) {
			this.file = file;
		}

		public Node getNode(Document doc) {
			Element scriptTag = doc.createElement("script");
			scriptTag.setAttribute("language", "javascript");
			scriptTag.setAttribute("type", "text/javascript");
			scriptTag.setAttribute("src", file);
			return scriptTag;
		}
	}

	// Class to represent a CSS stylesheet import in head.
	private static class CSSHeaderInclude implements HtmlHeaderIncludeFile {
		private final String file;

		public CSSHeaderInclude(String file) {
			this.file = file;
		}

		public Node getNode(Document doc) {
			Element linkTag = doc.createElement("link");
			linkTag.setAttribute("type", "text/css");
			linkTag.setAttribute("rel", "stylesheet");
			linkTag.setAttribute("href", file);
			return linkTag;
		}
	}

    private static final String RS = "/";

    private Notifier getContextSensitiveHelpCall() {
		Context cont = getContext();
		boolean isSimPresent = cont.isSimPresent();

		String dir = cont.getHelpApplicationID();
		String file = cont.getHelpTopicID();

		// The help call is made only with the SIM present and both the application and topic ids
		// non-empty; otherwise the result is null.
		if (isSimPresent && (null != dir) && (null != file) && dir.length()>0 && file.length()>0) 
        {
			return new InvokeJSMethodNotifier("MxPortalWorkspaceSetHelpTopicEx",
					new Notifier[] {
							new StringNotifier(dir),
							new StringNotifier(file)}, false);
		}
		return null;
	}

    void setInitialSelectionNotifier(Notifier n) {
        initialSelectionNotifier = n;
    }

	public void setDisplayErrors(boolean value) {
		this.displayErrors = value;
	}

	private boolean displayErrors = true;
    private Action loadAction = null;
    private Notifier initialSelectionNotifier = null;
    private boolean persistentSelection = false;

    public void setPersistentSelection(boolean ps) {
        this.persistentSelection = ps;
    }

	public Gadget[] getChildren() {
		// The result can contain null entries for unset banner controls or contents.
		List<Gadget> result = new ArrayList<Gadget>(hiddenInputs);
        result.add(bannerControls);
        result.add(selection);
        result.add(pgContents);
		return result.toArray(new Gadget[result.size()]);
	}

    /** PageG could not display the exception */
    public boolean onUpdateException(Exception ex, Context context) {
        return false;
    }

    public void setLoadAction(Action action) {
        loadAction = action;
    }

    public Action getAction(){
       return loadAction;
    }
 }
