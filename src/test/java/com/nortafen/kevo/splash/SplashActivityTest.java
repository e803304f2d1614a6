package com.nortafen.kevo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MarketingActivity;
import com.nortafen.kevo.lockstate.AccountSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app starts from its manifest (TymanApplication, then the launcher); on a fresh install
 * with Bluetooth on, the launcher checks the phone with the server (GET Mobile/Compatibility) and
 * routes to the onboarding pages. Runs against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // A new process starts without the singletons an earlier test's application left (the
        // support library's broadcast manager, the account session).
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AccountSession.class, "instance", null);
    }

    @Test
    public void freshInstallRoutesToOnboarding() throws Exception {
        CloudStandIn.start();
        // The launcher's route depends on Bluetooth being on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = null;
        // Polls up to 200 times 50 ms, about 10 s. The sleep lets the compatibility request answer
        // off the main thread, and idle runs what it posts back.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the launcher routed nowhere", next);
        // MarketingActivity is where the onboarding pages start.
        assertEquals(MarketingActivity.class.getName(), next.getComponent().getClassName());
    }
}
