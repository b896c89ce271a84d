/*
 * Base page for changing package auto-run that shows only a package table and a notes section,
 * with no simple section and no nodes table. The constructor sets the help topic and preview
 * support, then builds the layout. Each row's status gadget depends on maintenance mode and on
 * whether the package is down. The browser script rebuilds the command from the subclass's
 * getCommand and the checked package rows.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;

import java.util.List;
import java.util.Map;

public abstract class PackageAutoRunPageG extends PackageAdminPageG
{
  /**
   * Command prefixes that subclasses can return from getCommand.
   */
  protected static final String CMMODPKG_E = "cmmodpkg -v -e";
  protected static final String CMMODPKG_D = "cmmodpkg -v -d";

  public PackageAutoRunPageG (Context context, Session mainSession,
      PageId pageID, List packages,
      boolean isPreviewSupported)
  {
    super(context, mainSession, pageID, packages);
    setHelpTopic("Modify_Auto_Run");
    // Set before createLayout, which reads it when building the options and OK button.
    setPreviewSupported(isPreviewSupported);
    createLayout(context);
  }

  protected LayoutG getSimpleLayout(Context context) {
    // Returning null makes createLayout show the advanced section directly, with no toggle
    // checkbox.
    return null;
  }

  // -- Package Table
  protected String[] getPkgTableHeaders() {
    return new String[] {helper.getResourceString("pkg", "name"),
                         helper.getResourceString("pkg", "status"),
                         helper.getResourceString("pkg", "type")};

  }

  protected Object[] getPkgTableRow(Context context, SGPackage pkg) {
    Gadget statusState;
    // Maintenance mode takes priority; a package whose status equals DOWN shows its state instead
    // of its status.
    if (pkg.isInMaintenanceMode()) {
      statusState = helper.createMaintenanceStatus(pkg.getStatus());
    } else if (pkg.getStatus().equals(Status.DOWN)) {
      statusState = helper.createIconString(pkg.getState());
    } else {
      statusState = helper.createIconString(pkg.getStatus());
    }

    return new Object[] { pkg.getName(), statusState,
                          helper.getLabel(pkg.getPackageType())};

  }

  // -- Nodes Table
  protected ColumnTableG getNodesTable(Context context, Map nodes) {
    // Returning null makes getAdvancedLayout omit the nodes table, so the node header and row
    // hooks below are never called by it.
    return null;
  }

  protected String[] getNodesTableHeaders() {
    return null;
  }

  protected Object[] getNodesTableRow(Context context, Node node) {
    return null;
  }

  // -- notes
  protected LayoutG getNotes(Context context) {
    LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    // add title
    layout.setCell(0,0, helper.createFieldLabel(
                                                helper.getResourceString("note", "title"), false, true));

    layout.setCell(1,0, helper.createString(
                                            helper.getResourceString
                                            ("note", "failure")));

    return layout;
  }

  // Return JavaScript for updating the Command string.  Assumes that the
  // string is in a DOM element named COMMAND_LABEL
  protected String getUpdateCommandJS() {
    final String noPkgMsg = helper.getResourceString("error", "selPkg");
    // Starts with the select-a-package message and reads the checked rows of "pkgTable.rs". If any
    // rows are checked, it picks getCommand(true) or getCommand(false) by the preview box and
    // appends each name after a space. Example: checked p1,p2 with preview off gives
    // getCommand(false) + " p1 p2".
    return  "  var command = '" + noPkgMsg + "';\n" +
    "  var preview = document.getElementById('" + PREVIEW_LABEL + "');\n" +
    "  var pkgStr = getFormValue('" + PKG_TABLE_LABEL + ".rs');\n" +
    "  if (pkgStr != '') {\n" +
    "     if (!preview.checked) {\n" +
    "       command = '" + getCommand(false) + "';\n" +
    "     } else {\n" +
    "       command = '" + getCommand(true) + "';\n" +
    "     }\n" +
    "    var pkgs = pkgStr.split(',');\n" +
    "    for (var i=0 ; i<pkgs.length ; i++) {\n" +
    "      command += ' ' + pkgs[i];\n" +
    "    }\n" +
    "  }\n" +
    "  document.getElementById('" + COMMAND_LABEL + "').value = command;\n";
  }
}
