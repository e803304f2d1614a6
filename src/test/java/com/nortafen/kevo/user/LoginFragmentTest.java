/*
 * Drives one LoginActivity through three steps in a fixed order: tap forgot password, sign in with
 * a wrong password, then sign in with the right one. The same activity and fields are reused
 * throughout, so the refused attempt must leave no stored account. Each sign-in is followed by
 * CloudStandIn.await on a condition, because the result does not arrive at once.
 */
package com.nortafen.kevo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.lockstate.AccountSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in through LoginActivity against the stand-in; a wrong password; forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * JUnit runs this once, before the test, so the account the test signs in with exists before
     * any attempt.
     */
    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("signin@example.com", "secret123", true, true);
    }

    @Test
    public void signsInRefusesAWrongPasswordAndOpensForgotPassword() {
        CloudStandIn.launch();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.sign_in_email_address_input);
        EditText password = activity.findViewById(R.id.sign_in_password_input);

        // This is checked before any text is entered. The button only has to start a view intent
        // that carries a URI, and shadowOf takes that intent off the started-activity queue.
        CloudStandIn.click(activity, R.id.forgot_password_button);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertNotNull(page.getData());

        email.setText("signin@example.com");
        password.setText("wrong-password1");
        CloudStandIn.click(activity, R.id.sign_in_button);
        // The refusal shows only as a toast, so the wait is on a toast appearing.
        CloudStandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.signin_unsuccessful), ShadowToast.getTextOfLatestToast());
        assertNull(AccountSession.getAccount(activity));

        password.setText("secret123");
        CloudStandIn.click(activity, R.id.sign_in_button);
        // A toast already exists from the refused attempt, so this wait is on the stored account
        // instead.
        CloudStandIn.await(() -> AccountSession.getAccount(activity) != null);
        assertNotNull(AccountSession.getAccount(activity).getToken());
        // Only the target of the launch intent is checked: for this signed-in account, with these
        // arguments, it must name MainActivity.
        Intent next = AccountSession.createLaunchIntent(activity, null, false, false);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
