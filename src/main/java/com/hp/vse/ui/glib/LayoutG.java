package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A composite Gadget that lays out other Gadgets.
 */
public class LayoutG extends Gadget {
    // Each row holds numCols cells.
    private List<List<CellAttr>> cellContents = new ArrayList<List<CellAttr>>();
    private AttributeMap[] colAttr;
    private String styleClass = "layout";
    /**
     * findOrCreateCell keeps this at least as long as cellContents. getNodeList expects one entry
     * per row.
     */
    private ArrayList rowAttr; // each element is an AttributeMap

    private final AttributeMap newTableAttr = new AttributeMap();
    private boolean useFieldSet;
    private String fieldSetLabel;
    private boolean useDiv;
    private boolean makeHidden;
    /**
     * Fixed at construction. It sizes colAttr and every new row, so valid column indexes are 0 to
     * numCols-1.
     */
    protected int numCols;

    /**
     * Basic constructor. Initializes the defaults for the generated html.
     * @param context Context in which this Gadget sits
     * @param name Gadget name which must be unique within the page.
     * @param numCols number of columns in the table
     */
    public LayoutG(Context context, String name, int numCols) {
        // Passing true adds width 100% and zero cellspacing, cellpadding and border.
        this(context, name, numCols, true);
    }
    
    class CellAttr {
        public Gadget content;
        public AttributeMap attrs = new AttributeMap();
    }

