/*
 * Drives the RPU pairing page from broadcasts, then polls for an online lock. An enroll success
 * broadcast submits an RPUCreateRequest. Its reply either runs a three-minute update progress bar
 * or skips it, and in both cases beginSearch then runs after a five-second delay. Each poll runs
 * 1.5 seconds after the previous device load ends and adds 3 to the bar. It reports
 * HAS_FOUND_LOCKS_ARG true once any lock is online, or false once the bar is full. A failure
 * broadcast, or one with action RPUCreateRequest.REQUEST_NAME, shows a dialog whose dismissal
 * reports failure.
 */
package com.nortafen.kevo.fragments.gatewayenroll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.broadcast.DeviceRepository;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.sdk.support.protocol.callback.model.LockEnrollResult;
import com.nortafen.support.apiandroidclient.ApiRequest;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.request.RPUCreateRequest;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.disposables.Disposable;

/**
 * This fragment manages pairing and setting up the RPU.  Once the RPU is created it waits for the
 * RPU to update (when needed), then starts searching for locks.
 */
public class PairingRPUFragment extends ResultFragment {

    /**
     * True from beginSearch until a result is reported; pollForLocks does nothing while it is
     * false.
     */
    private boolean searching;
    @Inject LockRepository2 lockRepository;
    @Inject Handler handler2;
    @Inject IntentFilter enrollFilter;
    @Inject DeviceRepository enrollRepository;
    @Inject LocalBroadcastManager broadcastManager;
    @BindView(R.id.progress_subtitle) TextView progressSubtitle;
    @BindView(R.id.progress_rpu) ProgressBar progress;
    /**
     * True while a poll is queued on handler2, so pollForLocks never queues a second one.
     */
    private boolean searchPending;
    private Unbinder unbinder;
    private Disposable searchSubscription;
    /**
     * Created only on the update path; onDestroyView cancels it.
     */
    public Timer progressTimer;

    private Runnable searchRunnable;
    /**
     * Main-looper handler for the delayed beginSearch, so the search starts on the main thread.
     * onDestroyView clears all its messages.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    BroadcastReceiver enrollReceiver = new BroadcastReceiver() {
        // Kept across broadcasts: it is set when the enroll success arrives and read when the
        // RPUCreateRequest reply arrives. It starts true, and a hardware type other than 19 or 3
        // leaves the previous value in place.
        private boolean needsUpdate = true;

        @Override public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            String action = intent.getAction();

            if ("com.nortafen.kevo.ENROLL_LOCK_SUCCESS_BROADCAST".equals(action)) {
                LockEnrollResult result = intent.getExtras().getParcelable("com.nortafen.kevo.LOCK_ENROLL_RESULT_EXTRA");
                String version = result.deviceVersion();
                String sessionCert = result.sessionCert();
                String rpuId = result.lockId().toString();
                // The major version is the text before the first dot. "1.4.2" gives 1, so hardware
                // type 3 needs an update, while "2.0" gives 2 and does not. Type 19 never needs
                // one.
                int index = version.indexOf(".");
                String major = version.substring(0, index);

                switch (result.hardwareCert().getHardwareType()) {
                    case 19:
                        needsUpdate = false;
                        break;
                    case 3:
                        needsUpdate = Integer.parseInt(major) < 2;
                        break;
                    default:
                        Logger.e("Non-RPU found in Pairing RPU");
                }

                // The request is sent for every hardware type, including the logged non-RPU case.
                RPUCreateRequest request = new RPUCreateRequest(sessionCert, version, rpuId);
                SocketConnector.submitRequest(context, request);

            } else if (RPUCreateRequest.BROADCAST_ACTION.equals(action)) {
                // The timer ticks every second starting at once, and tick n sets the bar to
                // 100·n/180, so tick 90 shows 50. Tick 180 shows 100, count becomes 181, and the
                // retry is scheduled.
                if (needsUpdate) {
                    showProgressMessage(getString(R.string.updating_gateway));

                    progressTimer = new Timer();
                    progressTimer.scheduleAtFixedRate(new TimerTask() {
                        private double count = 0.0;

                        @Override public void run() {
                            progress.setProgress((int) (100 * count / 180));
                            count++;

                            if (count > 180) {
                                scheduleRetry(context);
                                cancel();
                            }
                        }
                    }, 0, 1000); // 3 Minutes
                } else {
                    // No update is needed, so the search starts after the five-second retry delay
                    // alone.
                    scheduleRetry(context);
                }
            } else if ("com.nortafen.kevo.ENROLL_LOCK_FAIL_BROADCAST".equals(action) || RPUCreateRequest.REQUEST_NAME.equals(action)) {
                // The failure dialog is built on the hosting activity.
                showFailureDialog(getActivity());
            }
        }
    };

    /**
     * Injection must come before registering, because both broadcastManager and enrollFilter are
     * injected. The receiver is registered in onCreateView() and unregistered in onDestroyView().
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        AndroidSupportInjection.inject(this);
    }

    @Override public View onCreateView(LayoutInflater i, ViewGroup container, Bundle savedState) {
        View parent = i.inflate(R.layout.fragment_pair_gateway_progress, container, false);
        unbinder = ButterKnife.bind(this, parent);
        // Registered after binding, so any broadcast handled from here on finds the view fields
        // set.
        broadcastManager.registerReceiver(enrollReceiver, enrollFilter);

        return parent;
    }

    /**
     * Stops everything that could reach the unbound views: the receiver, the device load
     * subscription, the queued poll, the pending search start and the progress timer.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        broadcastManager.unregisterReceiver(enrollReceiver);
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }
        if (handler2 != null && searchRunnable != null) {
            handler2.removeCallbacks(searchRunnable);
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        // Passing null removes every queued callback and message on retryHandler, including a
        // pending beginSearch.
        retryHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Switches the bar to a determinate 0 to 100 scale and resets it to 0. beginSearch calls it
     * again, so a bar filled by the update starts the search from 0.
     */
    private void showProgressMessage(String message) {
        progressSubtitle.setText(message);
        progress.setIndeterminate(false);
        progress.setProgress(0);
        progress.setMax(100);
    }

