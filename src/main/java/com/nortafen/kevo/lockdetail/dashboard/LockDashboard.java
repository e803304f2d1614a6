/*
 * Drives the lock detail screen: onCreateView injects the lock-scoped objects, shows battery data,
 * picks local or remote mode and calls updateButtons, which creates and starts at most one
 * BluetoothWorker and wires the lock button to it. State-machine callbacks reach
 * lockStateListener, which moves to the main thread and updates LockUnlockButton. A timeout with
 * reason 6 opens a single connection error dialog, and dismissing that dialog restarts the worker.
 * Mode toggles stop and clear the worker before updateButtons builds the next one. onResume and
 * onPause only start and stop the existing worker, and onDestroyView tears down the worker, timer,
 * subscription and view bindings in that order.
 */
package com.nortafen.kevo.lockdetail.dashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockstate.BluetoothWorker;
import com.nortafen.kevo.lockstate.LockStateMachine;
import com.nortafen.kevo.logo.LogoProvider;
import com.nortafen.sdk.residential.key.Hardware.HardwareState;
import com.nortafen.sdk.support.lockdata.BatteryChargeStatus;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.cache.BoltStateInfo;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.support.apiandroidclient.ConnectionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Lock detail screen: shows the lock state, battery and local/remote mode, and drives a
 * BluetoothWorker that performs lock actions. At most one worker exists at a time; it is created
 * in updateButtons and stopped and cleared on mode toggle and in onDestroyView().
 */
public class LockDashboard extends Fragment implements LockStatusSubscriber.StatusView {
    @Inject ConnectionManager featureChecker;
    @Inject Lock2 lockStatus;
    @Inject LockStatusSubscriber lockConnector;
    /**
     * Two providers of the same type. updateButtons calls get() on the online one for remote mode,
     * and on the offline one for local mode when location permission is held, once per new worker.
     */
    @Inject Provider<BluetoothWorker> onlineWorkerProvider;
    @Inject Provider<BluetoothWorker> offlineWorkerProvider;
    @Inject LogoProvider logoProvider;
    @Inject BoltJamDialogProvider errorDialogBuilder;

    @BindView(R.id.time_stamp_label) TextView timestampLabel;
    @BindView(R.id.lockUnlockButton) LockUnlockButton lockUnlockButton;
    @BindView(R.id.lock_logo) ImageView lockLogo;
    @BindView(R.id.lu_mode_icon) ImageView localRemoteModeIcon;
    @BindView(R.id.local_mode_select) ImageButton localModeSelect;
    @BindView(R.id.remote_mode_select) ImageButton remoteModeSelect;
    @BindView(R.id.batteryView) BatteryView batteryView;

    @BindString(R.string.updated_just_now) String updatedJustNow;
    @BindString(R.string.update_x_minutes_ago) String updatedXMinutesAgo;
    @BindColor(R.color.UniKey_ApplePie_LightBlue) int uniKeyApLightBlue;

    private Unbinder unbinder;
    private Context appContext;
    private Disposable timerSubscription;
    /**
     * Keeps showConnectionError to one open dialog; it is set when the dialog is shown and cleared
     * only by that dialog's dismiss listener.
     */
    private boolean errorDialogShown = false;
    /**
     * Current mode. It is forced to false when the lock is offline or reports bolt state 5, and it
     * is flipped by toggleMode; updateButtons receives it through a parameter of the same name.
     */
    private boolean remoteMode = false;
    /**
     * Taken once from lockStatus.isOnline() in onCreateView and not refreshed afterwards in this
     * class. Both remote mode and the remote form of the error text depend on it.
     */
    private boolean remoteAvailable;
    /**
     * The single live worker, or null. Null means updateButtons will build a new one; non-null
     * means updateButtons keeps it and skips the mode styling.
     */
    private BluetoothWorker bluetoothWorker = null;

