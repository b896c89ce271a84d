/*
 * Renders an HTML anchor in one of two modes fixed at construction. When an ActionView is given,
 * the view supplies the onclick script, title and default label. Otherwise the href plus whatever
 * target, title, CSS class and onclick the setters stored are used. The anchor's content is either
 * the nodes of a wrapped Gadget or a text label. The link also carries a Comparable for CellValue
 * callers. getAction reports the view's Action only in the ActionView mode.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actionviews.ActionView;
import com.hp.vse.ui.notifiers.Notifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LinkG extends Gadget implements CellValue {
    // CSS class used for the link.
    public static class Appear {
        private final String whatClass; 
        /**
         * The constructor is private, so NORMAL and WHITE are the only Appear values, and toString
         * yields the CSS class written into the anchor.
         */
        private Appear(String whatClass){
            this.whatClass=whatClass;
        }
        public String toString(){
            return whatClass;
        }
        public static final Appear NORMAL = new Appear("vcm-link");
        public static final Appear WHITE = new Appear("vcm-link-white");
    }
      

    private String href;
    private String onclickAction = null;
    private Appear htmlClass;    
    private Gadget wrappedGadget;    
    private String text;
    /**
     * When non-null this selects the ActionView branch of getNodeList, where href, target, title,
     * htmlClass and onclickAction are all ignored.
     */
    private ActionView actionView;
    private String target;
    /**
     * Stays null until setCellValue is called.
     */
    private Comparable cellValue = null;
    private String title;

    public LinkG(Context context, String name, String link, Gadget linkG) {
	this(context, name, link, linkG, Appear.NORMAL);
    }

    public LinkG(Context context, String name, String link, String text) {
        this(context, name, link, text, Appear.NORMAL);
    }

    public LinkG(Context context, String name, String href, String linkText,Appear htmlClass) {
        super(context, name);
        this.href = href;
        this.htmlClass=htmlClass;
        text = linkText;
        wrappedGadget = null;        
    }
    
    public LinkG(Context context, String name, String link, Gadget linkG,Appear htmlClass) {
        super(context, name);
        this.href = link;
        this.htmlClass=htmlClass;
        text = null;
        wrappedGadget = linkG;
    }

    /**
     * Leaves href, text and htmlClass null, so the label and title must come from the view.
     */
    public LinkG(Context context, String name, ActionView linkActView) {
	super(context, name);
	assert linkActView != null;
	actionView = linkActView;
    }

    public LinkG(Context context, String name, ActionView linkActView, Gadget linkG) {
	this(context, name, linkActView);
	assert linkG != null;
	wrappedGadget = linkG;
    }

    public NodeList getNodeList(Document document) {
        // Every anchor gets an inline div as its first child. Text labels go inside that div,
        // while a wrapped Gadget's nodes are appended to the anchor after the empty div.
        Element aTag = document.createElement("a");
        Element divTag = document.createElement("div");
        divTag.setAttribute("style", "display:inline");
        aTag.appendChild(divTag);
        aTag.setAttribute("id", getName());
	if (actionView != null) {
	    Notifier notifier = actionView.createOnClickNotifier(this);
	    if (notifier != null) {
		aTag.setAttribute("onclick", notifier.emit());
	    }
	    aTag.setAttribute("title", actionView.getDescription());
	    // The class is fixed to NORMAL in this branch, so setClass has no effect on ActionView
	    // links.
	    aTag.setAttribute("class", Appear.NORMAL.toString());

	    if (wrappedGadget != null) {
		NodeList nodes = wrappedGadget.getNodeList(document);
		appendChildren(aTag, nodes);
	    } else {
		Node textNode = document.createTextNode(actionView.getLabel());
                divTag.appendChild(textNode);
	    }
        } else {
            aTag.setAttribute("href", href);   
            if(target != null) {
                aTag.setAttribute("target", target);
            }
            if (title!=null){
                aTag.setAttribute("title",title);
            }
            if (htmlClass!=null){
                aTag.setAttribute("class",htmlClass.toString());
            }
            if (onclickAction != null) {
                aTag.setAttribute("onclick", onclickAction);
            }
            // A wrapped Gadget takes precedence over text. If both are null, the anchor holds only
            // the empty div.
            if (wrappedGadget != null) {
                NodeList nodes = wrappedGadget.getNodeList(document);
                appendChildren(aTag, nodes);
            } else if (text!=null) {
                Node textNode = document.createTextNode(text);
                divTag.appendChild(textNode);
            }
        }

        Gadget.GNodeList nodes = new GNodeList(document);
        nodes.add(aTag);
        return nodes;
    }

    
    
    public void setTitle(String newTitle){
        title=newTitle;
    }
    public void setTarget(String newTarget){
        target=newTarget;
    }

    public void setClass(Appear newAppear) {
        assert null != newAppear;
        htmlClass = newAppear;        
    }
    
    public void setOnclick(String action){
	assert null != action;
	onclickAction = action;
    }

    public Comparable getCellValue() {
        return cellValue;
    }

    public void setCellValue(Comparable value) {
        cellValue = value;
    }

    @Override
    public Gadget[] getChildren() {
        // Holds a single null element for links built from text or from an ActionView alone.
        return new Gadget[] { wrappedGadget };
    }

    @Override
    public Action getAction() {
        // Plain href links have no Action and return null.
        if (actionView == null) {
            return null;
        } else {
            return actionView.getAction();
        }
    }
}
