/*
 * Tests the help screen reached from a signed-in main screen. The test signs in through
 * CloudStandIn, picks the help menu item, opens the intent it starts, then clicks each row and
 * checks the intent that row starts. Each click's intent is taken off the started-activity queue
 * before the next click, so every check sees only the intent of the row just clicked.
 */
package com.nortafen.kevo.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.erahomesecurity.touchkey.R;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.lockstate.AccountSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu's help screen; each row opens its web page, or the licences screen. */
@RunWith(RobolectricTestRunner.class)
public class DefaultHelpActivityTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("help@example.com", "secret123", true, true);
    }

    @Test
    public void rowsOpenTheirPages() {
        Activity login = CloudStandIn.signIn("help@example.com", "secret123");
        Activity main = CloudStandIn.open(AccountSession.createLaunchIntent(login, null, false, true));
        assertEquals(MainActivity.class, main.getClass());
        // Empties the queue of intents started during sign-in, so the next getNextStartedActivity
        // returns the intent started by the help menu item.
        shadowOf(main.getApplication()).clearNextStartedActivities();

        shadowOf(main).clickMenuItem(R.id.action_help);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(DefaultHelpActivity.class.getName(), help.getComponent().getClassName());
        // The help intent is only recorded by the shadow, not run, so it is opened here to get a
        // live DefaultHelpActivity.
        DefaultHelpActivity activity = (DefaultHelpActivity) CloudStandIn.open(help);
        assertEquals(activity.getString(R.string.help), activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.legalCenter).performClick();
        // Reads and removes the legal row's intent, so the support row's check below sees only its
        // own intent.
        assertPage(activity, R.string.legal_center_url);
        activity.findViewById(R.id.supportCenter).performClick();
        assertPage(activity, R.string.support_center_url);

        activity.findViewById(R.id.openSourceLicenses).performClick();
        Intent licences = shadowOf(activity).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), licences.getComponent().getClassName());
    }

    /**
     * Pops the next started intent, so one call per click pairs each click with its own intent. A
     * VIEW action whose data equals the URL string resource means the row hands the page to
     * whatever handles that link.
     */
    private static void assertPage(DefaultHelpActivity activity, int urlId) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(urlId), page.getDataString());
    }
}
