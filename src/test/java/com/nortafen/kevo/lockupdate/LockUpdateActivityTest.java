package com.nortafen.kevo.lockupdate;

import static com.nortafen.kevo.bluetooth.LockConnectionTest.await;
import static com.nortafen.kevo.CloudStandIn.click;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.lockDetail;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.lock;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.localDashboard;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.mainScreen;
import static com.nortafen.kevo.bluetooth.LockConnectionTest.next;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.test.platform.app.InstrumentationRegistry;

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
 * An owner whose lock runs older firmware starts the update from the lock's settings: the
 * app downloads the firmware from the stand-in (GET Locks/{id}/Firmwares), sends it to the lock
 * held in setup mode over Bluetooth, reconnects to verify the version the lock now reports, and
 * the new version reaches the stand-in (LockUpdateBluetoothOffTest: Bluetooth turned off).
 */
@RunWith(RobolectricTestRunner.class)
public class LockUpdateActivityTest {

    private static final String OWNER = "j21owner@example.com";
    /**
     * A new lock id each run.
     */
    private static final UUID SHED = UUID.randomUUID();

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        LockRadio.install();
        CloudStandIn.user(OWNER, "secret123", true, true);
        // Listed at 1.0.0, below the version the update installs, so the dashboard offers the
        // update.
        lock(OWNER, "Shed", SHED, ",\"firmwareVersion\":\"1.0.0\",\"hardwareType\":6");
    }

    @After
    public void outOfRange() {
        LockRadio.uninstall();
        LockRadio.install();
    }

    @Test
    public void firmwareIsSentVerifiedAndReported() {
        StandInLock lock = new StandInLock(SHED);
        lock.setFirmwareVersion(1, 0, 0);
        LockRadio.bringIntoRange(lock);

        // The owner has used the lock from this phone before: the dashboard's local mode reads it
        // over Bluetooth, and that first contact stores the secret the upgrade command needs.
        Activity detail = localDashboard(mainScreen(OWNER), "Shed");
        await(() -> lock.steps().toString().contains("state "));
        Activity update = updateScreen(detail);
        // The press of the lock's button that the install page asks for: it advertises to be found.
        lock.setSetupMode(true);
        // Long waits: the firmware transfer and the reconnect to read the new version both happen
        // before these hold.
        await(() -> lock.getFirmware() != null, 60_000);
        await(() -> update.findViewById(R.id.update_done_button) != null, 60_000);
        // The version the lock reports after the update.
        assertTrue(lock.steps().toString(), lock.steps().contains("firmware version 2.1.0"));
        await(() -> CloudStandIn.state().contains("\"id\":\"" + SHED + "\",\"name\":\"Shed\"")
                && lockText(SHED, "firmwareVersion").equals("2.1.0"));
    }

    /**
     * The update from the app's start: the lock's detail, its settings (the menu item the
     * dashboard offers when an update is available), the update entry there, then "Update" on the
     * page that offers it once the firmware is downloaded.
     */
    static Activity updateScreen(String owner, String name) {
        return updateScreen(lockDetail(mainScreen(owner), name));
    }

    private static Activity updateScreen(Activity detail) {
        // This menu item is the one the dashboard shows only when an update is available.
        shadowOf(detail).clickMenuItem(R.id.action_lock_settings_with_update);
        Activity settings = next(detail);
        // Covered by the settings, the dashboard pauses and stops its Bluetooth worker.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        // Holder the recursive search writes into; stays null, and the click throws, if no button
        // has the title.
        Button[] entry = new Button[1];
        findButton(settings.getWindow().getDecorView(), settings.getString(R.string.update_lock_activity_title), entry);
        entry[0].performClick();
        Activity update = next(settings);
        await(() -> update.findViewById(R.id.Update) != null, 30_000);
        click(update, R.id.Update);
        return update;
    }

    /**
     * Depth-first over the whole tree; the search does not stop, so a later match replaces an
     * earlier one.
     */
    private static void findButton(View view, String text, Button[] found) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            found[0] = (Button) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findButton(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** A text the cloud stand-in keeps for the lock (its GET /_stub/state). */
    static String lockText(UUID lockId, String key) {
        String state = CloudStandIn.state();
        // Searches only after the lock's id, so it takes the first such key after that id.
        int at = state.indexOf("\"" + key + "\":", state.indexOf("\"id\":\"" + lockId + "\""));
        // key.length() + 3 skips the two quotes and the colon: for "firmwareVersion":"1.0.0", the
        // value ends at the next comma or brace and loses its quotes, giving 1.0.0.
        return state.substring(at + key.length() + 3).split("[,}]")[0].replace("\"", "");
    }
}
