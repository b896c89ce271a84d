/*
 * Builds an HTML table as DOM nodes from rows added with addRow, one tr per row in insertion
 * order. The first column uses th cells and the others use td cells. Each cell first gets its
 * column's attributes. A Gadget value embeds that gadget's node list in its cell, and getChildren
 * reports those gadgets. Any other value is written as text. With no rows, the table holds a
 * single cell that spans every column and holds emptystr.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DetailTableG extends Gadget {

    /**
     * Every row must hold exactly this many values, and colattr holds one attribute map per
     * column.
     */
    private final int ncols;

    private List<Object[]> data = new ArrayList<Object[]>();

    private String emptystr;

    private AttributeMap[] colattr;

    private String caption;

    private static final String DETAIL_TABLE_CLASS =
    "detailTable";

    private static final String DETAIL_TABLE_NO_BG_COLOR_CLASS =
    "detailTableNoBackgroundColor";

    /**
     * Picks between the two CSS classes when the table element is created.
     */
    private boolean useDefaultColor = true;

    public DetailTableG(Context context, String name) {
        // Two columns suit the name/value pairs that addRow(Object, Object) adds.
        this(context, name, 2);
    }


    public DetailTableG(Context context, String name,
                        int numcols) {
        this(context, name, numcols, true);
    }


    public DetailTableG(Context context, String name,
                        int numcols, boolean useDefaultColor) {
        super(context, name);
        emptystr = "&nbsp;";
        assert numcols > 0;
        ncols = numcols;
        this.useDefaultColor = useDefaultColor;
        // Creating every column's map here lets addColAttr and renderRow index colattr without
        // null checks.
        colattr = new AttributeMap[numcols];
        for (int i = 0; i < numcols; i++)
            colattr[i] = new AttributeMap();
    }


    /**
     * Specifying a caption is optional. If it is specified, it will
     * appear at the top of the table as a caption.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }


    /**
     * Return a DOM representation of the table that can be attached to a backbone.
     */
    @Override
    public NodeList getNodeList(Document document) {
        Element table = document.createElement("table");
        table.setAttribute("class", useDefaultColor ?
                                              DETAIL_TABLE_CLASS :
                                              DETAIL_TABLE_NO_BG_COLOR_CLASS);
        render(document, table, true);
        GNodeList nodes = new GNodeList(document);
        nodes.add(table);
        return nodes;
    }


    private void render(Document document, Element table,
                        boolean firstRow) {
        assert emptystr != null;
        // The caption is appended before any row, so it becomes the table's first child.
        if (caption != null) {
            Element captionElement = document.createElement("caption");
            captionElement.appendChild(document.createTextNode(caption));
            table.appendChild(captionElement);
        }
        // For example, with three columns the empty row is a single td with colspan="3".
        if (data.size() == 0) {
            Element emptyTr = document.createElement("tr");
            Element emptyTd = document.createElement("td");
            emptyTd.setAttribute("colspan", Integer.toString(ncols));
            Node text = document.createTextNode(emptystr);
            emptyTd.appendChild(text);
            emptyTr.appendChild(emptyTd);
            table.appendChild(emptyTr);

        } else {
            for (int nextRow = 0; nextRow < data.size(); nextRow++) {
                Object[] aRow = data.get(nextRow);
                renderRow(document, table, aRow);
            }
        }
    }


    private void renderRow(Document document,
                           Element table, Object[] rowValues) {
        Element rowTr = document.createElement("tr");
        // Loops to ncols rather than the row's own length; addRow asserts that the two are equal.
        for (int eachCol = 0; eachCol < ncols; eachCol++) {
            // First col contains key data, other cols value data
            // Use <th> and <td> respectively so styles can be applied to
            // the first column.
            String style = (eachCol == 0) ? "th" : "td";
            Element cell = document.createElement(style);
            colattr[eachCol].apply(cell);
            Object value = rowValues[eachCol];
            // A gadget's whole node list goes into the cell. A null value leaves the cell empty
            // but still present, so the columns stay aligned.
            if (value instanceof Gadget) {
                // If value is a gadget, use its children as the contents of the table cell.
                NodeList contained = ((Gadget) value).getNodeList(document);
                appendChildren(cell, contained);
            } else
                if (value != null) {
                    // Otherwise, if value is anything non-null, create a text value out of it.
                    String valueStr = value.toString();
                    // An empty string becomes a non-breaking space, so the cell still has text
                    // content.
                    Node text = document.createTextNode((valueStr.length() > 0)
                                                        ? valueStr
                                                        : "\u00a0");
                    cell.appendChild(text);
                }
            rowTr.appendChild(cell);
        }

        table.appendChild(rowTr);
    }


    public void setEmptyStr(String emptyStr) {
        emptystr = emptyStr;
    }


    public void addRow(Object[] rowData) {
        assert rowData.length == ncols;
        data.add(rowData);
    }


    /** Special case for 2-column tables.
     */
    public void addRow(Object nameObj, Object valueObj) {
        assert ncols == 2;
        addRow(new Object[]{nameObj, valueObj});
    }


    public void addColAttr(int colNum,
                           String attName, String attValue) {
        // colNum must be in 0..ncols-1, or the array access throws ArrayIndexOutOfBoundsException.
        colattr[colNum].put(attName, attValue);
    }


    @Override
    public Gadget[] getChildren() {
        List<Gadget> result = new ArrayList<Gadget>();
        // Rows are scanned in order and cells left to right, so children come back in display
        // order.
        for (Object[] row : data) {
            for (Object cell : row)
                if ((cell != null) && (cell instanceof Gadget))
                    result.add((Gadget) cell);
        }
        return result.toArray(new Gadget[result.size()]);
    }
}
