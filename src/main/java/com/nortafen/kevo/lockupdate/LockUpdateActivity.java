/*
 * Runs the lock firmware update as a fixed sequence of six fragment pages held by a
 * FragmentListNavigator: download, update available, upgrade start, progress, verification and
 * completion. Every page reports to the shared pageListener. Success moves to the next page, and
 * once no page is left the app is restarted on a route chosen by bolt state; any failure finishes
 * the activity. Back press asks for confirmation, and a Bluetooth receiver prompts to re-enable
 * the adapter when it turns off and returns to the upgrade-start page when it comes back on. The
 * screen stays awake while resumed.
 */
package com.nortafen.kevo.lockupdate;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.BaseActivity2;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelectionKt;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.kevo.view.BluetoothDisabledDialog;
import com.nortafen.kevo.views.FragmentListNavigator;
import com.nortafen.kevo.views.PagerNavigator;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.lockdata.PowerState;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

/**
 * This activity orchestrates the lock firmware update flow.
 */
public class LockUpdateActivity extends BaseActivity2 {


    /**
     * Positions of the pages in the list built by buildFragments. selectionPageIndex (2) is the
     * upgrade-start page that Bluetooth recovery returns to.
     */
    private final int downloadPageIndex = 0;
    private final int forcedPageIndex = 1;
    private final int selectionPageIndex = 2;
    private final int completePageIndex = 3;
    private final int cleanupPageIndex = 4;
    private final int finalPageIndex = 5;

    private FragmentListNavigator fragmentPager;

    private AlertDialog warningDialog;

    protected Lock2 lock;
    protected LockTypeChecker centralScanPolicy = new LockTypeChecker();

