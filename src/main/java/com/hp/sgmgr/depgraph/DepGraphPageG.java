/*
 * Builds the dependency-graph page. It looks up the package by id and asks the depGraph module for
 * a package graph, or for the cluster graph when no package matches. It sets the page title and
 * subject to the package or cluster and adds a back button to the given page.
 */
package com.hp.sgmgr.depgraph;

import com.hp.sgmgr.interfaces.DepGraphIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PageHandle;

import java.text.MessageFormat;

public class DepGraphPageG extends BasePageG
{
   public static final String PAGE_NAME = "depGraphPage";

   /**
    * Id of the package to graph; when it matches no package, the cluster graph is shown.
    */
   private String packageId;

   public DepGraphPageG(Context context, Session session, PageHandle pageHandle, String packageId)
   {
      super(context, session, PageId.DEP_GRAPH);
      this.packageId = packageId;
      createDepGraphPage(context, session, pageHandle);
   }

   public DepGraphPageG(Context context, Session session)
   {
      super(context, session, PageId.DEP_GRAPH);
      // When no id is passed in, it is taken from the request parameter "packageId", which is the
      // hidden field set below.
      packageId = context.getParameter("packageId");
      createDepGraphPage(context, session, session.getMainPage());
   }

   public void createDepGraphPage(Context context, Session session, PageHandle returnPageHandle)
	{
      setHelpTopic("Viewing_Dependency_Graph");
      // A null or unknown id yields null here and takes the cluster branch.
      SGPackage pkg = cluster.getPackages().get(packageId);
      DepGraphIF depGraphModule = modules.depGraph();
      Gadget graph;
      if (pkg != null)
      {
         graph = depGraphModule.createPackageDependencyGraph(context, helper, pkg);
         // The hidden field and session attribute carry the package id to the next request, for
         // example after the orientation redirect.
         addHiddenField("packageId", packageId);
         session.setAttribute("packageId", packageId);
         setSGObject(pkg);
         setPageTitle(MessageFormat.format(helper.getResourceString("title", "label"), pkg.getName()));
      }
      else
      {
         graph = depGraphModule.createDependencyGraph(context, helper);
         setSGObject(cluster);
         setPageTitle(MessageFormat.format(helper.getResourceString("title", "label"), cluster.getName()));
      }
      // A single-column layout with the graph in its only cell.
      LayoutG bodyLayout = new LayoutG(context, helper.autoName(), 1);
      setPageContents(bodyLayout);
      bodyLayout.setCell(0, 0, graph);
      addBackPageButton(returnPageHandle, helper.getResourceString("okButton", "label"));
   }

}
