package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

/**
 * Pairs a failure reason with optional description arguments. The args array is stored by
 * reference and never copied.
 */
public class ValidationFailureImpl implements ValidationFailure {

  private REASON	reason  	= REASON.UNSPECIFIED;
  private String[]	args 		= null;

  public ValidationFailureImpl(REASON reason) {
    init(reason, null);
  }

  /**
   @param reason 	The reason why an op failed the verification check
   @param args	An array of strings to be used for the detailed failure description.
   For example, if the reason is REASON.SERVICE_NOT_CFGED_IN_PKG, the arguments could be
   "serviceName" and "packageName"
   */
  public ValidationFailureImpl(REASON reason, String[] args) {
    init(reason, args);
  }

  /**
   * A null reason overwrites the UNSPECIFIED default.
   */
  private void init(REASON reason, String[] args) {
    this.reason = reason;
    this.args = args;
  }

  /** {@inheritDoc} */
  public REASON getReason() {
    return this.reason;
  }

  /** {@inheritDoc} */
  public String[] getDescriptionArguments() {
    // Returns null for failures built with the one-argument constructor.
    return args;
  }

}
