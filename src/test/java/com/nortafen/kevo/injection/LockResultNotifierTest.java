package com.nortafen.kevo.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.residential.key.Hardware;
import com.nortafen.sdk.support.cache.FirmwareVersion;
import com.nortafen.sdk.support.cache.LockRecord;
import com.nortafen.sdk.support.lockdata.BatteryChargeStatus;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.lockdata.MainPowerStatus;
import com.nortafen.support.apiandroidclient.ConnectionManager;
import com.nortafen.support.apiandroidclient.ReconnectingSocket;
import com.nortafen.support.apiandroidclient.account.Account;

import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * J28: with a signed-in user and a known lock, a resumed screen connects the app to the socket
 * (KevoApplication.connectApi); a lock-status message in the cloud stand-in's shape, handed to the
 * socket's listener, updates the lock, tells the list, and shows the success dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LockResultNotifierTest {

    @Test
    public void remoteLockResultUpdatesLockAndShowsDialog() throws Exception {
        KevoApplication app = (KevoApplication) RuntimeEnvironment.getApplication();
        // The server key the app caches from GET SiteUtil/ServerInfo (its Bluetooth service needs it).
        new ServerKeyHolder(new PreferenceStore(app, "ServerKeyHolder")).setServerKey("c2VydmVyIGtleQ==");
        String userId = UUID.randomUUID().toString();
        String lockId = UUID.randomUUID().toString();
        AccountSession.getInstance(app).setAccount(new Account(userId, lockId, "token", "c2VjcmV0", "c2VjcmV0"));
        LockRecord lock = new LockRecord(lockId, "Front Door", "kevo", new FirmwareVersion("1.0", "", ""),
                1, 1, 1, 0, 1, 100, BatteryChargeStatus.Companion.fromRawValue(-1),
                MainPowerStatus.Companion.fromRawValue(-1));
        LockRepository.getInstance(app, new AndroidApiAuthProvider()).addLock(lock);

        AtomicInteger updates = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.incrementAndGet();
            }
        }, new IntentFilter("com.nortafen.LOCK_STATUS_REMOTE_UPDATE"));

        Robolectric.buildActivity(AppCompatActivity.class).setup();
        app.connectApi();

        String message = "{\"messageType\":\"LockStatus\",\"messageData\":{\"lockId\":\"" + lockId + "\","
                + "\"boltState\":1,\"boltStateTime\":\"2026-12-13T21:00:00Z\",\"batteryLevel\":80,"
                + "\"command\":{\"id\":\"c1\",\"type\":1,\"status\":5,\"userId\":\"" + userId + "\","
                + "\"firstName\":\"Ann\",\"lastName\":\"Lee\"}}}";
        socketListener(app).onMessage(message);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Hardware.HardwareState.Locked, lock.getLastEvent().getState());
        assertEquals(80, lock.getBatteryLevel());
        assertEquals(1, updates.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no result dialog", dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Lock Successful", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        app.disconnectApi();
    }

    /** The listener the app's socket hands each incoming text to (ConnectionManager's keeper). */
    private static ReconnectingSocket.MessageListener socketListener(Context app) throws Exception {
        Object keeper = field(ConnectionManager.getInstance(app), "keeper");
        assertNotNull("the app started no socket", keeper);
        return (ReconnectingSocket.MessageListener) field(field(keeper, "socket"), "listener");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
