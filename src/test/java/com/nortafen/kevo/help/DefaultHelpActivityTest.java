package com.nortafen.kevo.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.erahomesecurity.touchkey.R;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: the main menu's help screen; each row opens its web page, or the licences screen. */
@RunWith(RobolectricTestRunner.class)
public class DefaultHelpActivityTest {

    @Before
    public void serverKey() {
        // The server key the app caches from GET SiteUtil/ServerInfo (its Bluetooth service needs it).
        new ServerKeyHolder(new PreferenceStore(RuntimeEnvironment.getApplication(), "ServerKeyHolder"))
                .setServerKey("c2VydmVyIGtleQ==");
    }

    @Test
    public void rowsOpenTheirPages() {
        DefaultHelpActivity activity = Robolectric.buildActivity(DefaultHelpActivity.class).setup().get();
        assertEquals(activity.getString(R.string.help), activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.legalCenter).performClick();
        assertPage(activity, R.string.legal_center_url);
        activity.findViewById(R.id.supportCenter).performClick();
        assertPage(activity, R.string.support_center_url);

        activity.findViewById(R.id.openSourceLicenses).performClick();
        Intent licences = shadowOf(activity).getNextStartedActivity();
        assertEquals(OssLicensesMenuActivity.class.getName(), licences.getComponent().getClassName());
    }

    private static void assertPage(DefaultHelpActivity activity, int urlId) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(urlId), page.getDataString());
    }
}
