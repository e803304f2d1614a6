/*
 * Checks that a refused verification of an out-of-schedule eKey becomes a notification. cloud()
 * creates an owner, a guest and a lock through CloudStandIn, then gives the guest a TimeLimited
 * eKey valid on one weekday other than today. The test signs the guest in, waits until the lock
 * list has stored that eKey in SecureDatabase, submits an ExpiryNotifier request through
 * SocketConnector and polls the NotificationManager for the expected text.
 */
package com.nortafen.kevo.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;

import com.nortafen.kevo.CloudStandIn;
import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.support.apiandroidclient.SocketConnector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.UUID;

/**
 * A guest whose scheduled eKey is outside its days asks the server to verify it (as the lock
 * list's key check does); the refusal (401/470) becomes a notification naming the key and its
 * sender.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiryNotifierTest {

    /**
     * Both ids are read from CloudStandIn's JSON replies in cloud() and used later by the test.
     */
    private static String lockId;
    private static String permissionId;

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("expowner@example.com", "secret123", true, true);
        CloudStandIn.user("expguest@example.com", "secret123", true, true);
        lockId = id(CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"expowner@example.com\",\"name\":\"Back Gate\"}"));
        // Only the weekday three days ahead (0 = Sunday): never today.
        int day = (Instant.now().atZone(ZoneOffset.UTC).getDayOfWeek().getValue() + 3) % 7;
        // The schedule runs from minute 0 of hour 0 to minute 59 of hour 23 on that one weekday,
        // so the current time is always outside it.
        permissionId = id(CloudStandIn.call("POST", "_stub/locks/" + lockId + "/permissions",
                "{\"from\":\"expowner@example.com\",\"to\":\"expguest@example.com\",\"type\":\"TimeLimited\","
                        + "\"status\":\"Accepted\",\"name\":\"Back Gate\",\"start\":\"0 0 * * " + day + " *\","
                        + "\"end\":\"59 23 * * " + day + " *\"}"));
    }

    @Test
    public void refusedVerifyShowsTheEKeyNotice() {
        Activity screen = CloudStandIn.mainScreen("expguest@example.com", "secret123");
        Application app = RuntimeEnvironment.getApplication();
        // The lock list stores the guest's eKey with its sender.
        SecureDatabase database = SecureDatabase.getInstance(app, new AndroidApiAuthProvider());
        // ExpiryNotifier is only submitted once the eKey row exists, since the notice needs the
        // stored eKey and its sender.
        CloudStandIn.await(() -> {
            Cursor c = database.query("permissions", new String[]{"_id"}, "_id='" + permissionId + "'");
            return c != null && c.moveToFirst();
        });

        SocketConnector.submitRequest(app, new ExpiryNotifier(UUID.fromString(lockId), permissionId, ""));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        String expected = "You cannot unlock Back Gate at this time! Please contact Ada Lovelace for more information.";
        // Polled because the request completes asynchronously; any posted notification with the
        // exact text passes.
        CloudStandIn.await(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(
                n -> expected.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }

    /**
     * Takes the value of the first "id" key; for {"id":"abc"} the pattern sits at index 1, so at
     * is 7 and the result is abc.
     */
    private static String id(String json) {
        int at = json.indexOf("\"id\":\"") + 6;
        return json.substring(at, json.indexOf('"', at));
    }
}
