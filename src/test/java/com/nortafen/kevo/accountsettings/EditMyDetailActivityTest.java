package com.nortafen.kevo.accountsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.lockstate.AccountSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account settings (settings screen, then edit my account): edit the name (an empty one is refused), change the password (a wrong current one is refused). */
@RunWith(RobolectricTestRunner.class)
public class EditMyDetailActivityTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("settings@example.com", "secret123", true, true);
    }

    @Test
    public void editsTheNameAndChangesThePassword() {
        CloudStandIn.signIn("settings@example.com", "secret123");
        DefaultSettingsActivity settings = Robolectric.buildActivity(DefaultSettingsActivity.class).setup().get();
        CloudStandIn.click(settings, com.nortafen.kevo.R.id.editMyAccount);
        EditMyDetailActivity activity = (EditMyDetailActivity) CloudStandIn.open(
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity());
        CloudStandIn.await(() -> activity.findViewById(R.id.update_password) != null);

        EditText firstName = activity.findViewById(R.id.firstNameEditText);
        CloudStandIn.await(() -> "Ada".equals(firstName.getText().toString()));
        firstName.setText("");
        CloudStandIn.click(activity, R.id.saveButton);
        assertNotNull(firstName.getError());
        firstName.setText("Augusta");
        CloudStandIn.click(activity, R.id.saveButton);
        CloudStandIn.await(() -> CloudStandIn.state().contains("\"Augusta\""));
        CloudStandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your change has been saved.", ShadowToast.getTextOfLatestToast());

        // The token is read before the password change so that the last check can show it was
        // replaced.
        String token = AccountSession.getAccount(activity).getToken();
        EditText current = activity.findViewById(R.id.current_password);
        ((EditText) activity.findViewById(R.id.new_password)).setText("secret456");
        ((EditText) activity.findViewById(R.id.verify_new_password)).setText("secret456");
        current.setText("wrong-password1");
        // Clearing the toasts makes the next await wait for this request's toast, not the one left
        // from the name save.
        ShadowToast.reset();
        CloudStandIn.click(activity, R.id.update_password);
        CloudStandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.save_changes_failure), ShadowToast.getTextOfLatestToast());

        current.setText("secret123");
        ShadowToast.reset();
        CloudStandIn.click(activity, R.id.update_password);
        CloudStandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.save_changes_success), ShadowToast.getTextOfLatestToast());
        assertNotEquals(token, AccountSession.getAccount(activity).getToken());
        assertTrue(CloudStandIn.call("GET", "_stub/state", null).contains("settings@example.com"));
    }
}
