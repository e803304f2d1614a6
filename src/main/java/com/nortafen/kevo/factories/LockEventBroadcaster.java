/*
 * Converts results from the lock protocol's CallbackDispatcher into local broadcasts with fixed
 * action strings. These cover connection, enrollment, bolt state, lock events, firmware upgrade
 * progress and a challenge failure. registerCallbacks builds one lambda per callback type and
 * registers each on the dispatcher. Each lambda forwards to a private method that sends an Intent,
 * and some of these first update the stored Lock2 through LockRepository. Lock events also vibrate
 * the device and log an analytics event, while posting a lock event starts NetworkService instead
 * of broadcasting. A timer started when an upgrade begins is stopped when the upgrade fails.
 */
package com.nortafen.kevo.factories;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.nortafen.kevo.lockstate.ElapsedTimer;
import com.nortafen.kevo.lockstate.HardwareInfoBundleKt;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.kevo.network.SyncProfileRequest;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.sdk.support.cache.BoltStateInfo;
import com.nortafen.sdk.support.protocol.callback.BundleCallback;
import com.nortafen.sdk.support.protocol.callback.BundleResultCallback;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.ClearBondCallback;
import com.nortafen.sdk.support.protocol.callback.ConnectedCallback;
import com.nortafen.sdk.support.protocol.callback.CounterCallback;
import com.nortafen.sdk.support.protocol.callback.DisconnectedCallback;
import com.nortafen.sdk.support.protocol.callback.HardwareInfoCallback;
import com.nortafen.sdk.support.protocol.callback.HardwareStatusCallback;
import com.nortafen.sdk.support.protocol.callback.LockEnrollCallback;
import com.nortafen.sdk.support.protocol.callback.PairingCallback;
import com.nortafen.sdk.support.protocol.callback.PostLegacyEventCallback;
import com.nortafen.sdk.support.protocol.callback.ProgressCallback;
import com.nortafen.sdk.support.protocol.callback.ResultCallback;
import com.nortafen.sdk.support.protocol.callback.StatusCallback;
import com.nortafen.sdk.support.protocol.callback.UnlockCallback;
import com.nortafen.sdk.support.protocol.callback.model.Counter;
import com.nortafen.sdk.support.protocol.callback.model.DeviceInfoResult;
import com.nortafen.sdk.support.protocol.callback.model.LockEnrollResult;
import com.nortafen.sdk.support.protocol.callback.model.Timer2;
import com.nortafen.sdk.support.protocol.model.HardwareInfo;
import com.nortafen.support.apiandroidclient.NetworkService;
import com.nortafen.support.apiandroidclient.SocketConnector;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Turns lock protocol callbacks into local broadcasts.
 */
@Deprecated
public class LockEventBroadcaster {
    private Context context;

    LockEventBroadcaster(Context context) {
        this.context = context;
    }

    /**
     * Each cast picks the functional interface that the lambda implements, which decides which
     * protocol result it receives. The list is then registered on the dispatcher in insertion
     * order.
     */
    public void registerCallbacks(CallbackDispatcher callback) {

        List<ResultCallback<?>> broadcastMethods = new ArrayList<>();

        broadcastMethods.add((ConnectedCallback) v -> onConnected(v));
        broadcastMethods.add((DisconnectedCallback) v -> onDisconnected(v));
        broadcastMethods.add((BundleCallback) b -> broadcastEnrollBegin(b));
        broadcastMethods.add((BundleResultCallback) b -> broadcastEnrollFail(b));
        broadcastMethods.add((LockEnrollCallback) r -> broadcastEnrollSuccess(r));
        broadcastMethods.add((HardwareInfoCallback) i -> broadcastBoltPosition(i));

        // Both callbacks below take a HardwareInfo. The first updates the lock, vibrates, logs and
        // broadcasts. The second only forwards the event to NetworkService.
        broadcastMethods.add((HardwareStatusCallback) i -> broadcastLockEvent(i));
        broadcastMethods.add((PostLegacyEventCallback) i -> putLockEvent(i));

        // Upgrade begin, progress, success and failure are wired to UnlockCallback,
        // ProgressCallback, StatusCallback and CounterCallback respectively.
        broadcastMethods.add((UnlockCallback) v -> onUpgradeBegin(v));
        broadcastMethods.add((ProgressCallback) t -> broadcastUpgradeProgress(t));
        broadcastMethods.add((StatusCallback) d -> onUpgradeSuccess(d));
        broadcastMethods.add((CounterCallback) c -> broadcastUpgradeFailed(c));

        broadcastMethods.add((ClearBondCallback) v -> onChallengeSuccessCallback(v));
        broadcastMethods.add((PairingCallback) v -> onChallengeFailure(v));

        registerAll(broadcastMethods, callback);
    }

