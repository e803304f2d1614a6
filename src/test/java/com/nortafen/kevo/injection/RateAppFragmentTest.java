package com.nortafen.kevo.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.nortafen.kevo.help.DefaultHelpActivity;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J25: the Application attaches the rate-app prompt to every screen; after the fifth lock event
 * it asks, and "Yes" opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAppFragmentTest {

    @Before
    public void serverKey() {
        // The server key the app caches from GET SiteUtil/ServerInfo (its Bluetooth service needs it).
        new ServerKeyHolder(new PreferenceStore(RuntimeEnvironment.getApplication(), "ServerKeyHolder"))
                .setServerKey("c2VydmVyIGtleQ==");
    }

    @Test
    public void promptsAfterFiveLockEventsAndOpensTheStorePage() {
        DefaultHelpActivity activity = Robolectric.buildActivity(DefaultHelpActivity.class).setup().get();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);

        for (int i = 0; i < 4; i++) {
            broadcasts.sendBroadcast(new Intent("com.nortafen.kevo.LOCK_EVENT"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LOVE_KEVO_DIALOG_TAG"));

        broadcasts.sendBroadcast(new Intent("com.nortafen.kevo.LOCK_EVENT"));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LOVE_KEVO_DIALOG_TAG");
        assertNotNull("no rating prompt after five lock events", prompt);

        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }
}
