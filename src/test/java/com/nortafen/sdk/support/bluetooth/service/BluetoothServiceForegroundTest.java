/*
 * Signs in through CloudStandIn.signIn and builds MainActivity from the launch intent for that
 * sign-in. It then polls Robolectric's started-service queue for the BluetoothService start. The
 * captured intent is fed into a BluetoothService that Robolectric builds. The test then inspects
 * the foreground notification the service leaves behind.
 */
package com.nortafen.sdk.support.bluetooth.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.lockstate.AccountSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Once the user has signed in from the app's start, the next resumed screen (the main
 * screen) starts the Bluetooth service in the foreground (KevoApplication.initBluetooth); the
 * service goes to the foreground with the app's persistent notification, on a channel that exists.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceForegroundTest {

    /**
     * Runs once before the test, so the account used by signIn already exists.
     */
    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("foreground@example.com", "secret123", true, true);
    }

    @Test
    public void resumeStartsForegroundServiceWithPersistentNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = CloudStandIn.signIn("foreground@example.com", "secret123");
        Robolectric.buildActivity(MainActivity.class, AccountSession.createLaunchIntent(login, null, false, true)).setup();

        Intent start = null;
        // Tries up to 50 rounds with 100 ms sleeps, about five seconds in all. Each round runs the
        // main looper's pending work, then drains the whole started-service queue. Only an intent
        // aimed at BluetoothService is kept; any other service started meanwhile is discarded.
        for (int i = 0; i < 50 && start == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (BluetoothService.class.getName().equals(next.getComponent().getClassName())) {
                    start = next;
                }
            }
            if (start == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull("the app did not start the Bluetooth service", start);
        assertEquals("com.nortafen.support.bluetooth.service.action.START_ADVERTISING", start.getAction());

        // Robolectric does not run a started service by itself. The test creates the service with
        // the captured intent and calls dispatchIntent directly.
        BluetoothService service = Robolectric.buildService(BluetoothService.class, start).create().get();
        service.dispatchIntent(start);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull("the service is not in the foreground", notification);
        // The notification's channel id must name a channel already registered with
        // NotificationManager; an unknown id gives null here.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        assertNotNull(notification.contentIntent);
    }
}