    /**
     * Alternate constructor allowing customized attributes.
     * @param context Context in which this Gadget sits
     * @param name Gadget name which must be unique within the page.
     * @param numCols number of columns in the table
     * @param defaultAttrs true invokes the basic constructor, false omits default html attributes
     */
    public LayoutG(Context context, String name, int numCols, boolean defaultAttrs) {
        super(context, name);
        // These checks run only with assertions enabled. A negative numCols still fails when
        // colAttr is allocated.
        assert context != null;
        assert name != null;
        assert numCols > 0;
        this.numCols = numCols;

        colAttr = new AttributeMap[numCols];
        for (int i = 0; i < colAttr.length; ++i) {
            colAttr[i] = new AttributeMap();
        }
        rowAttr = new ArrayList(5);

        if(defaultAttrs) {
            newTableAttr.put("width", "100%");
            newTableAttr.put("cellspacing", "0");
            newTableAttr.put("cellpadding", "0");
            newTableAttr.put("border", "0");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */
    public NodeList getNodeList(Document document) {
        Element topNode = null;
        Element table = document.createElement("table");
        table.setAttribute("id", getName());
        table.setAttribute("class", styleClass);
        newTableAttr.apply(table);

        // Rows exist only through cellContents. For that reason addRowAttr creates the row before
        // storing its attributes.
        int maxRow = cellContents.size();
        for (int row = 0; row < maxRow; ++row) {
            Element trTag = document.createElement("tr");
            ((AttributeMap)rowAttr.get(row)).apply(trTag);
            List<CellAttr> aRow = cellContents.get(row);
            int maxCol = aRow.size();
            for (int col = 0; col < maxCol; ++col) {
                CellAttr data = aRow.get(col);
                boolean hasCellWrappers = (data.content == null) ? 
                        false : data.content.hasCellWrappers();
                // When the gadget writes its own cells, its nodes and the cell attributes go
                // straight onto the tr, and column attributes are not applied.
                Element dataWrapperTag = trTag;
                if (!hasCellWrappers) {
                    // Only add <td> tag if wrapped gadget doesn't already do it.
                    dataWrapperTag = document.createElement("td");
                    trTag.appendChild(dataWrapperTag);
                    colAttr[col].apply(dataWrapperTag);
                }

                if (data.content != null) {
                    NodeList dataNodes = data.content.getNodeList(document);
                    appendChildren(dataWrapperTag, dataNodes);
                }
                data.attrs.apply(dataWrapperTag);
                
                if (hasCellWrappers) {
                    // A gadget with its own cell wrappers also takes the next column.
                    ++col;
                }
            }
            table.appendChild(trTag);
        }
        topNode = table;
        
        // Wrapping order is table, then fieldset, then div. The div encloses the legend too, so
        // hiding it hides everything.
        if (useFieldSet){
            Element possibleFieldset= document.createElement("fieldset");
            if (fieldSetLabel!=null){
                Element possibleLegend=document.createElement("legend");
                Node fieldSetText=document.createTextNode(fieldSetLabel);
                possibleLegend.appendChild(fieldSetText);
                possibleFieldset.appendChild(possibleLegend);
            }
            possibleFieldset.appendChild(topNode);
            topNode=possibleFieldset;
        }
        assert useFieldSet|| fieldSetLabel==null; //a fieldset label is only used with a fieldset

        if (useDiv){
            Element possibleDiv= document.createElement("div");
            possibleDiv.setAttribute("id",getDivName());
            // addDiv(true) yields display:none. Otherwise the div is inline.
            possibleDiv.setAttribute("style","display:"+((makeHidden)? "none" :"inline"));
            possibleDiv.appendChild(topNode);
            topNode=possibleDiv;
        }

        Gadget.GNodeList nodes = new Gadget.GNodeList(document);
        nodes.add(topNode);
        return nodes;
    }

    /** 
     * Puts a Gadget in the cell at (row, col), where (0, 0) is at top-left 
     */
    public void setCell(int row, int col, Gadget contents) {
        // Rows are created as needed. col must be below numCols, or the list lookup throws
        // IndexOutOfBoundsException. Existing cell attributes are kept and only the content is
        // replaced.
        CellAttr cell = findOrCreateCell(row, col);
        cell.content = contents;
    }

    private CellAttr findOrCreateCell(int row, int col) {
        // Each new row gets numCols fresh cells, so a cell's attributes can be set before its
        // content.
        while (row >= cellContents.size()) {
            ArrayList newRow = new ArrayList(numCols);
            for (int i = 0; i < numCols; i++) {
                newRow.add(new CellAttr());
            }
            cellContents.add(newRow);
            // rowAttr grows in step with the rows, one AttributeMap per row.
            while (row >= rowAttr.size()) {
                rowAttr.add(new AttributeMap());
            }
        }
        List<CellAttr> cellList = cellContents.get(row);
        CellAttr cell = cellList.get(col);
        if (cell == null) {
            cell = new CellAttr();
            cellList.set(col, cell);
        }
        return cell;
    }
    
    /** Puts the given Gadgets in successive columns of the row at the given index
     */
    public void setRow(int row, Gadget[] rowData) {
        // A null entry empties its cell. More entries than numCols throw.
        for (int col = 0; col < rowData.length; ++col) {
            setCell(row, col, rowData[col]);
        }
    }

    /**
     * @param key
     * @param value
     */
    public void addTableAttr(String key, String value) {
        newTableAttr.put(key, value);
    }

    /**
     * @param colNum
     * @param attName
     * @param attValue
     */
    public void addColAttr(int colNum, String attName, String attValue) {
        // colNum must be between 0 and numCols-1.
        colAttr[colNum].put(attName, attValue);
    }
    
    
    /**
     * @param rowNum
     * @param attName
     * @param attValue
     */
    public void addRowAttr(int rowNum,String attName,String attValue) {
        // Called only to create the row and its rowAttr entry if they are missing.
        findOrCreateCell(rowNum,0);
        assert rowAttr.size()>rowNum;
        AttributeMap attributes = (AttributeMap)rowAttr.get(rowNum);        
        attributes.put(attName,attValue);
    }

    /** Add an HTML attribute to a table cell */
    public void addCellAttr(int row, int col, String key, String value) {
        CellAttr data = findOrCreateCell(row, col);
        data.attrs.put(key, value);
    }
    

    public void makeFieldSet(String label){
        fieldSetLabel=label;
        useFieldSet=true;
    }

    public void addDiv( boolean setHidden){
        useDiv=true;
        makeHidden=setHidden;
    }

    /**
     * 
     * @return the div name of the div that this Gadget will put in its output.
      */
    public String getDivName(){        
        return getName()+"_div";
    }


    public Gadget[] getChildren() {
        List<Gadget> result = new ArrayList<Gadget>();
        for (List<CellAttr> row : cellContents) {
            for (CellAttr cell : row) {
                if (cell.content != null) {
                    result.add(cell.content);                    
                }
            }
        }
        // Children are listed row by row, left to right, and empty cells are skipped.
        return result.toArray(new Gadget[result.size()]);
    }
}
