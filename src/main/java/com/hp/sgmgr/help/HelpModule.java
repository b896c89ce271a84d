/*
 * Provides per-field help popups read from a locale-specific XML resource. createHelp loads the
 * file for the request's locale, parsing it only when the locale changes. extractFieldHelp stores
 * one FieldHelp per known field. FieldHelp then renders up to four titled sections into an HTML
 * table. Brace-enclosed tokens in the text are rendered as field values by the presentation
 * module.
 */
package com.hp.sgmgr.help;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.HelpIF;
import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.AnyTagG;
import com.hp.sgmgr.utils.gadgets.BlockFormatG;
import com.hp.sgmgr.utils.gadgets.ContainerG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.StringG;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HelpModule implements HelpIF
{
   /**
    * Maps each Field to its parsed help text.
    */
   private Map fieldHelp = new HashMap();
   /**
    * Matches a brace-enclosed token with no closing brace inside, such as "{enabled}".
    */
   private Pattern valuePattern = Pattern.compile("\\{[^}]*\\}");
   private ModuleRepository modules;
   /**
    * Locale of the help currently loaded; null until the first load.
    */
   private Locale locale;

   public HelpModule()
   {
   }

   public HelpModule(Session session)
   {
      this();
      this.modules = session.getModuleRepository();
   }

   private void loadHelp(Locale loc)
   {
      // A repeated locale skips parsing. A new locale parses again and overwrites entries in
      // place, and entries absent from the new file stay in the map.
      if (locale != null && locale.equals(loc))
      {
         return;
      }
      locale = loc;
      Document doc = parseXML(loc);
      extractFieldHelp(doc);
   }

   /**
    * Example: "fields" with French gives "fields_fr"; only Chinese adds the country, as in
    * "fields_zh_TW". A variant is appended after "___". Note that the variant is read from the
    * locale field, which loadHelp has already set to loc.
    */
   private String getBundleName(String baseName, Locale loc)
   {
      if (loc == null)
      {
         return baseName;
      }
      String bundleName = baseName;
      String language = loc.getLanguage();
      String country = loc.getCountry();
      bundleName += "_" + language;

      //Check whether we have a different version for China
      if (language.equals(Locale.CHINESE.getLanguage()))
      {
         bundleName += "_" + country;
      }
      if (locale.getVariant().length() > 0)
      {
         bundleName += "___" + locale.getVariant();
      }
      return bundleName;
   }

   private InputStream getHelpStream(Locale loc)
   {
      String bundleName = getBundleName("fields", loc);
      // For example, "fields_fr" becomes /com/hp/sgmgr/resources/fields_fr.xml on the classpath.
      String resourceName = MessageFormat.format("/com/hp/sgmgr/resources/{0}.xml", bundleName);
      InputStream stream = getClass().getResourceAsStream(resourceName);
      return stream;
   }

   private Document parseXML(Locale loc)
   {
      try
      {
         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         DocumentBuilder db = dbf.newDocumentBuilder();
         InputStream stream = getHelpStream(loc);
         // When no localized file exists, the base "fields.xml" is used.
         if (stream == null)
         {
            stream = getHelpStream(null);
            assert stream != null;
         }
         try
         {
            Document doc = db.parse(stream);
            return doc;
         }
         finally
         {
            // The stream is closed whether or not parsing succeeds.
            stream.close();
         }
      }
      catch (IOException ex)
      {
         // Each checked I/O, parse or configuration error is rethrown unchecked.
         throw new RuntimeException(ex);
      }
      catch (SAXException ex)
      {
         throw new RuntimeException(ex);
      }
      catch (ParserConfigurationException ex)
      {
         throw new RuntimeException(ex);
      }
   }

   private void extractFieldHelp(Document doc)
   {
      // Elements are matched by the literal qualified name, including the "ns1:" prefix.
      NodeList fieldNodes = doc.getElementsByTagName("ns1:field");
      for (int i = 0; i < fieldNodes.getLength(); i++)
      {
         Node fieldNode = fieldNodes.item(i);
         NodeList attrs = fieldNode.getChildNodes();
         String fieldId = getStringAttr(attrs, "ns1:id");
         Field field = Field.getField(fieldId);
         if (field == null)
         {
            // Ids that match no registered Field are logged and skipped.
            System.err.println("Invalid field help definition:" + fieldId);
            continue;
         }
         FieldHelp help = new FieldHelp(field);
         help.description = getStringAttr(attrs, "ns1:description");
         help.valueHelp = getStringAttr(attrs, "ns1:values");
         help.configured = getStringAttr(attrs, "ns1:configured");
         help.ascii = getStringAttr(attrs, "ns1:ascii");
         fieldHelp.put(field, help);
      }
   }

   /**
    * Returns the text of the first child element with the given name. An element with no content
    * gives null. A missing element fails the assertion, or, with assertions off, throws on the
    * next line.
    */
   private String getStringAttr(NodeList attrs, String attrName)
   {
      Node node = findNode(attrs, attrName);
      assert node != null : attrName;
      assert node.getNodeType() == Node.ELEMENT_NODE : node.getNodeType();
      Node textNode = node.getFirstChild();
      if (textNode == null)
      {
         return null;
      }
      assert textNode.getNodeType() == Node.TEXT_NODE : textNode.getNodeType();
      return textNode.getNodeValue();
   }

   /**
    * Linear search by node name; the first match wins, and no match gives null.
    */
   private Node findNode(NodeList attrs, String attrName)
   {
      for (int i = 0; i < attrs.getLength(); i++)
      {
         Node node = attrs.item(i);
         if (node.getNodeName().equals(attrName))
         {
            return node;
         }
      }
      return null;
   }

   /**
    * Loads help for the request's locale, then reports "Record not found" for a field without
    * help.
    */
   public Gadget createHelp(Field field, PageHelper helper)
   {
      loadHelp(helper.getContext().getLocale());
      FieldHelp help = (FieldHelp) fieldHelp.get(field);
      if (help != null)
      {
         return help.createHelp(helper);
      }
      else
      {
         return helper.createString("Record not found:" + field.toString());
      }
   }

   /**
    * Wraps the gadget in a popup that shows the help, displayed as a block rather than inline.
    */
   public Gadget attachHelp(Field field, PageHelper helper, Gadget gadget)
   {
      Gadget help = createHelp(field, helper);
      PopupContentG result = new PopupContentG(helper.getContext(), helper.autoName(), gadget, help);
      result.setDisplayInline(false);
      result.setStaticWidth(false);
      return result;
   }

   /**
    * Raw help text of one field, one string per section; a section may be null.
    */
   private class FieldHelp
   {
      Field field;
      String description;
      String configured;
      String valueHelp;
      String ascii;

      public FieldHelp(Field field)
      {
         this.field = field;
      }

      public Gadget createHelp(PageHelper helper)
      {
         ContainerG sections = new ContainerG(helper.getContext(), helper.autoName());
         // Sections appear in this order; an empty section yields null from renderSection.
         sections.addChild(renderSection(helper, FieldHelpSection.DESCRIPTION, description));
         sections.addChild(renderSection(helper, FieldHelpSection.VALUES, valueHelp));
         sections.addChild(renderSection(helper, FieldHelpSection.WHERE_CONFIGURED, configured));
         sections.addChild(renderSection(helper, FieldHelpSection.ASCII_EQUIV, ascii));
         // <table class="popup-content-wrapper">
         //   <tr>
         //     <td class="cell">
         HashMap attrs = new HashMap();
         attrs.put("class", "cell");
         AnyTagG td = new AnyTagG(helper.getContext(), helper.autoName(), sections, "td", attrs);
         AnyTagG tr = new AnyTagG(helper.getContext(), helper.autoName(), td, "tr",
                                  Collections.EMPTY_MAP);
         // A new map keeps the table's attributes apart from the map already passed to the td.
         attrs = new HashMap();
         attrs.put("class", "popup-content-wrapper");
         attrs.put("cellspacing", "0");
         AnyTagG table = new AnyTagG(helper.getContext(), helper.autoName(), tr, "table", attrs);
         return table;
      }

      private Gadget renderSection(PageHelper helper,
                                   FieldHelpSection section, String contents)
      {
         // A null or whitespace-only section is left out.
         if (contents == null || contents.trim().length() == 0)
         {
            return null;
         }
         StringG sectionTitle = helper.createString(helper.getLabel(section));
         BlockFormatG title = new BlockFormatG(helper.getContext(), helper.autoName(),
                    sectionTitle, "helpSectionTitle");
         Gadget sectionContents = renderSectionBody(helper, contents);
         BlockFormatG body = new BlockFormatG(helper.getContext(), helper.autoName(),
                                              sectionContents, "helpSectionBody");
         ContainerG container = new ContainerG(helper.getContext(), helper.autoName());
         container.addChild(title);
         container.addChild(body);
         return container;
      }

      public Gadget renderSectionBody(PageHelper helper, String s)
      {
         // StringTokenizer skips empty tokens, so blank lines add no paragraph.
         StringTokenizer lines = new StringTokenizer(s, "\n");
         ContainerG result = new ContainerG(helper.getContext(), helper.autoName());
         while(lines.hasMoreTokens())
         {
            String line = lines.nextToken();
            BlockFormatG para = new BlockFormatG(helper.getContext(), helper.autoName(),
                                                 renderLine(helper, line), "");
            result.addChild(para);
         }
         return result;
      }

      /**
       * Example: "Use {on} or {off}" appends "Use ", value "on", " or ", value "off", then an
       * empty trailing text.
       */
      public Gadget renderLine(PageHelper helper, String line)
      {
         StringG result = new StringG(helper.getContext(), helper.autoName(), "");
         Matcher matcher = valuePattern.matcher(line);
         int lastIndex = 0;
         for (boolean found = matcher.find(); found; found = matcher.find())
         {
            String encodedValue = matcher.group(0);
            // Strips the braces; "{}" gives an empty value.
            String value = encodedValue.substring(1, encodedValue.length() - 1);
            String textBefore = line.substring(lastIndex, matcher.start());
            result.append(helper.createString(textBefore));
            // The value text is rendered according to this help's field.
            Gadget valueGadget = modules.presentation().renderFieldValueForHelp(
               helper, field, value);
            result.append(valueGadget);
            lastIndex = matcher.end();
         }
         String textAfter = line.substring(lastIndex);
         result.append(helper.createString(textAfter));
         return result;
      }
   }

   /**
    * Section identifiers; helper.getLabel turns each into its displayed title.
    */
   public static class FieldHelpSection extends BasicEnum
   {
      public static final FieldHelpSection DESCRIPTION = new
         FieldHelpSection("Description");
      public static final FieldHelpSection VALUES = new
         FieldHelpSection("Values");
      public static final FieldHelpSection ASCII_EQUIV = new
         FieldHelpSection("AsciiEquivalent");
      public static final FieldHelpSection WHERE_CONFIGURED = new
         FieldHelpSection("WhereConfigured");

      public FieldHelpSection(String id)
      {
         super(id);
      }
   }
}
