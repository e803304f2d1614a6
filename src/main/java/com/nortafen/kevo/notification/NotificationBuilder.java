/*
 * Wraps NotificationCompat.Builder to build and post one local notification on the factory's
 * channel, with a fixed small icon, a title and a badge number of 1. Every setter returns this and
 * skips its work when no builder exists, which happens when the context given to init is null.
 * show() likewise returns without posting in that case. Otherwise show() groups the notification
 * under a fixed key as a group summary, makes it auto-cancel and posts it under the id given at
 * construction. Ids from allocateId keep separate notifications from replacing each other.
 */
package com.nortafen.kevo.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.gcm.NotificationFactory;

/**
 * Helper for building and showing local notifications.
 */
public class NotificationBuilder {
    /**
     * Shared by all instances: allocateId returns 5, then 6, 7 and so on for the life of the
     * process.
     */
    private static int nextId = 5;

    private NotificationCompat.Builder builder = null;
    private boolean contentIntentSet = false;
    private Context context = null;
    private int notificationId = 0;
    private static final String GCM_GROUP_KEY = "com.nortafen.kevo.Notification.GROUP_KEY";

    public NotificationBuilder(Context context, int id) {
        init(context, id);
    }

    /**
     * The context is stored before the null check. If init is called again with null, show() and
     * the context-based setters are therefore disabled even though a builder from the earlier call
     * remains.
     */
    public void init(Context context, int id) {
        this.context = context;
        if (context == null) {
            return;
        }

        builder = new NotificationCompat.Builder(context, NotificationFactory.CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_notification).setContentTitle((CharSequence) "Doorkeep");
        // Runs after the builder is assigned, so the null check inside setNumber passes.
        setNumber(1);

        notificationId = id;
    }

    public void show() {
        // Don't attempt to show a notification if the context hasn't been initialized.
        if (context == null || builder == null) {
            return;
        }

        builder
                .setDefaults(7)
                .setGroup(GCM_GROUP_KEY)
                .setGroupSummary(true);

        // Auto-cancel removes the notification when it is tapped. Posting again with the same id
        // replaces the notification instead of adding one.
        NotificationManagerCompat.from(context).notify(notificationId, builder.setAutoCancel(true).build());
    }

    public NotificationBuilder setNumber(int number) {
        if (builder != null) {
            builder.setNumber(number);
        }
        return this;
    }

    public NotificationBuilder setContentText(String text) {
        if (builder != null) {
            // Example: a 40-character message gets the big-text style as well as the content text,
            // while a 32-character one gets only the content text.
            if (text != null && text.length() > 32) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text)); // expands text if it's not going to fit on one line
            }
            builder.setContentText((CharSequence) text);
        }
        return this;
    }

    public NotificationBuilder setContentTextResource(int text) {
        if (context != null && builder != null) {
            // The resource text is turned into a plain String, which drops any styling, and goes
            // through setContentText so the 32-character rule applies.
            String textString = context.getResources().getText(text).toString();
            setContentText(textString);
        }
        return this;
    }

    public enum AccentColor {RED, BLUE, GREY}

    public NotificationBuilder setColor(AccentColor color) {
        if (builder != null) {
            // GREY matches no case, so choosing it leaves the builder's color unchanged.
            switch (color) {
                case RED:
                    builder.setColor(Color.argb(0x00, 0xE8, 0x4E, 0x40));
                    break;
                case BLUE:
                    builder.setColor(Color.argb(0x00, 0x21, 0xB7, 0xEF));
                    break;
            }
        }
        return this;
    }

    public NotificationBuilder setContentIntent(Intent intent) {
        if (context != null && builder != null) {
            // With request code 0 and FLAG_CANCEL_CURRENT, any existing PendingIntent for an equal
            // intent is cancelled and replaced by this one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
            contentIntentSet = true;
        }
        return this;
    }

    public NotificationBuilder addServiceAction(String text, Intent serviceIntent) {
        if (context != null && builder != null) {
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The action is added with icon 0. The same request-code-0 replacement rule applies
            // here and in addBroadcastAction.
            builder.addAction(0, text, pendingIntent);
        }
        return this;
    }

    public NotificationBuilder addBroadcastAction(String text, Intent broadcastIntent) {
        if (context != null && builder != null) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(0, text, pendingIntent);
        }
        return this;
    }

    /**
     * Post-increment returns the current value and then advances the counter.
     */
    public static int allocateId() {
        return nextId++;
    }
}