    private BroadcastReceiver bluetoothStateReceiver;
    /**
     * True from the moment the user agrees to turn Bluetooth on until the adapter reports STATE_ON
     * or the user declines.
     */
    private volatile boolean awaitingBluetoothEnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_frame);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.update_lock_activity_title);
            ab.setDisplayHomeAsUpEnabled(false);
        }

        // Saved state takes priority over the intent extras.
        Bundle params = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        // If params is null the flag is false. If params lacks the key, the intent extra is used,
        // and it defaults to false. Example: on a fresh start with the extra set to true, params
        // is the extras bundle itself and the result is true.
        boolean isForceUpdate = params != null && params.getBoolean("com.nortafen.kevo.LockUpdateActivity.FORCED_KEY",
                getIntent().getBooleanExtra("com.nortafen.kevo.LockUpdateActivity.FORCED_KEY", false));

        // The lock id is always taken from the intent, even when restoring from saved state.
        UUID lockId = (UUID) getIntent().getSerializableExtra("com.nortafen.kevo.LOCK_ID_KEY");
        lock = LockRepository.getInstance(
                this, new AndroidApiAuthProvider()).findLock(lockId.toString());
        int boltState = lock.getBoltState();

        // the verification page needs the next firmware version
        PowerState nextFirmware = lock.getBattery().getNext();
        // if it is null, exit immediately
        if (nextFirmware == null) {
            // Leaving here skips the dialog, the pages and the receiver; onDestroy's null check on
            // the receiver covers this path.
            finish();
            return;
        }

        // Forced updates get a different title. Making the dialog non-cancelable means the user
        // has to choose one of its buttons.
        warningDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_warning_red_24dp)
                .setTitle(isForceUpdate ? R.string.exit_enroll_title : R.string.leave_update_warning_title)
                .setMessage(R.string.leave_update_warning_message)
                // yes
                .setNegativeButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                // no
                .setPositiveButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();

        ArrayList<Fragment> fragments = buildFragments(isForceUpdate, lockId, boltState, nextFirmware);

        // The receiver is registered after the pager exists because its callback reads
        // fragmentPager.
        fragmentPager = new FragmentListNavigator(getSupportFragmentManager(), R.id.content_frame, fragments);
        registerBluetoothReceiver();

    }

    @Override
    protected void onResume() {
        // The flag is added on resume and cleared on pause, so the screen is kept awake only while
        // the update is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();
    }

    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sent on every destroy, including the early finish in onCreate when there is no next
        // firmware.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.nortafen.kevo.CLEAR_UPGRADE_DATA_BROADCAST"));
        if (bluetoothStateReceiver != null) {
            unregisterReceiver(bluetoothStateReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never steps between pages; it always goes through the leave-confirmation dialog.
        showWarningDialog();

    }

    /**
     * The order of additions defines the page indices above. Every page shares pageListener, so
     * each page's success simply advances the pager.
     */
    private ArrayList<Fragment> buildFragments(boolean isForceUpdate, UUID lockId, int boltState, PowerState nextFirmware) {
        ArrayList<Fragment> fragments = new ArrayList<>();

        // download fragment
        UpdateDownloadFragment download = new UpdateDownloadFragment();
        download.setResultHandler(pageListener);
        Bundle downloadConfig = new Bundle();
        downloadConfig.putSerializable("com.nortafen.kevo.LOCK_ID_KEY", lockId);
        download.setArguments(downloadConfig);
        fragments.add(download);

        // forced or unforced fragment
        UpdateAvailableFragment updateAvailable = new UpdateAvailableFragment();
        updateAvailable.setResultHandler(pageListener);
        Bundle avaiableBundle = new Bundle();
        avaiableBundle.putBoolean("com.nortafen.kevo.LockUpdateActivity.FORCED_KEY", isForceUpdate);
        updateAvailable.setArguments(avaiableBundle);
        fragments.add(updateAvailable);

        // update start fragment
        LockUpgradeFragment upgradeFragment = new LockUpgradeFragment();
        upgradeFragment.setResultHandler(pageListener);
        // Every hardware type but 6 has an installation guide, as the lock setup's selections say.
        // The SHOULD_CENTRAL_SCAN extra below comes from the policy instead.
        boolean hasInstallationGuide = lock.getBoltState() != 6;
        Bundle upgradeFragmentParams = new Bundle();
        // The selection uses the lock's serial, the raw resource for its bolt state with the flag
        // true, the bolt state as hardware type, the current firmware and the no-cover instruction
        // string.
        upgradeFragmentParams.putParcelable("com.nortafen.kevo.LOCK_SELECTION", HardwareSelectionKt.createSelection(lock.getSerial(), HardwareSelectionKt.getRawResId(lock.getBoltState(), true), lock.getBoltState(), lock.getFirmware(), R.string.install_instructions_no_cover, hasInstallationGuide));
        // Uses the boltState read in onCreate, which is the same value read from the lock on the
        // line above.
        upgradeFragmentParams.putBoolean("com.nortafen.kevo.SHOULD_CENTRAL_SCAN", centralScanPolicy.isCentralConnection(boltState));
        upgradeFragment.setArguments(upgradeFragmentParams);
        fragments.add(upgradeFragment);

        // update progress fragment
        UpdatingFragment updatingFragment = new UpdatingFragment();
        updatingFragment.setResultHandler(pageListener);
        fragments.add(updatingFragment);

        LockVerifyFragment verifyFragment = new LockVerifyFragment();
        verifyFragment.setResultHandler(pageListener);
        Bundle verifyBundle = new Bundle();
        verifyBundle.putSerializable("com.nortafen.kevo.LOCK_ID_KEY", lockId);
        // The verify page receives the next firmware as its string form, which is the version it
        // expects the lock to report.
        verifyBundle.putString("com.nortafen.kevo.LOCK_VERSION_KEY", nextFirmware.toString());
        verifyFragment.setArguments(verifyBundle);
        fragments.add(verifyFragment);



        // update complete fragment
        UpdateCompleteFragment updateComplete = new UpdateCompleteFragment();
        updateComplete.setResultHandler(pageListener);
        fragments.add(updateComplete);
        return fragments;
    }


    private ResultFragment.ResultHandler pageListener = new ResultFragment.ResultHandler() {

        @Override
        public void handleSuccess(Bundle data, PagerNavigator pager) {
            // When the pager is missing or next() reports no further page, the flow ends. Bolt
            // state 1 picks the first close-cover route, 4 or 5 pick the second, and any other
            // state gives no route.
            if (fragmentPager == null || !fragmentPager.next()) {
                // return to the app on the close-cover route matching the lock's bolt state
                String openLockRoute = null;
                if (lock != null) {
                    switch (lock.getBoltState()) {
                        case 1:
                            openLockRoute = getString(R.string.kwikset_v1_close_cover_route);
                            break;

                        case 4:
                        case 5:
                            openLockRoute = getString(R.string.kwikset_v2_close_cover_route);
                            break;
                    }
                }
                // With no route, startApp receives a null Uri.
                Uri openLockUri = openLockRoute != null ? Uri.parse(openLockRoute) : null;
                KevoApplication.startApp(LockUpdateActivity.this, openLockUri);
            }
        }

        @Override
        public void handleFailure() {
            // A failure on any page ends the whole flow and does not restart the app.
            finish();
        }
    };

    private void showWarningDialog() {
        // The guard keeps repeated back presses from showing the dialog more than once.
        if (!warningDialog.isShowing()) {
            warningDialog.show();
        }
    }

    private void registerBluetoothReceiver() {
        bluetoothStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Objects.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // A missing extra reads as ERROR, which matches neither branch, so the event
                    // is ignored.
                    int newBluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if (newBluetoothState == BluetoothAdapter.STATE_ON && awaitingBluetoothEnable) {

                        // Example: STATE_ON arrives while the verify page (4) is showing, so the
                        // pager goes back to page 2. On pages 0 to 2 the page stays and only the
                        // flag is cleared.
                        if (fragmentPager.getCurrentPage() > selectionPageIndex) {
                            fragmentPager.showPage(selectionPageIndex);
                        }
                        awaitingBluetoothEnable = false;
                    } else if (newBluetoothState == BluetoothAdapter.STATE_OFF) {
                        showBluetoothEnableDialog();
                    }
                }
            }
        };
        IntentFilter adapterIntentFilter = new IntentFilter();
        adapterIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, adapterIntentFilter);
    }

    private void showBluetoothEnableDialog() {
        // "Yes" sets the flag before launching the system enable request so that the STATE_ON
        // broadcast is recognised. "No" clears the flag and ends the flow.
        BluetoothDisabledDialog.create(this, new BluetoothDisabledDialog.ChoiceListener() {
            @Override
            public void onResult(boolean selectedYes) {
                if (selectedYes) {
                    awaitingBluetoothEnable = true;
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(enableBtIntent);
                } else {
                    awaitingBluetoothEnable = false;
                    finish();
                }
            }
        }).create().show();
    }

}
