/*
 * Supplies the lock being viewed to dependency injection. Each `get` resolves the repository and
 * the lock ID from their providers, looks the lock up through `LockModule`, and rejects a null
 * result. A lock ID with no stored lock therefore fails at injection time instead of handing back
 * null.
 */
package com.nortafen.kevo.lockdetail;

import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

import javax.inject.Provider;

public final class LockFactory implements Factory {
    private Provider<LockRepository2> repositoryProvider;

    private Provider<UUID> lockIdProvider;

    public LockFactory(Provider<LockRepository2> repositoryProvider, Provider<UUID> lockIdProvider) {
        this.repositoryProvider = repositoryProvider;
        this.lockIdProvider = lockIdProvider;
    }

    @Override
    public Lock2 get() {
        return provide();
    }

    public Lock2 provide() {
        return provideFromProviders(repositoryProvider, lockIdProvider);
    }

    public static Lock2 provideFromProviders(Provider<LockRepository2> repositoryProvider,
            Provider<UUID> lockIdProvider) {
        return provideLock(repositoryProvider.get(), lockIdProvider.get());
    }

    public static Lock2 provideLock(LockRepository2 repository, UUID lockId) {
        // `checkNotNull` throws with the given message when the repository finds no lock for this
        // ID.
        return Preconditions
                .checkNotNull(LockModule.provideLock(repository, lockId), "Cannot return null from a non-@Nullable @Provides method");
    }
}
