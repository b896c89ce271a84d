package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.session.SessionImpl;
import com.hp.sgmgr.session.TestUserCredentials;

import junit.framework.TestCase;

/*
 *  Data Model test cases will extend
 *  Generally, this is where pre-run stuff should be located
 *  This class is based on TestCase - all subclass methods are executed on test running.
 *  So supporting methods should be in some otherwise derived class
 */
abstract class DataModelTestCase extends TestCase {

    protected SessionImpl sgmgrSession;
    protected DatamodelModule dm;

    @Override
    public void setUp() throws Exception {
        // Each test gets a fresh session built from test credentials, so no session state carries
        // over between tests.
        sgmgrSession = new SessionImpl(new TestUserCredentials());
        // setUp fails with ClassCastException if the repository's datamodel is not a
        // DatamodelModule.
        dm= (DatamodelModule)(sgmgrSession.getModuleRepository().getDatamodel());
    }

    @Override
    public void tearDown() throws Exception{
    }
}
