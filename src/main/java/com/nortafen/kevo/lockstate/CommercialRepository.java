/*
 * Keeps a Moshi instance, the account storage and data provider, the lock storage, the settings
 * store and a Context together as one object, all set once in the constructor.
 */
package com.nortafen.kevo.lockstate;

import android.content.Context;

import com.nortafen.sdk.commercial.account.AccountStorage;
import com.nortafen.sdk.commercial.network.AccountDataProvider;
import com.nortafen.sdk.support.lockdata.SettingsStore;
import com.nortafen.sdk.support.lockdata.StorageRepository;
import com.squareup.moshi.Moshi;

/**
 * Holds the account and lock stores that the lock sync works on, built once per injection by
 * RepositoryFactory.
 */
public class CommercialRepository {

    private final Moshi moshi;
    private final AccountStorage accountStorage;
    private final AccountDataProvider accountDataProvider;
    private final StorageRepository storageRepository;
    private final SettingsStore settingsStore;
    private final Context context;

    /**
     * Stores each argument as given, with no null checks or copies, so a null passed here stays
     * null in its final field.
     */
    public CommercialRepository(Moshi moshi,
                                AccountStorage accountStorage,
                                AccountDataProvider accountDataProvider,
                                StorageRepository storageRepository,
                                SettingsStore settingsStore,
                                Context context) {
        this.moshi = moshi;
        this.accountStorage = accountStorage;
        this.accountDataProvider = accountDataProvider;
        this.storageRepository = storageRepository;
        this.settingsStore = settingsStore;
        // The Context is held for as long as this object lives.
        this.context = context;
    }
}