    private void onConnected(Void v) {
        broadcastConnect();
    }

    private void onDisconnected(Void v) {
        broadcastDisconnect();
    }

    private void onUpgradeBegin(Void v) {
        broadcastUpgradeBegin();
    }

    private void onUpgradeSuccess(DeviceInfoResult d) {
        broadcastUpgradeSuccess();
    }

    private void onChallengeSuccessCallback(Void callback) {
        onChallengeSuccess();
    }

    private void onChallengeFailure(Void callback) {
        broadcastChallengeFailure();
    }

    private void registerAll(List<ResultCallback<?>> methods, CallbackDispatcher callback) {
        for (ResultCallback<?> method: methods) {
            callback.register(method);
        }
    }

    private void broadcastConnect() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nortafen.kevo.CONNECT_BROADCAST"));
    }

    private void broadcastDisconnect() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nortafen.kevo.DISCONNECT_BROADCAST"));
    }

    /**
     * Protocol extras are copied onto the intent only when present; a null bundle gives a bare
     * broadcast with the action alone.
     */
    private void broadcastEnrollBegin(Bundle extras) {
        Intent intent = new Intent("com.nortafen.kevo.ENROLL_LOCK_BEGIN_BROADCAST");
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void broadcastEnrollFail(Bundle extras) {
        Intent intent = new Intent("com.nortafen.kevo.ENROLL_LOCK_FAIL_BROADCAST");
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Receivers read the whole enroll result from the single LOCK_ENROLL_RESULT_EXTRA extra.
     */
    private void broadcastEnrollSuccess(LockEnrollResult result) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nortafen.kevo.ENROLL_LOCK_SUCCESS_BROADCAST").putExtra("com.nortafen.kevo.LOCK_ENROLL_RESULT_EXTRA", result));
    }

    /**
     * When the lock is found, its bolt state is recorded with the current time. If the reported
     * firmware version differs from the stored one, the new version is stored and a
     * SyncProfileRequest tells the server. Example: stored "1.2" and reported "1.3" leads to
     * setName("1.3") and one request; reporting "1.2" again sends nothing.
     */
    private void broadcastBoltPosition(HardwareInfo hardwareResult) {
        LockRepository2 lockRepository = LockRepository.getInstance(context, new AndroidApiAuthProvider());
        // findLockById may find no lock; the lock is then left untouched and only the broadcast is sent.
        Lock2 lock = lockRepository.findLockById(hardwareResult.lockId());
        if (lock != null) {
            // The timestamp is the phone's clock at the moment the callback is handled, not a time
            // reported by the lock.
            lock.addObserver(new BoltStateInfo(hardwareResult.lockState(), new Date(System.currentTimeMillis())));

            String name = hardwareResult.deviceVersion();

            // getBattery() holds the firmware version that setName() stores, so the stored
            // version is compared against the reported one here.
            if (!lock.getBattery().toString().equals(name)) {
                lock.setName(hardwareResult.deviceVersion());
                SocketConnector.submitRequest(context, new SyncProfileRequest(hardwareResult.lockId(), hardwareResult.deviceVersion()));
            }
        }

        // This action uses the protocol namespace rather than the kevo one, so receivers must
        // filter on this exact string.
        Intent intent = new Intent();
        intent.setAction("com.nortafen.protocol.LOCK_GET_BOLT_POSITION_SUCCESS_BROADCAST");
        // The hardware info is attached both as flattened bundle extras and as the whole object,
        // so receivers can read either form.
        intent.putExtras(HardwareInfoBundleKt.toBundle(hardwareResult));
        intent.putExtra("hardwareInfo", hardwareResult);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Unlike broadcastBoltPosition, this stores the reported version unconditionally and sends no
     * sync request.
     */
    private void broadcastLockEvent(HardwareInfo hardwareResult) {
        LockRepository2 lockRepository = LockRepository.getInstance(context, new AndroidApiAuthProvider());
        Lock2 lock = lockRepository.findLockById(hardwareResult.lockId());
        if (lock != null) {
            lock.setName(hardwareResult.deviceVersion());

            lock.addObserver(new BoltStateInfo(hardwareResult.lockState(), new Date(System.currentTimeMillis())));
        }

        // requireNonNull turns a missing vibrator service into a NullPointerException, so the
        // analytics event and the broadcast below depend on this lookup succeeding. The vibration
        // lasts 300 milliseconds.
        Vibrator v = (Vibrator) Objects.requireNonNull(context.getSystemService(Context.VIBRATOR_SERVICE));
        v.vibrate(300);

        // Logs one custom analytics event per lock event, carrying the lock state, lock id and
        // reported version as text attributes.
        Answers.getInstance().logCustom(new CustomEvent("Challenge Response")
                                               .putCustomAttribute("Type", hardwareResult.lockState().toString())
                                               .putCustomAttribute("Lock ID", hardwareResult.lockId().toString())
                                               .putCustomAttribute("Lock Version", hardwareResult.deviceVersion()));

        Intent intent = new Intent("com.nortafen.kevo.LOCK_EVENT");
        intent.putExtras(HardwareInfoBundleKt.toBundle(hardwareResult));
        intent.putExtra("hardwareInfo", hardwareResult);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Starts the network service to post a lock event.
     */
    private void putLockEvent(HardwareInfo result) {
        // An explicit service intent hands the event to NetworkService; this callback sends no
        // local broadcast.
        Intent intent = new Intent(context, NetworkService.class);
        intent.setAction("com.nortafen.kevo.LOCK_PUT_EVENT_ACTION");
        intent.putExtras(HardwareInfoBundleKt.toBundle(result));

        context.startService(intent);
    }

    /**
     * Started in broadcastUpgradeBegin and stopped in broadcastUpgradeFailed. onElapsed logs the
     * elapsed milliseconds with a device string of manufacturer, model and product joined by
     * commas.
     */
    private ElapsedTimer failureTracker = new ElapsedTimer() {
        @Override
        protected void onElapsed(long elapsedMillis) {
            String deviceMetric = Build.MANUFACTURER + "," + Build.MODEL + "," + Build.PRODUCT;
            Answers.getInstance().logCustom(new CustomEvent("Upgrade Failed").putCustomAttribute("device", deviceMetric).putCustomAttribute("time", elapsedMillis));
        }
    };

    private void broadcastUpgradeBegin() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nortafen.kevo.LOCK_UPGRADE_BEGIN_BROADCAST"));
        failureTracker.start();
    }

    /**
     * Receivers get Timer2.getDuration() under LOCK_UPGRADE_PROGRESS_KEY as the progress value.
     */
    private void broadcastUpgradeProgress(Timer2 totalTransferTime) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.nortafen.kevo.LOCK_UPGRADE_PROGRESS_BROADCAST")
                        .putExtra("com.nortafen.kevo.LOCK_UPGRADE_PROGRESS_KEY", totalTransferTime.getDuration()));
    }

    private void broadcastUpgradeSuccess() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nortafen.kevo.LOCK_UPGRADE_SUCCESS_BROADCAST"));
    }

    /**
     * A count of -3 selects the SS failure action, and any other count, including the -1 used for
     * null, selects the general failure action. Example: Counter(-3) leads to
     * LOCK_UPGRADE_FAILED_SS_BROADCAST, and null leads to LOCK_UPGRADE_FAILED_BROADCAST. The count
     * itself is not put on the intent.
     */
    private void broadcastUpgradeFailed(Counter failReason) {
        if (failReason == null)
            failReason = new Counter(-1); // fail code for default error

        Intent failIntent;

        if (failReason.getCount() != -3)
            failIntent = new Intent("com.nortafen.kevo.LOCK_UPGRADE_FAILED_BROADCAST");
        else
            failIntent = new Intent("com.nortafen.kevo.LOCK_UPGRADE_FAILED_SS_BROADCAST");

        // The timer is stopped before the failure broadcast goes out.
        failureTracker.stop();

        LocalBroadcastManager.getInstance(context).sendBroadcast(failIntent);
    }

    private void broadcastChallengeFailure() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.nortafen.kevo.CLIENT_CHALLENGE_RESPONSE_FAILURE_BROADCAST"));
    }

    private void onChallengeSuccess() {
    }
}
