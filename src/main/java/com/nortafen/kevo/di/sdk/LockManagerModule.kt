/*
 * Dagger module that supplies the lock repository through the LockRepository2 type.
 */
package com.nortafen.kevo.di.sdk

import android.content.Context
import com.nortafen.sdk.support.lockdata.LockRepository
import com.nortafen.sdk.support.lockdata.LockRepository2
import com.nortafen.support.apiandroidclient.ApiClientFactory
import dagger.Module
import dagger.Provides

@Module
class LockManagerModule {
    /**
     * Each injection calls getInstance, so whether callers share one repository depends on that
     * method.
     */
    @Provides
    fun provideLockManager(context: Context, accountProvider: ApiClientFactory): LockRepository2 = LockRepository.getInstance(context, accountProvider);
}
