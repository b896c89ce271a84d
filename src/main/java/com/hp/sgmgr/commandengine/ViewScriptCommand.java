package com.hp.sgmgr.commandengine;

/**
 * Runs one script of the scripts folder and gives its output back. It is not logged in the
 * operation log and has no log directory.
 */
class ViewScriptCommand extends AbstractCommand {

	private String id;

	/**
	 * A null argument is passed to the script as "".
	 */
	ViewScriptCommand(ServerUnixTransport t, ScriptId scriptId, String[] args) {
		String[] args1 = null;
		if (args != null) {
			args1 = new String[args.length];
			for (int i = 0; i < args.length; i++)
				args1[i] = (args[i] == null ? "" : args[i]);
		}
		id = scriptId.toString();
		init(t, scriptId.getAbsolutePath(t.getPlatform()), args1, null, false);
	}

	/**
	 * Returns the script name.
	 */
	public String getID() {
		return id;
	}
}