    /**
     * Set to null in onDestroyView(), so it must not be used after teardown.
     */
    private LockStateMachine.StateListener lockStateListener = new LockStateMachine.StateListener() {

        @Override
        public void onStateChanged(HardwareState lockState, LockStateMachine.ActionPhase actionState) {
            // appContext is only set in onCreateView when an activity is attached, so callbacks
            // that arrive before then are dropped.
            if (appContext == null) {
                return;
            }

            // Callbacks may come from another thread, so all view updates are posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(() -> handleStateChange(lockState, actionState));
        }

        private void handleStateChange(HardwareState lockState, LockStateMachine.ActionPhase actionState) {
            updateLockButton(lockState);
            updateActionButton(lockState, actionState);
        }

        /**
         * Shows a connection error when the state machine reports timeout reason 6.
         * @param reason from underlying timeout.
         */
        @Override
        public void onTimeout(int reason) {
            if (reason == 6) {
                showConnectionError();
            }
        }

        private void updateLockButton(HardwareState lockState) {
            // Each update starts out clickable; only the Unlocked case below may turn clicks off
            // again.
            lockUnlockButton.setClickable(true);

            switch (lockState) {
                case Locked:
                    lockUnlockButton.showLocked();
                    break;

                case Unlocked:
                    lockUnlockButton.showUnlocked(false);
                    // In unlock-only mode an unlocked bolt leaves no action to tap, so the button
                    // stops taking clicks.
                    if (isStateAdjustable()) {
                        lockUnlockButton.setClickable(false);
                    }
                    break;

                case Unknown:
                    lockUnlockButton.showSearching();
                    break;

                case Jammed:
                case JammedLocked:
                case JammedUnlocked:
                    lockUnlockButton.showJammed();
                    // Each jammed report opens a dialog from errorDialogBuilder, skipped only when
                    // the fragment has no activity.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        errorDialogBuilder.get(activity).show();
                    }
                    break;

                default:
                    break;
            }
        }

        private void updateActionButton(HardwareState lockState, LockStateMachine.ActionPhase actionState) {
            // Nothing to show while the state is unknown.
            if (lockState == HardwareState.Unknown) {
                return;
            }

            switch (actionState) {
                case IDLE:
                    lockUnlockButton.showState(lockState);
                    break;

                case STARTING:
                    lockUnlockButton.showConnecting();
                    break;

                case ACTING:
                    // For example, Locked gives R.string.locking, so the button reads that text
                    // while the action runs.
                    int textRes = getActionStringRes(lockState);
                    lockUnlockButton.showActing(textRes);
                    break;

                case ENDING:
                    lockUnlockButton.showConfirming();
                    break;

                default:
                    break;
            }
        }

        // Maps Locked to locking and Unlocked to unlocking; Jammed, Unknown and any other state
        // yield 0.
        private int getActionStringRes(final HardwareState lockState) {
            int textRes;
            switch (lockState) {
                case Locked:
                    textRes = R.string.locking;
                    break;
                case Unlocked:
                    textRes = R.string.unlocking;
                    break;
                default:
                    textRes = 0;
                    break;
            }
            return textRes;
        }


        private void showConnectionError() {
            // A timeout while a connection error dialog is still open is ignored until that dialog
            // is dismissed.
            if (!errorDialogShown) {
                errorDialogShown = true;

                // Reads the current remoteAvailable and remoteMode fields, so the text matches the
                // mode at the moment of the timeout.
                final String message = buildErrorMessage(remoteAvailable, remoteMode, Build.VERSION.SDK_INT);

                // Dismissing the dialog, by OK or otherwise, runs onErrorDismissed, which is what
                // lets a later timeout show a new dialog.
                DialogInterface.OnDismissListener self = this::onErrorDismissed;

                showErrorDialog(getString(R.string.connection_error_title), message, self);
            }
        }

        private void onErrorDismissed(DialogInterface dialog) {
            if (bluetoothWorker != null) {
                // Gives the worker another attempt after the user has seen the error; with no
                // worker, only the flag is reset.
                bluetoothWorker.restart();
            }

            errorDialogShown = false;
        }

        private String buildErrorMessage(boolean available, boolean remote, int sdkVersion) {
            String message;
            // Only a remote-capable lock in remote mode gets the generic failure text; every other
            // case builds the connection text from three strings.
            if (available && remote) {
                message = getString(R.string.unable_to_process_request);
            }
            else {
                // On API 23 (M) and later the location-services fragment is inserted, matching
                // hasLocationPermission, which only requests the permission from M on; older
                // versions get the shorter fragment.
                final String locationServices = sdkVersion >= Build.VERSION_CODES.M
                        ? getString(R.string.and_location_services_are)
                        : getString(R.string.is);
                final String enabledAndInRange = getString(R.string.enabled_and_in_range);
                message = getString(R.string.unable_to_connect_to_lock, locationServices, enabledAndInRange);
            }
            return message;
        }

