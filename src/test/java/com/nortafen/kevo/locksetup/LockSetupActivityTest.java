package com.nortafen.kevo.locksetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;
import android.widget.EditText;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.CloudStandIn;
import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.stubs.lock.LockRadio;
import com.nortafen.stubs.lock.StandInLock;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Lock setup from the lock list's add sheet: pair, name, enroll over Bluetooth with the
 * stand-in lock in setup mode, POST Locks on the cloud stand-in, the setup's last page, and the
 * lock in the list; a lock set up with another account ends the setup with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSetupActivityTest {

    @BeforeClass
    public static void cloud() {
        CloudStandIn.start();
        // The signed-in user who sets the locks up.
        CloudStandIn.user("setup@example.com", "secret123", true, true);
        // Owner of the lock that the refused setup tries to take.
        CloudStandIn.user("neighbour@example.com", "secret123", true, true);
        // One radio for the class; each test gets a fresh one after it.
        LockRadio.install();
    }

    @After
    public void radio() {
        // Reinstalled so no lock from the last test stays in range.
        LockRadio.uninstall();
        LockRadio.install();
    }

    /** Opens the add sheet on the main screen and the lock setup it starts. */
    private static LockSetupActivity openSetup(MainActivity main) {
        CloudStandIn.click(main, R.id.primaryFab);
        BottomSheetDialogFragment sheet =
                (BottomSheetDialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG");
        sheet.getDialog().findViewById(R.id.pairDeviceTextView).performClick();
        Intent setup = shadowOf(main).getNextStartedActivity();
        assertEquals(LockSetupActivity.class.getName(), setup.getComponent().getClassName());
        // The setup is only started by the click; it has to be built and opened here.
        return (LockSetupActivity) CloudStandIn.open(setup);
    }

    /** Pairs, names the lock, and holds the lock in setup mode near the phone, as the enroll page asks. */
    private static void enroll(LockSetupActivity activity, String name, StandInLock lock) {
        CloudStandIn.click(activity, R.id.pair_lock_btn);
        // The name page appears only after pairing, which finishes asynchronously.
        CloudStandIn.await(() -> activity.findViewById(R.id.lockNameInput) != null);
        ((EditText) activity.findViewById(R.id.lockNameInput)).setText(name);
        CloudStandIn.click(activity, R.id.setLockNameButton);
        // Saving the name must move the pager to the enroll page before the lock is offered.
        assertTrue(activity.pagerNavigator.currentFragment() instanceof EnrollVideoFragment);
        // Setup mode is set before the lock comes into range, so it is already in setup mode when
        // the app finds it.
        lock.setSetupMode(true);
        LockRadio.bringIntoRange(lock);
    }

    @Test
    public void enrollsTheLockHeldInSetupModeAndListsIt() {
        // Bluetooth LE scanning on these Android versions needs location permission; without it
        // the setup finds no lock.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity login = CloudStandIn.signIn("setup@example.com", "secret123");
        // Kept to reopen the main screen after the setup ends.
        Intent mainIntent = AccountSession.createLaunchIntent(login, null, false, true);
        MainActivity main = (MainActivity) CloudStandIn.open(mainIntent);

        // A lock set up with another account: the server refuses it, the setup ends with its message.
        StandInLock theirs = new StandInLock(UUID.randomUUID());
        // Same id as the lock about to be enrolled, but owned by the other account, so POST Locks
        // is refused.
        CloudStandIn.call("POST", "_stub/locks", "{\"owner\":\"neighbour@example.com\",\"name\":\"Their door\",\"id\":\""
                + theirs.getId() + "\"}");
        LockSetupActivity refused = openSetup(main);
        enroll(refused, "My door", theirs);
        CloudStandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(refused.getString(R.string.unable_to_process_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The refused lock never reaches the server under the new name.
        assertFalse(CloudStandIn.state().contains("My door"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CloudStandIn.await(refused::isFinishing);
        // Taken out of range so the next setup can only find the new lock.
        LockRadio.takeOutOfRange(theirs);

        // A new lock held in setup mode: enrolled over Bluetooth, created on the server, listed.
        StandInLock lock = new StandInLock(UUID.randomUUID());
        LockSetupActivity activity = openSetup(main);
        enroll(activity, "Garden gate", lock);
        // The last page is reached only after the lock is enrolled and created on the server.
        CloudStandIn.await(() -> activity.pagerNavigator.currentFragment() instanceof CreateEkeyFragment);
        assertTrue(lock.steps().toString(), lock.steps().contains("enrolled"));
        String state = CloudStandIn.state();
        assertTrue(state, state.contains(lock.getId().toString()) && state.contains("Garden gate"));
        assertTrue(activity.findViewById(R.id.create_ekey_message).isShown());

        ArrayList<View> done = new ArrayList<>();
        activity.findViewById(android.R.id.content).findViewsWithText(done, activity.getString(R.string.done),
                View.FIND_VIEWS_WITH_TEXT);
        // Throws if no view shows the Done text.
        done.get(0).performClick();
        CloudStandIn.await(activity::isFinishing);
        // A new main screen, so the list is loaded again and includes the lock.
        MainActivity list = (MainActivity) CloudStandIn.open(mainIntent);
        RecyclerView rows = list.findViewById(R.id.lock_list);
        CloudStandIn.await(() -> CloudStandIn.texts(rows).contains("Garden gate"));
    }
}
