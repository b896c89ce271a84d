package com.hp.sgmgr.interfaces;

/**
 * Gives access to the module instances of one session.
 */
public interface ModuleRepository {

	public CommandEngineIF getCommandEngine();

	public DatamodelIF getDatamodel();

	public MenuIF menu();

	public DepGraphIF depGraph();

	public PresentationIF presentation();

	public LogViewerIF logViewer();

	public HelpIF help();

	public PropertyPagesIF propertyPages();

	public BuildIF build();
}
