package com.nortafen.kevo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.KevoApiConfig;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.kevo.splash.SplashActivity;
import com.nortafen.kevo.user.LoginActivity;
import com.nortafen.stubs.keystore.AndroidKeyStoreProvider;
import com.nortafen.support.apiandroidclient.account.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The onboarding pages lead to sign-in; a 403 from the server (signed in elsewhere) restarts
 * the app from its launcher with the logout stimulus, and the onboarding screen then shows the
 * signed-out dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingActivityTest {

    @Before
    public void setUp() {
        // A new process starts without the singletons an earlier test's application left (the
        // support library's broadcast manager, the account session).
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Both singletons are static and outlive the application of an earlier test, so they are
        // cleared before this one builds its own.
        ReflectionHelpers.setStaticField(AccountSession.class, "instance", null);
        // Only the key store provider is installed; this test never calls start().
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void pagesLeadToSignInAndForbiddenShowsSignedOutDialog() {
        MarketingActivity marketing = Robolectric.buildActivity(MarketingActivity.class).setup().get();

        ViewPager pager = marketing.findViewById(R.id.pager);
        // One pager page for each entry of marketing_screens.
        assertEquals(marketing.getResources().obtainTypedArray(R.array.marketing_screens).length(),
                pager.getAdapter().getCount());
        TextView message = marketing.findViewById(R.id.welcome_message);
        assertEquals(marketing.getString(R.string.welcome_message), message.getText().toString());

        marketing.findViewById(R.id.welcome_continue_button).performClick();
        // Runs the posted click handling before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(marketing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Signed in; then the request layer's 403 hook, as on a request from a session ended
        // elsewhere.
        Application app = RuntimeEnvironment.getApplication();
        // Sets an account directly, without a sign-in round trip, so the 403 hook has a session to
        // end.
        AccountSession.getInstance(app).setAccount(
                Account.create("user-1", "ada@example.com", "session-1", "c2Vzc2lvbi1zZWNyZXQ="));
        LockRepository.getInstance(app, new AndroidApiAuthProvider()); // the lock list has loaded
        new KevoApiConfig().onForbidden(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application, not an activity, since the hook is given only the application
        // context.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The hook signs the account out before restarting.
        assertEquals(null, AccountSession.getAccount(app));

        // The launcher hands the launch extras on to the entry screen (SplashRouter).
        Intent entry = new Intent(app, MarketingActivity.class).putExtras(restart.getExtras());
        // A new onboarding screen, built from the entry intent, stands for the screen the
        // restarted app opens.
        MarketingActivity again = Robolectric.buildActivity(MarketingActivity.class, entry).setup().get();
        DialogFragment dialog = (DialogFragment) again.getSupportFragmentManager()
                .findFragmentByTag("com.kevo.unikey.LOGGED_OUT_DIALOG_TAG");
        assertNotNull("no signed-out dialog", dialog);
        // The dialog must be showing, not merely added to the fragment manager.
        assertTrue(dialog.getDialog().isShowing());
        // The support AlertDialog puts its title in appcompat's alertTitle view.
        TextView title = dialog.getDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals(marketing.getString(R.string.dialog_duplicate_login_title), title.getText().toString());
    }
}
