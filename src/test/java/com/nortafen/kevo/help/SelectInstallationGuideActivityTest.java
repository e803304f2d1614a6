package com.nortafen.kevo.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.ExternalWebViewActivity;
import com.nortafen.presentation.compatibility.UnsupportedDeviceDialogFragment;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J19: the installation guide picker, opened as the welcome page opens it: brand, then model,
 * then the model's guide page (a tile the phone's Bluetooth can't serve explains why instead);
 * the fob tile opens its setup page in the in-app web view.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectInstallationGuideActivityTest {

    @Before
    public void serverKey() {
        // The server key the app caches from GET SiteUtil/ServerInfo (its Bluetooth service needs it).
        new ServerKeyHolder(new PreferenceStore(RuntimeEnvironment.getApplication(), "ServerKeyHolder"))
                .setServerKey("c2VydmVyIGtleQ==");
    }

    private SelectInstallationGuideActivity pickKwikset() {
        // A phone whose Bluetooth can't advertise: the tiles that need it only explain why.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SelectInstallationGuideActivity activity = Robolectric.buildActivity(SelectInstallationGuideActivity.class).setup().get();
        assertEquals(activity.getString(R.string.install_a_device), activity.getSupportActionBar().getTitle());

        activity.findViewById(R.id.kwikset).performClick();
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(
                "com.nortafen.android.presentation.CompatibilityDialogFragment") instanceof UnsupportedDeviceDialogFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.kevo_convert).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals(activity.getString(R.string.user_guide_url, "kwikset", "kevo-convert"), guide.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fobOpensItsSetupPageInTheWebView() {
        SelectInstallationGuideActivity activity = pickKwikset();

        activity.findViewById(R.id.fob).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExternalWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ExternalWebViewActivity web = Robolectric.buildActivity(ExternalWebViewActivity.class, page).setup().get();
        assertEquals(web.getString(R.string.fob_setup_title), web.getSupportActionBar().getTitle());
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(web.getString(R.string.kwikset_fob_setup_url), shadowOf(webView).getLastLoadedUrl());
    }
}
