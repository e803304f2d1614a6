/*
 * Stateless factory whose get returns the java.util.Timer created by
 * AppComponent.ProviderModule.createTimer, reached through three delegating methods and checked
 * for null. The private INSTANCE has no accessor here. Each call goes to the module, so whether
 * callers share a Timer, and its background thread, is decided there.
 */
package com.nortafen.kevo.injection;

import java.util.Timer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimerFactory implements Factory<Timer> {
    private static final TimerFactory INSTANCE = new TimerFactory();

    @Override
    public Timer get() {
        return provideTimer();
    }

    public Timer provideTimer() {
        return createTimer();
    }

    public static Timer createTimer() {
        return createNonNullTimer();
    }

    public static Timer createNonNullTimer() {
        return Preconditions.checkNotNull(AppComponent.ProviderModule.createTimer(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
