package com.nortafen.kevo.fragments.gatewayenroll.searchlocks

import android.content.Context
import dagger.Module
import dagger.Provides

@Module
class FoundLocksFragmentModule
{
    // Starts with an empty list; each injection gets its own new list.
    @Provides
    internal fun providesSimpleAdapter(context: Context): FoundLocksFragment.SimpleAdapter
    {
        val locks = ArrayList<FoundLocksFragment.LockItem>()

        return FoundLocksFragment.SimpleAdapter(context, locks)
    }
}
