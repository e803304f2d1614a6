package com.nortafen.kevo.bluetooth;

import static com.nortafen.kevo.bluetooth.LockConnectionTest.await;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.localDashboard;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.lock;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.lockState;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.mainScreen;
import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

/**
 * A harmless failure of the local dashboard: a lock in range that doesn't answer leaves the local dashboard waiting
 * out its timeout, then it shows its connection error; no event reaches the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LockConnectionTimeoutTest {

    /**
     * The owner and the Garage lock are set up once for the class; each test only changes what the
     * radio has in range.
     */
    private static final String OWNER = "j17garage@example.com";
    private static final UUID GARAGE = UUID.randomUUID();

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        LockRadio.install();
        CloudStandIn.user(OWNER, "secret123", true, true);
        lock(OWNER, "Garage", GARAGE, "");
    }

    @After
    public void outOfRange() {
        LockRadio.uninstall();
        LockRadio.install();
    }

    @Test
    public void lockThatDoesNotAnswerShowsConnectionError() {
        StandInLock lock = new StandInLock(GARAGE);
        // In range but silent, so the connection can only end by the dashboard's timeout.
        lock.setAnswering(false);
        LockRadio.bringIntoRange(lock);

        Activity dashboard = localDashboard(mainScreen(OWNER), "Garage");
        // The event count is read before the wait, so the final assert shows the failed connection
        // posted nothing.
        int events = lockState(GARAGE, "events");
        // The dashboard waits the state listener's timeout (45 s) for the lock, then tells the user.
        String message = dashboard.getString(R.string.unable_to_connect_to_lock,
                dashboard.getString(R.string.and_location_services_are), dashboard.getString(R.string.enabled_and_in_range));
        // The 60 000 ms limit must stay above the 45 s timeout, or the wait gives up before the
        // dialog can appear.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(android.R.id.message) != null
                && message.contentEquals(((TextView) d.findViewById(android.R.id.message)).getText())), 60_000);
        assertEquals(events, lockState(GARAGE, "events"));
    }
}
