package com.hp.vse.ui.glib;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The page shown when a request fails. It shows the product information,
 * the failed request, the exception with its stack trace and the last
 * requests of the session. The constructor appends the whole html tree to
 * the given document.
 */
class ExceptionPage
{
	private static final String TITLE = "Error";

	private final Document doc;

	/**
	 * @param doc the document to append the page to
	 * @param request the failed request
	 * @param info the product information
	 * @param t the exception
	 * @param traceMessages the last requests of the session, oldest first
	 */
	ExceptionPage(Document doc, HttpServletRequest request, ProductInfo info, Throwable t, List traceMessages)
	{
		this.doc = doc;

		Element html = doc.createElement("html");
		Element head = doc.createElement("head");
		Element meta = doc.createElement("meta");
		meta.setAttribute("http-equiv", "Content-Type");
		meta.setAttribute("content", "text/html; charset=utf-8");
		head.appendChild(meta);
		String title = info.getProductName() != null ? info.getProductName() + " - " + TITLE : TITLE;
		head.appendChild(createTextElement("title", title));
		html.appendChild(head);

		Element body = doc.createElement("body");
		body.setAttribute("bgcolor", "white");
		body.appendChild(createTextElement("h3", "An unexpected error occurred while processing the request."));

		// Product information
		Element product = doc.createElement("p");
		addLine(product, "Product: ", info.getProductName());
		addLine(product, "Version: ", info.getVersion());
		addLine(product, "Build: ", info.getBuildId());
		addLine(product, "Operating System: ", info.getOperatingSystem());
		String[] headerLines = info.getHeaderLines();
		if (headerLines != null)
		{
			for (int i = 0; i < headerLines.length; i++)
			{
				addLine(product, "", headerLines[i]);
			}
		}
		body.appendChild(product);

		// The failed request
		body.appendChild(createTextElement("h5", "Request"));
		body.appendChild(createTextElement("pre", request.getMethod() + " " + request.getRequestURI()));

		// The exception and its stack trace
		body.appendChild(createTextElement("h5", "Exception"));
		StringWriter stack = new StringWriter();
		PrintWriter writer = new PrintWriter(stack);
		t.printStackTrace(writer);
		writer.flush();
		Element pre = createTextElement("pre", stack.toString());
		pre.setAttribute("class", "errorText");
		body.appendChild(pre);

		// The last requests of the session
		if (traceMessages != null && !traceMessages.isEmpty())
		{
			body.appendChild(createTextElement("h5", "Recent Requests"));
			StringBuffer lines = new StringBuffer();
			// Copied first, since the list may be a synchronized list still in use.
			Iterator iter = new ArrayList(traceMessages).iterator();
			while (iter.hasNext())
			{
				lines.append(iter.next());
				lines.append("\n");
			}
			body.appendChild(createTextElement("pre", lines.toString()));
		}

		html.appendChild(body);
		doc.appendChild(html);
	}

	private Element createTextElement(String tag, String text)
	{
		Element e = doc.createElement(tag);
		e.appendChild(doc.createTextNode(text));
		return e;
	}

	/**
	 * Adds "prefix value" and a line break to the parent, unless the value is null.
	 */
	private void addLine(Element parent, String prefix, String value)
	{
		if (value == null)
		{
			return;
		}
		parent.appendChild(doc.createTextNode(prefix + value));
		parent.appendChild(doc.createElement("br"));
	}
}
