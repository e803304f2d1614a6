/*
 * Hooks lock-event counting into the local broadcast bus; KevoApplication builds one with its
 * AppPreferences during startup and calls register() once.
 */
package com.nortafen.kevo.injection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.kevo.lockstate.AppPreferences;

/**
 * Counts every "com.nortafen.kevo.LOCK_EVENT" local broadcast in the given preferences.
 */
public class LockEventReceiverRegistrar
{
    private final LocalBroadcastManager localBroadcastManager;
    private final AppPreferences lockEventHandler;

    LockEventReceiverRegistrar(LocalBroadcastManager localBroadcastManager, AppPreferences lockEventHandler)
    {
        this.localBroadcastManager = localBroadcastManager;
        this.lockEventHandler = lockEventHandler;
    }

    /** Register the new lock receiver */
    void register()
    {
        // No reference to the anonymous receiver is kept, so it cannot be unregistered and stays
        // for the process. Each further register() call adds another receiver, counting every
        // event once more.
        localBroadcastManager.registerReceiver(
                new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(Context context, Intent intent)
                    {
                        lockEventHandler.incrementLockCount();
                    }
                },
                new IntentFilter("com.nortafen.kevo.LOCK_EVENT"));
    }
}
