package com.hp.vse.ui.glib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/*package*/ class XMLTransform {

    /**
     * Chooses the indent-increment parameter passed to the stylesheet: three spaces when true, an
     * empty string when false.
     */
    private static final boolean INDENT = false;

    private DocumentBuilder validatingDocumentBuilder;
    private DocumentBuilder nonvalidatingDocumentBuilder;

    private Transformer htmlTransformer;
    /**
     * Lock object for htmlTransformer, since one Transformer instance must not be used by two
     * threads at once.
     */
    private Object htmlTransformerLock = new Object();

    private Transformer xmlTransformer;
    private Object xmlTransformerLock = new Object();

    
    public XMLTransform() {
        try {
            
            // One factory serves both builders, and setValidating only affects builders created
            // afterwards. The order of the two setValidating and newDocumentBuilder pairs
            // therefore decides which field validates.
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // external general entities are never resolved while parsing
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$

            documentBuilderFactory.setValidating(false);
            nonvalidatingDocumentBuilder = documentBuilderFactory.newDocumentBuilder();

            documentBuilderFactory.setValidating(true);
            validatingDocumentBuilder = documentBuilderFactory.newDocumentBuilder();
            // Errors and warnings are rethrown, so any validation problem aborts the parse with an
            // exception instead of only being reported; fatal errors already stop the parse.
            validatingDocumentBuilder.setErrorHandler(new DefaultHandler() {

                public void error(SAXParseException exception)
                    throws SAXException
                {
                    throw exception;
                }

                public void warning(SAXParseException exception)
                    throws SAXException
                {
                    throw exception;
                }

            });
            
        } catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        }
        try {
            final TransformerFactory factory = TransformerFactory.newInstance();
            // The stylesheet is loaded from this class's package on the classpath, and its stream
            // is closed once the transformer is compiled.
            final URL stylesheet = XMLTransform.class.getResource("xmlFormat.xsl"); //$NON-NLS-1$
            InputStream stream = stylesheet.openStream();
            try {
                htmlTransformer = factory.newTransformer(new StreamSource(stream));
            } finally {
                stream.close();
            }
            
            htmlTransformer.setParameter("indent-increment", (INDENT ? "   " : "")); //$NON-NLS-1$ //$NON-NLS-2$
            
            // newTransformer with no stylesheet gives an identity copy; these properties make it
            // emit indented XML without an XML declaration.
            xmlTransformer = factory.newTransformer();
            xmlTransformer.setOutputProperty(OutputKeys.METHOD, "xml"); //$NON-NLS-1$
            xmlTransformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            xmlTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
            
        } catch (TransformerException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }        
    }

    /**
     * Parses without validation. A syntax error is logged to standard error and rethrown as a
     * RuntimeException.
     */
    public Document toDocument(String xml) {
        return toDocument(xml, null, false);
    }

    /**
     * When validate is true, the text at dtdUrl is read line by line, each line ended with a
     * newline, and placed in front of the xml before parsing. The choice of builder depends on
     * dtdUrl being non-null, not on validate.
     */
    private Document toDocument(String xml, URL dtdUrl, boolean validate) {
        if (validate) {
            StringBuffer dtd = new StringBuffer(500);
            try {
                InputStream stream = dtdUrl.openStream();
                try {
                    InputStreamReader streamReader = new InputStreamReader(stream);
                    BufferedReader reader = new BufferedReader(streamReader);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        dtd.append(line);
                        dtd.append("\n"); //$NON-NLS-1$
                    }
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            
            xml = dtd + xml;
        }

        try {
            DocumentBuilder documentBuilder;
            if (dtdUrl != null) {
                documentBuilder = validatingDocumentBuilder;
            } else {
                documentBuilder = nonvalidatingDocumentBuilder;
            }
            StringReader reader = new StringReader(xml);
            InputSource source = new InputSource(reader);
            // DocumentBuilder is not thread-safe and both builders are shared, so parsing locks on
            // the chosen builder.
            synchronized (documentBuilder) {
                return documentBuilder.parse(source);
            }
        } catch (SAXException e) {
            // On failure the whole input is dumped to standard error with five-digit line numbers.
            // The failing line is framed above and below by a marker pointing at the column, and
            // the exception is then rethrown wrapped.
            System.err.println(
                "SAXException: " + e.getMessage()); //$NON-NLS-1$
            int errorLine = -1;
            int errorColumn = -1;
            String columnIndicator = ""; //$NON-NLS-1$
            if (e instanceof SAXParseException) {
                SAXParseException pe = (SAXParseException) e;
                System.err.println("Full stack trace follows XML dump."); //$NON-NLS-1$
                errorLine = pe.getLineNumber();
                errorColumn = pe.getColumnNumber();
                System.err.println("SAX Parser Exception info: " //$NON-NLS-1$
                                   + "Entity public id: '" //$NON-NLS-1$
                                   + pe.getPublicId()
                                   + "'; " //$NON-NLS-1$
                                   + "Entity system id: '" //$NON-NLS-1$
                                   + pe.getSystemId()
                                   + "'; " //$NON-NLS-1$
                                   + "Line number: " //$NON-NLS-1$
                                   + errorLine
                                   + "; " //$NON-NLS-1$
                                   + "Column number: " //$NON-NLS-1$
                                   + errorColumn);
                // Capacity is clamped at zero because an unknown column is -1 and a negative
                // capacity would throw. The marker is errorColumn - 2 dashes followed by ">|<--
                // column N". For column 5 that gives "---" then ">", which puts the "|" at
                // position 5. Both "#####   " and the "00000   " line prefix are eight characters,
                // so the marker lines up with the text. For column 2 or less no dashes are added.
                StringBuffer buffer = new StringBuffer(Math.max(errorColumn, 0));
                for (int i = 0; i < errorColumn - 2; i++) {
                    buffer.append('-');                    
                }
                buffer.append(">|<-- column " + errorColumn); //$NON-NLS-1$
                columnIndicator = buffer.toString();
            }

            LineNumberReader reader = new LineNumberReader(new StringReader(xml));

            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // getLineNumber after readLine gives the 1-based number of the line just read,
                    // which matches SAX line numbers.
                    int readerLineNumber = reader.getLineNumber();
                    Object[] arguments = new Object[] {
                        new Integer(readerLineNumber), //$NON-NLS-1$
                        line
                    };
                    if (readerLineNumber == errorLine) {
                        System.err.println("#####   " + columnIndicator); //$NON-NLS-1$
                    }
                    String formattedLine = MessageFormat.format("{0,number,00000}" //$NON-NLS-1$
                                                                + "   " //$NON-NLS-1$
                                                                + "{1}", arguments);  //$NON-NLS-1$
                    System.err.println(formattedLine);
                    if (readerLineNumber == errorLine) {
                        System.err.println("#####   " + columnIndicator); //$NON-NLS-1$
                    }
                }

            } catch (IOException ioexcept) {
                throw new RuntimeException(ioexcept);
            }
            
            reader = null;
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Document toTestDocument(Gadget gadget) {
        return toTestDocument(gadget, null, false);
    }

    public Document toTestDocument(final Gadget gadget,  URL url) {
        return toTestDocument(gadget, url, true);
    }

    /**
     * Places the gadget's nodes so they form a well-formed document, since a document may hold
     * only one root element.
     */
    private Document toTestDocument(final Gadget gadget, URL url,
            boolean validate) {
        Document document = newDocument();
        NodeList nodeList = gadget.getNodeList(document);            
        // A trailing newline text node is detached before the counting below.
        Node child = nodeList.item(nodeList.getLength() - 1);
        if ((child instanceof Text) && (child.getNodeValue().equals("\n"))) { //$NON-NLS-1$
            child.getParentNode().removeChild(child);
        }
            
        int elementCount = 0;
        int textCount = 0;
        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i) instanceof Element) {
                elementCount++;
            }
            if (nodeList.item(i) instanceof Text) {
                textCount++;
            }
        }
        // The nodes become the document's children directly only when there is exactly one element
        // and no text nodes. Any other mix, such as a title element plus a ul element, goes under
        // a new div root.
        if ((elementCount == 1) && (textCount == 0)) {
            Gadget.appendChildren(document, nodeList);
        } else {
            Element divElement = document.createElement("div"); //$NON-NLS-1$
            document.appendChild(divElement);
            Gadget.appendChildren(divElement, nodeList);
        }
        if (validate) {
            String xml = toXML(document);
            toDocument(xml, url, validate);
        }
        return document;
    }
    
    /**
     * Without a DOCTYPE, the fragment is wrapped in a temporary root whose internal subset
     * declares that root and an nbsp entity, so text with several top-level nodes or &nbsp; still
     * parses. importNode deep-copies the tree into the target document. Only the wrapper's
     * children are returned, and they stay under the imported wrapper, which has no parent.
     */
    public NodeList toNodeList(Document document, String xml) {
        if (xml.indexOf("<!DOCTYPE") == -1) { //$NON-NLS-1$
            xml = "<!DOCTYPE temporaryTopTag [" + //$NON-NLS-1$
                "    <!ENTITY nbsp \" \" >" + //$NON-NLS-1$
                "    <!ELEMENT temporaryTopTag ANY >" + //$NON-NLS-1$
                "]><temporaryTopTag>" + //$NON-NLS-1$
                xml + 
                "</temporaryTopTag>"; //$NON-NLS-1$
        }
        Document document2 = toDocument(xml);
        Node node = document2.getDocumentElement();
        node = document.importNode(node, true);
        return node.getChildNodes();
    }

    /**
     * Serializes through the stylesheet transformer into a string.
     */
    public String toString(Document document) {
        StringWriter stringWriter = new StringWriter();
        write(stringWriter, document);
        
        createAnyDocTypeTag(document);
        
        
        return stringWriter.toString();
    }

    /**
     * Rebuilds the document's DOCTYPE declaration as a string, or returns an
     * empty string if the document has none.
     * @param document
     */
    public static String createAnyDocTypeTag(Document document) {
        DocumentType docTypeTag = document.getDoctype();
        if (docTypeTag != null) {
            
            String dtName = docTypeTag.getName();
            String dtPubId = docTypeTag.getPublicId();
            String dtSysId = docTypeTag.getSystemId();

            // Uses the PUBLIC form when there is a public id, else the SYSTEM form when there is
            // a system id; absent ids are left out.
            String rebuilt ="<!DOCTYPE "+ dtName;
            if (dtPubId != null) {
                rebuilt += " PUBLIC \"" + dtPubId + "\"";
                if (dtSysId != null) {
                    rebuilt += "    \"" + dtSysId + "\"";
                }
            } else if (dtSysId != null) {
                rebuilt += " SYSTEM \"" + dtSysId + "\"";
            }
            rebuilt += ">";
              return rebuilt;
        }
        return ""; //nothing to do.  No DocType Tag //$NON-NLS-1$
        
    }
    
    
    /**
     * Used only by toTestDocument for validation. The output is the HTML 4.01 Transitional
     * DOCTYPE, a comment line, and then the identity-serialized document.
     */
    private String toXML(Document document) {
        StringWriter stringWriter = new StringWriter();
        writeXML(new PrintWriter(stringWriter), document);
        return stringWriter.toString();
    }

    public void write(Writer writer, Document document) {
        try {
            Source source = new DOMSource(document);
            Result result = new StreamResult(writer);
            synchronized (htmlTransformerLock) {
                htmlTransformer.transform(source, result);
            }
        } catch (TransformerException e) {
            throw new RuntimeException(e);
        }
    }

    private void writeXML(PrintWriter writer, Document document) {
        // println adds a line separator after each header line, so the comment line ends with both
        // its own CRLF and the writer's separator.
        String docType = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\""
            + " \"http://www.w3.org/TR/html4/loose.dtd\">"; //$NON-NLS-1$
        writer.println(docType);
        String markOfTheWeb = "<!-- saved from url=(0014)about:internet -->\r\n"; //$NON-NLS-1$
        writer.println(markOfTheWeb);
        try {
            Source source = new DOMSource(document);
            Result result = new StreamResult(writer);
            synchronized (xmlTransformerLock) {
                xmlTransformer.transform(source, result);
            }
        } catch (TransformerException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates an empty document from the nonvalidating builder; toTestDocument fills each such
     * document with gadget nodes.
     */
    public Document newDocument() {
        return nonvalidatingDocumentBuilder.newDocument();
    }
        
}
