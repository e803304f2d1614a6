package com.nortafen.kevo.locklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in user's locks come from the stand-in (GET Users/{uid}/Locks) into the list: a lock
 * the user owns (with its gateway's bolt state) and a pending eKey another user sent, each with its
 * state, and not the eKey the user sent; a swipe reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class LockListFragmentTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("j9owner@example.com", "secret123", true, true);
        CloudStandIn.user("j9friend@example.com", "secret123", true, true);
        // The gateway gives this lock a reported bolt state for the row's icon.
        String door = CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"j9owner@example.com\",\"name\":\"Front Door\",\"gateway\":true}");
        // An eKey the user sent: the lock's data carries it, the user's list does not show it.
        CloudStandIn.call("POST", "_stub/locks/" + id(door) + "/permissions",
                "{\"from\":\"j9owner@example.com\",\"to\":\"j9friend@example.com\"}");
        String shed = CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"j9friend@example.com\",\"name\":\"Garden Shed\"}");
        // An eKey sent to the user with no status, so it shows as pending.
        CloudStandIn.call("POST", "_stub/locks/" + id(shed) + "/permissions",
                "{\"from\":\"j9friend@example.com\",\"to\":\"j9owner@example.com\",\"type\":\"Guest\",\"message\":\"welcome\"}");
    }

    @Test
    public void showsOwnedLockAndPendingEKeyAndRefreshes() throws Exception {
        MainActivity main = CloudStandIn.mainScreen("j9owner@example.com", "secret123");
        RecyclerView list = main.findViewById(R.id.lock_list);
        CloudStandIn.await(() -> rows(list).size() == 2);
        // containsAll leaves the row order unpinned.
        assertTrue(rows(list).toString(), rows(list).containsAll(List.of("Front Door | Owner", "Garden Shed | Anytime (Pending)")));
        // Exactly two, which proves the sent eKey is not shown.
        assertEquals(2, rows(list).size());
        // Locked, as the gateway last reported.
        assertEquals(View.VISIBLE, row(list, "Front Door").findViewById(R.id.rpu_status_icon).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        // A lock set up elsewhere shows after a swipe to refresh.
        CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"j9owner@example.com\",\"name\":\"Side Door\"}");
        // The listener is a private field of the support SwipeRefreshLayout. Calling it does what
        // a swipe would, without the gesture, and ties the test to that field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_container))).onRefresh();
        // The reload is asynchronous, so the test polls for the new row.
        CloudStandIn.await(() -> rows(list).contains("Side Door | Owner"));
    }

    /** Each shown row as "name | type caption". */
    static List<String> rows(RecyclerView list) {
        // Measure and layout create the rows; without them getChildCount stays 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.lock_name);
            TextView type = row.findViewById(R.id.lock_type);
            if (name != null) {
                // A row with a name view is assumed to have a type view too.
                rows.add(name.getText() + " | " + type.getText());
            }
        }
        return rows;
    }

    static View row(RecyclerView list, String name) {
        // Called for its measure and layout, so the rows exist before the search.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.lock_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String id(String json) {
        int at = json.indexOf("\"id\":\"") + 6;
        return json.substring(at, json.indexOf('"', at));
    }
}
