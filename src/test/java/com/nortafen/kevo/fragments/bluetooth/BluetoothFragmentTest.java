/*
 * Two Robolectric tests start MarketingActivity with the default adapter shadowed as disabled,
 * then drain the main looper so work posted during creation and resume has run. After that they
 * inspect the fragment manager, the latest dialog and the activity's queue of started intents. The
 * second test replays the pause and cancelled result that the enable screen brings, then counts
 * the dialogs.
 */
package com.nortafen.kevo.fragments.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.MarketingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * With Bluetooth off, the Application's attacher adds the Bluetooth fragment to a resumed
 * screen, which asks to turn Bluetooth on; yes opens the system's enable prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothFragmentTest {

    @Test
    public void bluetoothOffAsksToEnable() {
        // The adapter must be disabled before setup(), because setup() creates and resumes the
        // activity in one call.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MarketingActivity activity = Robolectric.buildActivity(MarketingActivity.class).setup().get();
        // The fragment and its dialog are checked only after this idle, which runs the work posted
        // while the screen started.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("BluetoothFragment"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no Bluetooth prompt", dialog);
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        // The title view is the appcompat alert title, compared with the app's own string
        // resource.
        assertEquals(activity.getString(R.string.bluetooth_disabled_title), title.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive click leaves the enable intent on the shadow's queue, where this call takes
        // it.
        Intent enable = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
    }

    /** The enable screen pauses the screen; a "deny" there is kept, so the prompt doesn't return. */
    @Test
    public void aDeclinedEnableScreenIsNotAskedAgain() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<MarketingActivity> controller = Robolectric.buildActivity(MarketingActivity.class).setup();
        MarketingActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This intent is kept so it can be handed back below as the cancelled result.
        Intent enable = shadowOf(activity).getNextStartedActivity();

        // The calls run in the platform's order: pause, then the result, then resume.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(enable, Activity.RESULT_CANCELED, null);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // getShownDialogs counts every dialog shown in this test, so 1 means no second prompt
        // after the resume.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
