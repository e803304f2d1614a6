/*
 * Tests the installation-guide picker along three paths. The first two build the picker directly
 * with Bluetooth disabled: a brand tile, then a model tile, either shows a compatibility dialog or
 * starts the guide URL, and the fob tile starts the in-app web view with its setup page. The third
 * starts from the lock list's add sheet and goes through lock setup, whose video button asks for
 * the guide of the hardware being paired. A server key is saved before each test. The lock-setup
 * test clears that key and has LockRadio installed only for its own run.
 */
package com.nortafen.kevo.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialogFragment;
import android.webkit.WebView;
import android.widget.EditText;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.activities.ExternalWebViewActivity;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.locksetup.LockSetupActivity;
import com.nortafen.stubs.lock.LockRadio;
import com.nortafen.presentation.compatibility.UnsupportedDeviceDialogFragment;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The installation guide picker, opened as the welcome page opens it: brand, then model,
 * then the model's guide page (a tile the phone's Bluetooth can't serve explains why instead);
 * the fob tile opens its setup page in the in-app web view.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectInstallationGuideActivityTest {

    /**
     * Starts the cloud and creates the user once for the whole class, not before each test.
     */
    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        CloudStandIn.user("guides@example.com", "secret123", true, true);
    }

    /**
     * Runs before every test, so the key is back in the "ServerKeyHolder" preferences even after a
     * test that cleared it.
     */
    @Before
    public void serverKey() {
        // The server key the app caches from GET SiteUtil/ServerInfo (its Bluetooth service needs it).
        new ServerKeyHolder(new PreferenceStore(RuntimeEnvironment.getApplication(), "ServerKeyHolder"))
                .setServerKey("c2VydmVyIGtleQ==");
    }

    /**
     * Shared by two tests: builds the picker through create, start and resume, picks the brand,
     * and returns the activity showing that brand's model page.
     */
    private SelectInstallationGuideActivity pickKwikset() {
        // A phone whose Bluetooth can't advertise: the tiles that need it only explain why.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SelectInstallationGuideActivity activity = Robolectric.buildActivity(SelectInstallationGuideActivity.class).setup().get();
        assertEquals(activity.getString(R.string.install_a_device), activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.kwikset).performClick();
        // Runs the main looper's queued tasks, so the model page set up after the click exists
        // before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The model page shows only the chosen brand's products.
        assertNotNull(activity.findViewById(R.id.kevo_two));
        assertNull(activity.findViewById(R.id.baldwin_evolved));
        return activity;
    }

    @Test
    public void brandThenModelOpensTheGuidePage() {
        SelectInstallationGuideActivity activity = pickKwikset();

        activity.findViewById(R.id.kevo_two).performClick();
        // With Bluetooth disabled, this model's tile shows UnsupportedDeviceDialogFragment under
        // the tag below and starts no activity, so the queue stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(
                "com.nortafen.android.presentation.CompatibilityDialogFragment") instanceof UnsupportedDeviceDialogFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.kevo_convert).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        // The expected URL comes from one format string filled with brand and model slugs. After
        // handing off, the picker finishes itself.
        assertEquals(activity.getString(R.string.user_guide_url, "kwikset", "kevo-convert"), guide.getDataString());
        assertTrue(activity.isFinishing());
    }

    /**
     * From the app's start: the lock list's add sheet opens the lock setup, whose enroll page
     * opens the installation guide of the hardware being set up (the same InstallationGuide).
     */
    @Test
    public void lockSetupOpensTheGuideOfItsHardware() {
        // Installed before anything starts so lock setup can reach a lock. The finally block
        // uninstalls it even when an assertion fails, so the other tests run without it.
        LockRadio.install();
        try {
            // The app fetches the real server key at its start.
            RuntimeEnvironment.getApplication().getSharedPreferences("ServerKeyHolder", 0).edit().clear().commit();
            // Location permissions are granted up front because Android requires them for
            // Bluetooth scanning.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Activity login = CloudStandIn.signIn("guides@example.com", "secret123");
            MainActivity main = (MainActivity) CloudStandIn.open(AccountSession.createLaunchIntent(login, null, false, true));
            CloudStandIn.click(main, R.id.primaryFab);
            BottomSheetDialogFragment sheet =
                    (BottomSheetDialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG");
            sheet.getDialog().findViewById(R.id.pairDeviceTextView).performClick();
            // The pair row starts lock setup; its intent is taken from the main screen's queue and
            // opened to get the setup activity.
            LockSetupActivity setup = (LockSetupActivity) CloudStandIn.open(shadowOf(main).getNextStartedActivity());

            CloudStandIn.click(setup, R.id.pair_lock_btn);
            // Pairing runs asynchronously, so the test polls until the naming page's input exists
            // instead of reading it at once.
            CloudStandIn.await(() -> setup.findViewById(R.id.lockNameInput) != null);
            ((EditText) setup.findViewById(R.id.lockNameInput)).setText("Porch");
            CloudStandIn.click(setup, R.id.setLockNameButton);
            CloudStandIn.await(() -> setup.findViewById(R.id.viewInstallationVideoButton) != null);
            // Drops intents started during setup, so the next read is the guide button's intent.
            shadowOf(setup.getApplication()).clearNextStartedActivities();

            CloudStandIn.click(setup, R.id.viewInstallationVideoButton);
            Intent guide = shadowOf(setup).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, guide.getAction());
            // The format string is filled with the brand and model of the hardware being set up,
            // not with anything chosen on the picker.
            assertEquals(setup.getString(R.string.user_guide_url, "ERA", "touchkey"), guide.getDataString());
        } finally {
            LockRadio.uninstall();
        }
    }

    @Test
    public void fobOpensItsSetupPageInTheWebView() {
        SelectInstallationGuideActivity activity = pickKwikset();

        activity.findViewById(R.id.fob).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExternalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Building the web view from the started intent lets that intent's extras decide the title
        // and URL. getLastLoadedUrl reports what the WebView was asked to load.
        ExternalWebViewActivity web = Robolectric.buildActivity(ExternalWebViewActivity.class, page).setup().get();
        assertEquals(web.getString(R.string.fob_setup_title), web.getSupportActionBar().getTitle());
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(web.getString(R.string.kwikset_fob_setup_url), shadowOf(webView).getLastLoadedUrl());
    }
}
