/*
 * Builds a DOM matrix that shows the values of one data field, with one row for each distinct
 * rowField value among p's rows and one column for each distinct colField value among the detail
 * rows, inside a tab strip with one tab per data field. getNodeList makes a new Renderer for each
 * document. The Renderer reads which data field the tabs selected, fills rowValues and
 * columnValues, fills a grid through initData and populateData, then writes the table and wraps it
 * in a TabG. rowValues and columnValues are shared by initData, populateData and search, so they
 * must be filled before those run. getChildren returns the gadgets made by the latest render, or
 * null before the first one.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.utils.gadgets.BlockFormatG;
import com.hp.sgmgr.utils.gadgets.ContainerG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.TabG;
import com.hp.vse.ui.styles.Length;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MatrixG extends Gadget
  {
    private PageHelper helper;
    private PresentationImpl p;
    private PresentationImpl detailP;
    private Field rowField;
    private Field colField;
    private FieldSet dataFields;
    /**
     * Supplies the FieldRenderer used for the row, column and data cells of the matrix.
     */
    private PresentationModule owner;

    /**
     * With assertions on, checks that rowField is among p's fields and colField is among detailP's
     * fields. It also checks that including dataFields leaves the size of detailP's field set
     * unchanged.
     */
    public MatrixG(PageHelper helper, String compName, 
                   PresentationModule owner, PresentationImpl p, PresentationImpl detailP, 
                   Field rowField, Field colField, FieldSet dataFields)
      {
        super(helper.getContext(), compName);
        this.owner = owner;
        this.p = p;
        this.detailP = detailP;
        this.helper = helper;
        this.colField = colField;
        this.rowField = rowField;
        this.dataFields = dataFields;
        assert p.getFields().contains(rowField);
        assert detailP.getFields().contains(colField);
        assert detailP.getFields().include(dataFields).size() == detailP.getFields().size();
        // Stays null until getNodeList runs, so getChildren returns null before the first render.
        renderer = null;
      }

    /**
     * Each call replaces the previous Renderer, so getChildren reports only the gadgets of the
     * most recent render.
     */
    public NodeList getNodeList(Document document)
      {
        renderer = new Renderer(document);
        return renderer.render();
      }

    /**
     * Makes a rowValues.size() by columnValues.size() grid of empty lists. A cell is a list
     * because several detail rows of one row can share a column value. For example, 3 row values
     * and 2 column values give 3 arrays of 2 lists, and no row values give a zero-length array.
     */
    private List[][] initData()
      {
        List[][] data = new List[rowValues.size()][];

        for (int i = 0; i < rowValues.size(); i++)
          {
            data[i] = new List[columnValues.size()];
            
            for (int j = 0; j < columnValues.size(); j++)
              {
                data[i][j] = new ArrayList(1);
              }
          }

        return data;
      }

    /**
     * For each row of p, finds the index of its rowField value. Then, for each of its detail rows
     * from detailP, finds the index of the colField value and appends that detail row's dataField
     * value to the cell at that row and column.
     */
    private void populateData(Field dataField, List[][] data)
      {
        Iterator i = p.getRows().iterator();

        while (i.hasNext())
          {
            PresentationRowImpl pr = (PresentationRowImpl) i.next();
            Object rowValue = pr.getFieldValue(rowField);
            int row = this.search(rowValues, rowValue);

            // search returns -1 when the value is missing. The assertion expects every value to be
            // found, because rowValues and columnValues are built from the same presentations just
            // before this runs.
            assert(row >= 0);
            List cols = detailP.getDetailRows(pr.getId());
            Iterator j = cols.iterator();

            while (j.hasNext())
              {
                PresentationRowImpl pr2 = (PresentationRowImpl) j.next();
                Object colValue = pr2.getFieldValue(colField);
                int col = this.search(columnValues, colValue);

                assert(col >= 0);
                data[row][col].add(pr2.getFieldValue(dataField));
              }
          }
      }

    /**
     * Collections.binarySearch needs list to be sorted in natural order. Only an element that is
     * equal to value counts as a match; one that merely compares as 0 does not.
     */
    private int search(List list, Object value)
      {
        // Search for a matching instance of value among the elements comparing equal to it
        Comparable v = (Comparable)value;
        int k = Collections.binarySearch(list, value);

        if (k < 0)
          return -1;

        // Scans forward from the binary-search hit while elements still compare as 0. For example,
        // with three elements that compare equal, a hit at index 1 and value equal to the element
        // at index 2, the loop checks 1 and then returns 2.
        for (int i = k; i < list.size(); i++)
          {
            Object v2 = list.get(i);
            if (v.equals(v2))
              return i;
            if (v.compareTo(v2) != 0)
              break;
          }
        // If the forward scan found nothing, scans backward from k - 1 through the rest of the
        // elements that compare equal before returning -1.
        for (int i = k - 1; i >= 0; i--)
          {
            Object v2 = list.get(i);
            if (v.equals(v2))
              return i;
            if (v.compareTo(v2) != 0)
              break;
          }

        return -1;
      }
    
    /**
     * Filled again on every render by createSelectedMatrix, so an index in data is only valid
     * against the lists from the same render.
     */
    private List rowValues;
    private List columnValues;

    /**
     * Holds the state of one render: the target document, the component names derived from the
     * gadget's name, the selected data field and the gadgets made along the way.
     */
    private class Renderer
      {
        private Document doc;
        private String MATRIX_TAB_COMP_NAME;
        private String MATRIX_COMP_NAME;
        private Field selDataField;

        Renderer(Document doc)
          {
            this.doc = doc;
            // For a gadget named "m" this gives "m.tabs" and "m.matrix". It must be set before
            // findSelectedDataField runs, because that method reads the tab selection under this
            // name.
            MATRIX_TAB_COMP_NAME = MatrixG.this.getName() + ".tabs";
            MATRIX_COMP_NAME = MatrixG.this.getName() + ".matrix";
            selDataField = this.findSelectedDataField();
            children = new ArrayList<Gadget>();
          }

        /**
         * The matrix is built before the tabs and wrapped in a WrapperG, so the finished DOM node
         * can serve as the content of the selected tab.
         */
        public NodeList render()
          {
            Node matrix = createSelectedMatrix();
            TabG tabs = createDataFieldSelector(new WrapperG(MatrixG.this.getContext(), MATRIX_COMP_NAME, matrix));

            return tabs.getNodeList(this.doc);
          }

        private Node createSelectedMatrix()
          {
            // Row values come from p and column values from p's detail. Both lists are assigned
            // before initData, which sizes the grid from them, and before populateData, which
            // searches them.
            MatrixG.this.rowValues = MatrixG.this.p.getUniqueValues(MatrixG.this.rowField);
            MatrixG.this.columnValues = 
              MatrixG.this.p.getDetail().getUniqueValues(MatrixG.this.colField);
            List[][] data = MatrixG.this.initData();
            MatrixG.this.populateData(selDataField, data);

            return this.populateMatrix(data);
          }

        /**
         * Writes a header row with an empty corner and the data-field title spanning every column.
         * It then writes a second row with the column and row field labels in the corner and one
         * header cell for each column value. Last comes one row for each row value. For example, 2
         * row values and 3 column values give 4 tr elements, with a title colspan of 3.
         */
        private Node populateMatrix(List[][] data)
          {
            Element table = this.populateMatrixTable();
            FieldRenderer colRenderer = MatrixG.this.owner.getFieldRenderer(MatrixG.this.colField);
            FieldRenderer rowRenderer = MatrixG.this.owner.getFieldRenderer(MatrixG.this.rowField);
            FieldRenderer dataRenderer = MatrixG.this.owner.getFieldRenderer(this.selDataField);
            Element firstRow = this.doc.createElement("tr");
            table.appendChild(firstRow);

            {
              firstRow.appendChild(this.createCell(null, null));              
            }
            
            {
              Gadget title = 
                MatrixG.this.detailP.createFieldLabel(this.selDataField, false);
              // With no column values the colspan is 0, and createCell then leaves the colspan
              // attribute out.
              Element td = this.createCell(title, 1, MatrixG.this.columnValues.size(), "MatrixTitle");

              td.setAttribute("align", "center");
              firstRow.appendChild(td);
            }
            
            Element secondRow = this.doc.createElement("tr");
            table.appendChild(secondRow);

            {
              Gadget colTitle = 
                createDiv(MatrixG.this.detailP.createFieldLabel(MatrixG.this.colField, false), "MatrixColTitle");
              Gadget rowTitle = 
                createDiv(MatrixG.this.p.createFieldLabel(MatrixG.this.rowField, false), "MatrixRowTitle");
              ContainerG c = 
                new ContainerG(MatrixG.this.helper.getContext(), MatrixG.this.helper.autoName());
              c.addChild(colTitle);
              c.addChild(rowTitle);

              secondRow.appendChild(this.createCell(c, "FirstRow FirstCol Corner"));              
            }

            for (int j = 0; j < MatrixG.this.columnValues.size(); j++)
              {
                Gadget col = colRenderer.createGadget(MatrixG.this.helper, 
                  MatrixG.this.colField, MatrixG.this.columnValues.get(j));
                secondRow.appendChild(this.createCell(col, "FirstRow"));              
                children.add(col);
              }
            // Adds a cell only when both the row and column lists are empty, so that the second
            // row holds more than the corner cell.
            if (MatrixG.this.columnValues.size() == 0 
              && MatrixG.this.rowValues.size() == 0)
              {
                secondRow.appendChild(this.createCell(null, "EmptyCell"));
              }

            for (int i = 0; i < MatrixG.this.rowValues.size(); i++)
              {
                Element row = this.doc.createElement("tr");
                table.appendChild(row);

                {
                  Gadget rowTitle = rowRenderer.createGadget(MatrixG.this.helper,
                    MatrixG.this.rowField, MatrixG.this.rowValues.get(i));
                  row.appendChild(this.createCell(rowTitle, "FirstCol"));                
                  children.add(rowTitle);
                }

                for (int j = 0; j < MatrixG.this.columnValues.size(); j++)
                  {
                    // An empty list becomes an EmptyCell. Otherwise every collected value is
                    // rendered and stacked in one container, because a cell can hold several
                    // values.
                    if (data[i][j].isEmpty())
                      row.appendChild(this.createCell(null, "EmptyCell"));
                    else
                      {
                        ContainerG container = new ContainerG(MatrixG.this.helper.getContext(), 
                          MatrixG.this.helper.autoName());
                        Iterator k = data[i][j].iterator();

                        while (k.hasNext())
                          {
                            Object value = k.next();
                            Gadget g = dataRenderer.createGadget(MatrixG.this.helper, 
                              this.selDataField, value);
                            container.addChild(g);
                            // Only gadgets made by the field renderers go into children, so
                            // getChildren does not return the labels, corner containers or tabs.
                            children.add(g);
                          }

                        row.appendChild(this.createCell(container, "DataCell"));
                      }
                  }
              }

            return table;
          }

        private Element populateMatrixTable()
          throws DOMException
          {
            Element table = this.doc.createElement("table");
            table.setAttribute("cellpadding", "0");
            table.setAttribute("cellspacing", Length.pixels(1).toString());
            table.setAttribute("class", "matrix");
            return table;
          }

        private Element createCell(Gadget g)
          {
            return this.createCell(g, null);
          }

        private Element createCell(Gadget g, String className)
          {
            return this.createCell(g, 1, 1, className);
          }

        /**
         * Writes rowspan and colspan only when they are positive and class only when it is not
         * null. The gadget's nodes are created in the same document as the cell before they are
         * appended.
         */
        private Element createCell(Gadget g, int rowspan, int colspan, String className)
          {
            Element cell = this.doc.createElement("td");

            if (rowspan > 0)
              cell.setAttribute("rowspan", "" + rowspan);
            if (colspan > 0)
              cell.setAttribute("colspan", "" + colspan);
            if (className != null)
              cell.setAttribute("class", className);
            if (g != null)
              MatrixG.appendChildren(cell, g.getNodeList(this.doc));

            return cell;
          }

        private Gadget createDiv(Gadget g, String cssClassName)
          {
            return new BlockFormatG(MatrixG.this.helper.getContext(), MatrixG.this.helper.autoName(), g,
              cssClassName);
          }

        /**
         * Reads the tab newly selected under MATRIX_TAB_COMP_NAME and maps that id to a Field. If
         * no field matches, it falls back to the first data field. Tab ids are written as
         * f.toString() in createDataFieldSelector, which lets this lookup find them.
         */
        private Field findSelectedDataField()
          {
            String propId = TabG.getNewlySelectedTab(MatrixG.this.getContext(), 
              MATRIX_TAB_COMP_NAME);
            Field dataField = Field.getField(propId);

            if (dataField == null)
              dataField = MatrixG.this.dataFields.get(0);
            assert(MatrixG.this.dataFields.contains(dataField));

            return dataField;
          }

        /**
         * Adds one tab per data field, using detailP's label for both of the label arguments. Only
         * the tab whose field is the same object as selDataField holds the matrix; the others get
         * an empty string gadget.
         */
        private TabG createDataFieldSelector(Gadget curMatrix)
          {
            TabG tabs = new TabG(MatrixG.this.getContext(), MATRIX_TAB_COMP_NAME, 
              TabG.Priority.PRIMARY);
            tabs.setSelected(selDataField.toString());

            Iterator i = MatrixG.this.dataFields.getFields().iterator();

            while (i.hasNext())
              {
                Field f = (Field) i.next();
                Gadget g = (f == selDataField) ? curMatrix 
                                               : MatrixG.this.helper.createString("");
                tabs.addTab(f.toString(), 
                  MatrixG.this.detailP.getStringFieldLabel(f), MatrixG.this.detailP.getStringFieldLabel(f), 
                  g, 
                  MatrixG.this.getContext().getHelpApplicationID(), MatrixG.this.getContext().getHelpTopicID());
              }

            return tabs;
          }
        private List<Gadget> children;
      }


    /**
     * Lets a DOM node that is already built stand in as a Gadget. getNodeList returns a list
     * holding just that node and uses doc only to build the list.
     */
    static class WrapperG extends Gadget
      {
        WrapperG(Context context, String name, Node n)
          {
            super(context, name);
            this.n = n;
          }

        public NodeList getNodeList(Document doc)
          {
            GNodeList result = new GNodeList(doc);
            result.add(n);
            return result;
          }
        private Node n;
      }

    /**
     * Returns a new array with the gadgets collected by the last render, or null if no render has
     * happened yet.
     */
    public Gadget[] getChildren()
      {
        if (renderer == null)
          return null;
        return renderer.children.toArray(new Gadget[renderer.children.size()]);
      }
    
    private Renderer renderer;
  }
