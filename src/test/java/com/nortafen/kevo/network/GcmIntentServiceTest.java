package com.nortafen.kevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.nortafen.kevo.CloudStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * With the app started and a user signed in, a push intent reaches the manifest's
 * GcmBroadcastReceiver, which starts GcmIntentService; its handler chain posts the alert as a
 * notification on the channel made at app start.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("push@example.com", "secret123", true, true);
    }

    @Test
    public void pushAlertBecomesNotification() {
        // The push is only handled while a user is signed in.
        CloudStandIn.signIn("push@example.com", "secret123");
        Application app = RuntimeEnvironment.getApplication();
        // So the next started service can only be the one this push starts.
        shadowOf(app).clearStartedServices();
        // The data of the push the stand-in sends when an eKey is sent to the user.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("alert", "Ann sent you an eKey for Front Door");
        app.sendBroadcast(push);
        // Delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the receiver started no service", started);
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started service without running it, so it is built and its handler
        // called here with the same intent.
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, started).create().get();
        service.onHandleIntent(started);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification: the push's alert.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Ann sent you an eKey for Front Door",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // From API 26 a notification needs an existing channel.
        assertNotNull("no channel on API 26+", manager.getNotificationChannel(notification.getChannelId()));
        assertNotNull("the eKey alert does not open the app", notification.contentIntent);
    }
}
