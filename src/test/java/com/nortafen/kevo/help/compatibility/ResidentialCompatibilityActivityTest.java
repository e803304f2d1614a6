package com.nortafen.kevo.help.compatibility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MarketingActivity;
import com.nortafen.presentation.compatibility.CompatibilityChecklistItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * A phone the server lists (GET Mobile/Compatibility) with a Bluetooth scanning limitation
 * opens, signed out, from the launcher on the compatibility checklist, which marks each feature
 * from the phone's Bluetooth abilities.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidentialCompatibilityActivityTest {

    @BeforeClass
    public static void cloud() {
        // No user is created: the app opens signed out.
        CloudStandIn.start();
    }

    @Test
    public void checklistShowsThePhonesBluetoothFeatures() {
        // The stand-in lists this model with "Bluetooth LE scanning is unreliable" (type 2).
        ShadowBuild.setModel("GT-I9300");
        // Set before launch, so the checklist reads the adapter as it opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setIsMultipleAdvertisementSupported(true);

        // The listed model makes the launcher open on the compatibility checklist instead of the
        // onboarding pages.
        Activity activity = CloudStandIn.launch();
        assertEquals(ResidentialCompatibilityActivity.class, activity.getClass());
        // Lets the checklist mark its rows before their icons are read.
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

    private static void assertIcon(Activity activity, int rowId, int drawableId) {
        CompatibilityChecklistItem row = activity.findViewById(rowId);
        // Index 2 of getCompoundDrawables is the right-hand drawable, where each row shows its
        // mark.
        assertEquals(drawableId, shadowOf(row.getCompoundDrawables()[2]).getCreatedFromResId());
    }
}
