/*
 * Walks both sign-out paths against CloudStandIn. cloud() creates a confirmed user and one created
 * with both flags false. The test signs the first in, opens the MainActivity that
 * AccountSession.createLaunchIntent picks, declines and then confirms the sign-out dialog, and
 * checks the account is gone and SplashActivity restarts. It then signs the second user in, who is
 * routed to WelcomeActivity, and signs out there with the logout button.
 */
package com.nortafen.kevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.activities.WelcomeActivity;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign out from the main menu (confirm dialog, LogoutHandler): declining keeps the user signed
 * in; confirming drops the account and restarts the app at its launcher. A second user, whose
 * email is not yet confirmed, then signs out from the welcome screen the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutHandlerTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("signout@example.com", "secret123", true, true);
        // With both flags false, createLaunchIntent later routes this user to WelcomeActivity
        // instead of MainActivity.
        CloudStandIn.user("unconfirmed@example.com", "secret123", false, false);
    }

    @Test
    public void signsOutFromTheMainMenu() {
        android.app.Activity login = CloudStandIn.signIn("signout@example.com", "secret123");
        Intent next = AccountSession.createLaunchIntent(login, null, false, true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Clearing the queue ensures the getNextStartedActivity call after sign-out returns the
        // restart, not an activity started during setup.
        shadowOf(main.getApplication()).clearNextStartedActivities();

        shadowOf(main).clickMenuItem(R.id.action_sign_out);
        CloudStandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CloudStandIn.await(() -> true);
        // After the negative button the account is still present and still answers with the
        // signed-in user.
        assertEquals("signout@example.com", AccountSession.getAccount(main).getLockId());

        shadowOf(main).clickMenuItem(R.id.action_sign_out);
        // Also requires isShowing, since the declined dialog from the first tap is still the
        // latest one until a new one appears.
        CloudStandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out completes asynchronously, so the test waits until AccountSession holds no
        // account before reading the restart intent.
        CloudStandIn.await(() -> AccountSession.getAccount(main) == null);
        Intent restart = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The default of -1 makes a missing LOGOUT_STIMULUS_KEY extra fail the check instead of
        // passing as 0.
        assertEquals(0, restart.getIntExtra("com.nortafen.kevo.LOGOUT_STIMULUS_KEY", -1));
        assertNull(AccountSession.getAccount(main));

        android.app.Activity second = CloudStandIn.signIn("unconfirmed@example.com", "secret123");
        Intent welcomeIntent = AccountSession.createLaunchIntent(second, null, false, true);
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        shadowOf(welcome.getApplication()).clearNextStartedActivities();
        CloudStandIn.click(welcome, R.id.logout_button);
        // The welcome screen's logout clears the account without a confirmation dialog, so the
        // check follows the click directly.
        assertNull(AccountSession.getAccount(welcome));
        restart = shadowOf(welcome.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }
}
