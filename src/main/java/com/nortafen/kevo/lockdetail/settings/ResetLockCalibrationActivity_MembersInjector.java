/*
 * Static setters that put each dependency straight into the activity's field. They can do so only
 * because the fields are package-visible and this class shares the package.
 */
package com.nortafen.kevo.lockdetail.settings;

import com.nortafen.kevo.lockstate.CommercialRepository;
import com.nortafen.sdk.support.lockdata.LockRepository2;

/**
 * Field injectors for ResetLockCalibrationActivity; each assigns a package-visible field.
 */
public final class ResetLockCalibrationActivity_MembersInjector {

  public static void injectCommercialRepository(ResetLockCalibrationActivity instance, CommercialRepository commercialRepository) {
    instance.commercialRepository = commercialRepository;
  }

  public static void injectLockClient(ResetLockCalibrationActivity instance, LockRepository2 lockClient) {
    instance.lockClient = lockClient;
  }
}
