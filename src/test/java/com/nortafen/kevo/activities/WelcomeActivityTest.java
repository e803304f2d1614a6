/*
 * Signs in a user whose email is unconfirmed and checks that the launch intent routes to
 * WelcomeActivity. It taps resend and waits for the cloud's email log to name the user. The
 * address is then confirmed directly on the cloud, and a second WelcomeActivity is built from the
 * same intent. That second screen must start SecurityQuestionsActivity, since the user still has
 * no questions.
 */
package com.nortafen.kevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.lockstate.AccountSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An unconfirmed user resends the confirmation email, confirms it, and moves on. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        // (false, false): the email is unconfirmed and no security questions are set.
        CloudStandIn.user("welcome@example.com", "secret123", false, false);
    }

    @Test
    public void resendsTheEmailAndMovesOnOnceConfirmed() {
        android.app.Activity login = CloudStandIn.signIn("welcome@example.com", "secret123");
        Intent next = AccountSession.createLaunchIntent(login, null, false, true);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();

        CloudStandIn.click(welcome, R.id.resend_verify_email_button);
        CloudStandIn.await(() -> CloudStandIn.call("GET", "_stub/emails", null).contains("welcome@example.com"));

        CloudStandIn.call("POST", "_stub/users/welcome@example.com/confirmEmail", "");
        // A fresh instance re-checks the account during setup. Only this instance sees the
        // confirmed email.
        Robolectric.buildActivity(WelcomeActivity.class, next).setup();
        Intent[] started = new Intent[1];
        // The poll reads the application's started-activity queue, so it catches the intent the
        // second instance started, even though that instance is never kept.
        CloudStandIn.await(() -> (started[0] = shadowOf(welcome.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null
                && SecurityQuestionsActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertTrue(started[0].getComponent().getClassName().endsWith("SecurityQuestionsActivity"));
    }
}
