package com.hp.vse.ui.glib;

/**
 * A HelpButtonG is a button that can be used to launch an online help
 * documentation topic.
 */
public class HelpButtonG extends ButtonG {
   private final String myHelpTag;
   private final String myApplicationID;

   /**
    * Returns a new help button for the help topic topicID.
    */
   public HelpButtonG(Context context, String name, String topicID) {
      // Non-breaking spaces pad the "?" so the label keeps its width.
      super(context, name, "\u00a0?\u00a0");
      setSize(ButtonG.Size.SECONDARY);
      
      // We want to special case the size, so don't use the defaults.
      setUseDefaultStyleSize(false);
      setWidth(22);
      setHeight(22);
      
      myApplicationID = context.getHelpApplicationID();
      myHelpTag = topicID;
   }
   
   /**
    * Makes a click on this button show the help topic.
    */
   protected void addFormChangeEvents() {
      // getHelpURL returns a JavaScript expression, so it is passed unquoted, e.g.
      // showHelp(getHelpUrl('app','topic'));.
      String js = "showHelp("+getHelpURL(myHelpTag)+");";
      addAttribute("onclick", js);
   }   
}
