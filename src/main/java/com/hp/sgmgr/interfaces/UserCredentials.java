package com.hp.sgmgr.interfaces;

public interface UserCredentials {

    /**
     * The plain environment, without the uname, whoami and id stubs of getEnvironmentAsRoot.
     */
    public String[] getEnvironment();

    /**
     * Return an environment where uname, whoami, and id are replaced with stubs
     *
     * @return environment with stubs for uname, etc..
     */
    public String[] getEnvironmentAsRoot();

    /**
     * @return user who owns this session
     */
    public String getUser();

    /**
     * @return user which will be used to create smhrun processes
     */
    public String getSmhrunUser();

    /**
     * @return is the user an administrator
     */
    public boolean isUserAdmin();

    /**
     * @return is the user an operator
     */
    public boolean isUserOperator();

    /**
     * Already inherited from Object; it is only redeclared here.
     */
    public String toString();

}
