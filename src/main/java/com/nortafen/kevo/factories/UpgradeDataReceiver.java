/*
 * Reduces two broadcast actions to one callback. A firmware-request success passes the intent's
 * extras, and the clear action passes null. getIntentFilter lists exactly the two actions that
 * onReceive handles. FirmwareUpgradeDelegate relies on null meaning "clear".
 */
package com.nortafen.kevo.factories;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.nortafen.sdk.common.RegistrableReceiver;
import com.nortafen.support.apiandroidclient.request.LockGetFirmwareRequest;

/**
 * Passes received firmware upgrade data, or a request to clear it, on to its callback.
 */
public class UpgradeDataReceiver extends RegistrableReceiver {
    private UpgradeCallback delegate;

    /**
     * Called with the success extras, or with null for the clear action.
     */
    interface UpgradeCallback {
        void onUpgradeData(Bundle extras);
    }

    public UpgradeDataReceiver(UpgradeCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Bundle extras = intent.getExtras();

        // getExtras() returns null for an intent without extras, and the callback then treats such
        // a success the same as a clear.
        if (LockGetFirmwareRequest.SUCCESS_ACTION.equals(action)) {
            delegate.onUpgradeData(extras);
        } else if (action.equals("com.nortafen.kevo.CLEAR_UPGRADE_DATA_BROADCAST")) {
            delegate.onUpgradeData(null);
        }
    }

    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(LockGetFirmwareRequest.SUCCESS_ACTION);
        filter.addAction("com.nortafen.kevo.CLEAR_UPGRADE_DATA_BROADCAST");

        return filter;
    }
}
