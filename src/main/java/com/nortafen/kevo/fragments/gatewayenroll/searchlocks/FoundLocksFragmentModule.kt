/*
 * Gives Dagger a lock list adapter built from the injected Context and a new, empty list, so each
 * injection starts with no locks.
 */
package com.nortafen.kevo.fragments.gatewayenroll.searchlocks

import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class FoundLocksFragmentModule
{
    @Provides
    fun providesSimpleAdapter(context: Context): PairGatewaySuccessFragment.LockAdapter
    {
        val locks = ArrayList<PairGatewaySuccessFragment.LockItem>()

        return PairGatewaySuccessFragment.LockAdapter(context, locks)
    }
}
