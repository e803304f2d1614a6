package com.nortafen.kevo.locksetup;

import javax.inject.Inject;

/**
 * Where one lock setup stands: whether the lock has begun enrolling and whether the setup has
 * ended, either with the lock created or with a failure. Once ended it stays ended, so the
 * several signals that report the same outcome act only once.
 */
public class SetupStateHolder {

  private boolean enrolling;
  private boolean ended;

  @Inject
  public SetupStateHolder() {
  }

  /**
   * Once the setup has ended it never becomes enrolling again.
   */
  public synchronized void setEnrolling() {
    if (!ended) {
      enrolling = true;
    }
  }

  public synchronized boolean isEnrolling() {
    return enrolling;
  }

  /**
   * Returns true only for the first call, which is the one that acts on the outcome.
   */
  public synchronized boolean end() {
    if (ended) {
      return false;
    }
    ended = true;
    // Clearing enrolling here makes onEnrollFailed ignore any failures reported later.
    enrolling = false;
    return true;
  }
}
