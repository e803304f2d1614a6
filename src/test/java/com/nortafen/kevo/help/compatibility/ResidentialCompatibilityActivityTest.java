package com.nortafen.kevo.help.compatibility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.erahomesecurity.touchkey.R;
import com.google.gson.Gson;
import com.nortafen.kevo.activities.MarketingActivity;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.presentation.compatibility.CompatibilityChecklistItem;
import com.nortafen.sdk.support.lockdata.DeviceInfoStore;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.support.apiandroidclient.model.DeviceInfo;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * J24: a phone the server lists with a Bluetooth scanning limitation opens, signed out, on the
 * compatibility checklist, which marks each feature from the phone's Bluetooth abilities.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidentialCompatibilityActivityTest {

    @Before
    public void serverKey() {
        // The server key the app caches from GET SiteUtil/ServerInfo (its Bluetooth service needs it).
        new ServerKeyHolder(new PreferenceStore(RuntimeEnvironment.getApplication(), "ServerKeyHolder"))
                .setServerKey("c2VydmVyIGtleQ==");
    }

    @Test
    public void checklistShowsThePhonesBluetoothFeatures() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        adapter.setIsMultipleAdvertisementSupported(true);
        new DeviceInfoStore(new PreferenceStore(context))
                .save(new Gson().fromJson("{\"limitations\":[{\"type\":2}]}", DeviceInfo.class));

        // The launcher's route for a phone that supports only part of the app.
        Intent entry = AccountSession.createLaunchIntent(context, null, true, true);
        assertEquals(ResidentialCompatibilityActivity.class.getName(), entry.getComponent().getClassName());

        ResidentialCompatibilityActivity activity =
                Robolectric.buildActivity(ResidentialCompatibilityActivity.class, entry).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertIcon(activity, R.id.touch_to_open_check, com.nortafen.sdk.R.drawable.ic_check_green_24dp);
        assertIcon(activity, R.id.in_home_check, com.nortafen.sdk.R.drawable.ic_clear_red_24dp);
        assertIcon(activity, R.id.setup_check, com.nortafen.sdk.R.drawable.ic_clear_red_24dp);
        assertIcon(activity, R.id.update_check, com.nortafen.sdk.R.drawable.ic_clear_red_24dp);

        // Continue goes on into the app: signed out, the onboarding pages.
        activity.findViewById(R.id.compatibility_continue_button).performClick();
        assertEquals(MarketingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertIcon(ResidentialCompatibilityActivity activity, int rowId, int drawableId) {
        CompatibilityChecklistItem row = activity.findViewById(rowId);
        assertEquals(drawableId, shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId());
    }
}
