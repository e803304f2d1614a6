package com.nortafen.kevo.history.sync;

import static com.nortafen.kevo.bluetooth.LockConnectionTest.await;
import static com.nortafen.kevo.CloudStandIn.click;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.localDashboard;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.lock;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.lockState;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.mainScreen;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.stubs.lock.LockRadio;
import com.nortafen.stubs.lock.StandInLock;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/**
 * From the app's start, an owner opens the dashboard of a lock that keeps a history and
 * switches it to local mode. Over Bluetooth the app reads the lock's state and its lock
 * information, which it puts to the cloud (PUT Locks/{id}/Communications), and the lock's
 * history, which it posts (POST Locks/{id}/History); it stores the sequence numbers the server
 * answers and sends them back to the lock with the next history request, and passes the server's
 * timing information on to the lock; the lock event it keeps in its history is not posted again.
 */
@RunWith(RobolectricTestRunner.class)
public class LockHistorySyncTest {

    private static final String OWNER = "j22owner@example.com";
    private static final UUID FRONT_DOOR = UUID.randomUUID();

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        LockRadio.install();
        CloudStandIn.user(OWNER, "secret123", true, true);
        lock(OWNER, "Front Door", FRONT_DOOR, "");
    }

    @After
    public void outOfRange() {
        LockRadio.uninstall();
        LockRadio.install();
    }

    @Test
    public void historyAndLockInformationReachTheCloud() {
        StandInLock lock = new StandInLock(FRONT_DOOR);
        lock.setCertificates(true);
        lock.setBoltState(StandInLock.UNLOCKED);
        LockRadio.bringIntoRange(lock);

        Activity dashboard = localDashboard(mainScreen(OWNER), "Front Door");
        TextView state = dashboard.findViewById(R.id.lock_unlock_text);
        await(() -> "Unlocked".contentEquals(state.getText()));
        await(() -> lockState(FRONT_DOOR, "informationCertificates") > 0);
        await(() -> lockState(FRONT_DOOR, "historyCertificates") > 0);
        assertEquals(1, lockState(FRONT_DOOR, "historySequenceNumber"));

        // The next exchanges (a tap on lock, then the dashboard's own) send the timing information
        // and, once the server's answer is stored, the stored number back.
        runStartedServices();
        int events = lockState(FRONT_DOOR, "events");
        click(dashboard, R.id.lock_unlock_button);
        await(() -> lock.steps().stream().anyMatch(s -> s.matches("history from [1-9].*")));
        await(() -> "Locked".contentEquals(state.getText()));
        assertTrue(lock.steps().toString(), lock.steps().stream().anyMatch(s -> s.startsWith("time synced")));
        // The lock's history carries the lock event, so no event of its own is posted for it.
        runStartedServices();
        assertEquals(events, lockState(FRONT_DOOR, "events"));
    }
}
