/*
 * Fills in one RegisterActivity form, then submits it twice, changing only the email. The first
 * address already exists in CloudStandIn; the second is new. The refused attempt is awaited on its
 * toast and must leave no stored account. The accepted attempt is awaited on the account and its
 * token.
 */
package com.nortafen.kevo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.WelcomeActivity;
import com.nortafen.kevo.lockstate.AccountSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register through RegisterActivity; a duplicate user is refused; a new one goes on to confirm the email. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("taken@example.com", "secret123", false, false);
    }

    @Test
    public void refusesADuplicateAndRegistersANewUser() {
        CloudStandIn.launch();
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.first_name)).setText("Grace");
        ((EditText) activity.findViewById(R.id.last_name)).setText("Hopper");
        EditText email = activity.findViewById(R.id.email_address);
        ((EditText) activity.findViewById(R.id.password)).setText("secret123");
        ((EditText) activity.findViewById(R.id.verify_password)).setText("secret123");

        email.setText("taken@example.com");
        CloudStandIn.click(activity, R.id.CreateAccountButton);
        CloudStandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.DUPLICATE_USERNAME), ShadowToast.getTextOfLatestToast());
        assertNull(AccountSession.getAccount(activity));

        email.setText("grace@example.com");
        CloudStandIn.click(activity, R.id.CreateAccountButton);
        // The duplicate's toast is still the latest one, so this wait is on the account, not on a
        // toast.
        CloudStandIn.await(() -> AccountSession.getAccount(activity) != null);
        assertNotNull(AccountSession.getAccount(activity).getToken());
        // Unlike the call in LoginFragmentTest, this one passes true as its last argument, and the
        // intent must name WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(),
                AccountSession.createLaunchIntent(activity, null, false, true).getComponent().getClassName());
    }
}
