package com.hp.sgmgr.about;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.session.MainServlet;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.ProductInfo;

/**
 * Shows the product name, version and build information, the same that the exception page shows.
 * The page needs no cluster.
 */
public class AboutPageG extends BasePageG {

	public AboutPageG(Context context, Session sgmgrSession) {
		super(context, sgmgrSession, PageId.ABOUT, true);
		setPageTitle(helper.getResourceString("title", "label"));

		ProductInfo info = new ProductInfoReader().read();
		LayoutG bodyLayout = new LayoutG(context, helper.autoName(), 1);
		int row = 0;
		// The labels are read from the keys aboutPage.info.labels.0 to .3, in this order.
		bodyLayout.setCell(row++, 0, helper.createPropertyList("info", new Gadget[] {
				helper.createString(info.getProductName()), helper.createString(info.getVersion()),
				helper.createString(info.getBuildId()), helper.createString(info.getOperatingSystem()) }));
		// The header lines are complete "label: value" lines already.
		String[] lines = info.getHeaderLines();
		for (int i = 0; lines != null && i < lines.length; i++) {
			bodyLayout.setCell(row++, 0, helper.createString(lines[i]));
		}
		setPageContents(bodyLayout);

		addMainPageButton(helper.getResourceString("button", "ok"));
	}

	/**
	 * The servlet offers its product information only to subclasses, so it is read through this
	 * one. Nothing else of the servlet is used, and the instance is never initialised.
	 */
	private static class ProductInfoReader extends MainServlet {
		ProductInfo read() {
			return getProductInfo();
		}
	}

}
