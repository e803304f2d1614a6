package com.nortafen.kevo.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.erahomesecurity.touchkey.R;

import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.activities.MarketingActivity;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.splash.SplashActivity;
import com.nortafen.kevo.user.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Application attaches the rate-app prompt to every screen; on the main screen, after the
 * fifth lock event it asks, and "Yes" opens the app's store page and reports the choice to the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAppFragmentTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("rate@example.com", "secret123", true, true);
    }

    @Test
    public void promptsAfterFiveLockEventsAndOpensTheStorePage() {
        MainActivity main = signInToMain("rate@example.com", "secret123");
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);

        // The lock events the app broadcasts after each Bluetooth lock or unlock.
        for (int i = 0; i < 4; i++) {
            broadcasts.sendBroadcast(new Intent("com.nortafen.kevo.LOCK_EVENT"));
            // LocalBroadcastManager delivers through the main looper, so idling runs the receivers
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(main.getSupportFragmentManager().findFragmentByTag("LOVE_KEVO_DIALOG_TAG"));

        // The fifth event is the one that must bring the prompt.
        broadcasts.sendBroadcast(new Intent("com.nortafen.kevo.LOCK_EVENT"));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LOVE_KEVO_DIALOG_TAG");
        assertNotNull("no rating prompt after five lock events", prompt);
        // Clears activities started earlier, so the next one read is the store page.
        shadowOf(main.getApplication()).clearNextStartedActivities();

        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        // The choice goes to PUT Users/{id}, which the stand-in keeps among the user's attributes.
        CloudStandIn.await(() -> CloudStandIn.state().contains("\"app_store\""));
    }

    /**
     * The app's start, sign-in and main screen, each screen paused as the next one opens (as
     * Android does; the prompt moves with the resumed screen).
     */
    private static MainActivity signInToMain(String username, String password) {
        CloudStandIn.start();
        // Set before the splash is built, so the app sees Bluetooth on from its start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] next = new Intent[1];
        // The splash starts its next screen asynchronously.
        CloudStandIn.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        ActivityController<MarketingActivity> marketing = Robolectric.buildActivity(MarketingActivity.class, next[0]).setup();
        SharedPreferences keys = splash.getSharedPreferences("ServerKeyHolder", Context.MODE_PRIVATE);
        // Sign-in waits until the start has stored the server key under this preference.
        CloudStandIn.await(() -> keys.getString("SERVER_PUBLIC_CERT_KEY", null) != null);
        // Paused as Android would pause it when sign-in opens, so only one screen is resumed.
        marketing.pause();

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.sign_in_email_address_input)).setText(username);
        ((EditText) login.get().findViewById(R.id.sign_in_password_input)).setText(password);
        CloudStandIn.click(login.get(), R.id.sign_in_button);
        // Sign-in is asynchronous; the session exists once the server has answered.
        CloudStandIn.await(() -> AccountSession.getAccount(splash) != null);
        login.pause();
        // Runs pending main-thread work from the paused screens before the main screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        return (MainActivity) CloudStandIn.open(AccountSession.createLaunchIntent(splash, null, false, true));
    }
}
