/*
 * Gives Dagger an IntentFilter for the RPU pairing screen; because there is no scope annotation, a
 * fresh filter is built for each injection.
 */
package com.nortafen.kevo.fragments.gatewayenroll

import android.content.IntentFilter
import com.nortafen.support.apiandroidclient.request.RPUCreateRequest
import dagger.Module
import dagger.Provides

@Module
class PairingRPUFragmentModule
{
    @Provides
    fun provideIntentFilter(): IntentFilter
    {
        val filter = IntentFilter()
        // A receiver registered with this filter gets broadcasts for any of these four actions.
        filter.addAction("com.nortafen.kevo.ENROLL_LOCK_SUCCESS_BROADCAST")
        filter.addAction("com.nortafen.kevo.ENROLL_LOCK_FAIL_BROADCAST")
        filter.addAction(RPUCreateRequest.BROADCAST_ACTION)
        filter.addAction(RPUCreateRequest.REQUEST_NAME)

        return filter
    }
}
