package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;

//===================================================Abstract Class for each tab
abstract class TabPane
    extends LayoutG
{
    /**
     * Stays null until init finds a configuration in the sandbox. Subclasses dereference it
     * without checking.
     */
    protected Cluster configuredCluster;

    protected TabPane(Context context, String name, int nCols)
    {
        super(context, name, nCols);
    }

    /**
     * populate the tabs
     */
    abstract void populateTab(Context context);

    /**
     * save the contents of this tab to the clusterConfig .
     * 
     * @return false if an error occurred (with context.addError() called to
     *         report the error).
     */
    abstract boolean save(Context context);

    /**
     * Must run before populateTab or save. It takes the sandbox's mutable cluster, so edits made
     * by save go straight into that sandbox.
     */
    void init(CreateModifyClusterPageG page)
    {
        if (page.getDatamodel()
                .getClusterConfigSandbox()
                .isConfigurationAvailable()) {
            this.configuredCluster =
                    page.getDatamodel()
                            .getClusterConfigSandbox()
                            .getMutableCluster();
        } else {
            this.configuredCluster = null;
        }
    }
}
