/*
 * Dagger-style factory for the notification HandlerChain. create() stores three handler providers.
 * Each get() or provide() resolves all three and passes them through provideHandlerChain to
 * HandlerChainFactory.create. A null chain is rejected with the given message. A new chain with
 * freshly resolved handlers is built on every call.
 */
package com.nortafen.kevo.notification;

import com.nortafen.kevo.notification.handler.AlertHandler;
import com.nortafen.kevo.notification.handler.AppLaunchHandler;
import com.nortafen.kevo.notification.handler.DeviceListHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HandlerChainProvider implements Factory {

    /**
     * chainProvider supplies the AppLaunchHandler, which is placed first in the chain.
     * alertProvider and refreshProvider supply the second and third handlers.
     */
    private final Provider<AppLaunchHandler> chainProvider;
    private final Provider<AlertHandler> alertProvider;
    private final Provider<DeviceListHandler> refreshProvider;

    public HandlerChainProvider(Provider<AppLaunchHandler> chainProvider,
                                Provider<AlertHandler> alertProvider,
                                Provider<DeviceListHandler> refreshProvider) {
        this.chainProvider = chainProvider;
        this.alertProvider = alertProvider;
        this.refreshProvider = refreshProvider;
    }

    public static HandlerChainProvider create(Provider<AppLaunchHandler> chainProvider,
                                              Provider<AlertHandler> alertProvider,
                                              Provider<DeviceListHandler> refreshProvider) {
        return new HandlerChainProvider(chainProvider, alertProvider, refreshProvider);
    }

    @Override
    public Object get() {
        return provide();
    }

    public HandlerChain provide() {
        return newInstance(chainProvider, alertProvider, refreshProvider);
    }

    public static HandlerChain newInstance(Provider<AppLaunchHandler> chainProvider,
                                           Provider<AlertHandler> alertProvider,
                                           Provider<DeviceListHandler> refreshProvider) {
        return provideHandlerChain(chainProvider.get(), alertProvider.get(), refreshProvider.get());
    }

    /**
     * Static, so it can be called without a provider instance. checkNotNull throws
     * NullPointerException with the message if the factory returns null.
     */
    public static HandlerChain provideHandlerChain(AppLaunchHandler chain,
                                                   AlertHandler alert,
                                                   DeviceListHandler refresh) {
        return Preconditions.checkNotNull(HandlerChainFactory.create(chain, alert, refresh),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
