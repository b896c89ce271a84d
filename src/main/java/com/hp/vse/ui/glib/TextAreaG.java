/*
 * Renders a multi-line form text area whose value is read from the request context when
 * constructed and refreshed later by onUpdate. getText prefers the posted or explicitly set text
 * over the default text, and getInputObjectNodeList emits a textarea element carrying that value,
 * its size, read-only styling and any change script. The one onChangeJS string feeds both the
 * rendered attribute and the FormElementG form-change hooks.
 */
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextAreaG extends FormElementG
{
	private static final String DISPLAY_ONLY_CLASS = "textArea-displayOnly";

	private String onChangeJS = "";
	private int cols;
	private int rows;
	private boolean displayOnly;
	private String text;
	private String defaultText;

	public TextAreaG(Context context, String unqualifiedName, String label, int cols, int rows)
	{
		super(context, unqualifiedName, label);
		assert( cols > 0 );
		this.cols = cols;
		assert( rows > 0 );
		this.rows = rows;
		// Reading the posted value here lets a submitted edit survive re-creation of the gadget;
		// it is null when nothing was posted, so getText then falls back to defaultText.
		this.text = getText(context, unqualifiedName);
	}
	
	public void setDefaultText(String defaultText)
	{
		this.defaultText = defaultText;
	}

	public String getText()
	{
		// Only null falls through to defaultText; an empty posted string still wins.
		return text != null ? text : defaultText;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public void setDisplayOnly(boolean displayOnly)
	{
		this.displayOnly = displayOnly;
	}
	
	public static String getText(Context context, String name)
	{
		// Normalize carriage-return-linefeed sequences to linefeeds.
		String returnString = get(context, name);
		// For example "a\r\nb" becomes "a\nb"; a missing value stays null.
		if (returnString != null)
			returnString = returnString.replaceAll("\r\n", "\n");
		return returnString;
	}

	public NodeList getInputObjectNodeList(Document d)
	{
		GNodeList returnList = new GNodeList(d);

		Element textArea = d.createElement("textarea");
		textArea.setAttribute("name", getName());
		textArea.setAttribute("id", getName());
		textArea.setAttribute("cols", Integer.toString(cols));
		textArea.setAttribute("rows", Integer.toString(rows));
		if (displayOnly)
		{
			textArea.setAttribute("readonly", null);
			textArea.setAttribute("class", DISPLAY_ONLY_CLASS);
		}
		// The initial empty script emits no onchange attribute at all.
		if (onChangeJS.length() > 0)
			textArea.setAttribute("onchange", onChangeJS);

		String value = getText();
		// Reached when neither text nor defaultText has been set.
		if (value == null)
			// Render an empty text area when there is no text
			value = "";
		Node textNode = d.createTextNode(value);
		textArea.appendChild(textNode);

		returnList.add(textArea);
		return returnList;

	} // publicNodeList getInputObjectNodeList(Document d)
	
	/* (non-Javadoc)
	 * @see com.hp.vse.ui.glib.FormElementG#addFormChangeEvents()
	 */
	protected void addFormChangeEvents()
	{
		addAttribute( "onchange", onChangeJS );
	}
	
	/* (non-Javadoc)
	 * @see com.hp.vse.ui.glib.FormElementG#getFormChangeEvents()
	 */
	protected AttributeMap getFormChangeEvents()
	{
		AttributeMap handlers = new AttributeMap();
		handlers.put( "onchange", onChangeJS );
		return handlers;
	}

  /**
   * Set onchange event handler
   *
   * @param js JavaScript to be run when the value changes
   */
  public void setOnchangeJS(String js) {
          onChangeJS = js;
  }


  /**
   * onUpdate handler
   *
   * @param newContext
   */
    public void onUpdate(Context newContext) throws Exception
    {
        String newText = getText(newContext, getName());
        // A missing parameter keeps the current text and sends no event.
        if( newText != null )
        {
            this.text = newText;
            sendEvent( newContext );
        }
    }
}
