/*
 * Dagger factory for the CallbackDispatcher that AppComponent.ProviderModule.getCallbackProvider
 * builds from a HardwareManager. Each get first resolves the hardware manager from its provider,
 * then hands it to the module. A null dispatcher makes checkNotNull throw. create wraps a hardware
 * provider in a new factory.
 */
package com.nortafen.kevo.injection;

import com.nortafen.sdk.residential.hardware.HardwareManager;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProtocolCallbackFactory implements Factory<CallbackDispatcher> {
    private final Provider<HardwareManager> hardwareProvider;

    public ProtocolCallbackFactory(Provider<HardwareManager> hardwareProvider) {
        this.hardwareProvider = hardwareProvider;
    }

    @Override
    public CallbackDispatcher get() {
        return provideCallback();
    }

    public CallbackDispatcher provideCallback() {
        return provideCallbackFromProvider(hardwareProvider);
    }

    public static CallbackDispatcher provideCallbackFromProvider(Provider<HardwareManager> hardwareProvider) {
        // The HardwareManager is fetched from the provider on every call, so whether each
        // dispatcher sees the same manager depends on that provider's binding.
        return provideCallbackInstance(hardwareProvider.get());
    }

    public static ProtocolCallbackFactory create(Provider<HardwareManager> hardwareProvider) {
        return new ProtocolCallbackFactory(hardwareProvider);
    }

    public static CallbackDispatcher provideCallbackInstance(HardwareManager hardware) {
        return Preconditions.checkNotNull(AppComponent.ProviderModule.getCallbackProvider(hardware), "Cannot return null from a non-@Nullable @Provides method");
    }
}
