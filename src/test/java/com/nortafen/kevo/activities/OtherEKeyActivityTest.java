/*
 * Seeds one owner, two eKey holders and the lock "Studio", with an Anytime (Guest) permission and
 * a TimeLimited permission whose start and end carry a day field "1|3". As the owner, the test
 * opens the lock detail, switches to its second tab and opens each eKey by its holder's full name.
 * Each change is checked twice: first in the cloud state text, then on the reloaded screen.
 * openEKey reads the intent the detail started, and row forces a layout so the list has children
 * to search.
 */
package com.nortafen.kevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.lockdetail.LockDetailActivity;
import com.nortafen.kevo.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An owner's side of eKeys: from the lock's eKeys tab the owner opens an Anytime eKey and makes its
 * holder an admin (PUT Locks/{l}/Permissions/{p} type Admin), then opens a Scheduled eKey, edits
 * it from its menu (edit, add Saturday, save: PUT start and end); each screen reloads the eKey the
 * stand-in sent back; deleting it from the menu revokes it (status Revoked) and restarts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherEKeyActivityTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        // The first and last names set here are joined into the row headers "Gina Guest" and "Sam
        // Schedule" that openEKey searches for.
        user("j14owner@example.com", "Otto", "Owner");
        user("j14guest@example.com", "Gina", "Guest");
        user("j14sched@example.com", "Sam", "Schedule");
        String lock = id(CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"j14owner@example.com\",\"name\":\"Studio\"}"));
        CloudStandIn.call("POST", "_stub/locks/" + lock + "/permissions",
                "{\"from\":\"j14owner@example.com\",\"to\":\"j14guest@example.com\",\"type\":\"Guest\",\"status\":\"Accepted\"}");
        // The day field "1|3" is shown as "Monday and Wednesday" at 140. Adding Saturday turns it
        // into "1|3|6" at 144.
        CloudStandIn.call("POST", "_stub/locks/" + lock + "/permissions",
                "{\"from\":\"j14owner@example.com\",\"to\":\"j14sched@example.com\",\"type\":\"TimeLimited\",\"status\":\"Accepted\","
                        + "\"start\":\"0 9 * * 1|3 *\",\"end\":\"0 17 * * 1|3 *\"}");
    }

    @Test
    public void makesAnAdminAndEditsASchedule() {
        Activity detail = openLock("j14owner@example.com");
        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).select();

        Activity anytime = openEKey(detail, "Gina Guest");
        View toggle = anytime.findViewById(R.id.ekey_admin_toggle_view);
        Switch adminSwitch = toggle.findViewById(R.id.action_switch);
        // Before the switch is toggled the subtitle reads "Unable…". After the cloud stores type
        // Admin it reads "Able…", and the switch must be both checked and enabled again.
        assertTrue(((TextView) toggle.findViewById(R.id.secondary_text)).getText().toString().startsWith("Unable"));
        adminSwitch.performClick();
        CloudStandIn.await(() -> CloudStandIn.state().contains("\"type\":\"Admin\""));
        CloudStandIn.await(() -> ((TextView) toggle.findViewById(R.id.secondary_text)).getText().toString().startsWith("Able"));
        assertTrue(adminSwitch.isChecked() && adminSwitch.isEnabled());

        Activity scheduled = openEKey(detail, "Sam Schedule");
        TextView days = scheduled.findViewById(R.id.ekey_days_of_the_week);
        assertEquals("Monday and Wednesday", days.getText().toString());
        shadowOf(scheduled).clickMenuItem(R.id.action_edit);
        CloudStandIn.click(scheduled, R.id.toggleButton_saturday);
        shadowOf(scheduled).clickMenuItem(R.id.action_save);
        // Both start and end must gain the extra day in a single saved permission.
        CloudStandIn.await(() -> CloudStandIn.state().contains("\"start\":\"0 9 * * 1|3|6 *\",\"end\":\"0 17 * * 1|3|6 *\""));
        // With three days the text uses commas and "and", unlike the two-day form at 140.
        CloudStandIn.await(() -> "Monday, Wednesday, and Saturday".contentEquals(days.getText()));
        assertEquals("Scheduled eKey", scheduled.getTitle().toString());

        shadowOf(scheduled).clickMenuItem(R.id.action_delete);
        CloudStandIn.await(() -> CloudStandIn.state().contains("\"status\":\"Revoked\""));
        // Each getNextStartedActivity call removes one intent from the application's queue.
        // Intents before the splash start are skipped until SplashActivity appears.
        CloudStandIn.await(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && started.getComponent() != null && SplashActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    /** Taps the eKey row with that name in the eKeys tab and opens the screen it starts. */
    private static Activity openEKey(Activity detail, String name) {
        RecyclerView list = detail.findViewById(R.id.ekey_list);
        // The one-element array lets the lambda hand the found row back out, since lambdas only
        // capture effectively final locals.
        View[] row = new View[1];
        CloudStandIn.await(() -> (row[0] = row(list, name)) != null);
        row[0].performClick();
        // Reads the intent that the row click started on the detail activity. The next line
        // dereferences its component, so it must be an explicit intent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OtherEKeyActivity.class.getName(), next.getComponent().getClassName());
        return CloudStandIn.open(next);
    }

    private static View row(RecyclerView list, String name) {
        // The list may not be inflated yet. Returning null keeps await polling.
        if (list == null) {
            return null;
        }
        // Measuring and laying out inside a 1000 by 4000 box makes the RecyclerView create child
        // views. Only rows that fit within that height are searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.ekey_header);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Signs in from the app's start, opens the main screen, taps the user's lock in the list. */
    private static Activity openLock(String username) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = CloudStandIn.mainScreen(username, "secret123");
        Activity opened = CloudStandIn.openFirstLock(main);
        assertEquals(LockDetailActivity.class, opened.getClass());
        return opened;
    }

    private static void user(String username, String firstName, String lastName) {
        // The values are inserted into the JSON unescaped, so they must not contain quotes or
        // backslashes.
        CloudStandIn.call("POST", "_stub/users", "{\"username\":\"" + username + "\",\"password\":\"secret123\",\"firstName\":\""
                + firstName + "\",\"lastName\":\"" + lastName + "\",\"confirmedEmail\":true,\"securityQuestions\":true}");
    }

    private static String id(String json) {
        // Same parsing as in MyEKeyActivityTest: the value starts 6 characters after "id":" and
        // ends at the next quote.
        int at = json.indexOf("\"id\":\"") + 6;
        return json.substring(at, json.indexOf('"', at));
    }
}
