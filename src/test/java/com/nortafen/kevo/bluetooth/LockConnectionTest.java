package com.nortafen.kevo.bluetooth;

import static com.nortafen.kevo.CloudStandIn.click;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.user.LoginActivity;
import com.nortafen.sdk.support.bluetooth.service.BluetoothService;
import com.nortafen.stubs.lock.LockRadio;
import com.nortafen.stubs.lock.StandInLock;
import com.nortafen.support.apiandroidclient.NetworkService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * From the app's start, an owner opens a lock's dashboard and switches it to local mode: the
 * dashboard reads the stand-in lock's state over Bluetooth, then a tap locks the lock; the bolt
 * moves, the dashboard shows it, and the event reaches the cloud stand-in (POST Locks/{id}/Events).
 * A lock the cloud knows as unlocked is read and locked the same way.
 * (LockConnectionTimeoutTest: a lock that doesn't answer.)
 */
@RunWith(RobolectricTestRunner.class)
public class LockConnectionTest {

    private static final String OWNER = "j17owner@example.com";
    private static final UUID BACK_DOOR = UUID.randomUUID();
    private static final UUID SIDE_DOOR = UUID.randomUUID();

    /** The app's Bluetooth service, one instance per app run (see await), and that app. */
    private static ServiceController<BluetoothService> radioService;
    /**
     * Compared by identity: a new application means a new app run, which gets its own service.
     */
    private static Object radioApp;

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        // Installed before any screen starts, so the app finds the radio from its first Bluetooth
        // use.
        LockRadio.install();
        CloudStandIn.user(OWNER, "secret123", true, true);
        lock(OWNER, "Back Door", BACK_DOOR, "");
        // The extra fields follow the default boltState in the body; the class comment takes this
        // lock as one the cloud knows as unlocked.
        lock(OWNER, "Side Door", SIDE_DOOR, ",\"boltState\":\"Unlocked\"");
    }

    @After
    public void outOfRange() {
        LockRadio.uninstall();
        LockRadio.install();
    }

    @Test
    public void dashboardReadsAndLocksOverBluetooth() {
        StandInLock lock = new StandInLock(BACK_DOOR);
        // The cloud says Locked for this lock, so a dashboard that shows Unlocked has read the
        // bolt over Bluetooth.
        lock.setBoltState(StandInLock.UNLOCKED);
        LockRadio.bringIntoRange(lock);

        Activity main = mainScreen(OWNER);
        Activity dashboard = localDashboard(main, "Back Door");
        TextView state = dashboard.findViewById(R.id.lock_unlock_text);
        await(() -> "Unlocked".contentEquals(state.getText()));

        click(dashboard, R.id.lock_unlock_button);
        await(() -> lock.getBoltState() == StandInLock.LOCKED);
        await(() -> "Locked".contentEquals(state.getText()));
        await(() -> lockState(BACK_DOOR, "events") > 0);
        // The steps are the failure message, so a miss shows what the lock received.
        assertTrue(lock.steps().toString(), lock.steps().contains("command 19"));

        StandInLock side = new StandInLock(SIDE_DOOR);
        side.setBoltState(StandInLock.UNLOCKED);
        LockRadio.bringIntoRange(side);
        // The same main screen is used again for the second lock's row.
        Activity sideDashboard = localDashboard(main, "Side Door");
        TextView sideState = sideDashboard.findViewById(R.id.lock_unlock_text);
        await(() -> "Unlocked".contentEquals(sideState.getText()));
        click(sideDashboard, R.id.lock_unlock_button);
        await(() -> side.getBoltState() == StandInLock.LOCKED);
    }

    /** A lock of the owner's on the cloud stand-in, with the stand-in lock's id; extra is more JSON fields. */
    public static void lock(String owner, String name, UUID id, String extra) {
        CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"" + owner + "\",\"name\":\"" + name
                + "\",\"id\":\"" + id + "\",\"gateway\":true,\"boltState\":\"Locked\"" + extra + "}");
    }

    /** Signs the user in from the app's start (its own screens) and opens the main screen. */
    public static Activity mainScreen(String username) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        CloudStandIn.launch();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.sign_in_email_address_input)).setText(username);
        ((EditText) login.findViewById(R.id.sign_in_password_input)).setText("secret123");
        click(login, R.id.sign_in_button);
        // Same flow as CloudStandIn.mainScreen, but with this class's await so the Bluetooth
        // service runs.
        await(() -> AccountSession.getAccount(login) != null);
        Activity screen = login;
        while (!(screen instanceof MainActivity)) {
            screen = next(screen);
        }
        return screen;
    }

    /**
     * Taps the lock's row in the list; its dashboard opens in remote mode (the lock has a gateway)
     * and a tap on the local-mode selector switches it to Bluetooth.
     */
    public static Activity localDashboard(Activity main, String name) {
        Activity detail = lockDetail(main, name);
        // The selector is tapped only once it exists and is enabled; a disabled one would ignore
        // the tap.
        await(() -> detail.findViewById(R.id.local_mode_select) != null
                && detail.findViewById(R.id.local_mode_select).isEnabled());
        click(detail, R.id.local_mode_select);
        return detail;
    }

    /** Taps the lock's row in the main screen's list and opens the lock detail the app started. */
    public static Activity lockDetail(Activity main, String name) {
        RecyclerView list = main.findViewById(R.id.lock_list);
        View[] row = new View[1];
        await(() -> (row[0] = row(list, name)) != null);
        row[0].performClick();
        return next(main);
    }

    /** A number the cloud stand-in keeps for the lock (its GET /_stub/state). */
    public static int lockState(UUID lockId, String key) {
        String state = CloudStandIn.state();
        // Looks for the key only after the lock's id, so the lock's own entry must have it after
        // its id.
        int at = state.indexOf("\"" + key + "\":", state.indexOf("\"id\":\"" + lockId + "\""));
        // Skips the quoted key and colon: for events (6 letters) that is 9 characters, "events":,
        // then reads up to the next comma or brace.
        String value = state.substring(at + key.length() + 3).split("[,}]")[0];
        // Quotes and any fraction are dropped: "2.0" gives 2, "5" in quotes gives 5, null gives
        // -1.
        return value.equals("null") ? -1 : Integer.parseInt(value.replace("\"", "").split("\\.")[0]);
    }

    /** Opens the activity the given one started. */
    public static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return CloudStandIn.open(next[0]);
    }

    private static View row(RecyclerView list, String name) {
        // The main screen's list must exist; unlike the eKey list there is no null check.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.lock_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Runs the main looper and the services the app started until the condition holds: the
     * request service, as CloudStandIn does, and the SDK's Bluetooth service (one instance for the
     * app's run), which CloudStandIn's await would drop.
     */
    public static void await(BooleanSupplier condition) {
        // 30 seconds, longer than CloudStandIn's 20, for Bluetooth rounds.
        await(condition, 30_000);
    }

    public static void await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void runStartedServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            // An intent with no component maps to "" and matches neither service, so it is
            // dropped.
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (NetworkService.class.getName().equals(name)) {
                Robolectric.buildIntentService(NetworkService.class, intent).create().handleIntent().destroy();
            } else if (BluetoothService.class.getName().equals(name)) {
                // One BluetoothService per application, kept across start commands so its state
                // carries over; the next app run gets a new one.
                if (radioService == null || radioApp != RuntimeEnvironment.getApplication()) {
                    radioService = Robolectric.buildService(BluetoothService.class).create();
                    radioApp = RuntimeEnvironment.getApplication();
                }
                // Each intent is delivered as a start command with flags 0 and start id 1.
                radioService.withIntent(intent).startCommand(0, 1);
            }
        }
    }
}
