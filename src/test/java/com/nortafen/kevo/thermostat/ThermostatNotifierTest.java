/*
 * Checks the thermostat away offer end to end against CloudStandIn. cloud() creates a user and a
 * lock whose record has a thermostat field. The test waits until LockRepository stores the lock,
 * sends the lock-event broadcast, and sees the away question posted; firing the scheduled alarm
 * removes it. A second event posts it again; the test runs the Yes action's intent through
 * NetworkService and checks the notification is gone and the server lock is marked away.
 */
package com.nortafen.kevo.thermostat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.support.apiandroidclient.NetworkService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

/**
 * The app starts ThermostatNotifier; a lock event on a lock linked to a Nest thermostat asks
 * to set it to away. The ten-minute alarm takes the question away again; answering "Yes" sets the
 * lock away on the server (PUT Locks/{id}).
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatNotifierTest {

    /**
     * A fixed id is passed in the lock's JSON so the test can find that lock in the repository and
     * in CloudStandIn.state().
     */
    private static final String LOCK_ID = UUID.randomUUID().toString();

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("nest@example.com", "secret123", true, true);
        CloudStandIn.call("POST", "_stub/locks",
                "{\"owner\":\"nest@example.com\",\"name\":\"Front Door\",\"id\":\"" + LOCK_ID + "\",\"thermostat\":4}");
    }

    @Test
    public void lockEventOffersAwayAndYesSetsIt() throws Exception {
        Activity screen = CloudStandIn.mainScreen("nest@example.com", "secret123");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notifications are matched by this resource text, so the check does not depend on
        // notification ids.
        String away = app.getString(R.string.ACTION_NEST_AWAY);

        // The lock list has stored the lock with its thermostat; the app broadcasts the lock event.
        LockRepository2 locks = LockRepository.getInstance(app, new AndroidApiAuthProvider());
        // The event is broadcast only after the lock is stored; with no stored lock and its
        // thermostat, no question is expected.
        CloudStandIn.await(() -> locks.findLockById(UUID.fromString(LOCK_ID)) != null);
        lockEvent(app);
        assertTrue(question(notifications, away) != null);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The alarm is fired by sending its PendingIntent directly, and the main looper is then
        // idled so the removal runs before the check.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, question(notifications, away));

        lockEvent(app);
        Notification question = question(notifications, away);
        assertEquals("Yes", question.actions[0].title.toString());
        // getSavedIntent returns the intent inside the Yes action's PendingIntent, so the test can
        // hand it to NetworkService itself.
        Intent yes = shadowOf(question.actions[0].actionIntent).getSavedIntent();
        // Handling the intent synchronously performs the PUT and the notification removal before
        // the assertions that follow.
        Robolectric.buildIntentService(NetworkService.class, yes).create().handleIntent();
        assertEquals(null, question(notifications, away));
        String state = CloudStandIn.state();
        // Cutting from this lock's id up to its "permissions" key limits the search to the lock's
        // own fields, so another record's away value cannot match.
        String lock = state.substring(state.indexOf("\"id\":\"" + LOCK_ID + "\""));
        assertTrue(lock, lock.substring(0, lock.indexOf("\"permissions\"")).contains("\"away\":\"away\""));
    }

    /** The broadcast LockEventBroadcaster sends after the lock reports it locked. */
    private static void lockEvent(Application app) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.nortafen.kevo.LOCK_EVENT")
                .putExtra("com.nortafen.kevo.LOCK_ID_KEY", UUID.fromString(LOCK_ID))
                .putExtra("com.nortafen.kevo.LOCK_EVENT_KEY", 1));
        // Idling the main looper lets the local broadcast's receivers run and post the
        // notification before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first posted notification whose text equals the given string, or null when none
     * does.
     */
    private static Notification question(NotificationManager notifications, String text) {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        for (Notification n : all) {
            CharSequence shown = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (shown != null && text.equals(shown.toString())) {
                return n;
            }
        }
        return null;
    }
}
