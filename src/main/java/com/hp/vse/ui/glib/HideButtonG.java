package com.hp.vse.ui.glib;

import java.text.MessageFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * HideButtonG is a button that, when clicked, will hide the component it is
 * associated with.
 */
public class HideButtonG extends Gadget {
   public static final String DEFAULT_HIDDEN_SRC = "tree_open.gif";
   public static final String DEFAULT_SHOWN_SRC = "tree_close.gif";
   
   public static final String HIDE_CLASS = "vcm-hidebutton";                  // css
   
   public static final String INNER_IMAGE = "_innerImg";
   public static final String CHANGE_STATE_FUNC = "changeHideState";          // JS func names
   public static final String HIDEABLE_FUNC = "makeHideableMatch";
   public static final String BUTTON_FUNC = "makeHideButtonMatch";
   
   private final HideableG toHide;
   private final String imgSrcShown;
   private final String imgSrcHidden;
   
   /**
    * Creates a new HideButtonG using the default images. 
    * 
    * @param context
    * @param name Will be the idTag for the component used to init the button.
    * @param toHide The display component that this button will hide.
    */
   public HideButtonG(Context context, String name, HideableG toHide) {
      this(context, name, toHide, IconG.getImagePath(context, DEFAULT_SHOWN_SRC), 
            IconG.getImagePath(context, DEFAULT_HIDDEN_SRC));
   }
   
   /**
    * Creates a new HideButtonG, specifying the images to use.
    * 
    * @param context
    * @param name Will be the idTag for the component used to init the button.
    * @param toHide The display component that this button will hide.
    * @param shownImgSrc The image that will be shown when the display is not
    *  hidden.
    * @param hiddenImgSrc The image that will be shown when the display is hidden.
    */
   public HideButtonG(Context context, String name, HideableG toHide,
                      String shownImgSrc, String hiddenImgSrc) 
   {
      super(context, name);
      this.toHide = toHide;
      imgSrcShown = shownImgSrc;
      imgSrcHidden = hiddenImgSrc;
   }

   public NodeList getNodeList(Document document) {
      Element span = document.createElement("span");
      span.setAttribute("id", getName());
      span.setAttribute("class", HIDE_CLASS);
      span.setAttribute("onclick", createFuncCalls());      
      
      Element image = document.createElement("img");
      image.setAttribute("id", getInnerImageName());
      // The initial image follows the hideable's current state; later clicks swap it in the
      // browser.
      image.setAttribute("src", toHide.getHideState().isHidden ? imgSrcHidden : imgSrcShown);
      span.appendChild(image);
      
      GNodeList nodes = new GNodeList(document);
      nodes.add(span);
      return nodes;
   }
   
   /**
    * Creates the necessary onClick js calls.
    */
   private String createFuncCalls() {
      // The order is fixed by the {n} indexes in the three formats below. Reordering this array
      // changes every generated call.
      String[] args = {toHide.getStateVarName(),
            HideableG.HideState.SHOWN.marker, HideableG.HideState.HIDDEN.marker, toHide.getName(),
            getInnerImageName(), imgSrcHidden, imgSrcShown};
      // In MessageFormat, '' yields one literal quote, so each argument becomes a single-quoted
      // JavaScript string, e.g. changeHideState('v','s','h'); for arguments v, s and h.
      String changeStateFmt = CHANGE_STATE_FUNC+"(''{0}'',''{1}'',''{2}'');";
      String updateHideableFmt = HIDEABLE_FUNC+"(''{3}'',''{0}'');";
      // The button function takes the hidden marker before the shown marker, then the hidden image
      // before the shown image.
      String updateButtonFmt = BUTTON_FUNC+"(''{4}'',''{0}'',''{2}'',''{1}'',''{5}'',''{6}'');";
      String funcsFormat = changeStateFmt+updateHideableFmt+updateButtonFmt;
      String newReturn = MessageFormat.format(changeStateFmt+updateHideableFmt+updateButtonFmt, args);
      return newReturn;
   }
   
   private String getInnerImageName() {
      // For a button named "hb" this is "hb_innerImg". The same id is given to the img element and
      // passed as {4}.
      return getName()+INNER_IMAGE;
   }
   
  
}
