/*
 * Dagger factory for AccountDataProvider, whose package-private constructor is reached here
 * through public methods. get() pulls a fresh AccountStorage from the provider on every call and
 * wraps it in a new AccountDataProvider, while newInstance skips the provider and uses the storage
 * passed in; create() only stores the provider.
 */
package com.nortafen.sdk.commercial.network;

import com.nortafen.sdk.commercial.account.AccountStorage;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountDataProvider_Factory implements Factory<AccountDataProvider> {
    private final Provider<AccountStorage> accountStorageProvider;

    public AccountDataProvider_Factory(Provider<AccountStorage> accountStorageProvider) {
        this.accountStorageProvider = accountStorageProvider;
    }

    @Override
    public AccountDataProvider get() {
        return provideInstance(accountStorageProvider);
    }

    public static AccountDataProvider provideInstance(Provider<AccountStorage> accountStorageProvider) {
        return new AccountDataProvider(accountStorageProvider.get());
    }

    public static AccountDataProvider_Factory create(Provider<AccountStorage> accountStorageProvider) {
        return new AccountDataProvider_Factory(accountStorageProvider);
    }

    public static AccountDataProvider newInstance(AccountStorage accountStorage) {
        return new AccountDataProvider(accountStorage);
    }
}
