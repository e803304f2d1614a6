/*
 * Stateless factory, shared through the single INSTANCE returned by getInstance, that yields the
 * HardwareManager from AppComponent.ProviderModule.getResidentialHardware. get, provideHardware
 * and createHardware all lead to createHardwareChecked, which throws on a null result. Whether
 * callers share one manager is decided by the module.
 */
package com.nortafen.kevo.injection;

import com.nortafen.sdk.residential.hardware.HardwareManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HardwareFactory implements Factory<HardwareManager> {
    private static final HardwareFactory INSTANCE = new HardwareFactory();

    @Override
    public HardwareManager get() {
        return provideHardware();
    }

    public HardwareManager provideHardware() {
        return createHardware();
    }

    public static HardwareManager createHardware() {
        return createHardwareChecked();
    }

    public static HardwareFactory getInstance() {
        return INSTANCE;
    }

    public static HardwareManager createHardwareChecked() {
        return Preconditions.checkNotNull(AppComponent.ProviderModule.getResidentialHardware(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
