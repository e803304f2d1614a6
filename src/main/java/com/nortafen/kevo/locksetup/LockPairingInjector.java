/*
 * Static setters that write a NameLockForEnrollFragment's mLockManager, hardwareService and
 * pendingCommands fields from a LockRepository2, a HardwareManager and a LockModelRecord.
 */
package com.nortafen.kevo.locksetup;

import com.nortafen.sdk.residential.hardware.HardwareManager;
import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

public final class LockPairingInjector {

  /**
   * Each setter assigns directly with no check, so a null argument is stored as null.
   */
  public static void setSupportComponent(NameLockForEnrollFragment target,
      LockRepository2 lockManager) {
    target.mLockManager = lockManager;
  }

  public static void setHardwareComponent(NameLockForEnrollFragment target,
      HardwareManager hardwareService) {
    target.hardwareService = hardwareService;
  }

  public static void setModelRecord(NameLockForEnrollFragment target,
      LockModelRecord pendingCommands) {
    target.pendingCommands = pendingCommands;
  }
}
