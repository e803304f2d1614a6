/*
 * Sets the lock detail activity's package-visible dependency fields (intent factory, broadcast
 * manager, lock and dashboard provider) one at a time. The dashboard component calls these during
 * `inject`, which the activity runs from `loadLockState` before it reads any of these fields.
 */
package com.nortafen.kevo.lockdetail;

import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.kevo.fragments.sendekey.LockIntentFactory;
import com.nortafen.kevo.fragments.welcome.FragmentProvider;
import com.nortafen.sdk.support.lockdata.Lock2;

public final class LockDetailInjector {
    public static void injectIntentFactory(LockDetailActivity instance, LockIntentFactory intentFactory) {
        instance.intentFactory = intentFactory;
    }

    public static void injectBroadcastManager(LockDetailActivity instance, LocalBroadcastManager broadcastManager) {
        instance.broadcastManager = broadcastManager;
    }

    public static void injectLock(LockDetailActivity instance, Lock2 lock) {
        instance.lock = lock;
    }

    public static void injectDashboardProvider(LockDetailActivity instance, FragmentProvider dashboardProvider) {
        instance.dashboardProvider = dashboardProvider;
    }
}
