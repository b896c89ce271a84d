/*
 * Builds one command line when the object is constructed: the platform's shell, or "sh" for a null
 * platform, then the script's absolute path, then each argument, all joined by single spaces with
 * no quoting.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Platform;

/**
 * Methods for building commandLine strings for creating commands
 *
 */
class SubCommand {

    private String cLine_;

    SubCommand(ScriptId script, String[] args, Platform platform) {
        StringBuffer sb = new StringBuffer();

        sb.append(platform == null ? "sh" : platform.sh);

        sb.append(' ').append(script.getAbsolutePath(platform));

        // Null args leave just the shell and script path.
        if (args != null) {
            for (String arg : args) {
                sb.append(' ').append(arg);
            }
        }

        cLine_ = sb.toString();
    }

    public String getCommandLine() {
        return cLine_;
    }
}
