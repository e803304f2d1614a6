/*
 * Drives the lock dashboard end to end against CloudStandIn. The class setup registers one owner
 * and two gateway locks, one Locked and one BoltJam, and keeps the first lock's id. The test signs
 * in to the main screen and uses openLock to tap a named row and start LockDetailActivity. On the
 * first lock it waits for the dashboard text and the connection before tapping unlock, then checks
 * both the screen and the server state. The second lock is opened from the same main screen to
 * check the jam dialog and the bolt text.
 */
package com.nortafen.kevo.lockdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.support.apiandroidclient.ConnectionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * An owner opens a gateway-paired lock from the list; the dashboard works remotely: a tap on
 * the button sends POST Users/{u}/Locks/{l}/Commands, the stand-in's gateway moves the bolt and the
 * new state comes back over the websocket to the dashboard. A lock the stand-in reports jammed
 * shows the jam dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LockDetailActivityTest {

    /**
     * Id of the Front Door lock, read from its create response in cloud() and matched against the
     * server state after the unlock.
     */
    private static String frontDoor;

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("j11owner@example.com", "secret123", true, true);
        // The Cellar lock's response is not kept, because the test only ever finds that lock by
        // its name in the list.
        frontDoor = id(CloudStandIn.call("POST", "_stub/locks",
                "{\"owner\":\"j11owner@example.com\",\"name\":\"Front Door\",\"gateway\":true,\"boltState\":\"Locked\"}"));
        CloudStandIn.call("POST", "_stub/locks",
                "{\"owner\":\"j11owner@example.com\",\"name\":\"Cellar\",\"gateway\":true,\"boltState\":\"BoltJam\"}");
    }

    @Test
    public void remoteUnlockFromDashboardAndJamDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = CloudStandIn.mainScreen("j11owner@example.com", "secret123");

        Activity detail = openLock(main, "Front Door");
        TextView state = detail.findViewById(R.id.lock_unlock_text);
        CloudStandIn.await(() -> "Locked".contentEquals(state.getText()));
        // The tap waits until ConnectionManager reports a connection, so the Unlocked text is only
        // awaited once the link that carries state changes is up.
        CloudStandIn.await(() -> ConnectionManager.getInstance(detail).isConnected());
        CloudStandIn.click(detail, R.id.lock_unlock_button);
        CloudStandIn.await(() -> "Unlocked".contentEquals(state.getText()));
        // The match needs the id, name and boltState fields to appear in exactly this order and
        // spacing in the state JSON.
        assertTrue(CloudStandIn.state().contains("\"id\":\"" + frontDoor + "\",\"name\":\"Front Door\",\"boltState\":\"Unlocked\""));

        // The stand-in reports the other lock's bolt jammed: its dashboard warns.
        Activity cellar = openLock(main, "Cellar");
        String jam = cellar.getString(R.string.deadbolt_jam_message);
        // Any shown dialog qualifies if it is showing and its message view holds the jam string.
        // Dialogs without a message view are skipped before the cast.
        CloudStandIn.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(android.R.id.message) != null
                && jam.contentEquals(((TextView) d.findViewById(android.R.id.message)).getText())));
        // The bolt text is read without waiting, because the jam dialog has already been awaited.
        assertEquals("Bolt jammed", ((TextView) cellar.findViewById(R.id.lock_unlock_text)).getText().toString());
    }

    /** Taps the lock's row in the main screen's list and opens the screen the app started. */
    private static Activity openLock(Activity main, String name) {
        // Rows exist only after the list data arrives. Each poll therefore measures and lays out
        // the list in a 1000 by 2000 box so its adapter binds children, then scans them for the
        // name. If several rows match, the last one wins.
        RecyclerView list = main.findViewById(R.id.lock_list);
        View[] row = new View[1];
        CloudStandIn.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.lock_name);
                if (text != null && name.contentEquals(text.getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the await stores it in the
        // one-element array while testing it for null.
        CloudStandIn.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LockDetailActivity.class.getName(), next[0].getComponent().getClassName());
        return CloudStandIn.open(next[0]);
    }

    /**
     * Returns the first id value in a JSON reply: for {"id":"abc","name":"x"} the pattern starts
     * at 1, at becomes 7, and the text up to the next quote is abc.
     */
    private static String id(String json) {
        int at = json.indexOf("\"id\":\"") + 6;
        return json.substring(at, json.indexOf('"', at));
    }
}
