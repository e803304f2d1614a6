package com.nortafen.kevo.history;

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
import com.nortafen.kevo.lockdetail.LockDetailActivity;
import com.nortafen.support.apiandroidclient.NetworkService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The owner's lock has 26 events on the stand-in (its pairing, 21 lock/unlock events today
 * and 4 yesterday, posted as the app posts a lock's events); its History tab shows them all under
 * "Today" and "Yesterday" from pages 1 and 2 of GET locks/{id}/Events, and a swipe at the end of
 * the list asks for page 3, which is empty and ends the list (its loading row goes).
 */
@RunWith(RobolectricTestRunner.class)
public class LockHistoryFragmentTest {

    private static String lock;

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.call("POST", "_stub/users", "{\"username\":\"j13owner@example.com\",\"password\":\"secret123\","
                + "\"firstName\":\"Hilda\",\"lastName\":\"History\",\"confirmedEmail\":true,\"securityQuestions\":true}");
        lock = id(CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"j13owner@example.com\",\"name\":\"Gate\"}"));
    }

    @Test
    public void showsEventsByDayAcrossPages() {
        Activity detail = openLock("j13owner@example.com");

        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        // Tab 2 is the History tab.
        tabs.getTabAt(2).select();
        CloudStandIn.await(() -> detail.findViewById(R.id.eventlist) != null);
        RecyclerView list = detail.findViewById(R.id.eventlist);
        // 28 rows: 26 events plus the "Today" and "Yesterday" headers.
        CloudStandIn.await(() -> titles(list).size() == 28);

        List<String> titles = titles(list);
        assertEquals("Today", titles.get(0));
        // "Today" header plus 22 events of today (21 posted and the pairing) fill rows 0 to 22, so
        // "Yesterday" is row 23.
        assertEquals(23, titles.indexOf("Yesterday"));
        // Of the 25 posted events, even indexes (13) post event 1 and odd (12) event 2; the counts
        // show them as Locked and Unlocked.
        assertEquals(13, Collections.frequency(titles, "Locked"));
        assertEquals(12, Collections.frequency(titles, "Unlocked"));
        assertEquals(1, Collections.frequency(titles, "Paired"));
        assertEquals(View.GONE, detail.findViewById(R.id.progress).getVisibility());

        // The count includes the loading row; after the empty page 3 the list loses just that row.
        int rows = list.getAdapter().getItemCount();
        list.scrollToPosition(rows - 1);
        list.fling(0, 5000);
        CloudStandIn.await(() -> list.getAdapter().getItemCount() == rows - 1);
    }

    /** Posts one lock event as the app does after a Bluetooth lock or unlock (POST Locks/{id}/Events). */
    private static void postEvent(Activity activity, int event, long time) {
        Intent intent = new Intent(activity, NetworkService.class);
        intent.setAction("com.nortafen.kevo.LOCK_PUT_EVENT_ACTION");
        intent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", UUID.fromString(lock));
        intent.putExtra("com.nortafen.kevo.LOCK_VERSION_KEY", "2.1.0");
        intent.putExtra("com.nortafen.kevo.LOCK_EVENT_KEY", event);
        intent.putExtra("com.nortafen.kevo.LOCK_BATTERY_KEY", 90);
        intent.putExtra("com.nortafen.kevo.LOCK_EVENT_TIME_KEY", time);
        activity.startService(intent);
        CloudStandIn.runStartedServices();
    }

    /** The title of each row: day headers and event titles, in the order shown. */
    private static List<String> titles(RecyclerView list) {
        // A 40 000 px tall layout gives all 28 rows a child view; a RecyclerView only holds
        // children for rows that fit.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 40000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Headers are plain TextViews, event rows hold eventTitle; rows with no title, such as
            // the loading row, are skipped.
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.eventTitle);
            if (text != null && text.getText().length() > 0) {
                titles.add(text.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Signs in from the app's start, opens the main screen, posts the lock's events, taps the
     * user's lock in the list.
     */
    private static Activity openLock(String username) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = CloudStandIn.mainScreen(username, "secret123");
        // Seconds, not milliseconds.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 25; i++) {
            // Each event gets its own second; i = 0 posts at now - 60, i = 21 at now - 86 421, one
            // day back.
            long time = i < 21 ? now - 60 - i : now - 86_400 - i;
            postEvent(main, i % 2 == 0 ? 1 : 2, time);
        }
        // 26 events: the pairing plus the 25 posted, with sequence number 25 after the last.
        assertTrue(CloudStandIn.state().contains("\"events\":26,\"sequenceNumber\":25"));
        Activity opened = CloudStandIn.openFirstLock(main);
        assertEquals(LockDetailActivity.class, opened.getClass());
        return opened;
    }

    private static String id(String json) {
        // 6 is the length of the "id":" prefix; the value runs to the next quote.
        int at = json.indexOf("\"id\":\"") + 6;
        return json.substring(at, json.indexOf('"', at));
    }
}
