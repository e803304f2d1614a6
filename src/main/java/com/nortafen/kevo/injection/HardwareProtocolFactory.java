/*
 * Dagger factory for the LockModelRecord. Every get() asks the HardwareManager provider for a
 * manager, reads its transport through ProviderModule.getProtocolModel and rejects null. The
 * static create and provide methods let generated code build the factory or resolve the value
 * without an instance.
 */
package com.nortafen.kevo.injection;

import com.nortafen.sdk.residential.hardware.HardwareManager;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HardwareProtocolFactory
        implements Factory
{
    private final Provider<HardwareManager> hardwareProvider;

    @Override
    public Object get()
    {
        return getProtocol();
    }

    public HardwareProtocolFactory(Provider<HardwareManager> hardwareProvider)
    {
        this.hardwareProvider = hardwareProvider;
    }

    /**
     * Nothing is cached here, so repeated calls follow the provider's own scoping.
     */
    public LockModelRecord getProtocol()
    {
        return getProtocol(hardwareProvider);
    }

    public static LockModelRecord getProtocol(Provider<HardwareManager> hardwareProvider)
    {
        return provideProtocol(hardwareProvider.get());
    }

    public static HardwareProtocolFactory create(Provider<HardwareManager> hardwareProvider)
    {
        return new HardwareProtocolFactory(hardwareProvider);
    }

    public static LockModelRecord provideProtocol(HardwareManager hardware)
    {
        return Preconditions.checkNotNull(
                AppComponent.ProviderModule.getProtocolModel(hardware),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
