package com.nortafen.kevo.network;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push intent and hands it to GcmIntentService, holding a wake lock until the
 * service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The explicit component sends the intent only to this app's GcmIntentService.
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // The wake lock is held from this call until the service completes the intent.
        startWakefulService(context, intent.setComponent(service));
        // Marks the broadcast as handled for any ordered sender.
        setResultCode(Activity.RESULT_OK);
    }
}
