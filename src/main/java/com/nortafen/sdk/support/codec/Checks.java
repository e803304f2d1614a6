/*
 * Reports whether a condition holds and passes the optional Throwable to logException when it does
 * not. logException has an empty body, so a failed check only returns false.
 */
package com.nortafen.sdk.support.codec;

/**
 * Internal SDK checks.
 */
public class Checks {

  public static boolean enabled = false;

  public static boolean checkNotNull(Object o) {
    return checkCondition(o != null);
  }

  public static boolean checkCondition(boolean condition, Throwable t) {
    if (condition) {
      return true;
    } else {
      logException(t);
      return false;
    }
  }

  public static boolean checkCondition(boolean condition) {
    return checkCondition(condition, null);
  }

  public static void logException() {
    logException(null);
  }

  public static void logException(Throwable t) {
  }

}
