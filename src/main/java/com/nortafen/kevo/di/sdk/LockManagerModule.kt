package com.nortafen.kevo.di.sdk

import android.content.Context
import com.nortafen.sdk.support.persistence.DatabaseLockManager
import com.nortafen.sdk.support.persistence.LockManager
import com.nortafen.support.apiandroidclient.AccountProvider
import dagger.Module
import dagger.Provides

@Module
class LockManagerModule {
    /**
     * Returns the shared DatabaseLockManager from getInstance instead of constructing a new one
     * per injection.
     */
    @Provides
    internal fun provideLockManager(context: Context, accountProvider: AccountProvider): LockManager = DatabaseLockManager.getInstance(context, accountProvider);
}
