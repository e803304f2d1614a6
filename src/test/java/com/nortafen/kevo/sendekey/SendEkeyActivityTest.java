/*
 * Runs the send-eKey wizard end to end against CloudStandIn. cloud() creates three users and one
 * lock owned by the first. The test opens the lock detail, checks that a bad email keeps the pager
 * on page 0, sends a scheduled eKey and an anytime eKey, and checks that a second eKey to the same
 * user is refused. It reads the stored permissions from CloudStandIn.state(), then signs out
 * between users so that each receiver signs in and finds the pending eKey.
 */
package com.nortafen.kevo.sendekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.support.lockdata.LockRepository;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The owner opens the lock, taps send eKey and sends a scheduled eKey (weekdays) and an anytime
 * eKey to two other users (a bad email is refused on the email page, a second eKey for the same
 * user is refused as already sent); each receiver signs in and finds the lock in the list with
 * the eKey pending.
 */
@RunWith(RobolectricTestRunner.class)
public class SendEkeyActivityTest {

    private static String lockId;

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("owner@example.com", "secret123", true, true);
        CloudStandIn.user("anna@example.com", "secret123", true, true);
        CloudStandIn.user("ben@example.com", "secret123", true, true);
        String lock = CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"owner@example.com\",\"name\":\"Front Door\"}");
        // The id is cut from the reply the same way: the text after the first "id":" up to the
        // next quote.
        lockId = lock.substring(lock.indexOf("\"id\":\"") + 6, lock.indexOf('"', lock.indexOf("\"id\":\"") + 6));
    }

    @Test
    public void sendsAScheduledAndAnAnytimeEkeyThatTheReceiversSee() throws Exception {
        Activity detail = openLockDetail("owner@example.com");
        SendEkeyActivity wizard = openWizard(detail);
        EditText email = wizard.findViewById(R.id.email_field);
        email.setText("not-an-email");
        CloudStandIn.click(wizard, R.id.continue_btn);
        assertEquals(wizard.getString(R.string.invalid_email_address_msg), String.valueOf(email.getError()));
        // Page 0 is the email page; staying there shows the invalid address blocked the wizard.
        assertEquals(0, ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem());
        sendEkey(wizard, "anna@example.com", R.string.ekey_type_scheduled);
        sendEkey(openWizard(detail), "ben@example.com", R.string.ekey_type_anytime);
        SendEkeyActivity again = openWizard(detail);
        // The first recipient already holds an eKey, so this send ends in the refusal dialog
        // instead of success.
        AlertDialog refused = fillAndSend(again, "anna@example.com", R.string.ekey_type_anytime);
        assertEquals(again.getString(R.string.ekey_already_send_failure_dialog_message), message(refused));

        JSONObject anna = permissionOf("anna@example.com");
        assertEquals("TimeLimited", anna.getString("type"));
        assertEquals("Pending", anna.getString("status"));
        // The schedule lists weekdays 1 to 5 because fillAndSend taps the Sunday and Saturday
        // toggles off.
        assertEquals("0 0 * * 1|2|3|4|5 *", anna.getString("start"));
        assertEquals("59 23 * * 1|2|3|4|5 *", anna.getString("end"));
        assertEquals("Guest", permissionOf("ben@example.com").getString("type"));

        // Each receiver must sign in as a new user, so the owner and then the first receiver sign
        // out first.
        signOut();
        assertPendingInList("anna@example.com");
        signOut();
        assertPendingInList("ben@example.com");
    }

    /** Signs the user in, opens the main screen and taps the lock's row. */
    private static Activity openLockDetail(String user) {
        Activity main = CloudStandIn.mainScreen(user, "secret123");
        // The row is tapped only after LockRepository holds the lock, so the list has a row to
        // show.
        CloudStandIn.await(() -> LockRepository.getInstance(main, new AndroidApiAuthProvider()).findLock(lockId) != null);
        firstRow(main).performClick();
        CloudStandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return CloudStandIn.open(shadowOf(main).getNextStartedActivity());
    }

    /** The lock detail's send-key menu item. */
    private static SendEkeyActivity openWizard(Activity detail) {
        shadowOf(detail).clickMenuItem(R.id.action_send_key);
        // Opening the wizard leaves its intent on the detail's started-activity queue, where this
        // call takes it.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        return (SendEkeyActivity) CloudStandIn.open(next);
    }

    /** The list's first row, once the list shows one. */
    private static View firstRow(Activity main) {
        RecyclerView list = main.findViewById(R.id.lock_list);
        CloudStandIn.await(() -> {
            // RecyclerView adds rows only during layout, so each poll measures it and lays it out
            // at 1000 by 2000 before counting children.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() > 0;
        });
        return list.getChildAt(0);
    }

    /** Fills the pages (email, type, the schedule page when it is there), sends, closes the success dialog. */
    private static void sendEkey(SendEkeyActivity wizard, String to, int type) {
        fillAndSend(wizard, to, type).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the success dialog finishes the wizard; waiting for isFinishing lets the next
        // openWizard start from the detail screen.
        CloudStandIn.await(wizard::isFinishing);
    }

    /** Fills the pages and taps send on the review page; returns the dialog with the outcome. */
    private static AlertDialog fillAndSend(SendEkeyActivity wizard, String to, int type) {
        ViewPager pager = wizard.findViewById(R.id.pager);
        ((EditText) wizard.findViewById(R.id.email_field)).setText(to);
        CloudStandIn.click(wizard, R.id.continue_btn);
        // Pages advance in order: 0 email, 1 eKey type, 2 schedule (scheduled only) or review, 3
        // review for a scheduled eKey.
        CloudStandIn.await(() -> pager.getCurrentItem() == 1);
        clickText(page(wizard), wizard.getString(type));
        CloudStandIn.await(() -> pager.getCurrentItem() == 2);
        if (type == R.string.ekey_type_scheduled) {
            page(wizard).findViewById(R.id.toggleButton_sunday).performClick();
            page(wizard).findViewById(R.id.toggleButton_saturday).performClick();
            clickText(page(wizard), wizard.getString(R.string.continue_text));
            CloudStandIn.await(() -> pager.getCurrentItem() == 3);
        }
        TextView detail = page(wizard).findViewById(R.id.ekey_detail);
        assertTrue(detail.getText().toString(), detail.getText().toString().contains(to));
        // Resetting makes the latest dialog the one raised by this send, not a leftover from an
        // earlier step.
        ShadowDialog.reset();
        page(wizard).findViewById(R.id.send_ekey_btn).performClick();
        // The progress dialog with sending_ekey shows first; the wait ends only at a showing
        // dialog with any other message, success or refusal.
        CloudStandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !wizard.getString(R.string.sending_ekey).equals(message(ShadowDialog.getLatestDialog())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(android.app.Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        // Null when the dialog has no standard message view.
        return text == null ? null : text.getText().toString();
    }

    /** The page the pager shows. */
    private static View page(SendEkeyActivity wizard) {
        int current = ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem();
        // getFragment maps the pager's current index to its fragment, whose root view holds that
        // page's widgets.
        return wizard.getFragment(current).getView();
    }

    private static void clickText(View root, String text) {
        View found = find(root, text);
        assertNotNull(text, found);
        found.performClick();
        // An await whose condition already holds, placed after the click before the caller's next
        // check.
        CloudStandIn.await(() -> true);
    }

    /**
     * Depth-first search returning the first Button whose text equals the given string, or null
     * when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The stand-in's eKey for that grantee. */
    private static JSONObject permissionOf(String username) throws Exception {
        // Scans every lock's permissions and returns the first whose grantee username matches;
        // none throws AssertionError and fails the test.
        JSONArray locks = new JSONObject(CloudStandIn.state()).getJSONArray("locks");
        for (int i = 0; i < locks.length(); i++) {
            JSONArray perms = locks.getJSONObject(i).getJSONArray("permissions");
            for (int j = 0; j < perms.length(); j++) {
                JSONObject p = perms.getJSONObject(j);
                if (username.equals(p.getJSONObject("grantee").getString("username"))) {
                    return p;
                }
            }
        }
        throw new AssertionError("no eKey for " + username);
    }

    /** Signs out from the main menu, as a user does, so that the next user can sign in. */
    private static void signOut() {
        // A fresh MainActivity for the signed-in user gives access to the sign-out menu item
        // without a launch intent.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.reset();
        shadowOf(main).clickMenuItem(R.id.action_sign_out);
        CloudStandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until AccountSession is empty ensures the next mainScreen call signs in a new
        // user.
        CloudStandIn.await(() -> AccountSession.getAccount(main) == null);
    }

    /** The receiver signs in and sees the lock in the list; a tap offers the pending eKey. */
    private static void assertPendingInList(String user) {
        Activity main = CloudStandIn.mainScreen(user, "secret123");
        View row = firstRow(main);
        assertEquals("Front Door", ((TextView) row.findViewById(R.id.lock_name)).getText().toString());
        ShadowDialog.reset();
        row.performClick();
        CloudStandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String offer = message(ShadowDialog.getLatestDialog());
        // The expected prefix is ekey_received_from formatted with the sender's first name and an
        // empty second argument, so only the message's opening part is compared.
        assertTrue(offer, offer.startsWith(main.getString(R.string.ekey_received_from, "Ada", "")));
    }
}
