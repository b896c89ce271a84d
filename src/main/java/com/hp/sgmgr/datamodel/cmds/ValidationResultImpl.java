/*
 * Collects the failures found while validating an admin operation, with one instance reused across
 * validations via clear. Operations add failures by reason, optionally with description arguments,
 * and test isValid before running.
 */
package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

import java.util.ArrayList;
import java.util.List;

public class ValidationResultImpl implements ValidationResult {
  
  private ArrayList reasons = null;

  public ValidationResultImpl() {
    reasons = new ArrayList();
  }

  /**
   * Valid exactly when no failure has been added since the last clear.
   */
  public synchronized boolean isValid() {
    return reasons.size() == 0;
  }

  public synchronized List getResults() {
    // Returns null rather than an empty list when valid, and otherwise the internal list itself,
    // so callers must null-check it.
    return reasons.size() == 0 ? null : reasons;
  }

  public synchronized void clear() {
    this.reasons.clear();
  }

  public synchronized void addFailureReason(ValidationFailure.REASON reason) {
    ValidationFailure failure = new ValidationFailureImpl(reason);
    this.reasons.add(failure);
  }

  public synchronized void addFailureReason(ValidationFailure.REASON reason, String[] args) {
    ValidationFailure failure = new ValidationFailureImpl(reason, args);
    this.reasons.add(failure);
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public synchronized String toString() {
    // Only the reasons are printed, not their arguments; with two failures A and B the text is
    // "Validity check failed for 2 reasons:\nA\nB\n".
    String msg = "Validity check passed";
    if ( reasons.size() > 0 ) {
      if (reasons.size() == 1) {
        msg = "Validity check failed : ";
      } else {
        msg = "Validity check failed for "+reasons.size()+" reasons:\n";
      }
      for (int i=0; i<reasons.size(); i++ ) {
        ValidationFailure failure = (ValidationFailure) reasons.get(i);
        msg += failure.getReason()+"\n";
      }
    }
    return msg;      
  }
}
