/*
 * Dagger factory whose one shared instance hands out a new AndroidApiAuthProvider on every get, so
 * no two callers share a provider object.
 */
package com.nortafen.kevo.network;

import dagger.internal.Factory;

public final class ProviderFactory
    implements Factory<AndroidApiAuthProvider>
{
    private static final ProviderFactory INSTANCE = new ProviderFactory();

    @Override
    public AndroidApiAuthProvider get()
    {
        return provideApiAuthProvider();
    }

    public static ProviderFactory create()
    {
        return INSTANCE;
    }

    public static AndroidApiAuthProvider provideApiAuthProvider()
    {
        return new AndroidApiAuthProvider();
    }

}
