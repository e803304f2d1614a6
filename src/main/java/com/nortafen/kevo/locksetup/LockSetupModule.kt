/*
 * Dagger module for lock setup that declares LockEnrollFinishSubcomponent as a child and provides
 * an IntentFilter matching the lock-create request and response plus the connection-failure and
 * enrollment begin, success and failure broadcasts.
 */
package com.nortafen.kevo.locksetup

import android.content.IntentFilter
import com.nortafen.support.apiandroidclient.request.LockCreateRequest
import dagger.Module
import dagger.Provides

@Module(subcomponents = [
    LockEnrollFinishSubcomponent::class
])
class LockSetupModule {

    @Provides
    fun providesIntentFilter() : IntentFilter {
        // The provider is unscoped, so each injection gets a new filter.
        val f = IntentFilter()
        f.addAction(LockCreateRequest.REQUEST_NAME)
        f.addAction(LockCreateRequest.RESPONSE_NAME)
        f.addAction("com.nortafen.kevo.CONNECTION_FAIL_BROADCAST")
        f.addAction("com.nortafen.kevo.ENROLL_LOCK_SUCCESS_BROADCAST")
        f.addAction("com.nortafen.kevo.ENROLL_LOCK_BEGIN_BROADCAST")
        f.addAction("com.nortafen.kevo.ENROLL_LOCK_FAIL_BROADCAST")
        return f
    }
}
