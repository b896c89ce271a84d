/*
 * Builds a test page that lists every registered Field in a table. Each row shows the field's
 * short id, its column title resource and the help gadget from the help module.
 */
package com.hp.sgmgr.help;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;

import java.util.Iterator;
import java.util.List;

public class FieldHelpTestPage extends BasePageG
{
   public FieldHelpTestPage(Context context, Session session)
   {
      // The meaning of the trailing true flag comes from BasePageG.
      super(context, session, PageId.FIELD_HELP_TEST, true);
      setPageTitle("Field Help Test");
      ColumnTableG table = new ColumnTableG(helper.getContext(), "Fields table", 3);
      table.setTableHeaders(new String[] {"Field ID", "Title", "Help Text"});
      table.setColumnWidth(0, "250");
      table.setColumnWidth(1, "250");
      table.setColumnWidth(2, "100%");
      List fields = Field.getAllFields();
      for (Iterator iterator = fields.iterator(); iterator.hasNext();)
      {
         Field field = (Field)iterator.next();
         // For example, field "size" of class a.b.Disk gives "Disk.size" and the title key
         // "Column.Disk.size".
         String fieldId = getShortClassName(field.getFieldClass()) + "." + field.getFieldName();
         table.addRow(new Object[]{helper.createString(fieldId),
                       helper.createString(helper.getResourceString(
                                   "Column." + fieldId)),
                        modules.help().createHelp(field, helper)});
      }
      setPageContents(table);
      addMainPageButton();
   }

   /**
    * The text after the last dot; with no dot, lastIndexOf returns -1, start becomes 0 and the
    * whole name is returned.
    */
   private String getShortClassName(Class cls)
   {
      String name = cls.getName();
      int start = name.lastIndexOf(".") + 1;
      return name.substring(start);
   }
}
