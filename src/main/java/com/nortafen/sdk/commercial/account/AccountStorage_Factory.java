/*
 * Dagger factory that builds AccountStorage from two Providers. get() and provideInstance call
 * both providers and construct a new AccountStorage on every call, so repeated get() calls yield
 * distinct instances; create() only stores the providers and calls neither.
 */
package com.nortafen.sdk.commercial.account;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountStorage_Factory implements Factory<AccountStorage> {
    private final Provider<Context> contextProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    public AccountStorage_Factory(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public AccountStorage get() {
        return provideInstance(contextProvider, preferencesProvider);
    }

    public static AccountStorage provideInstance(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        // Context is obtained before SharedPreferences, matching the constructor's parameter
        // order.
        return new AccountStorage(contextProvider.get(), preferencesProvider.get());
    }

    public static AccountStorage_Factory create(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        return new AccountStorage_Factory(contextProvider, preferencesProvider);
    }
}
