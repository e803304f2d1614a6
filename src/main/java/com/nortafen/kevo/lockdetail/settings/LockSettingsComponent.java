package com.nortafen.kevo.lockdetail.settings;

import dagger.Subcomponent;

/**
 * Injects the lock setting screens that need the lock stores: the calibration reset.
 */
@Subcomponent
public interface LockSettingsComponent {

    /**
     * Only ResetLockCalibrationActivity is injected through this component.
     */
    void inject(ResetLockCalibrationActivity activity);

    @Subcomponent.Builder
    interface Builder {
        LockSettingsComponent build();
    }
}
