package com.nortafen.sdk.support.bluetooth.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;
import com.nortafen.support.apiandroidclient.account.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * J29: with a signed-in user, the first resumed screen starts the Bluetooth service in the
 * foreground (KevoApplication.initBluetooth); the service goes to the foreground with the app's
 * persistent notification, on a channel that exists.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceForegroundTest {

    @Test
    public void resumeStartsForegroundServiceWithPersistentNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server key the app caches from GET SiteUtil/ServerInfo; the user signed in; Bluetooth on.
        new ServerKeyHolder(new PreferenceStore(app, "ServerKeyHolder")).setServerKey("c2VydmVyIGtleQ==");
        AccountSession.getInstance(app).setAccount(new Account(UUID.randomUUID().toString(),
                UUID.randomUUID().toString(), "token", "c2VjcmV0", "c2VjcmV0"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        Robolectric.buildActivity(AppCompatActivity.class).setup();
        Intent start = null;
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

        BluetoothService service = Robolectric.buildService(BluetoothService.class, start).create().get();
        service.dispatchIntent(start);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull("the service is not in the foreground", notification);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        assertNotNull(notification.contentIntent);
    }
}
