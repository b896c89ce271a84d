package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Renders the title followed by a ul with one li per element, in append order.
 */
public class UnorderedListG extends Gadget implements CellValue{

    private List<Gadget> listElements = new ArrayList();
    private Gadget myListTitle;
    private  Comparable myCellValue = null;
        private Populater populater;


    public UnorderedListG(Context context, String name,
            Gadget listTitle) {
        super(context, name);
        myListTitle = listTitle;
        // The cell value is copied from the title once; setListTitle does not change it.
        if (listTitle instanceof CellValue) {
            myCellValue = ((CellValue) listTitle).getCellValue();
        }
    }
    /**
     * This Constructor will take a string as listTitle, then it will turn it into StringG type.
     */
    public UnorderedListG(Context context, String name,
            String listTitle){
        this(context, name, new StringG(context, name + "_listTitle", listTitle));
        
    }

    public void appendListElement(Gadget listElementGadget) {
        assert listElementGadget != null;
        int index = listElements.size();
        listElements.add(index, listElementGadget);
    }
    
    /**
     * Create a listElement out of the String and append it to the end of listElements.
     */
      public void appendListElement(String listElement){
        assert listElement != null;
        int index = listElements.size();
        // The name uses the element's position, so the third element of list "a" is "a_element2".
        StringG listElementGadget = new StringG(getContext(), getName() + "_element" + index, listElement);
        listElements.add(index, listElementGadget);
    }

    /* (non-Javadoc)
     * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
     */ 
    @Override
        public NodeList getNodeList(Document document) {
        // The populater runs on every render, before the elements are read.
        if (populater != null) {
            populater.populate(this);
        }
        Element ulTag = document.createElement("ul");
        Iterator i = listElements.iterator();
        while (i.hasNext()){
            //put the list element into liTag
            Gadget le = (Gadget)i.next();
            Element liTag = document.createElement("li");
            NodeList innerNodes = le.getNodeList(document);
            appendChildren(liTag, innerNodes);
            
            //append liTag to the ulTag
            ulTag.appendChild(liTag);
        }
        GNodeList returnNodeList = new GNodeList(document);
        // Title nodes come first, then the ul.
        returnNodeList.add(myListTitle.getNodeList(document));
        returnNodeList.add(ulTag);
        return returnNodeList;
    }
    
    /**
     * Set the listTitle
     * @param listTitle
     */
   public void setListTitle(Gadget listTitle) {
        myListTitle = listTitle;
    }
   
   /*----------------------- CellValue Interface methods ---------------------------*/
   public void setCellValue(Comparable cellValue) {
        myCellValue = cellValue;
    }

    public Comparable getCellValue() {
        return myCellValue;
    }
    
	@Override
	public Gadget[] getChildren() {
		// Need to return listElements and lisTitle
		List<Gadget> result = new ArrayList<Gadget>(listElements.size()+1);
		// Title first, then elements in order, the same order as rendering.
		result.add(myListTitle);
		result.addAll(listElements);
		return result.toArray(new Gadget[result.size()]);
	}

}
