/*
 * Assigns the given presenter to a LockEkeysFragment's presenter field, without any check.
 */
package com.nortafen.kevo.lockdetail.ekeys;

public final class LockEkeysFragment_MembersInjector {

  public static void injectPresenter(
      LockEkeysFragment instance, LockEkeysPresenter presenter) {
    instance.presenter = presenter;
  }
}
