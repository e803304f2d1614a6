/*
 * Checks a remote lock result end to end. Setup creates a user and a gateway-equipped, unlocked
 * lock, and keeps the lock id parsed from the reply. The test waits for the socket connection and
 * for the lock in the repository, then submits a LOCK command. It then waits for the success
 * dialog and checks the lock's state, the broadcast count, the list row's icon and the server
 * state. Each wait is polled through CloudStandIn.await because results arrive asynchronously. The
 * test ends by disconnecting the API through the application.
 */
package com.nortafen.kevo.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.residential.key.Hardware;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.support.apiandroidclient.ConnectionManager;
import com.nortafen.support.apiandroidclient.LockCommands;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.request.RPUCommandRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * From the app's start, the signed-in main screen opens the live websocket /mobile/{uid} on the
 * cloud stand-in (signed as the session); a remote lock command completed by the stand-in's gateway
 * comes back over it, updates the lock, tells the list and shows the success dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LockResultNotifierTest {

    /**
     * Id of the lock created in setup. The test uses it to look up the lock, build the command and
     * check the server state.
     */
    private static String lockId;

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("j28owner@example.com", "secret123", true, true);
        String lock = CloudStandIn.call("POST", "_stub/locks",
                "{\"owner\":\"j28owner@example.com\",\"name\":\"Back Door\",\"gateway\":true,\"boltState\":\"Unlocked\",\"batteryLevel\":80}");
        // Skips the six characters of "id":" to reach the value. For {"id":"abc",...}, indexOf
        // gives 0, so at is 6 and substring(6, 9) is abc, ending at the next quote.
        int at = lock.indexOf("\"id\":\"") + 6;
        lockId = lock.substring(at, lock.indexOf('"', at));
    }

    @Test
    public void remoteLockResultComesOverTheLiveSocket() {
        Activity main = CloudStandIn.mainScreen("j28owner@example.com", "secret123");
        Context app = RuntimeEnvironment.getApplication();
        // Waits for the socket before submitting, because the command's result comes back over
        // that connection.
        CloudStandIn.await(() -> ConnectionManager.getInstance(app).isConnected());
        LockRepository repository = LockRepository.getInstance(app, new AndroidApiAuthProvider());
        // The lock reaches the repository only after the lock list loads, so the test waits before
        // keeping the Lock2 whose state is checked later.
        CloudStandIn.await(() -> repository.findLock(lockId) != null);
        Lock2 lock = repository.findLock(lockId);

        // A counter, not a flag, so the check below can accept more than one status broadcast.
        AtomicInteger updates = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.incrementAndGet();
            }
        }, new IntentFilter("com.nortafen.LOCK_STATUS_REMOTE_UPDATE"));

        // The remote command the dashboard sends; the stand-in's gateway completes it.
        SocketConnector.submitRequest(main, new RPUCommandRequest(UUID.fromString(lockId), LockCommands.LockCommand.LOCK));
        // The success dialog appears only after the gateway's answer comes back, so the test polls
        // for it.
        CloudStandIn.await(() -> resultDialog() != null);

        assertEquals("Your request to lock \"Back Door\" has been completed.",
                ((TextView) resultDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(Hardware.HardwareState.Locked, lock.getLastEvent().getState());
        // Asks for at least one broadcast, not exactly one, so repeated status updates do not fail
        // the test.
        assertTrue(updates.get() >= 1);
        // The list's row shows the gateway's new state.
        RecyclerView list = main.findViewById(R.id.lock_list);
        // Each poll measures and lays out the list, since a RecyclerView without layout has no
        // child rows. 1000 by 2000 pixels gives the first row room to be bound.
        CloudStandIn.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            ImageView icon = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.rpu_status_icon) : null;
            return icon != null && icon.getVisibility() == View.VISIBLE
                    && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.rpu_lock_event;
        });
        // The server's stored state must show the same lock with its bolt now locked.
        assertTrue(CloudStandIn.state().contains("\"id\":\"" + lockId + "\",\"name\":\"Back Door\",\"boltState\":\"Locked\""));
        ((KevoApplication) app).disconnectApi();
    }

    /** The showing dialog titled "Lock Successful", if any. */
    private static Dialog resultDialog() {
        // getShownDialogs also returns dialogs that were dismissed, so each is checked for
        // isShowing and for the "Lock Successful" title. Until one matches, null is returned,
        // which keeps await polling.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            if (dialog.isShowing() && title != null && "Lock Successful".contentEquals(title.getText())) {
                return dialog;
            }
        }
        return null;
    }
}
