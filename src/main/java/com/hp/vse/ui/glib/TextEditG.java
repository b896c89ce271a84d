package com.hp.vse.ui.glib;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// This class handles the creation and response of an HTML Text Edit Form
// element.
//
// PRE:
//   This class expects to be in the contexts of an HTML Form and ends
//   with <INPUT> tags.
//
// POST:
//   The object will handle form changes by storing the form's data in an application-
//   specified context. The data values will persist across form re-creations.

public class TextEditG extends FormElementG implements CellValue
{
	private static final String DISPLAY_ONLY_CLASS = "textEdit-displayOnly";

	// The javascript to execute on every change to this form element.

	private String onChangeJS = new String("");
	private String onBlurJS = new String("");
	
	private boolean obfuscateText=false;

	// The display size and maximum length of the input field.
	private int size;
	private int maxLength;
	
	// Should the text be right justified?
	private boolean text_right_aligned = false;
	
	private boolean displayOnly = false;

	protected String desc = null;

    private Comparable cellValue = null;
    
	//----------------------------------------------------------------------
	// Creates a Gadget showing the given 'label' string plus a text edit input
	// field. The input field has width 'size' and will not accept more than
	// 'maxLength' characters.
	
	public TextEditG(Context context, String unqualifiedName, String label, int size, int maxLength)
	{
		super(context, unqualifiedName, label);
		assert( size > 0);
		this.size = size;
		// The field may accept more characters than it shows, never fewer. For example, size 10
		// with maxLength 5 is rejected when assertions are enabled.
		assert(maxLength >= this.size);
		this.maxLength = maxLength;
		// Starts from the value posted under this gadget's name, if there is one.
		String postValue = get();
		if(null != postValue )
			setValue(postValue);
	}

	//----------------------------------------------------------------------
	// Set whether the edit box should display data as read-only.
	// Defaults to false.

	public void setDisplayOnly(boolean displayOnly)
	{
		this.displayOnly = displayOnly;
	}
	
	//----------------------------------------------------------------------
	// Set whether the text is right aligned in the input field.

	public void setTextRightAligned(boolean value)
	{
		this.text_right_aligned = value;
	}

	/* (non-Javadoc)
	 * @see com.hp.vse.ui.glib.FormElementG#addFormChangeEvents()
	 */
	protected void addFormChangeEvents()
	{
		addAttribute( "onchange", onChangeJS );
		addAttribute( "onblur", onBlurJS );
	}

	protected AttributeMap getFormChangeEvents()
	{
		AttributeMap handlers = new AttributeMap();
		handlers.put( "onchange", onChangeJS );
		handlers.put( "onblur", onBlurJS );
		return handlers;
	}
	

	public NodeList getInputObjectNodeList(Document d)
	{
		GNodeList returnList = new GNodeList(d);

		// create the text edit widget

		Element inputTag = d.createElement("input");
		if (this.text_right_aligned)
			inputTag.setAttribute("class", "text-right-aligned");
		// Disable the browser's autocomplete so entered values are not remembered.
		inputTag.setAttribute("autocomplete", "off");
		if (this.obfuscateText)
			inputTag.setAttribute("type", "password");
		else
      inputTag.setAttribute("type", "text");
		inputTag.setAttribute("name", getName());
		applyCommonInputAttr(inputTag);
		// Handlers that are still empty are left off the tag.
		if (0 < onBlurJS.length())
		  inputTag.setAttribute("onblur", onBlurJS);
		if (0 < onChangeJS.length())
		  inputTag.setAttribute("onchange", onChangeJS);
		inputTag.setAttribute("size", Integer.toString(size));
		inputTag.setAttribute("maxlength", Integer.toString(maxLength));

		String value = getValue();
		if (value != "")
		  inputTag.setAttribute("value", value);
		if( displayOnly )
		{
			inputTag.setAttribute("readonly", null);
			// This replaces any text-right-aligned class set above, so display-only fields lose
			// right alignment.
			inputTag.setAttribute("class", DISPLAY_ONLY_CLASS);
		}

		returnList.add(inputTag);

		// The trailing comment marks where this gadget's markup ends in the page.
		Comment comment = d.createComment("End: "+getName());
		returnList.add(comment);

		return returnList;

	} // TextEdit getInputObjectNodeList(Document doc)

    // get the  value of the textEdit.
	public String get()
	{
		return super.get();
	}

	//----------------------------------------------------------------------
	public void setOnchangeJS(String js)
	{
		onChangeJS = js;
	}
	
  public void setOnblurJS(String js)
  {
    onBlurJS = js;
  }

  //----------------------------------------------------------------------
  public void setObfuscateText(boolean obfuscate)
  {
    this.obfuscateText = obfuscate;
  }

  public Comparable getCellValue()
  {
      return this.cellValue;
  }

  public void setCellValue(Comparable cellValue)
  {
      this.cellValue = cellValue;
  }

  public void onUpdate(Context newContext) throws Exception
  {
      String newValue = newContext.getParameter(this.getName());
      if( newValue != null )
      {
          this.setValue( newValue );
      }
      // Unlike the value update, the event is sent even when the field is absent from the request.
      sendEvent( newContext );
  }


} // class TextEditG

//======================================================================
