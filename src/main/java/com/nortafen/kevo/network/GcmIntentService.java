/*
 * Receives GCM intents, passes the extras of plain data messages to the injected handler chain,
 * and then releases the wake lock held for the intent.
 */
package com.nortafen.kevo.network;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.notification.HandlerChain;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GcmIntentService extends IntentService
{
    /**
     * Package-private so GcmIntentServiceInjector can set it; it stays null until onCreate has run
     * the injection.
     */
    HandlerChain gcmMessageHandler;

    public GcmIntentService()
    {
        super("GcmIntentService");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        KevoApplication application = (KevoApplication) getApplicationContext();
        // Must finish before any intent is handled, because onHandleIntent uses the injected
        // handler.
        application.getDeviceComponent()
            .build()
            .inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Get the extras from the given message (could be null)
        Bundle extras = intent.getExtras();

        // Determine type-of-message
        GoogleCloudMessaging gcm =
            GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Missing or empty extras and message types other than "gcm" are dropped, but the wake
        // lock below is still released.
        if (extras != null && !extras.isEmpty() && "gcm".equals(messageType))
        {
            gcmMessageHandler.dispatch(extras);
        }

        // Release the wake-lock
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
