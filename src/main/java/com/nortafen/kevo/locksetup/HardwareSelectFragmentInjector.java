/*
 * Static setter that stores a LockHardwareGuide in an EnrollVideoFragment's installationGuide
 * field.
 */
package com.nortafen.kevo.locksetup;

import com.nortafen.kevo.lockstate.LockHardwareGuide;

public final class HardwareSelectFragmentInjector {

  public static void setHardwareHandler(EnrollVideoFragment target,
      LockHardwareGuide hardwareHandler) {
    target.installationGuide = hardwareHandler;
  }
}
