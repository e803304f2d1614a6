/*
 * Shows a thermostat prompt after lock events for locks that have feature 4 or 8, and clears it
 * again. One receiver, registered through init, handles three kinds of broadcast: a lock event, a
 * failed thermostat request and a cancel action. Every delivery first removes the current
 * notification, its auto-cancel alarm and any pending timer, so a new event always replaces the
 * old prompt. showNotification then picks the message and either attaches the thermostat service
 * request as a "Yes" action or starts it after a delay. It also schedules the cancel broadcast ten
 * minutes out. release undoes both registrations.
 */
package com.nortafen.kevo.thermostat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.kevo.notification.NotificationBuilder;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.support.apiandroidclient.NetworkService;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * ThermostatNotifier runs in the background, intercepting various lock events. When these occur, it shows a
 * thermostat notification for the lock.
 */
public class ThermostatNotifier {

    /** notification ID, also passed along with the thermostat request. */
    private static final int notificationId = NotificationBuilder.allocateId();
    /**
     * Single live instance, created by init and cleared by release; both methods synchronize on
     * the class.
     */
    private static ThermostatNotifier instance;

    /**
     * Receives the cancel broadcast too, which carries no extras, so for it only the clearing
     * steps below take effect.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Clearing runs before the action is examined, so one event's prompt, alarm and
            // delayed request never outlive the next broadcast.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancel cancel callback, clear notification with this ID
            alarmManager.cancel(createCancelIntent(context));
            NotificationManagerCompat.from(context).cancel(notificationId);
            try {
                if (timer != null) {
                    timer.cancel();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }

            Bundle extras = intent.getExtras();
            // do nothing if we don't have something to work with.
            if (extras != null) {
                UUID lockId = (UUID) extras.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
                AndroidApiAuthProvider capabilitiesFactory = new AndroidApiAuthProvider();
                // An unknown lock id yields null, which makes flags 0 below so nothing is shown.
                Lock2 lock = LockRepository.getInstance(context, capabilitiesFactory).findLockById(lockId);
                String action = intent.getAction();

                // Bit 4 is read as Nest and bit 8 as Honeywell in showNotification; for example, a
                // lock with both features gives 4 | 8 = 12.
                int flags = lock == null ? 0 : (lock.hasFeature(4) ? 4 : 0) | (lock.hasFeature(8) ? 8 : 0);

                if ((flags & (4 | 8)) != 0) {

                    if (("com.nortafen.kevo.LOCK_PUT_THERMOSTAT_ACTION_FAIL_BROADCAST".equals(action))) {
                        String nestKey = extras.getString("com.nortafen.kevo.LOCK_NEST_KEY");
                        // Only "away" and "home" lead to a failure notification; any other value
                        // is ignored.
                        switch (nestKey) {
                            case "away":
                                showNotification(context, lockId, "away", true, flags);
                                break;

                            case "home":
                                showNotification(context, lockId, "home", true, flags);
                                break;

                            default:
                                // do nothing
                        }
                    } else if ("com.nortafen.kevo.LOCK_EVENT".equals(action)) {

                        // A missing key reads as 0, which is not 2 and so is treated as "away".
                        int event = extras.getInt("com.nortafen.kevo.LOCK_EVENT_KEY");
                        // Event 2 maps to "home", every other event to "away"
                        if (event != 2) {
                            showNotification(context, lockId, "away", false, flags);
                        } else {
                            showNotification(context, lockId, "home", false, flags);
                        }
                    }
                }
            }
        }
    };

    /**
     * Holds the delayed Honeywell request, shared between showNotification, which creates it, and
     * the receiver, which cancels it.
     */
    private Timer timer = null;

