/*
 * Builds the dependency-graph part of a page, either for the whole local cluster (no package) or
 * for one package. getDepGraphGadget registers one shared DepGraphSource image source, builds a
 * DepGraphDataFactory and stores it as a session attribute. It then returns either a DepGraphG
 * sized to the factory's canvas or a text message when there is nothing to draw. The stored keys
 * match the ones DepGraphSource reads, so the factory must be stored before the graph image is
 * requested. createPackageDependencyGraph puts an orientation select and a description text above
 * a real graph.
 */
package com.hp.sgmgr.depgraph;

import com.hp.sgmgr.interfaces.DepGraphIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DynamicIconSource;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;

import java.awt.Dimension;
import java.text.MessageFormat;

public class DepGraphHelper implements DepGraphIF
{
   /**
    * Gadget name of the orientation select; the four constants below are its option values.
    */
   protected static final String ORIENTATION_SELECT = "graphOrientationSelect";
   protected static final String ORIENTATION_BOTTOM_TOP = "bottomTopOrientation";
   protected static final String ORIENTATION_LEFT_RIGHT = "leftRightOrientation";
   protected static final String ORIENTATION_TOP_BOTTOM = "topBottomOrientation";
   protected static final String ORIENTATION_RIGHT_LEFT = "rightLeftOrientation";

   /**
    * Holds the factories and the selected package id between building the page and serving the
    * image.
    */
   private Session session;

   public DepGraphHelper(Session session)
   {
      this.session = session;
   }

   public Gadget createDependencyGraph(Context context, PageHelper helper)
   {
      // A null package selects the cluster-wide graph everywhere below.
      return createPackageDependencyGraph(context, helper, null);
   }

   public Gadget createPackageDependencyGraph(Context context, PageHelper helper,
                                              SGPackage pkg)
   {
      Gadget graph = getDepGraphGadget(pkg, helper, context);
      // Only a real graph gets the select and description; the no-dependencies message is returned
      // alone.
      if (graph instanceof DepGraphG)
      {
         // The package text is a MessageFormat pattern whose arguments {0}, {1} and {2} all get
         // the package name.
         StringG descText =
            new StringG(context, helper.autoName(),
                        pkg == null ? helper.getResourceString(
                           PageId.DEP_GRAPH.getPageName(), "clusterDepText", "label") :
                        MessageFormat.format(helper.getResourceString(
                           PageId.DEP_GRAPH.getPageName(), "packageDepText", "label"),
                                             pkg.getName(), pkg.getName(), pkg.getName()));
         descText.addLineBreak();
         descText.addLineBreak();
         descText.append(helper.getResourceString(PageId.DEP_GRAPH.getPageName(),
                                                  "priorityLegend", "label"));
         // Stacks top to bottom: orientation select, description, graph.
         return helper.createVerticalLayout(new Gadget[]
                                            {getGraphOrientationSelect(context, helper), descText, graph}
         );
      }
      else
      {
         return graph;
      }
   }

   private Gadget getGraphOrientationSelect(Context context, PageHelper helper)
   {
      SelectG select =
         new SelectG(context, ORIENTATION_SELECT,
                     helper.getResourceString("depGraphPage", "orientationSelect", "caption")
                       + " ", true, 1);
      select.addOption(helper.getResourceString("depGraphPage", "leftRightOrientation",
                                                "label"), ORIENTATION_LEFT_RIGHT);
      select.addOption(helper.getResourceString("depGraphPage", "topBottomOrientation",
                                                "label"), ORIENTATION_TOP_BOTTOM);
      select.addOption(helper.getResourceString("depGraphPage", "rightLeftOrientation",
                                                "label"), ORIENTATION_RIGHT_LEFT);
      select.addOption(helper.getResourceString("depGraphPage", "bottomTopOrientation",
                                                "label"), ORIENTATION_BOTTOM_TOP);
      select.setAction(new GraphOrientationSelectAction());
      return select;
   }

