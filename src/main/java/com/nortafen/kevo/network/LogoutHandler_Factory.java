/*
 * Dagger factory for LogoutHandler: it keeps one provider per constructor argument and, when
 * asked, pulls a value from each provider and passes them to the package-private constructor. The
 * static create and provideInstance let component code build the factory, or a handler, without
 * going through get.
 */
package com.nortafen.kevo.network;

import android.content.Context;

import com.nortafen.sdk.residential.auth.Authenticator;
import com.nortafen.sdk.support.bluetooth.service.BluetoothServiceController;
import com.nortafen.sdk.support.lockdata.LockRepository2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogoutHandler_Factory
    implements Factory<LogoutHandler>
{
    /**
     * Kept as providers rather than values, so each dependency is resolved only when a handler is
     * built.
     */
    private final Provider<Authenticator> residentialManagerProvider;
    private final Provider<BluetoothServiceController> bluetoothServiceProvider;
    private final Provider<Context> contextProvider;
    private final Provider<LockRepository2> sessionManagerProvider;

    public LogoutHandler_Factory(
            Provider<Authenticator> residentialManagerProvider,
            Provider<BluetoothServiceController> bluetoothServiceProvider,
            Provider<Context> contextProvider,
            Provider<LockRepository2> sessionManagerProvider)
    {
        this.residentialManagerProvider = residentialManagerProvider;
        this.bluetoothServiceProvider = bluetoothServiceProvider;
        this.contextProvider = contextProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public LogoutHandler get()
    {
        // Nothing is cached: each get builds a new LogoutHandler, and any sharing comes from the
        // providers themselves.
        return provideInstance(residentialManagerProvider, bluetoothServiceProvider, contextProvider, sessionManagerProvider);
    }

    public static LogoutHandler provideInstance(
            Provider<Authenticator> residentialManagerProvider,
            Provider<BluetoothServiceController> bluetoothServiceProvider,
            Provider<Context> contextProvider,
            Provider<LockRepository2> lockStateTrackerProvider)
    {
        // Providers are read in constructor order; whether each returns a new or a shared object
        // depends on that provider's binding.
        return new LogoutHandler(residentialManagerProvider.get(), bluetoothServiceProvider.get(), contextProvider.get(), lockStateTrackerProvider.get());
    }

    public static LogoutHandler_Factory create(
            Provider<Authenticator> residentialManagerProvider,
            Provider<BluetoothServiceController> bluetoothServiceProvider,
            Provider<Context> contextProvider,
            Provider<LockRepository2> lockStateTrackerProvider)
    {
        return new LogoutHandler_Factory(
                residentialManagerProvider,
                bluetoothServiceProvider,
                contextProvider,
                lockStateTrackerProvider);
    }

}
