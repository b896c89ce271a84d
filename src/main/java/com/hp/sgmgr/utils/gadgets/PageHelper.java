/*
 * Builds the display gadgets (strings, icons, links, tables, tabs, layouts and tooltips) that
 * property pages are assembled from, taking captions, labels and tooltips from resource strings
 * and icon file names from an image map. Most builders wrap a StringG or IconG with a Comparable
 * cell value, and the composite builders layer icon strings, links and layouts on top of that.
 * Every generated gadget name comes from one per-instance counter, so names are unique only within
 * one helper. The object set through setSGObject is compared with each named object passed to
 * createNameLink, so it must be set before name links are built for a link to the current page to
 * be suppressed.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.GenericError;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.PropertyPagesIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGObject;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.menu.DepGraphPageActionView;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.EnabledState;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.OfflineOrMaybeOfflineParameter;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.YesNo;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.scale.Scale;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.LocalGoToAction;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DetailTableG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HrG;
import com.hp.vse.ui.glib.IconG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.LinkG;
import com.hp.vse.ui.glib.PageHandle;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.styles.Dimension;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Padding;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PageHelper extends ActionHelper
{
    /**
     * Maps enum-and-property keys to icon file names; getIconFileName is the only lookup here.
     */
    private final ResourceBundle imageMapBundle;
    /**
     * Source of the numeric suffix in autoName; it grows with every generated gadget and is never
     * reset.
     */
    private int autoNameCounter = 0;
    /**
     * Shared by compName and resetComponentState, so components named through compName are the
     * ones cleared by prefix.
     */
    private static final String COMPONENT_NAME_PREFIX = "comp";
    /**
     * The object whose page is being rendered; null until setSGObject is called, and compared by
     * reference in isCurrentPageSameAsLink.
     */
    private SGObject obj=null;

    public PageHelper(Context context, Session session, PageId pageId)
    {
        super(context, session, pageId);

        // The image map uses the same bundle field held by the parent helper, so icon keys and
        // labels live in one bundle.
        this.imageMapBundle = bundle;
    }


    public Gadget createIconString(BasicEnum e)
    {
        // The enum's label becomes the visible text beside the icon.
        StringG string = createString(getLabel(e));

        // The icon is 16x16 with the label as tooltip, separated from the text by a 4 pixel gap,
        // and the enum ordinal is the cell value.
        return createIconString(createIcon(e), string, 4, new Integer(e.getOrdinal()));
    }
    
    public Gadget createOfflineIcon(OfflineOrMaybeOfflineParameter offlineOrMaybeOffline, SGObjectType container, String parmName)
    {
        // Offline markers use a 9x9 icon whose file name and tooltip both come from the parameter,
        // the tooltip depending on the container type and parameter name.
        return createIcon(offlineOrMaybeOffline.getIconFileName(this), 9, 9, offlineOrMaybeOffline.getIconToolTip(this, container, parmName)); 
    }
    

    public Gadget createIconString(IconG icon, StringG string, int gap, Comparable cellValue)
    {
        // An empty string gadget acts as the container; the append order below (icon, spacer,
        // text) is the order they appear in.
        StringG iconstr = new StringG(context, autoName(), "");
        iconstr.append(icon);

        // A spacer gadget separates the icon from the text.
        SpacerG xSpace = new SpacerG(context, autoName(), 1, gap);
        iconstr.append(xSpace);
        iconstr.append(string);
        // The cell value goes on the inner container, not on the returned TextFormatG wrapper.
        iconstr.setCellValue(cellValue);

        // The wrapper applies the "IconString" format to the whole icon-and-text group.
        TextFormatG result = new TextFormatG(context, autoName(), iconstr, "IconString");
        return result;
    }


    public IconG createIcon(BasicEnum e)
    {
        // Uses the "icon" property, a 16x16 size and the enum label as tooltip.
        return createIcon(e,"icon",16,16,getLabel(e));
    }

    public IconG createIcon(BasicEnum e, String tooltip) {
        return createIcon(e, "icon", 16, 16, tooltip);
    }
    
    public Gadget createCheck(boolean b)
    {
        // Renders the boolean as the YesNo text rather than a checkbox.
        return createString(YesNo.toYesNo(b));
    }

    public Gadget createEnabledState(boolean b)
    {
        return createString(EnabledState.toEnabledState(b));
    }

    public Gadget createEnabledState(boolean b, boolean applicable)
    {
        // The applicable flag is negated because EnabledState takes a not-applicable flag.
        return createString(EnabledState.toEnabledStateNA(b, !applicable));
    }

    public IconG createIcon(BasicEnum e, String propertyName, int width, int height, String toolTip)
    {
        // The file name already carries the context path and images directory.
        String iconFileName = getIconFileName(e, propertyName);

        IconG icon = new IconG(context, autoName(), iconFileName, width, height, toolTip);

        // The ordinal is the cell value, so icons of the same enum compare in ordinal order.
        icon.setCellValue(new Integer(e.getOrdinal()));
        return icon;
    }


    public String getIconFileName(BasicEnum e, String propertyName)
    {
        // The key combines the enum with the property, for example "icon" or "multinode.icon", so
        // one enum value can map to several images.
        String imageKey = getEnumKey(e, propertyName);

        String iconFileName;
        try
        {
            // A missing key throws MissingResourceException instead of returning null, which is
            // why the lookup sits in a try block.
            iconFileName = imageMapBundle.getString(imageKey);
        }
        catch (MissingResourceException ex)
        {
            // No image mapped for this key; report it and fall back to the unknown icon.
            System.err.println("TODO: Image map: " + imageKey);
            // Rendering goes on with the fallback image after the missing key is written to
            // standard error.
            iconFileName = "status_unknown_15.gif";
        }
        // For example, a context path "/app" and file "ok.gif" give "/app/images/ok.gif".
        return context.getContextPath() + "/images/" + iconFileName;
    }

    public LinkG createLink(ActionView actionView, Gadget g)
    {
        // With no gadget given, the link shows the action view's label as a plain string.
        if (g == null)
            g = createString(actionView.getLabel());
        LinkG result = new LinkG(context, autoName(), actionView, g);

        // Copying the wrapped gadget's cell value makes a link cell compare the same as its
        // unlinked content.
        if (g instanceof CellValue)
            result.setCellValue(((CellValue)g).getCellValue());

        return result;
    }

    public StringG createString(boolean b, boolean applicable)
    {
        // When not applicable the text is the NOT_APPLICABLE value whatever b is.
        return createString(applicable? YesNo.toYesNo(b) : YesNo.NOT_APPLICABLE);
    }


    public String autoName()
    {
        // Post-increment gives "au0", then "au1", and so on; the counter is per helper instance.
        return "au" + autoNameCounter++;
    }


    //-------------------------------------------------------------------
    // Tables
    //-------------------------------------------------------------------

    public ColumnTableG createTable(String compName, int cols, boolean selection)
    {
        // An empty parameter array leaves the resource texts unchanged except for MessageFormat
        // quoting rules.
        return createTable(compName, cols, selection, new Object[0]);
    }

    public ColumnTableG createTable(String compName, int cols, boolean selection, Object[] params)
    {
        // The table takes compName as given, without the component prefix that compName() adds.
        ColumnTableG table = new ColumnTableG(context, compName, cols);

        if (selection)
        {
            // Selection is offered through radio buttons, one per row.
            table.setRadioButtons(true);
        }

        try
        {
            // A caption is optional; when the resource is missing the table is simply left without
            // one.
            String caption = getResourceString0(compName, "caption");
            // Placeholders are filled from params, e.g. "{0} packages" with params {5} becomes "5
            // packages".
            caption = MessageFormat.format(caption, params);
            table.setCaption(caption);
        }
        catch (MissingResourceException ex)
        {
            // No caption.
        }

        try
        {
            // The message shown when the table has no rows is optional in the same way as the
            // caption.
            String emptyMessage = getResourceString0(compName, "emptyMessage");
            emptyMessage = MessageFormat.format(emptyMessage, params);
            table.setEmptyStr(emptyMessage);
        }
        catch (MissingResourceException ex)
        {
            // No emptyMessage.
        }
        // Headers are not optional here; unlike caption and emptyMessage, a lookup failure is not
        // caught.
        String[] headers = getResourceStringArray(compName, "headers", cols);
        for (int i = 0; i < headers.length; i++)
        {
            // Each header is formatted with the same params as the caption.
            headers[i] = MessageFormat.format(headers[i], params);
        }
        table.setTableHeaders(headers);

        // The first row is preselected by default.
        table.setDefaultSelectionToFirstRow(true);

        return table;
    }


    //-------------------------------------------------------------------
    // Tabs
    //-------------------------------------------------------------------


    public TabG createTabs(String compName, String[] tabNames, Gadget[] tabContents)
    {
        // The tab set name gets the component prefix, so its state is cleared by
        // resetComponentState.
        TabG tabs = new TabG(context, compName(compName));

        // Headers, descriptions and help topics are all looked up under compName and requested at
        // the tab count, so they line up index by index with tabNames.
        String[] headers = getResourceStringArray(compName, "headers", tabNames.length);
        String[] descs = getResourceStringArray(compName, "descriptions", tabNames.length);
        String[] helpTopics = getResourceStringArray(compName, "helpTopics", tabNames.length);

        // Fallback help topic for any tab that has no entry of its own.
        String defaultHelpTopic = context.getHelpTopicID();
        for (int i = 0; i < tabNames.length; i++)
        {
            // A null content entry leaves that tab out entirely.
            if (tabContents[i] != null)
            {
                // If there is no help topic entry, use the default topic.
                String helpTopicId =  helpTopics.length > i ? helpTopics[i] : defaultHelpTopic;
                
                // All tabs share the application's help ID; only the topic varies per tab.
                tabs.addTab(tabNames[i], headers[i], descs[i], tabContents[i],
                    context.getHelpApplicationID(), helpTopicId);
            }
        }
        return tabs;
    }


    public TabG createTabs(String compName, String[] tabNames, DynamicTab[] tabPopulaters)
    {
        // The secondary-priority tab set fills its contents lazily through DynamicTab populaters.
        TabG tabs = new TabG(context, compName(compName), TabG.Priority.SECONDARY);

        String[] headers = getResourceStringArray(compName, "headers", tabNames.length);
        String[] descs = getResourceStringArray(compName, "descriptions", tabNames.length);
        String[] helpTopics = getResourceStringArray(compName, "helpTopics", tabNames.length);

        // The tab the user just picked, if any; otherwise the first tab name is selected.
        String selectedTab = TabG.getNewlySelectedTab(context, tabs.getName());
        if (selectedTab == null)
        {
            selectedTab = tabNames[0];
        }

        String defaultHelpTopic = context.getHelpTopicID();
        for (int i = 0; i < tabNames.length; i++)
        {
            if (tabPopulaters[i] != null)
            {
                Gadget contents;
                // Only the selected tab is populated; every other tab gets a 1x1 spacer
                // placeholder, so unseen tab contents are never built.
                if (selectedTab.equals(tabNames[i]))
                {
                    contents = tabPopulaters[i].populate();
                }
                else
                {
                    contents = new SpacerG(context, autoName(), 1, 1);
                }
                
                // If there exists a help topic entry but it has no value then assume that we want to
                // use the default help topic.  If there is no entry then also assume that we want to 
                // use the default topic
                String helpTopicId =  (helpTopics.length > i && helpTopics[i].length() > 0) ? helpTopics[i] : defaultHelpTopic;
                
                tabs.addTab(tabNames[i], headers[i], descs[i], contents,
                    context.getHelpApplicationID(), helpTopicId);
            }
        }
        // The selected name is set even when its populater is null and no tab of that name was
        // added.
        tabs.setSelected(selectedTab);

        return tabs;
    }


    //-------------------------------------------------------------------
    // Property lists
    //-------------------------------------------------------------------


    /**
     * Useful for simple dialogs.
     */
    public Gadget createPropertyList(String compName, Gadget[] values)
    {
        // Two columns, label then value; the table name is generated, and compName is used only to
        // find the labels.
        DetailTableG result = new DetailTableG(context, autoName(), 2);

        // The loop runs over the labels, so values must have at least as many entries as labels
        // come back.
        String[] labels = getResourceStringArray(compName, "labels", values.length);
        for (int i = 0; i < labels.length; i++)
        {
            // A null value drops the whole row, label included.
            if (values[i] != null)
            {
                Gadget label = createFieldLabel(labels[i], false);

                result.addRow(label, values[i]);
            }
        }

        return result;
    }


    /**
     * Useful when the number of props is large and/or when you  want
     * to space them out a bit.
     */
    public Gadget createPropertyList0(String compName, Gadget[] values)
    {
        // Unlike createPropertyList, the layout is named with compName itself.
        LayoutG propertyList = new LayoutG(context, compName, 2, false);

        // Cell spacing of 4 and no border give the spaced-out look.
        propertyList.addTableAttr("cellspacing", "4");
        propertyList.addTableAttr("border", "0");

        // Labels right-aligned against left-aligned values line the pairs up on the column
        // boundary.
        propertyList.addColAttr(0, "align", Gadget.Alignment.RIGHT.toString());
        propertyList.addColAttr(1, "align", Gadget.Alignment.LEFT.toString());

        String[] labels = getResourceStringArray(compName, "labels", values.length);

        // rowIdx counts only rows actually added, so skipped values leave no gaps; values [a,
        // null, b] fill rows 0 and 1.
        int rowIdx = 0;
        for (int i = 0; i < labels.length; i++)
        {
            if (values[i] != null)
            {
                // Top alignment keeps a label level with the first line of a taller value.
                propertyList.addRowAttr(rowIdx, "valign", Gadget.Alignment.TOP.toString());
                Gadget label = createFieldLabel(labels[i], false);
                propertyList.setCell(rowIdx, 0, label);
                propertyList.setCell(rowIdx, 1, values[i]);

                rowIdx++;
            }
        }

        return propertyList;
    }


    //-------------------------------------------------------------------
    // Strings

    public StringG createString(String s, Comparable value)
    {
        // Callers must pass a non-null text; createString(String) is the null-tolerant entry
        // point.
        assert s != null;
        StringG result = new StringG(context, autoName(), s);
        result.setCellValue(value);
        return result;
    }


    public StringG createString(String s)
    {
        // The cell value is the text itself, so plain strings compare as strings.
        Comparable c = s;
        if (s == null)
        {
            // A null text shows the unknown string but compares as "", so unknown entries compare
            // before any non-empty text.
            s = unknownStr;
            c = "";
        }

        return createString(s, c);
    }


    public StringG createString(BasicEnum value)
    {
        // Shows the label but uses the ordinal as cell value, so cells compare by enum order
        // rather than by label text.
        return createString(getLabel(value), new Integer(value.getOrdinal()));
    }
    
    public StringG createMaintenanceStatusString(BasicEnum value)
    {
        // Same as createString(BasicEnum) but with the maintenance wording of the label.
        return createString(getMaintenanceLabel(value), new Integer(value.getOrdinal()));
    }
    


    public StringG createString(int value)
    {
        // For example 42 shows "42" with Integer 42 as cell value, so numbers compare numerically
        // rather than as text.
        return createString("" + value, new Integer(value));
    }

    public StringG createString(TimeDuration value)
    {
        // The scale chooses how the duration is written; the duration object itself is the cell
        // value.
        String s = timeDurationScale.toString(value);
        return createString(s, value);
    }

    /**
     * @param value may be null
     */
    public StringG createString(Version value)
    {
        // A null version is replaced by an empty one so the cell still has a value to compare.
        if (value == null)
        {
            value = new Version();
        }
        // An empty version shows the unknown string, otherwise its own text.
        return createString(value.isNull() ? unknownStr : value.toString(), value);
    }


    //-------------------------------------------------------------------
    // Vertical layout

    public Gadget createVerticalLayout(Gadget[] rows,
                                       Length width,
                                       boolean divider,
                                       boolean spacer,
                                       Gadget.Alignment cellAlign)

    {
        // One column, so each non-null gadget gets its own row.
        LayoutG layout = new LayoutG(context, autoName(), 1, true);
        layout.addTableAttr("width", width.toString());

        // rowIdx advances for separator rows too, so it runs ahead of i.
        int rowIdx = 0;
        for (int i = 0; i < rows.length; i++)
        {
            if (rows[i] != null)
            {
                // Separators go only between shown rows; for [a, null, b] with divider and spacer
                // the rows are a, rule, 10 pixel spacer, b.
                if (rowIdx > 0)
                {
                    if (divider)
                    {
                        layout.setCell(rowIdx++, 0, new HrG(context, autoName()));
                    }
                    if (spacer)
                    {
                        layout.setCell(rowIdx++, 0, new SpacerG(context, autoName(), 10, 0));
                    }
                }
                
                // Alignments are compared by their string form; null or NONE adds no align
                // attribute.
                if(cellAlign!=null && !cellAlign.toString().equals(Gadget.Alignment.NONE.toString())) {
                    layout.addCellAttr(rowIdx, 0, "align",  cellAlign.toString());
                }    
                
                // Without spacer rows, a 2 pixel bottom padding keeps rows from touching.
                if (!spacer)
                {
                	layout.addCellAttr(rowIdx, 0, "style", "padding: 0 0 2px 0;");
                }

                layout.setCell(rowIdx++, 0, rows[i]);
            }
        }

        return layout;
    }

    public Gadget createVerticalLayout(Gadget[] rows, Length width, boolean divider)
    {
        // This overload turns spacer rows on and sets no cell alignment.
        return createVerticalLayout(rows, width, divider, true, Gadget.Alignment.NONE);
    }

    public Gadget createVerticalLayout(Gadget[] rows)
    {
    	// default is "no divider"
    	return createVerticalLayout(rows, Length.MAX, false);
    }

    public Gadget createVerticalLayout(Gadget[] rows, Length width)
    {
        return createVerticalLayout(rows, width, false);
    }

    //-------------------------------------------------------------------
    // Icons and images

    public IconG createIcon(String fileName, int h, int w, String description)
    {
        // Builds the path the same way as getIconFileName, but takes the file name directly
        // instead of from the image map.
        return new IconG(context, autoName(),
                         context.getContextPath() + "/images/" + fileName,
                         h, w, description);
    }


    //-------------------------------------------------------------------
    // Property text boxes
    //-------------------------------------------------------------------

    public Gadget createFieldLabel(String label, boolean required)
    {
        // Labels are bold by default.
        return createFieldLabel(label, required, true);
    }


    public Gadget createFieldLabel(String label, boolean required, boolean bold)
    {
        // For example ("Name", true) gives "Name:*", and ("Name", false) gives "Name:".
        String finalLabel = label + ":" + (required? "*" : "");
        StringG result = new StringG(context, autoName(), finalLabel);
        result.setBold(bold);
        // The cell value is the raw label, without the colon or asterisk.
        result.setCellValue(label);

        return result;
    }
    
    
    //-------------------------------------------------------------------
    // SGObject stuff
    //-------------------------------------------------------------------
    
    public Gadget createNameIconString(NamedObject namedObject)
    {
    	IconG icon = null;
    	// A null object gives an empty string whose TypedObject has a null type, which compares
    	// before any typed entry.
    	if(namedObject==null) {
    		return createString("", new TypedObject(null, ""));
    	}
        // The object's type selects icon, tooltip and the first key of the cell value's ordering.
        SGObjectType type = SGObjectType.typeFor(namedObject);
        assert type != null : "not supported";
        String label = namedObject.getName();

        // Packages pick their icon property and tooltip by kind, tested in the order failover,
        // multi-node, system multi-node; the first match wins.
        if (namedObject instanceof SGPackage) {
            if (((SGPackage)namedObject).isFailoverPackage())
            {
                String tooltip = getResourceString(getEnumKey(type, "failover.label"));
                icon = createIcon(type, "icon", 16, 16, tooltip);
            }
            else if (((SGPackage)namedObject).isMultiNodePackage())
            {
                String tooltip = getResourceString(getEnumKey(type, "multinode.label"));
                icon = createIcon(type, "multinode.icon", 16, 16, tooltip);
            }
            else if (((SGPackage)namedObject).isSystemMultiNodePackage())
            {
                String tooltip = getResourceString(getEnumKey(type, "sysmultinode.label"));
                icon = createIcon(type, "sysmultinode.icon", 16, 16, tooltip);
            }
        }
        else
        {
            // Non-package objects use the type's default icon with its label as tooltip.
            icon = createIcon(type);
        }

        // The cell value orders entries by type ordinal first, then by name ignoring case.
        Gadget iconString = createIconString(icon, createString(label),
                                            4, new TypedObject(type, namedObject.getName()));
        return iconString;
        
    }
    
    
    public Gadget createNameLink(NamedObject namedObject)
    {
        // The icon string is built before the null check because createNameIconString handles a
        // null object itself.
        Gadget iconString = createNameIconString(namedObject);
	if(namedObject==null) {
		return iconString;
	}
        SGObjectType type = SGObjectType.typeFor(namedObject);

        // The property pages module decides whether this object has a properties page; a null
        // action means no link.
        PropertyPagesIF pp = session.getModuleRepository().propertyPages();
        Action action = pp.displayProperties(namedObject);

        if (action == null)
        {
            return iconString;
        }
        else
        {
            // No link is made back to the page of the object currently being rendered.
            if (isCurrentPageSameAsLink(type, namedObject)){
                return iconString;
            }
            // The link tooltip is looked up per object type; the link label is the object's name.
            String toolTip = getResourceString(getEnumKey(type, "nameLinkToolTip"));
            ActionView av = new ActionView(namedObject.getName(), toolTip, action);
            LinkG link = createLink(av, iconString);
            return link;
        }
    }
    
    
    public Gadget createDependenciesLink(SGPackage pkg)
    {
        // The dependency graph link appears when the package has any incoming or outgoing
        // dependency; a null package, or one with none, shows plain "No".
        if (pkg != null &&
            (!pkg.getIncomingDependencies().isEmpty()
            || !pkg.getOutgoingDependencies().isEmpty()))
        {
            Gadget yesString = createString(YesNo.toYesNo(true));
            // The link leads to the dependency graph page for this package name.
            ActionView av = new DepGraphPageActionView(this, session,
                pkg.getName());
            return createLink(av, yesString);
        }
        else
        {
            return createString(YesNo.toYesNo(false));
        }
    }


    /**
     * Do not create a link if the current page being rendered is
     * the same as the object referenced by the link.
     */
    private boolean isCurrentPageSameAsLink(SGObjectType type, NamedObject namedObject)
    {        
        // Reference identity only: an equal but different object instance still gets a link, and
        // the type argument plays no part.
        return obj == namedObject;
    }
    


    public Gadget createStatusLink(StatusObject statusObject)
    {
        // Despite the name, this builds an icon string for the status, not a link.
        return createStatus(statusObject.getStatus());
    }


    public Gadget createStatus(Status status)
    {
        return createBasicEnumIconLink(status);
    }


    public Gadget createNodeState(Node.State state)
    {
        return createBasicEnumIconLink(state);
    }


    public Gadget createState(SGPackage.State state)
    {
        return createBasicEnumIconLink(state);
    }
    

    public Gadget createMaintenanceStatus(Status status) {
        return createMaintenanceStatusIconLink(status);
    }

    private Gadget createBasicEnumIconLink(BasicEnum e)
    {
        // The tooltip key is the enum plus "toolTip".
        String toolTip = getResourceString(getEnumKey(e, "toolTip"));

        // With no tooltip text the icon falls back to the enum label as its tooltip.
        if (toolTip == null)
        {
            return createIconString(createIcon(e),
                                    createString(e),
                                    4,
                                    new Integer(e.getOrdinal()));
        }
        else
        {
            return createIconString(createIcon(e, toolTip),
                                    createString(e),
                                    4,
                                    new Integer(e.getOrdinal()));
        }
        
    }
    
    private Gadget createMaintenanceStatusIconLink(BasicEnum e)
    {
        // Uses the default icon but the maintenance wording for the text.
        return createIconString(createIcon(e),
                                createMaintenanceStatusString(e),
                                4,
                                new Integer(e.getOrdinal()));
    }


    public Gadget createStatusLink(StatusObject statusObject, boolean useSummaryStatus)
    {
        // The flag chooses between the summary alert icon and the plain status icon string.
        if (useSummaryStatus)
        {
            return createAlertSummary(statusObject);
        }
        else
        {
            return createStatusLink(statusObject);
        }
    }


    public Gadget createAlertSummary(StatusObject statusObject)
    {
        // Object and type must be known; unsupported types fail the assertions when assertions are
        // enabled.
        assert statusObject != null;

        SGObjectType type = SGObjectType.typeFor(statusObject);
        
        assert type != null : "not supported";

        Severity status = statusObject.getSummaryStatus();

        assert type.getPsheetPage() != null;
        // OK severity shows nothing, except for continental clusters, which still show their icon.
        if (status == Severity.OK && !(statusObject instanceof ContinentalCluster))
        {
            StringG empty = createString("");
            // The empty cell still carries the severity ordinal, so blank cells compare among the
            // others by severity.
            empty.setCellValue(new Integer(status.getOrdinal()));
            return empty;
        }
        else
        {
            return createAlertsPageIconLink(statusObject, status);
        }
    }
    
    

    /**
     * create a link to an Alerts page but only return the link which contains an Icon. 
     */
    public Gadget createAlertsPageIconLink(StatusObject statusObject, Severity status)
    {
        // The icon's tooltip comes from the severity's "toolTip" resource.
        String toolTip = getResourceString(getEnumKey(status, "toolTip"));
        IconG icon = createIcon(status, "icon", 16, 16, toolTip);
        
        if (statusObject instanceof ContinentalCluster)
        {
            // No link for continental clusters; only the icon is returned.
            return icon;
        }

        return createAlertsPageLink(statusObject, icon);        
    }

	public Gadget createPkgAlertsPageLink(StatusObject statusObject, Gadget content) {
        // Package alerts page for this object's ID; the "none" label would only show if content
        // were null, because createLink then falls back to the label.
        PageHandle ph = session.createPageHandle(PageId.PACKAGE_ALERTS, statusObject.getId());
        Action action = new LocalGoToAction(ph);
        ActionView av = new ActionView("none", "", action);
        LinkG link = createLink(av, content);
        return link;
    }

    public Gadget createNodeAlertsPageLink(StatusObject statusObject, Gadget content) {
        // Same construction as the package link, aimed at the node alerts page.
        PageHandle ph = session.createPageHandle(PageId.NODE_ALERTS, statusObject.getId());
        Action action = new LocalGoToAction(ph);
        ActionView av = new ActionView("none", "", action);
        LinkG link = createLink(av, content);
        return link;
    }    

    public Gadget createAlertsPageLink(StatusObject statusObject, Gadget content) {
        // Same construction, aimed at the cluster alerts page; createAlertsPageIconLink uses this
        // one for every non-continental object.
        PageHandle ph = session.createPageHandle(PageId.CLUSTER_ALERTS, statusObject.getId());
        Action action = new LocalGoToAction(ph);
        
        ActionView av = new ActionView("none", "", action);
        LinkG link = createLink(av, content);
        return link;
    }




    public Gadget createMessage(MessageType severity, String message)
    {
        // The cell value orders messages by severity first, then by text ignoring case.
        return createIconString(createIcon(severity), createString(message),
                                4, new TypedObject(severity, message));
    }


    //-------------------------------------------------------------------
    // Dates
    //-------------------------------------------------------------------

    public StringG createString(Date date, DateType dateType)
    {
        if (date == null)
        {
            // A null date shows "-" and compares as the epoch, so it comes before every real date.
            return createString("-", new Date(0));
        }
        // The date object is the cell value, so dates compare chronologically rather than by
        // formatted text.
        return createString(formatDate(date, dateType), date);
    }
    
    /**
     * Prints priority nicely.
     */
    public StringG createString(Priority p) { 
        // The two special priorities show localized words; every other priority shows its number.
        if (p == Priority.NOPRIORITY) {
            return createString(getResourceString("PageHelper", "priority", "nopriority"), p);
        } else if (p == Priority.UNSPECIFIED) {
            return createString(getResourceString("PageHelper", "priority", "unspecified"), p);
        }
        return createString(""+p.getValue(), p);
    }

    public void redirectToErrorPage(Session session, GenericError err) throws IOException {
        PageId pageId = this.pageId;
        // The error itself is handed to the page handle so the error page can show it; an
        // IOException from the redirect propagates to the caller.
        final PageHandle ph = session.createPageHandle(PageId.ERROR, err);
        context.redirect(ph);
    }


    //-------------------------------------------------------------------
    // Misc
    //-------------------------------------------------------------------

    public void setTableColumnWidths(ColumnTableG table, int[] widths)
    {
        for (int i = 0; i < widths.length; i++)
        {
            // Negative widths mean automatic; for example {-1, 120} gives the first column AUTO
            // and the second 120 pixels.
            Length w = widths[i] < 0? Length.AUTO : Length.pixels(widths[i]);
            table.setColumnWidth(i, w.toString());
        }
    }



    public Gadget createTimeAgo(Date time, DateType dateType, String ifNull)
    {
        if (time == null)
        {
            // A null time shows the caller's text and compares as the epoch.
            return createString(ifNull, new Date(0));
        }

        // The format gets the formatted time as {0} and the elapsed duration as {1}.
        String template = getResourceString("PageHelper", "timeAgo", "format");

        String timeStr = formatDate(time, dateType);

        long duration = System.currentTimeMillis() - time.getTime();
        TimeDuration td = new TimeDuration(duration * 1000);

        // The elapsed time is written to whole minutes, rounded down.
        String durationStr = timeDurationScale.toString(td, TimeDurationScale.Unit.MINUTES, Scale.RoundMode.FLOOR);
        String formatted = MessageFormat.format(template, timeStr, durationStr);
        return createString(formatted, time);
    }


    //
    // Component names are prefixed with COMPONENT_NAME_PREFIX.
    //
    public String compName(String compName)
    {
        // For example "tabs" becomes "comp.tabs".
        return COMPONENT_NAME_PREFIX + "." + compName;
    }


    /**
     * Lays out a master gadget above a row holding the master/detail icon
     * and the detail gadget.
     */
    public Gadget createMasterDetail(Gadget master, Gadget detail)
    {
        String iconFileName = "md_vertical.gif";
        String tooltip = getResourceString("BasePage", "masterDetailIcon", "tooltip");
        // Fixed 28x21 icon for the master/detail marker.
        IconG icon = createIcon(iconFileName, 28, 21, tooltip);

        BlockFormatG top = new BlockFormatG(context, autoName(), master, "");
        BlockFormatG formattedIcon = new BlockFormatG(context, autoName(), icon, "masterDetailIcon");
        BlockFormatG formattedDetail = new BlockFormatG(context, autoName(), detail, "masterDetailVerticalSeparator");

        LayoutG bottomRow = new LayoutG(context, autoName(), 2, true);
        // The bottom row holds the icon in column 0 and the detail in column 1, the icon cell
        // top-aligned and shifted by the "masterDetailShiftSpace" class.
        bottomRow.setCell(0, 1, formattedDetail);
        bottomRow.setCell(0, 0, formattedIcon);
        bottomRow.addCellAttr(0, 0, "class", "masterDetailShiftSpace");
        bottomRow.addCellAttr(0, 0, "valign", "top");

        BlockFormatG bottom = new BlockFormatG(context, autoName(), bottomRow, "");

        // The container stacks the master block above the icon-and-detail row.
        ContainerG result = new ContainerG(context, autoName());
        result.addChild(top);
        result.addChild(bottom);
        return result;
    }


    //-------------------------------------------------------------------


    private static class TypedObject implements Comparable
    {
        /**
         * Primary ordering key; null sorts before any non-null type.
         */
        private BasicEnum type;
        /**
         * Secondary ordering key, compared ignoring case.
         */
        private String name;


        public TypedObject(BasicEnum type, String name)
        {
            this.type = type;
            this.name = name;
        }


        /**
         * Every value compared must also be a TypedObject, since the cast fails for any other
         * type.
         */
        public int compareTo(Object other)
        {
            TypedObject o = (TypedObject) other;
            if (type == null || o.type == null)
            {
                // A null type orders first; two null types are equal, and their names are not
                // compared.
                return type == null? (o.type == null? 0 : -1) : +1;
            }

            if (type.getOrdinal() != o.type.getOrdinal())
            {
                // Different types order by ordinal; for example ordinal 1 comes before ordinal 3
                // whatever the names are.
                return type.getOrdinal() < o.type.getOrdinal()? -1 : +1;
            }
            else
            {
                return name.compareToIgnoreCase(o.name);
            }
        }
    }


    /**
     * Puts gadgets side by side, each cell with the given width.
     */
    public Gadget createHorizontalLayout(Gadget[] gadgets, Length[] widths)
    {
        // One width per gadget is required; widths[i] styles cell i.
        assert widths.length == gadgets.length;

        // A single row with one column per gadget.
        LayoutG contaner = new LayoutG(context, autoName(), gadgets.length, true);

        for (int i = 0; i < gadgets.length; i++)
        {
            contaner.setCell(0, i, gadgets[i]);

            // The first cell gets only a width; later cells also get a 10 pixel padding inset from
            // their neighbour.
            StyleElement[] se = new StyleElement[i > 0? 2 : 1];
            se[0] = Dimension.width(widths[i]);
            if (i > 0)
            {
                se[1] = Padding.make(Insets.insets(10, 0, 0, 0));
            }

            contaner.addCellAttr(0, i, "style", Style.make(se).getStyleValue());
            // Top alignment keeps cells of differing heights level at the top.
            contaner.addCellAttr(0, i, "valign", "top");
        }

        return contaner;
    }


    public TrayContainerG createTrayContainer(String componentName,
                                              Gadget contents,
                                              boolean collapsable,
                                              boolean defaultExpanded)
    {
        // The contents sit in a white panel with 10 pixel padding on every side.
        PanelG panel = new PanelG(context, autoName(), contents);
        panel.setGrey(false);
        panel.setPadding(Insets.even(10));

        // The title is the component's "caption" resource.
        String title = getResourceString(componentName, "caption");

        // The tray is named with the component prefix, so its expanded state is cleared by
        // resetComponentState.
        TrayContainerG tc = new TrayContainerG(context,
                                               compName(componentName),
                                               title,
                                               panel,
                                               collapsable,
                                               defaultExpanded);
        return tc;
    }


    private int calculateTooltipWidth(int toolTipStringLen)
    {
        // Estimate width of tooltip string in pixels based on string length
        // and pixels per char, clamped between a minimum and maximum width.
        int TOOL_TIP_MAX_WIDTH_IN_PIXELS = 300;
        int TOOL_TIP_MIN_WIDTH_IN_PIXELS = 100;
        int PIXELS_PER_CHAR = 6;

        // Width is about 6 pixels per character, clamped to 100..300; 10 characters give 100, 30
        // give 180, and 80 give 300.
        int approximatePixels = toolTipStringLen*PIXELS_PER_CHAR;

        if (approximatePixels > TOOL_TIP_MAX_WIDTH_IN_PIXELS)
        {
            return TOOL_TIP_MAX_WIDTH_IN_PIXELS;
        }
        else if (approximatePixels < TOOL_TIP_MIN_WIDTH_IN_PIXELS)
        {
            return TOOL_TIP_MIN_WIDTH_IN_PIXELS;
        }
        else
        {
            return approximatePixels;
        }
    }
    
    
    public PopupContentG createTooltip(Gadget g, String componentName, String property)
    {
        // The tooltip text is the property's ".tip" resource under the component.
        String toolTipString = getResourceString(componentName, property + ".tip");
        return createTooltip(g, toolTipString);
    }


    // Variant that fills format parameters into the tooltip text.
    public PopupContentG createTooltip(Gadget g, String componentName, String property, Object[] parms)
    {
        // The params fill the placeholders in the ".tip" resource text.
        String toolTipString = getResourceString(componentName, property + ".tip", parms);
        return createTooltip(g, toolTipString);
    }


    public PopupContentG createTooltip(Gadget g, String toolTipString)
    {
        // The popup pairs the target gadget with the tooltip text, displayed as a block at a fixed
        // width.
        StringG toolTipStringGadget = new StringG(context, autoName(), toolTipString);
        PopupContentG tip = new PopupContentG(context, autoName(),
            g, toolTipStringGadget);

        tip.setDisplayInline(false);
        tip.setStaticWidth(true);

        // The width is estimated from the text length, not measured.
        tip.setWidth(calculateTooltipWidth(toolTipString.length()));
        return tip;
    }


    public PopupContentG createTooltip(Gadget g, StringG toolTipStringGadget, int tipLen)
    {
        // Takes a ready-made text gadget, so the caller supplies its length for the width
        // estimate, for example from getAlertsTtipTextLen.
        PopupContentG tip = new PopupContentG(context, autoName(),
            g, toolTipStringGadget);

        tip.setDisplayInline(false);
        tip.setStaticWidth(true);

        tip.setWidth(calculateTooltipWidth(tipLen));
        return tip;
    }


    public StringG createAlertsTtipText(String componentName, String property)
    {
        String s = getResourceString(componentName, property + ".tip");
        // A bold description heading, a line break, then the ".tip" text.
        StringG ttip = new StringG(context, autoName(), "");

        String descTitle = getResourceString("Enum.HelpModule.FieldHelpSection.Description.label");
        StringG descTitleG = new StringG(context, autoName(), descTitle);
        descTitleG.setBold(true);
        ttip.append(descTitleG);

        ttip.addLineBreak();

        ttip.append(s);
        return ttip;
    }


    public int getAlertsTtipTextLen(String componentName, String property)
    {
        String s = getResourceString(componentName, property + ".tip");

        String descTitle = getResourceString("Enum.HelpModule.FieldHelpSection.Description.label");

        // Sums the same two strings createAlertsTtipText shows, so the width estimate matches that
        // gadget; the line break adds nothing.
        return s.length() + descTitle.length();
    }


    /**
     * Reset the state of all components.
     */
    public void resetComponentState()
    {
        // Clears stored state of every component whose name starts with the "comp" prefix, that
        // is, those named through compName.
        context.clearPropertiesFor(COMPONENT_NAME_PREFIX);
    }

    public void setSGObject(SGObject obj) {
        // Must be called before createNameLink for that method to skip linking to this object.
        this.obj = obj;
    }

}
