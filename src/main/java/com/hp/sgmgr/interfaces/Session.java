package com.hp.sgmgr.interfaces;

import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.PageHandle;

/**
 * Adds this manager's repository, credentials, auto-refresh state and page creation to the base
 * GlibSession.
 */
public interface Session extends GlibSession {

    /**
     * @return this session's module repository
     */
    public ModuleRepository getModuleRepository();

    public UserCredentials getUserCredentials();

    /**
     * Should the AutoRefresh be on
     *
     * @return true only if AR is on
     */
    public boolean isAutoRefreshOn();

    /**
     * Set display AR to on or off
     *
     * @param b true for on
     */
    public void setAutoRefreshOn(boolean b);

    /**
     * The data varargs may be empty; whatever is passed goes to the page named by id.
     */
    public PageHandle createPageHandle(PageId id, Object... data);

    public PageHandle getMainPage();
}