        @Override
        public int getTimeout() {
            // A fixed 45 000, reported to the state machine as this listener's timeout.
            return 45_000;
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Activity activity = getActivity();
        // Walks the parallel permission and result arrays and rebuilds the buttons on the first
        // granted coarse-location entry. Empty arrays, as after a cancelled request, change
        // nothing.
        for (int index = 0; index < permissions.length; ++index) {
            int result = grantResults[index];
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[index])
                    && result == PackageManager.PERMISSION_GRANTED
                    && activity != null) {
                // Keeps the current mode. In local mode with no worker, hasLocationPermission now
                // returns true, so this creates the offline worker.
                updateButtons(activity, remoteMode);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_dashboard, container, false);

        // Views and resources must be bound before any field below is touched; the Unbinder is
        // released in onDestroyView.
        this.unbinder = ButterKnife.bind(this, view);
        Activity activity = this.getActivity();
        if (activity != null) {
            this.appContext = activity.getApplicationContext();
        }

        // Hidden until updateButtons picks remote mode, where the label shows the age of the last
        // event.
        timestampLabel.setVisibility(View.GONE);

        Bundle arguments = this.getArguments();

        if (arguments != null) {

            // The lock ID is expected as a serialized UUID under this key, and it scopes the
            // injected objects below.
            UUID lockId = (UUID) arguments.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");

            // Fixed brand check that decides whether the battery view is shown.
            if (!"nova".equals("harbor")) {
                batteryView.setVisibility(View.GONE);
            }

            ((KevoApplication) getActivity().getApplication())
                    .createLockDetailBuilder()
                    .lockId(lockId)
                    .stateListener(lockStateListener)
                    .statusView(this)
                    .build()
                    .inject(this);

            // The injection above fills lockStatus, lockConnector and the providers and registers
            // lockStateListener and this view, so these calls must come after it.
            this.showStatus(lockStatus);

            // Paired with unsubscribe in onDestroyView.
            lockConnector.subscribe();

            this.remoteAvailable = lockStatus.isOnline();

            // bolt state 5 always uses local mode
            if (lockStatus.getBoltState() == 5) {
                remoteMode = false;
            } else {
                this.remoteMode = remoteAvailable;
            }

            if (remoteAvailable) {
                localRemoteModeIcon.setVisibility(View.GONE);
                // Both selectors share one listener. A disabled selector receives no clicks, so
                // only the selector for the other mode triggers a toggle.
                View.OnClickListener listener = v -> toggleMode(activity, v);
                localModeSelect.setOnClickListener(listener);
                remoteModeSelect.setOnClickListener(listener);
            }
            else {
                // Forces local mode whatever the bolt-state branch chose, and replaces the
                // selectors with a static mode icon.
                this.remoteMode = false;
                localModeSelect.setVisibility(View.GONE);
                remoteModeSelect.setVisibility(View.GONE);
                localRemoteModeIcon.setVisibility(View.VISIBLE);
            }

            // Builds the first worker for the chosen mode, except in local mode while location
            // permission is missing.
            updateButtons(activity, remoteMode);
        }

