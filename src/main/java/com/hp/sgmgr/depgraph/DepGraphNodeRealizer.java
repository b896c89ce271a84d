/*
 * Draws a graph node as an image whose size follows the icon it is given.
 */
package com.hp.sgmgr.depgraph;

import java.awt.Graphics2D;

import javax.swing.ImageIcon;

import y.view.ImageNodeRealizer;
import y.view.NodeRealizer;

class DepGraphNodeRealizer extends ImageNodeRealizer
{

   public  DepGraphNodeRealizer()
   {
   }

   public  DepGraphNodeRealizer(NodeRealizer realizer)
   {
      super(realizer);
   }

   /**
    * Returns this subclass so that copies made by the graph library keep the icon-sizing
    * behaviour.
    */
   public NodeRealizer createCopy(NodeRealizer realizer)
   {
      return new DepGraphNodeRealizer(realizer);
   }

   public void paintNode(Graphics2D gfx)
   {
      super.paintNode(gfx);
   }

   /**
    * Sizes the node to the icon in pixels; for example, a 32 by 24 icon gives a 32 by 24 node.
    */
   public void setImageIcon(ImageIcon icon)
   {
      super.setImage(icon.getImage());
      double height=icon.getIconHeight();
      double width=icon.getIconWidth();
      super.setSize(width,height);
   }

}