    /**
     * The cancel action is registered on the context, not on LocalBroadcastManager, because the
     * alarm and the notification action send it as system broadcasts.
     */
    private ThermostatNotifier(Context context) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nortafen.kevo.LOCK_EVENT");
        filter.addAction("com.nortafen.kevo.LOCK_PUT_THERMOSTAT_ACTION_FAIL_BROADCAST");
        broadcastManager.registerReceiver(receiver, filter);
        context.registerReceiver(receiver, new IntentFilter("CANCEL_THERMOSTAT_STATUS_UPDATE"));
    }

    /**
     * Calls after the first are ignored, so only the first context is used for registration.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ThermostatNotifier(context);
        }
    }

    /**
     * Should receive the same context given to init, since context.unregisterReceiver must match
     * the context that registered.
     */
    public static synchronized void release(Context context) {
        if (instance != null) {
            instance.unregister(context);
            instance = null;
        }
    }

    private void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        context.unregisterReceiver(receiver);
    }

    /**
     * Example: flags 12, home, no failure gives ACTION_THERMOSTATS_HOME with a "Yes" action; flags
     * 8 gives a Honeywell message and the request is sent automatically after 60 seconds.
     */
    private void showNotification(Context context, UUID lockId, String mode, boolean failure, int flags) {
        boolean isForHome = "home".equals(mode);
        Logger.debug("processing home event? " + isForHome);

        boolean hasHoneywell = (flags & 8) != 0;
        Logger.debug("hasHoneywell = " + false);

        boolean hasNest = (flags & 4) != 0;
        Logger.debug("hasNest = " + hasNest);

        final Intent serviceIntent = buildServiceIntent(context, lockId, mode);

        NotificationBuilder builder = new NotificationBuilder(context, notificationId);

        int body;
        if (failure) {
            body = R.string.ACTION_THERMOSTATS_FAILED;
        } else if (hasNest && hasHoneywell) {
            body = isForHome ? R.string.ACTION_THERMOSTATS_HOME : R.string.ACTION_THERMOSTATS_AWAY;
        } else if (hasNest) {
            body = isForHome ? R.string.ACTION_NEST_HOME : R.string.ACTION_NEST_AWAY;
        } else if (hasHoneywell) {
            body = isForHome ? R.string.ACTION_HONEYWELL_HOME : R.string.ACTION_HONEYWELL_AWAY;
        } else {
            return;
        }
        builder.setContentTextResource(body);

        // With a failure or a Nest feature, the request waits for the user's "Yes" action instead
        // of being sent automatically.
        if (failure || hasNest) {
            builder.addServiceAction("Yes", serviceIntent);
        } else { // For Honeywell we can have a slight delay
            // This replaces the field; any earlier timer was already cancelled at the start of
            // onReceive.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    context.startService(serviceIntent);
                }
            }, 60000);
        }

        // This action matches the context-registered filter, so "Not Now" runs the receiver's
        // clearing steps, which also cancel the Honeywell timer.
        final Intent cancelIntent = new Intent("CANCEL_THERMOSTAT_STATUS_UPDATE");
        builder.addBroadcastAction("Not Now", cancelIntent);
        builder.setNumber(2);
        builder.show();

        // auto-cancel in 10 minutes.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 10 * 60 * 1000 = 600000 ms, ten minutes from now in wall-clock time, as RTC_WAKEUP
        // expects.
        long triggerAtTime = System.currentTimeMillis() + 10 * 60 * 1000;
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, createCancelIntent(context));
    }

    /**
     * Carries the mode under the Nest key plus the lock id and this class's notification id for
     * the service to act on.
     */
    private Intent buildServiceIntent(Context context, UUID lockId, String mode) {
        final Intent serviceIntent = new Intent(context, NetworkService.class);
        serviceIntent.setAction("com.nortafen.kevo.LOCK_PUT_THERMOSTAT_ACTION");
        serviceIntent.putExtra("com.nortafen.kevo.LOCK_NEST_KEY", mode);
        serviceIntent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", lockId);
        serviceIntent.putExtra("com.nortafen.kevo.THERMOSTAT_NOTIFICATION_ID", notificationId);
        return serviceIntent;
    }

    private PendingIntent createCancelIntent(Context context) {
        Intent cancelWhyIntent = new Intent();
        cancelWhyIntent.setAction("CANCEL_THERMOSTAT_STATUS_UPDATE");
        // The request code is offset by one from the notification id, and FLAG_CANCEL_CURRENT
        // drops an earlier PendingIntent with this action and code before a new one is made.
        return PendingIntent.getBroadcast(context, notificationId + 1, cancelWhyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