        return view;
    }

    private void toggleMode(Activity activity, View view) {
        // Disabled at once so a second tap cannot toggle again before updateButtons restyles both
        // selectors.
        view.setEnabled(false);

        // The worker must be cleared before updateButtons runs; otherwise updateButtons would keep
        // the old mode's worker and skip restyling.
        if (bluetoothWorker != null) {
            bluetoothWorker.stop();
            bluetoothWorker = null;
        }

        remoteMode = !remoteMode;
        updateButtons(activity, remoteMode);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showStatus(Lock2 lock) {
        // requireActivity throws if the fragment is detached; the battery update itself runs on
        // the UI thread.
        this.requireActivity().runOnUiThread(() -> updateBattery(lock));

    }

    private void updateBattery(final Lock2 lock) {
        // Locks without feature 4096 get no battery view. With it, a level of -1 hides the view
        // but keeps its space, and any other level is passed to the view along with the charge
        // status.
        if (!lock.hasFeature(4096)) {
            batteryView.setVisibility(View.GONE);
        } else {
            int batteryLevel = lock.getBatteryLevel();
            if (batteryLevel == -1) {
                // battery level unknown
                batteryView.setVisibility(View.INVISIBLE);
            } else {
                batteryView.setFractionCharge(batteryLevel);
                BatteryChargeStatus chargeStatus = lock.getBatteryChargeStatus();
                batteryView.setState(chargeStatus);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On onResume() and onPause() the worker is only started and stopped, never replaced. The worker itself
        // is kept across these calls.
        if (bluetoothWorker != null) {
            startWorker(bluetoothWorker);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bluetoothWorker != null) {
            stopWorker(bluetoothWorker);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopped and cleared here, unlike in onPause, so a recreated view starts with no worker.
        if (bluetoothWorker != null) {
            bluetoothWorker.stop();
            bluetoothWorker = null;
        }
        lockStateListener = null;
        // The timer exists only once remote mode has been chosen, hence the null check.
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
        lockConnector.unsubscribe();
        // Last step: the view fields become null here, so nothing above may run after it.
        this.unbinder.unbind();
    }

    @Override
    public void setStatusText(final String text) {
        // Callers may be on any thread. The title change is posted to the main looper and skipped
        // once the fragment is detached.
        new Handler(Looper.getMainLooper()).post(() -> setActivityTitle(text));
    }

    private void setActivityTitle(final String text) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(text);
        }
    }

    private boolean hasLocationPermission(Context context) {
        // Side effect: on API 23 (M) and later, a missing permission triggers a request with code
        // 2 whose answer arrives in onRequestPermissionsResult, and this call still returns false.
        int permissionState = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = permissionState == PackageManager.PERMISSION_GRANTED;
            if (!result) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            }
        } else {
            // Below M, permissions are granted at install time, so the permission counts as held.
            result = true;
        }

        return result;
    }

    /**
     * The remoteMode parameter shadows the field; every caller passes the field's current value.
     */
    private void updateButtons(Activity activity, boolean remoteMode) {
        boolean bleEnabled = hasLocationPermission(activity);

        timestampLabel.setVisibility(View.INVISIBLE);

        // Sets the bolt-state logo first; the remote branch replaces it with the RPU logo.
        int logoRes = logoProvider.getDrawableLogoForLock(lockStatus.getBoltState());
        lockLogo.setImageDrawable(ContextCompat.getDrawable(activity, logoRes));

        // With a live worker, the mode styling and worker creation are skipped and only the click
        // wiring below runs.
        if (bluetoothWorker == null) {
            Provider<BluetoothWorker> workerProvider = null;
            if (remoteAvailable && remoteMode) {
                workerProvider = onlineWorkerProvider;
                if (timerSubscription != null) {
                    timerSubscription.dispose();
                }
                // Ticks immediately and then every 10 seconds on the main thread, and each tick
                // refreshes the timestamp label. Any earlier timer is disposed first, so only one
                // runs.
                timerSubscription = io.reactivex.Observable.interval(0, 10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> onTimerTick(l));
                timestampLabel.setVisibility(View.VISIBLE);
                int rpuLogoRes = logoProvider.getDrawableLogoForRPU();
                lockLogo.setImageDrawable(ContextCompat.getDrawable(activity, rpuLogoRes));

                ColorStateList colorOn = ColorStateList.valueOf(Color.parseColor("#00d40a"));
                remoteModeSelect.setBackgroundTintList(colorOn);
                remoteModeSelect.setEnabled(false);
                // The selector for the active mode is tinted and disabled while the other is
                // cleared and enabled, so only the other mode can be chosen.
                localModeSelect.setBackgroundTintList(null);
                localModeSelect.setEnabled(true);

            }
            else {
                // Without location permission no offline worker is created, which leads to the
                // location-off button below.
                if (bleEnabled) {
                    workerProvider = offlineWorkerProvider;
                }
                ColorStateList colorOn = ColorStateList.valueOf(uniKeyApLightBlue);
                localModeSelect.setBackgroundTintList(colorOn);
                localModeSelect.setEnabled(false);
                remoteModeSelect.setBackgroundTintList(null);
                remoteModeSelect.setEnabled(true);
            }

            if (workerProvider != null) {
                bluetoothWorker = workerProvider.get();
                bluetoothWorker.start();
            }
        }

        // A worker means taps start an action. Otherwise, location permission decides between the
        // update-required state and the location-off state.
        if (bluetoothWorker != null) {
            lockUnlockButton.setClickListener(this::onLockButtonClick);
        }
        else if (bleEnabled) {
            lockUnlockButton.showUpdateRequired(R.string.update_required);
        }
        else {
            // Tapping the location-off button requests the permission again, and a grant comes
            // back through onRequestPermissionsResult.
            lockUnlockButton.showLocationOff(R.string.location_unknown);
            lockUnlockButton.setClickListener(this::onLocationUnknownClick);
        }

        refreshButtonVisibility();
    }

    private void onTimerTick(final Long aLong) {
        updateTimestamp(lockStatus);
    }

    private void onLockButtonClick(View v) {
        retryLockAction();
    }

    private void onLocationUnknownClick(View v) {
        hasLocationPermission(v.getContext());
    }

    // Hides and shows the button again to force a redraw.
    private void refreshButtonVisibility() {
        lockUnlockButton.setVisibility(View.INVISIBLE);
        lockUnlockButton.postInvalidate();
        lockUnlockButton.setVisibility(View.VISIBLE);
    }

    private void retryLockAction() {
        if (bluetoothWorker != null) {
            // In remote mode the tap is refused with a web socket error while featureChecker
            // reports no connection. That dialog has no dismiss listener, so it does not restart
            // the worker.
            if (remoteMode && !featureChecker.isConnected()) {
                showWebSocketError();
            }
            else {
                // Otherwise the tap is handed to the worker.
                bluetoothWorker.onStateChanged();
            }
        }
    }

    private void updateTimestamp(final Lock2 lock) {
        Activity activity = getActivity();
        if (activity != null) {
            BoltStateInfo stateInfo = lock.getLastEvent();
            if (timestampLabel != null) {
                if (stateInfo != null) {
                    // Values up to 120 show the just-now text. Larger values are multiplied by
                    // 1/60 and truncated, so 300 gives 5, and 359 also gives 5.
                    final long timestampInMinutes = stateInfo.getAgeMillis();
                    final String formattedTimestamp = timestampInMinutes <= 120
                            ? updatedJustNow
                            : String.format(updatedXMinutesAgo, (long)(timestampInMinutes * (1.0/60.0)));
                    timestampLabel.setText(formattedTimestamp);
                }
                else {
                    // With no last event the label is cleared rather than left showing old text.
                    timestampLabel.setText("");
                }
            }
        }
    }

    private void showWebSocketError() {
        String title = getString(R.string.connection_error_title);
        String message = getString(R.string.web_socket_error_message);
        showErrorDialog(title, message, null);
    }

    private void stopWorker(final BluetoothWorker worker) {
        // The isActive checks mean repeated pause or resume calls do not stop or start the worker
        // a second time.
        if (worker != null && worker.isActive()) {
            Logger.log("shutting down bluetooth worker");
            worker.stop();
        }
    }

    private void startWorker(final BluetoothWorker worker) {
        if (worker != null && !worker.isActive()) {
            Logger.log("initializing bluetooth worker");
            worker.start();
        }
    }

    private boolean isStateAdjustable() {
        return lockUnlockButton.isUnlockOnlyMode();
    }

    private void showErrorDialog(final String title, final String message, final DialogInterface.OnDismissListener dismissListener) {
        final Activity activity = getActivity();
        if (activity != null) {
            // Dialogs are built on the UI thread; when the fragment is detached, no dialog is
            // shown.
            activity.runOnUiThread(() -> showDialog(activity, title, message, dismissListener));
        }
    }

    private static void showDialog(Activity activity, String title, String msg, DialogInterface.OnDismissListener dismissListener) {
        // The OK button has no listener and simply dismisses, which still fires any dismiss
        // listener set below.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(R.drawable.ic_warning_red_24dp)
                .setPositiveButton(android.R.string.ok, null);

        final AlertDialog dialog = builder.create();
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        dialog.show();
    }
}
