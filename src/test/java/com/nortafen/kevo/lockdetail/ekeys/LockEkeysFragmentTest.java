/*
 * Checks the eKeys tab of the lock dashboard. The class setup creates three named users, one lock
 * for the owner, and two Guest permissions: one Accepted and one sent without a status. The test
 * opens the lock through openLock, selects the second tab, and polls rows until five lines show.
 * It then compares the lines in order and taps one eKey row to check the screen it starts. rows
 * lays the list out before reading it, while row reads only the children bound by the last layout.
 */
package com.nortafen.kevo.lockdetail.ekeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.OtherEKeyActivity;
import com.nortafen.kevo.lockdetail.LockDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner opens the lock from the list and its eKeys tab: the lock's active eKeys (the
 * owner's own and an accepted one) and its pending one, as the stand-in holds them; a tap on an
 * eKey opens its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockEkeysFragmentTest {

    /**
     * Id of the Porch lock, used to post both permissions to that lock.
     */
    private static String lock;

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        user("j12owner@example.com", "Olive", "Owner");
        user("j12guest@example.com", "Gus", "Guest");
        user("j12pending@example.com", "Penny", "Pending");
        lock = id(CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"j12owner@example.com\",\"name\":\"Porch\"}"));
        CloudStandIn.call("POST", "_stub/locks/" + lock + "/permissions",
                "{\"from\":\"j12owner@example.com\",\"to\":\"j12guest@example.com\",\"type\":\"Guest\",\"status\":\"Accepted\"}");
        // No status is given here. The test expects this eKey under the pending header and a
        // Pending status in the server state.
        CloudStandIn.call("POST", "_stub/locks/" + lock + "/permissions",
                "{\"from\":\"j12owner@example.com\",\"to\":\"j12pending@example.com\",\"type\":\"Guest\"}");
    }

    @Test
    public void showsActiveAndPendingEKeys() {
        Activity detail = openLock("j12owner@example.com");
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        tabs.getTabAt(1).select();
        RecyclerView list = detail.findViewById(R.id.ekey_list);
        // Five lines means two section headers plus three eKey rows, the owner's own eKey among
        // them.
        CloudStandIn.await(() -> list != null && rows(list).size() == 5);

        // Both the order and the exact header captions are asserted: active header, Gus, Olive,
        // pending header, Penny.
        assertEquals("[2 Active, Gus Guest, Olive Owner, 1 Pending, Penny Pending]", rows(list).toString());
        assertTrue(CloudStandIn.state().contains("\"status\":\"Pending\""));

        row(list, "Gus Guest").performClick();
        // The started intent is read straight after the click, without an await, so the click must
        // start the screen at once.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OtherEKeyActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Signs in from the app's start, opens the main screen, taps the user's lock in the list. */
    static Activity openLock(String username) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = CloudStandIn.mainScreen(username, "secret123");
        Intent[] next = new Intent[1];
        Activity shown = main;
        RecyclerView list = main.findViewById(R.id.lock_list);
        // Polls until the first bound row has a lock_name view. The owner has exactly one lock
        // here, so the first row is the Porch lock.
        CloudStandIn.await(() -> {
            layout(list);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.lock_name) != null;
        });
        list.getChildAt(0).performClick();
        CloudStandIn.await(() -> (next[0] = shadowOf(shown).getNextStartedActivity()) != null);
        assertEquals(LockDetailActivity.class.getName(), next[0].getComponent().getClassName());
        return CloudStandIn.open(next[0]);
    }

    /**
     * Uses a taller box than the lock list's, so more rows of the eKey list get bound.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
    }

    /** The first text of each shown row: section headers and eKey names. */
    private static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row that is itself a TextView is a section header. Other rows give their
            // ekey_header text, and rows with neither are left out.
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.ekey_header);
            if (text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    /**
     * Relies on the layout done by the last rows call, and throws an AssertionError naming the
     * text when no bound row shows it.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.ekey_header);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void user(String username, String firstName, String lastName) {
        // Every user gets password secret123, a confirmed email and security questions set;
        // openLock signs in with that same password.
        CloudStandIn.call("POST", "_stub/users", "{\"username\":\"" + username + "\",\"password\":\"secret123\",\"firstName\":\""
                + firstName + "\",\"lastName\":\"" + lastName + "\",\"confirmedEmail\":true,\"securityQuestions\":true}");
    }

    /**
     * Reads the first id value in a reply: the pattern is 6 characters long, so at points just
     * past its closing quote.
     */
    private static String id(String json) {
        int at = json.indexOf("\"id\":\"") + 6;
        return json.substring(at, json.indexOf('"', at));
    }
}