   /**
    * Selecting an orientation redirects to the current page handle, so the page is built again;
    * the action itself stores nothing.
    */
   private class GraphOrientationSelectAction extends BaseAction
   {
      public void perform(Context context)
      {
         context.redirect(context.getPageHandle());
      }
   }

   private Gadget getDepGraphGadget(SGPackage pkg, PageHelper helper, Context context)
   {
      // The source is created by reflection once and kept in the global registry under its class
      // name; later calls reuse the registered instance.
      Class sourceClass = DepGraphSource.class;
      String className = sourceClass.getName();
      DynamicIconSource source = (DynamicIconSource)DynamicIconSource.REGISTRY.get(
         className);
      if (source == null)
      {
         try
         {
            source = (DynamicIconSource)sourceClass.newInstance();
            DynamicIconSource.REGISTRY.put(className, source);
         }
         catch (Exception ex)
         {
            // Checked reflection failures are rethrown unchecked, so the page fails to build.
            throw new RuntimeException(ex);
         }
      }

      // pkg == null for cluster
      Cluster cluster = pkg == null ? getCluster() : pkg.getCluster();
      String packageName = pkg == null ? null : pkg.getName();
      String graphText = getGraphicText(packageName, helper);
      DepGraphDataFactory factory;
      // The cluster factory goes under LOCAL_CLUSTER_REF_KEY. A package stores its id under
      // "packageId" and its factory under the id itself, and DepGraphSource reads "packageId"
      // first to pick the key.
      if (packageName == null)
      {
         factory = new DepGraphDataFactory(cluster, context, helper);
         session.setAttribute(DepGraphDataFactory.LOCAL_CLUSTER_REF_KEY, factory);
      }
      else
      {
         session.setAttribute("packageId", pkg.getId());
         factory = new DepGraphDataFactory(pkg, cluster, context, helper);
         session.setAttribute(pkg.getId(), factory);
      }

      Dimension size = factory.getCanvasSize();
      // A zero canvas width stands for a graph with nothing to draw, and a text message is shown
      // instead.
      if (size.width != 0)
      {
         DepGraphG dgg =
            new DepGraphG(context, helper.autoName(), graphText, size.width, size.height,
                          pkg == null ? "" : "packageId=" + pkg.getId());
         return dgg;
      }
      else
      {
         String errorMessage = getNoDependenciesErrorMessage(helper, pkg);
         StringG stNoPkgDep = new StringG(context, helper.autoName(), errorMessage);
         return stNoPkgDep;
      }
   }

   private String getNoDependenciesErrorMessage(PageHelper helper, SGPackage pkg)
   {
      if (pkg != null)
      {
         // The {0} in the pattern receives the package name.
         return MessageFormat.format(
            helper.getResourceString(PageId.DEP_GRAPH.getPageName(), "noPackageDepText",
                                     "label"), pkg.getName());
      }
      else
      {
         return helper.getResourceString(PageId.DEP_GRAPH.getPageName(),
                                         "noClusterPkgDepText", "label");
      }
   }

   private Cluster getCluster()
   {
      return session.getModuleRepository().getDatamodel().getLocalSystem().getCluster();
   }

   private String getLocalHost()
   {
      return session.getModuleRepository().getDatamodel().getLocalSystem().
         getLocalNode().getComputerSystem().getHostName();
   }

   /**
    * Cluster view uses a fixed resource text. A package uses the same pattern as the description,
    * with the name in all three arguments.
    */
   public String getGraphicText(String packageName, PageHelper helper)
   {
      if (packageName == null)
      {
         //this is a cluster view
         return helper.getResourceString(PageId.DEP_GRAPH.getPageName(),
                                         "clusterPkgDepText", "label");
      }
      else
      {
         return MessageFormat.format(helper.getResourceString(
            PageId.DEP_GRAPH.getPageName(), "packageDepText", "label"),
                                     packageName, packageName, packageName);
      }
   }


}
