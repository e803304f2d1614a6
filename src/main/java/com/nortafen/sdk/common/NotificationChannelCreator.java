package com.nortafen.sdk.common;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the notification channel that notifications posted on Android O and later must name.
 * Creating a channel that already exists only updates its name.
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationChannelCreator {

    private final Context context;
    private final String channelId;
    private final String channelName;

    public NotificationChannelCreator(Context context, String channelId, String channelName) {
        this.context = context;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public void create() {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager, no channel is created and no error is reported.
        if (manager == null) {
            return;
        }
        // Low importance: the persistent notification shows without sound or a heads-up.
        NotificationChannel channel =
                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        // The channel id names the channel, so later calls with the same id reuse it.
        manager.createNotificationChannel(channel);
    }
}
