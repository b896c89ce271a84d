/*
 * Per-user application session that ties together credentials, URL-to-controller mappings, the
 * module repository and the main page. The constructor has to set the credentials and mappings
 * before building the module repository, because init reads the credentials through this object.
 * The main page handle is created last, after all modules exist.
 */
package com.hp.sgmgr.session;

import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.UserCredentials;
import com.hp.vse.ui.glib.GlibController;
import com.hp.vse.ui.glib.GlibSessionImpl;
import com.hp.vse.ui.glib.PageHandle;

import javax.servlet.http.HttpServletRequest;

public class SessionImpl extends GlibSessionImpl implements Session {
	private ModuleRepositoryImpl moduleRepository;

	private UserCredentials userCredentials = null;

	private boolean autoRefreshOn = true;

	private UrlMappings urlMappings;

	private PageHandle mainPage;

	public SessionImpl(HttpServletRequest request, UserCredentials uc) {
		super(request);
		this.userCredentials = uc;
		this.urlMappings = new UrlMappings();

		this.moduleRepository = new ModuleRepositoryImpl(this);
		// init runs here, so every module getter is usable once the constructor returns.
		this.moduleRepository.init();

		this.mainPage = createPageHandle(PageId.MAIN);
	}

	/**
	 * Passes a null request to the superclass constructor.
	 */
	public SessionImpl(UserCredentials uc) {
		this(null, uc);
	}

	public ModuleRepository getModuleRepository() {
		assert moduleRepository != null;
		return this.moduleRepository;
	}

	public UserCredentials getUserCredentials() {
		return this.userCredentials;
	}

	public boolean isAutoRefreshOn() {
		return this.autoRefreshOn;
	}

	public void setAutoRefreshOn(boolean on) {
		this.autoRefreshOn = on;
	}

	/**
	 * The page id and any extra arguments go to UrlMappings to build a controller, which the
	 * inherited overload then wraps in a page handle.
	 */
	public PageHandle createPageHandle(PageId page, Object... params) {
		GlibController controller = urlMappings.createController(page, params);
		return createPageHandle(controller);
	}

	public PageHandle getMainPage() {
		return this.mainPage;
	}
}
