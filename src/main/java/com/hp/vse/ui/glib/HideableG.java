package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An HideableG is wrapper for any Gadget which creates a toggleable element.
 * An hiddenG can be either "hidden" or "shown" by calling its <code>setHideState</code> method.
 * 
 * A hidden HideableG's contents will not be displayed but will still be on the page for the previous
 * or next GTU.
 * 
 */

public class HideableG extends Gadget {
    /**
     * Key for the stored marker. getStateVarName joins it to the gadget name with a dot, so a
     * gadget named "x" uses "x.h1".
     */
    public static final String SECRET_ENDING = "h1";
    
    private final Gadget contained;
    public static class HideState {
        //Not private so that callers can specify the css to add the the css string.
        public final String cssClass;
        //Not private so that callers can specify the marker to set the secret_ending state variable with.
        public final String marker;
        public final boolean isHidden;
        private HideState(String cssCl, String markr, boolean isHidden){
            cssClass=cssCl;
            marker=markr;
            this.isHidden=isHidden;
        }
        
        //These write to both the  css  field and the secret ending field.
        public static HideState HIDDEN = new HideState("vcm-hide","hidden",true);
        public static HideState SHOWN = new HideState("vcm-show","not-hidden",false);        
    }
    
    //Warning, this state can change out from under you.
    private HideState hideState;
    
    public HideableG(Context context, String name, Gadget contained) {
        super(context, name);
        this.contained=contained;
        String tmp=get(SECRET_ENDING);
        if (tmp==null){ //No stored marker: start out shown
            setHideState(HideState.SHOWN);
        } else {
            // Any stored value other than HIDDEN's marker "hidden" restores SHOWN, so unknown
            // values never hide the contents.
            setHideState(tmp.equals(HideState.HIDDEN.marker)? HideState.HIDDEN : HideState.SHOWN);
        }
    }
    
    public String getStateVarName(){
        return getName()+"."+SECRET_ENDING;
    }
    
    /**
     * Use this to change the hiding state after the hiddenG is constructed.
     * It also resets the hidden variable.
     * Be very careful when changing from hidden to shown that the hidden variable is not read before
     * the next GTU.
     * @param newState
     */
    public void setHideState(HideState newState){
        
        // The field and the stored marker change together, so the CSS class and the hidden input
        // rendered next stay in agreement.
        hideState = newState;
        set(SECRET_ENDING,newState.marker);
    }
    public HideState getHideState(){
        //TODO: Possibly check to see if a coherent state is being preserved in the secret_ending.
        return hideState;
    }


    
    @Override
    public NodeList getNodeList(Document document) {
        Element span = document.createElement("span");
        span.setAttribute("id", getName());
        // Only the class changes between states. "vcm-hide" or "vcm-show" decides the display.
        span.setAttribute("class", hideState.cssClass);
        NodeList innerNodes = contained.getNodeList(document);
        appendChildren(span, innerNodes);
        // The marker input is written inside the span in both states, so the state stays on the
        // page even while the contents are hidden.
        appendChildren(span, HiddenInputG.getNodeList(document, getStateVarName(), hideState.marker));
        Gadget.GNodeList nodes = new Gadget.GNodeList(document);
        nodes.add(span);
        return nodes;
    }

    public Gadget[] getChildren() {
        return new Gadget[] { contained };
    }

}
