/*
 * Checks the path from a lock dashboard to its settings and on to the firmware update screen. The
 * class setup creates one lock with firmware version 1.0.0 for the owner and keeps its id. The
 * test opens the lock through CloudStandIn.openFirstLock and clicks the settings menu item that
 * tells of the update. It then takes the first Button in the settings content and checks that the
 * started intent carries the lock id as a UUID extra. Finally the server state must still show
 * 1.0.0, since only the start of the update screen is exercised.
 */
package com.nortafen.kevo.lockdetail.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.lockdetail.LockDetailActivity;
import com.nortafen.kevo.lockupdate.LockUpdateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * The owner of a lock whose firmware is older than the stand-in's opens the lock, then its
 * settings from the menu (the entry that tells of the update), and starts the firmware update for
 * that lock from there.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSettingActivityTest {

    /**
     * Lock id as text; UUID.fromString in the test requires it to be in UUID form.
     */
    private static String lock;

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("j16owner@example.com", "secret123", true, true);
        String json = CloudStandIn.call("POST", "_stub/locks",
                "{\"owner\":\"j16owner@example.com\",\"name\":\"Back Door\",\"firmwareVersion\":\"1.0.0\"}");
        // Adding 6 skips the id key and its opening quote, so the substring runs to the value's
        // closing quote.
        int at = json.indexOf("\"id\":\"") + 6;
        lock = json.substring(at, json.indexOf('"', at));
    }

    @Test
    public void opensSettingsAndStartsTheFirmwareUpdate() {
        Activity detail = openLock("j16owner@example.com");
        // The update variant of the settings menu item is clicked, so the dashboard's menu must
        // offer that item for this lock.
        shadowOf(detail).clickMenuItem(R.id.action_lock_settings_with_update);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LockSettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = CloudStandIn.open(next);

        // Takes the first Button found depth first in the content view and expects it to be the
        // update entry.
        Button update = button((ViewGroup) settings.findViewById(android.R.id.content));
        assertEquals(settings.getString(R.string.update_lock_activity_title), update.getText().toString());
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(LockUpdateActivity.class.getName(), started.getComponent().getClassName());
        // The extra is read as a Serializable and compared by equals with a UUID, so the screen
        // must put a UUID, not a string.
        assertEquals(UUID.fromString(lock), started.getSerializableExtra("com.nortafen.kevo.LOCK_ID_KEY"));
        // No firmware has been sent yet, so the stored version is unchanged.
        assertTrue(CloudStandIn.state().contains("\"firmwareVersion\":\"1.0.0\""));
    }

    /**
     * Depth-first search that returns the first Button or null. A nested group that holds one is
     * searched twice, once to test and once to return.
     */
    private static Button button(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                return (Button) child;
            }
            if (child instanceof ViewGroup && button((ViewGroup) child) != null) {
                return button((ViewGroup) child);
            }
        }
        return null;
    }

    /** Signs in from the app's start, opens the main screen, taps the user's lock in the list. */
    private static Activity openLock(String username) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = CloudStandIn.mainScreen(username, "secret123");
        Activity opened = CloudStandIn.openFirstLock(main);
        // The exact class is compared, so a subclass of LockDetailActivity would fail here.
        assertEquals(LockDetailActivity.class, opened.getClass());
        return opened;
    }
}
