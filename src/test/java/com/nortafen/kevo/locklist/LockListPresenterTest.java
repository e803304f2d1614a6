/*
 * Checks two taps in the lock list as the guest user. The class setup has the owner send the guest
 * a pending Guest eKey for Porch, keeping its permission id. It also sends an Accepted TimeLimited
 * eKey for Workshop, valid only on the day after today. The test reuses rows, row and id from
 * LockListFragmentTest and accepts the Porch offer through its dialog, checking the caption and
 * the server status. It then taps Workshop, expects MyEKeyActivity, and waits for the notification
 * about the schedule.
 */
package com.nortafen.kevo.locklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.activities.MyEKeyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.ZoneOffset;

/**
 * A pending eKey is accepted from the list's dialog (PUT Locks/{l}/Permissions/{p}) and its
 * row becomes a normal one; tapping a scheduled eKey verifies it (PUT .../Verify) and, outside its
 * schedule, opens the eKey's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class LockListPresenterTest {

    /**
     * Permission id of the Porch eKey, used to cut the server state from that permission's record
     * onward.
     */
    private static String porchKey;

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("j10guest@example.com", "secret123", true, true);
        CloudStandIn.user("j10owner@example.com", "secret123", true, true);
        String porch = LockListFragmentTest.id(CloudStandIn.call("POST", "_stub/locks",
                "{\"owner\":\"j10owner@example.com\",\"name\":\"Porch\"}"));
        porchKey = LockListFragmentTest.id(CloudStandIn.call("POST", "_stub/locks/" + porch + "/permissions",
                "{\"from\":\"j10owner@example.com\",\"to\":\"j10guest@example.com\",\"type\":\"Guest\",\"message\":\"come by\"}"));
        String workshop = LockListFragmentTest.id(CloudStandIn.call("POST", "_stub/locks",
                "{\"owner\":\"j10owner@example.com\",\"name\":\"Workshop\"}"));
        // Tomorrow's weekday (0 = Sunday) only: never now.
        int day = (Instant.now().atZone(ZoneOffset.UTC).getDayOfWeek().getValue() + 1) % 7;
        // The day is computed in UTC from ISO weekday values (Monday 1 to Sunday 7): Monday gives
        // 2, Tuesday; Saturday gives 0, Sunday; Sunday gives 8 % 7 = 1, Monday. That number goes
        // in the weekday position of both the start and the end.
        CloudStandIn.call("POST", "_stub/locks/" + workshop + "/permissions",
                "{\"from\":\"j10owner@example.com\",\"to\":\"j10guest@example.com\",\"type\":\"TimeLimited\",\"status\":\"Accepted\","
                        + "\"start\":\"0 0 * * " + day + " *\",\"end\":\"59 23 * * " + day + " *\"}");
    }

    @Test
    public void acceptsPendingEKeyAndVerifiesScheduledOne() {
        MainActivity main = CloudStandIn.mainScreen("j10guest@example.com", "secret123");
        RecyclerView list = main.findViewById(R.id.lock_list);
        // Two rows are expected, Porch and Workshop.
        CloudStandIn.await(() -> LockListFragmentTest.rows(list).size() == 2);
        assertTrue(LockListFragmentTest.rows(list).toString(), LockListFragmentTest.rows(list).contains("Porch | Anytime (Pending)"));

        // The latest dialog is kept before the tap so the await can tell a newly opened dialog
        // from one already shown.
        Dialog before = ShadowDialog.getLatestDialog();
        LockListFragmentTest.row(list, "Porch").performClick();
        CloudStandIn.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You received an eKey from Ada Lovelace with the message: \"come by\"",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // contains compares whole strings, so the pending caption "Anytime (Pending)" does not
        // satisfy this wait.
        CloudStandIn.await(() -> LockListFragmentTest.rows(list).contains("Porch | Anytime"));
        String state = CloudStandIn.state();
        // From this permission's id onward, the first status key must be the Accepted one; a
        // status at an earlier index would fail the equality.
        String porchPermission = state.substring(state.indexOf("\"id\":\"" + porchKey + "\""));
        assertTrue(porchPermission, porchPermission.indexOf("\"status\":\"Accepted\"") == porchPermission.indexOf("\"status\":"));

        // Queued start intents are cleared first, so the intent awaited next is the one the
        // Workshop tap starts.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        LockListFragmentTest.row(list, "Workshop").performClick();
        Intent[] next = new Intent[1];
        CloudStandIn.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(MyEKeyActivity.class.getName(), next[0].getComponent().getClassName());
        // The stand-in refused the verify as outside the schedule (401/470), which the check also shows.
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // String.valueOf turns a missing text into "null" instead of throwing, so such
        // notifications simply fail the prefix check.
        CloudStandIn.await(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> String.valueOf(
                n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("You cannot unlock Workshop at this time!")));
    }
}
