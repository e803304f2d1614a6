/*
 * Lets a broadcast receiver subscribe itself to a LocalBroadcastManager with the filter its
 * subclass supplies, and later remove itself from the same manager.
 */
package com.nortafen.sdk.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Broadcast receiver that registers and unregisters with a LocalBroadcastManager.
 */
public abstract class RegistrableReceiver extends BroadcastReceiver {
	public void register(LocalBroadcastManager manager) {
		manager.registerReceiver(this, getIntentFilter());
	}

	protected abstract IntentFilter getIntentFilter();

	public void unregister(LocalBroadcastManager manager) {
		manager.unregisterReceiver(this);
	}
}
