/*
 * Checks the power-save warning for a guest who holds a scheduled eKey. The class setup creates
 * the owner's lock and an Accepted TimeLimited permission for the guest. The test signs the guest
 * in and waits until the LockRepository singleton finds the lock. It then switches the
 * PowerManager's power-save flag on and later off, each time broadcasting the change and idling
 * the main looper before reading notifications. warning returns the first notification text that
 * mentions Power Saver, or null.
 */
package com.nortafen.kevo.lockstate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.support.lockdata.LockRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * The Application's power-save receiver warns a user who holds a scheduled eKey while the
 * phone saves power, and takes the warning away when it stops.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestKeyReceiverTest {

    /**
     * Lock id as text; it is parsed with UUID.fromString when the repository is queried.
     */
    private static String lockId;

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("saverowner@example.com", "secret123", true, true);
        CloudStandIn.user("saverguest@example.com", "secret123", true, true);
        String lock = CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"saverowner@example.com\",\"name\":\"Side Door\"}");
        // Adding 6 skips the id key and its opening quote.
        int at = lock.indexOf("\"id\":\"") + 6;
        lockId = lock.substring(at, lock.indexOf('"', at));
        CloudStandIn.call("POST", "_stub/locks/" + lockId + "/permissions",
                "{\"from\":\"saverowner@example.com\",\"to\":\"saverguest@example.com\",\"type\":\"TimeLimited\","
                        + "\"status\":\"Accepted\",\"start\":\"0 8 * * 1|2|3|4|5 *\",\"end\":\"0 18 * * 1|2|3|4|5 *\"}");
    }

    @Test
    public void warnsWhilePowerSaving() {
        Activity screen = CloudStandIn.mainScreen("saverguest@example.com", "secret123");
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is sent only after LockRepository can find the lock, so the receiver runs
        // once the guest's eKey is loaded.
        CloudStandIn.await(() -> LockRepository.getInstance(app, new AndroidApiAuthProvider())
                .findLockById(UUID.fromString(lockId)) != null);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // Setting the flag alone triggers nothing; the broadcast delivers the change, and idling
        // the looper runs the queued main-thread work before the check.
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Actions with guest or scheduled keys will require the app to be open in Power Saver mode.",
                warning(notifications));

        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(false);
        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Once power saving stops, no notification text may mention Power Saver.
        assertEquals(null, warning(notifications));
    }

    private static String warning(NotificationManager notifications) {
        // Scans every notification posted; notifications without text are skipped.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (text != null && text.toString().contains("Power Saver")) {
                return text.toString();
            }
        }
        return null;
    }
}
