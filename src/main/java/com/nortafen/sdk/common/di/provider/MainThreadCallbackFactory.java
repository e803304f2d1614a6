/*
 * Dagger factory for the callback dispatcher. Each get builds a new dispatcher through
 * CallbackHandlerModule and throws NullPointerException on a null result.
 */
package com.nortafen.sdk.common.di.provider;

import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;

import dagger.internal.Preconditions;

public final class MainThreadCallbackFactory implements dagger.internal.Factory<CallbackDispatcher> {
    /**
     * The factory holds no state, so one shared instance serves every caller; the component adds
     * DoubleCheck to keep a single dispatcher.
     */
    private static final MainThreadCallbackFactory INSTANCE = new MainThreadCallbackFactory();

    public CallbackDispatcher get() {
        return provideCallback();
    }

    public static CallbackDispatcher provideCallback() {
        return provideCallbackNonNull();
    }

    public static MainThreadCallbackFactory create() {
        return INSTANCE;
    }

    public static CallbackDispatcher provideCallbackNonNull() {
        return Preconditions.checkNotNull(CallbackHandlerModule.createCallbackHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
