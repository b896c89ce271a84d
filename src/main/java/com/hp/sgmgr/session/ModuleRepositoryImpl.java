/*
 * Holds one instance of each feature module for a single session. SessionImpl creates it from
 * inside its own constructor and calls init immediately. init builds the command engine from the
 * session's credentials and hands the session itself to every other module. The getters return
 * those instances and only assert that init has run, which is checked only when the JVM runs with
 * assertions enabled.
 */
package com.hp.sgmgr.session;

import com.hp.sgmgr.about.BuildModule;
import com.hp.sgmgr.commandengine.CommandEngineImpl;
import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.depgraph.DepGraphHelper;
import com.hp.sgmgr.help.HelpModule;
import com.hp.sgmgr.interfaces.BuildIF;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.DepGraphIF;
import com.hp.sgmgr.interfaces.HelpIF;
import com.hp.sgmgr.interfaces.LogViewerIF;
import com.hp.sgmgr.interfaces.MenuIF;
import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.PresentationIF;
import com.hp.sgmgr.interfaces.PropertyPagesIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.logviewer.LogViewerModule;
import com.hp.sgmgr.menu.MenuModule;
import com.hp.sgmgr.presentation.PresentationModule;
import com.hp.sgmgr.psheet.PropertyPagesModule;

public class ModuleRepositoryImpl implements ModuleRepository {
	private boolean initialized;
	private Session sgmgrSession;
	private DatamodelIF datamodel;
	private CommandEngineIF cmdEngine;
	private MenuIF menu;
	private DepGraphIF depGraph;
	private PresentationIF presentation;
	private LogViewerIF logViewer;
	private HelpIF help;
	private PropertyPagesIF propertyPages;
	private BuildIF build;

	/**
	 * The session may still be under construction at this point, so it is only stored here; it is
	 * first used in init.
	 */
	public ModuleRepositoryImpl(Session soFarCreatedSession) {
		this.sgmgrSession = soFarCreatedSession;
	}

	public void init() {
		initialized = true;

		// The command engine is built first, and a CommandEngineException is rethrown unchecked. A
		// failure here aborts init and leaves every later module field null.
		try {
			cmdEngine = new CommandEngineImpl(this.sgmgrSession
					.getUserCredentials());
		} catch (CommandEngineException e) {
			throw new RuntimeException(e);
		}
		datamodel = new DatamodelModule(this.sgmgrSession);
		menu = new MenuModule(this.sgmgrSession);
		depGraph = new DepGraphHelper(this.sgmgrSession);
		presentation = new PresentationModule(this.sgmgrSession);
		logViewer = new LogViewerModule(this.sgmgrSession);
		help = new HelpModule(this.sgmgrSession);
		propertyPages = new PropertyPagesModule(this.sgmgrSession);
		build = new BuildModule(this.sgmgrSession);
	}

	public CommandEngineIF getCommandEngine() {
		// Without assertions enabled, calling any getter before init simply returns null.
		assert initialized;
		return this.cmdEngine;
	}

	public DatamodelIF getDatamodel() {
		assert initialized;
		return this.datamodel;
	}

	public MenuIF menu() {
		assert initialized;
		return menu;
	}

	public DepGraphIF depGraph() {
		assert initialized;
		return depGraph;
	}

	public PresentationIF presentation() {
		assert initialized;
		return presentation;
	}

	public LogViewerIF logViewer() {
		assert initialized;
		return logViewer;
	}

	public HelpIF help() {
		assert initialized;
		return help;
	}

	public PropertyPagesIF propertyPages() {
		assert initialized;
		return propertyPages;
	}

	public BuildIF build() {
		assert initialized;
		return build;
	}

}
