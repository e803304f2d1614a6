package com.nortafen.kevo.lockdetail.settings;

import dagger.Subcomponent;

/**
 * Injects the lock settings screen.
 */
@Subcomponent
public interface LockSettingsComponent {

    void inject(LockSettingActivity activity);

    @Subcomponent.Builder
    interface Builder {
        LockSettingsComponent build();
    }
}
