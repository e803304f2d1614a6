package com.nortafen.kevo.gcm;

import android.content.Context;
import android.os.Build;

import com.erahomesecurity.touchkey.R;
import com.nortafen.sdk.common.NotificationChannelCreator;

import javax.inject.Inject;

/**
 * Creates, at app start, the notification channel that the push notifications are posted on
 * (Android O and later drop a notification whose channel does not exist).
 */
public class NotificationFactory {

    public static final String CHANNEL_ID = "com.erahomesecurity.touchkey.alerts";

    private final Context context;

    @Inject
    public NotificationFactory(Context context) {
        this.context = context;
    }

    /**
     * Channels exist only on Android O and later. Call this before any notification is posted. The
     * channel is named after the app.
     */
    public void initialize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationChannelCreator(context, CHANNEL_ID, context.getString(R.string.app_name)).create();
        }
    }
}
