package com.hp.vse.ui.glib;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Displays the error messages collected in the context.
 * Formatting is mainly taken care of through the use of CSS.
 */
public class DisplayErrorsG extends Gadget {
/**
 * Creates an object for encapsulating the formatting
 * aspects associated with displaying error messages
 * on a page. The object will display errors in a block of text
 * only if they exist.
 */
public DisplayErrorsG(Context context, String name) {
    super(context, name);
}


/**
 * Gets the DOM representation of the errors. In this
 * case it is a div holding a paragraph for each error.
 * <p>
 * Each non-empty error in the error list is split at its newline
 * characters, and a line break tag is put between the lines.
 * </p>
 * @param document the document used to create the nodes
 * @return a list holding the error block, or an empty list if there are no errors
 * @see Document
 */
@Override
public NodeList getNodeList(Document document) {
    List errorList = getContext().getErrors();
    GNodeList result = new GNodeList(document);

    // If there are no errors, display nothing
    if (errorList.isEmpty())
        return result;
    // Open the error block with an xhtml element that CSS will
    // take care of formatting.
    Element errDivTag = document.createElement("div");
    errDivTag.setAttribute("id", "pageErrorList");

    // Iterate through the list and add the XHTML code at the
    // appropriate place.
    for (Iterator iterator = errorList.iterator(); iterator.hasNext();) {
        String errorMessage = (String) iterator.next();
        if ((errorMessage != null) && (errorMessage.length() != 0)) {
            // Format each error into a paragraph
            Element errorTag = document.createElement("p");
            errorTag.setAttribute("class", "errorTextBold");
            errDivTag.appendChild(errorTag);

            // Each error can have internal newline characters, so
            // add an XHTML break at each position.
            StringTokenizer parser =
            new StringTokenizer(errorMessage, "\n");
            while (true) {
                String line = parser.nextToken();
                Text errorText = document.createTextNode(line);
                errorTag.appendChild(errorText);
                if (!parser.hasMoreElements())
                    break;
                Element brTag = document.createElement("br");
                errorTag.appendChild(brTag);
            }
        }
    }
    result.add(errDivTag);
    return result;
}
}
