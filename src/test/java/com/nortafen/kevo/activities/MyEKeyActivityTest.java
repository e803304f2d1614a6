/*
 * Seeds the cloud once with a host, a visitor and the host's lock "Garage", and gives the visitor
 * an accepted Guest permission on that lock. The visitor then signs in, opens the first lock in
 * the list and lands on MyEKeyActivity. The test renames the eKey through the name row's dialog
 * and waits first for the cloud state, then for the screen. openLock grants the location
 * permission before any screen starts.
 */
package com.nortafen.kevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A guest's side of an eKey: the holder of an Anytime eKey taps the lock in the list, which opens the
 * eKey, and renames it (PUT Locks/{l}/Permissions/{p} name); the screen reloads the new name.
 */
@RunWith(RobolectricTestRunner.class)
public class MyEKeyActivityTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        // The two flags match the pattern in the sibling tests, where (true, false) is a confirmed
        // user without security questions. So this sign-in should lead straight to the main
        // screen.
        CloudStandIn.user("j14host@example.com", "secret123", true, true);
        CloudStandIn.user("j14visitor@example.com", "secret123", true, true);
        String json = CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"j14host@example.com\",\"name\":\"Garage\"}");
        // Skips past the 6 characters of "id":" to the value's first character, e.g. {"id":"abc"}
        // gives "abc" at 40. This relies on the response holding that key.
        int at = json.indexOf("\"id\":\"") + 6;
        CloudStandIn.call("POST", "_stub/locks/" + json.substring(at, json.indexOf('"', at)) + "/permissions",
                "{\"from\":\"j14host@example.com\",\"to\":\"j14visitor@example.com\",\"type\":\"Guest\",\"status\":\"Accepted\"}");
    }

    @Test
    public void renamesOwnEKey() {
        Activity mine = openLock("j14visitor@example.com");
        // The detail rows load asynchronously, so the test polls until the name row exists.
        CloudStandIn.await(() -> mine.findViewById(R.id.detail_lock_name) != null);
        View name = mine.findViewById(R.id.detail_lock_name);
        TextView shown = name.findViewById(R.id.secondary_text);
        assertEquals("Garage", shown.getText().toString());
        assertEquals("Anytime eKey", mine.getTitle().toString());

        // The click opens an AlertDialog, and getLatestDialog returns the newest one, which the
        // test takes to be the rename dialog.
        name.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edit_ekey_name_field);
        assertEquals("Garage", field.getText().toString());
        field.setText("Side Garage");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The cloud must hold the new name before the screen can reload it. The text check
        // therefore follows this wait.
        CloudStandIn.await(() -> CloudStandIn.state().contains("\"name\":\"Side Garage\""));
        CloudStandIn.await(() -> "Side Garage".contentEquals(shown.getText()));
        assertTrue(name.isEnabled());
    }

    /** Signs in from the app's start, opens the main screen, taps the user's lock in the list: a guest's eKey opens. */
    private static Activity openLock(String username) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = CloudStandIn.mainScreen(username, "secret123");
        Activity opened = CloudStandIn.openFirstLock(main);
        assertEquals(MyEKeyActivity.class, opened.getClass());
        return opened;
    }
}