    private void pollForLocks(Context context) {
        // Returns unless a search is running and no poll is already queued.
        if (!searching || searchPending) {
            return;
        }

        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        searchRunnable = new Runnable() {
            @Override public void run() {
                Context context = contextWeakReference.get();
                if (context == null) { // null case in the unlikely even the context is gc'd
                    return;
                }

                // This local progress is the bar's value; the bar field itself is reached through
                // PairingRPUFragment.this.
                int progress = PairingRPUFragment.this.progress.getProgress();
                int total = PairingRPUFragment.this.progress.getMax();
                if (progress < total) { // We haven't finished the progress bar yet.
                    boolean lockExists = false;

                    // Any lock that is online counts as found.
                    Set<Lock2> lockList = lockRepository.getAllLocks();
                    for (Lock2 lock : lockList) {
                        if (lock.isOnline()) {
                            lockExists = true;
                            break;
                        }
                    }

                    if (!lockExists) { // We haven't found a lock
                        // From 0 the bar reaches 99 after 33 polls and its maximum on the 34th, so
                        // the next poll reports no locks.
                        PairingRPUFragment.this.progress.incrementProgressBy(3);
                        // The next poll is chained from this device load. A load error is
                        // logged, and polling continues.
                        searchSubscription = enrollRepository.loadDevices()
                                .subscribe(this::onLocksFound, this::onLoadFailed);
                    } else  { // We're finished, now animate it for show
                        // Bound to the looper of the thread running this poll, which then runs
                        // each animation step.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PairingRPUFragment.this.progress.getProgress() < PairingRPUFragment.this.progress.getMax()) {
                                    PairingRPUFragment.this.progress.incrementProgressBy(2);
                                    // 100/3 is integer division, so steps are 33 ms apart. Adding
                                    // 2 per step, a bar at 40 takes 30 steps, about one second, to
                                    // reach 100.
                                    handler.postDelayed(this, 100/3);
                                } else {
                                    // Success is reported only after the animation has filled the
                                    // bar.
                                    searching = false;
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("com.nortafen.kevo.HAS_FOUND_LOCKS_ARG", true);
                                    reportSuccess(bundle);
                                }
                            }
                        });
                    }
                } else {
                    // A full bar without an online lock ends the search as not found, and the
                    // activity maps that to the failure page.
                    searching = false;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.nortafen.kevo.HAS_FOUND_LOCKS_ARG", false);
                    reportSuccess(bundle);
                }

                // Cleared at the end of each run so that a later pollForLocks call can queue the
                // next poll.
                searchPending = false;
            }

            private void onLocksFound(List locks) {
                pollForLocks(context);
            }

            private void onLoadFailed(Throwable error) {
                Logger.logError(error);
                pollForLocks(context);
            }
        };

        searchPending = true;
        // Polls go to the injected handler2 after a 1.5-second delay.
        handler2.postDelayed(searchRunnable, 1500);
    }

    private void scheduleRetry(Context context) {
        // Waits 5000 ms on the main looper before the search begins.
        retryHandler.postDelayed(() -> beginSearch(context), 5000);
    }

    private void beginSearch(Context context) {
        // Set before polling, because pollForLocks returns at once while searching is false.
        searching = true;
        showProgressMessage("Searching for locks...");

        ApiRequest.clearEtag(context);
        pollForLocks(context);
    }

    private void showFailureDialog(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.setup_error);
        dialogBuilder.setMessage(R.string.rpu_setup_message);
        dialogBuilder.setView(R.layout.dialog_rpu_failed_connection);
        dialogBuilder.setPositiveButton(android.R.string.ok, null);
        // Any dismissal, whether by OK or another way, reports failure, and the activity then
        // returns to the first page.
        dialogBuilder.setOnDismissListener(this::onFailureDismissed);

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    private void onFailureDismissed(DialogInterface dialog) {
        reportFailure();
    }
}
