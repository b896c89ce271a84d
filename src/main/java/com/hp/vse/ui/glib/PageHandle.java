/*
 * Holds state kept between form submits: the controller that created it, a map of persistent
 * name/value pairs, a numeric id and the last page shown.
 */
package com.hp.vse.ui.glib;

/**
 * Data structure used to hold information to be persisted between submits.
 *
 */
public class PageHandle {
    private GlibController controller;
    private NameValueMap persistentValues;
	private int id;
	private PageG lastPage;
    PageHandle(GlibController controller) {
        this.controller = controller;
        persistentValues = new NameValueMap();
        // The id stays -1 until setId assigns one.
        id = -1;
    }

    GlibController getController() {
        return controller;
    }

	int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

    public NameValueMap getPersistentValues() {
        return persistentValues;
    }

	PageG getLastPage() {
		return lastPage;
	}

	void setLastPage(PageG page) {
		this.lastPage = page;
	}
}
