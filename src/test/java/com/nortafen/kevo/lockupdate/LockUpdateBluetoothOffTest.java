/*
 * Checks that switching Bluetooth off while a lock's firmware update screen is open raises the
 * Bluetooth-disabled dialog and leaves the firmware untouched. cloud() runs once: it starts
 * CloudStandIn and LockRadio and registers one lock at firmware 1.0.0 for the owner. The test
 * brings a StandInLock with the same UUID into range, opens the update screen through
 * LockUpdateActivityTest.updateScreen, disables the radio and broadcasts the change. It then waits
 * for the dialog and checks that neither the lock nor the server record changed.
 */
package com.nortafen.kevo.lockupdate;

import static com.nortafen.kevo.bluetooth.LockConnectionTest.await;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.lock;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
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
 * A harmless failure of the firmware update: Bluetooth turned off while the firmware update runs shows the dialog
 * that asks to turn it back on, and nothing reaches the lock or the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LockUpdateBluetoothOffTest {

    private static final String OWNER = "j21gate@example.com";
    /**
     * A fresh UUID each run, shared by the server record made in cloud() and the StandInLock built
     * in the test, so both describe the same lock.
     */
    private static final UUID GATE = UUID.randomUUID();

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        LockRadio.install();
        CloudStandIn.user(OWNER, "secret123", true, true);
        // The trailing text is spliced into the lock's JSON record; its firmwareVersion of 1.0.0
        // is the value the last assertion expects to find unchanged.
        lock(OWNER, "Gate", GATE, ",\"firmwareVersion\":\"1.0.0\",\"hardwareType\":6");
    }

    @After
    public void outOfRange() {
        // Uninstalling and reinstalling LockRadio drops any lock brought into range, so the next
        // test starts with none.
        LockRadio.uninstall();
        LockRadio.install();
    }

    @Test
    public void bluetoothTurnedOffShowsItsDialog() {
        StandInLock lock = new StandInLock(GATE);
        LockRadio.bringIntoRange(lock);
        Activity update = LockUpdateActivityTest.updateScreen(OWNER, "Gate");

        // Disabling the radio alone does not notify the activity, so the STATE_OFF broadcast is
        // sent by hand for its receiver.
        LockRadio.setEnabled(false);
        update.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        String message = update.getString(R.string.bluetooth_disabled_message, update.getString(R.string.app_name));
        // The dialog counts only once it is showing and its message equals the formatted
        // bluetooth_disabled_message.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        // A null firmware on the lock and 1.0.0 on the server show that no update step ran on
        // either side.
        assertEquals(null, lock.getFirmware());
        assertEquals("1.0.0", LockUpdateActivityTest.lockText(GATE, "firmwareVersion"));
    }
}
