/*
 * Runs lock enrollment over Bluetooth LE. It owns a BluetoothServiceWorker built with the
 * configured slow-mode flag, initializes it on demand, and builds three scan callbacks around the
 * worker's GATT server. enroll() starts the worker, sends the enrollment command through the
 * transport, and subscribes to the data store's session authentication; on success it installs a
 * LockEnrollmentManager as the current session registered with the shared callback dispatcher. It
 * then switches the worker to the admin scan callback and scans with a proximity filter. At most
 * one session is registered at a time, because replacing or stopping a session unregisters it
 * first.
 */
package com.nortafen.sdk.residential.hardware;

import android.annotation.SuppressLint;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.squareup.moshi.Moshi;
import com.nortafen.sdk.Configuration;
import com.nortafen.sdk.residential.error.FunctionalityNotAvailableException;
import com.nortafen.sdk.residential.error.UnknownErrorException;
import com.nortafen.sdk.residential.hardware.network.LockApi;
import com.nortafen.sdk.residential.hardware.enrollment.LockEnrollmentManager;
import com.nortafen.sdk.residential.hardware.enrollment.CallbackRegistrar;
import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.support.bluetooth.advertising.SettingsBuilderProvider;
import com.nortafen.sdk.support.bluetooth.channel.Channel;
import com.nortafen.sdk.support.bluetooth.error.BluetoothFunctionalityNotAvailableException;
import com.nortafen.sdk.support.bluetooth.error.BluetoothIllegalStateException;
import com.nortafen.sdk.support.bluetooth.error.BluetoothInternalErrorException;
import com.nortafen.sdk.support.bluetooth.helpers.ScanFilterFactory;
import com.nortafen.sdk.support.bluetooth.scan.BluetoothActionScanCallback;
import com.nortafen.sdk.support.bluetooth.scan.BluetoothAdminScanCallback;
import com.nortafen.sdk.support.bluetooth.scan.BluetoothIdleScanCallback;
import com.nortafen.sdk.support.bluetooth.scan.ProximityFilter;
import com.nortafen.sdk.support.bluetooth.scan.ScanSettingsFactory;
import com.nortafen.sdk.support.bluetooth.service.BluetoothServiceWorker;
import com.nortafen.sdk.support.bluetooth.service.ServiceConfiguration;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.protocol.model.commands.CommandValue;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;
import com.nortafen.sdk.support.protocol.model.certificate.HardwarePublicCertificate;

import java.util.Collections;
import java.util.UUID;

import javax.inject.Provider;

public class HardwareManager {

    private final Moshi moshi;
    private final com.nortafen.sdk.residential.key.LegacyKeyStore keyStore;
    private final Context context;
    private final LockApi network;
    private final CallbackDispatcher callback;
    private final Provider<Channel> deviceProvider;
    private final LockModelRecord transport;
    private final SdkDataStore scheduler;
    /**
     * These scan callbacks stay null until start() initializes the worker. They are rebuilt each
     * time that happens, since each one wraps the worker's current GATT server.
     */
    private BluetoothIdleScanCallback scanner;
    private BluetoothActionScanCallback gattServer;
    private BluetoothAdminScanCallback advertiser;
    private BluetoothServiceWorker service;
    /**
     * Current enrollment session registered with callback; null before the first authentication
     * succeeds and again after stop().
     */
    private CallbackRegistrar session;
    private LockOperations.Operation operation;
    private ScanFilterFactory config = new ScanFilterFactory();

    private boolean slowMode = false;

    HardwareManager(Context context,
                    Configuration configuration,
                    SdkDataStore scheduler,
                    LockApi network,
                    CallbackDispatcher callback,
                    Provider<Channel> deviceProvider,
                    LockModelRecord transport,
                    com.nortafen.sdk.residential.key.LegacyKeyStore keyStore,
                    Moshi moshi) {
        this.context = context;
        this.callback = callback;
        this.deviceProvider = deviceProvider;
        this.network = network;
        this.transport = transport;
        this.keyStore = keyStore;
        this.moshi = moshi;

        // Kept in a field so setSlowMode() can tell whether the flag really changes before
        // rebuilding the worker.
        this.slowMode = configuration.isSlowMode();
        // The worker is created here but not initialized; start() does that on first use.
        service = createService(context, slowMode);
        this.scheduler = scheduler;
    }


    public CallbackDispatcher getCallback() {
        return this.callback;
    }

    public LockModelRecord getTransport() {
        return this.transport;
    }


    /**
     * Does nothing once the worker reports itself initialized. Interruption or internal Bluetooth
     * errors become UnknownErrorException, and unavailable or illegal-state Bluetooth becomes
     * FunctionalityNotAvailableException. The callbacks are assigned only after initialize()
     * returns normally.
     */
    public synchronized void start() throws FunctionalityNotAvailableException, UnknownErrorException {
        checkConfigured();
        if (!service.isInitialized()) {
            try {
                service.initialize();

                gattServer = new BluetoothActionScanCallback(service.getGattServer());
                advertiser = new BluetoothAdminScanCallback(service.getGattServer());
                scanner = new BluetoothIdleScanCallback(service.getGattServer());

            } catch (InterruptedException | BluetoothInternalErrorException e) {
                throw new UnknownErrorException();
            } catch (BluetoothFunctionalityNotAvailableException | BluetoothIllegalStateException e) {
                throw new FunctionalityNotAvailableException();
            }
        }
    }

    /**
     * Unregistering first keeps at most one session listening on the dispatcher; on the first call
     * there is nothing to unregister.
     */
    private void replaceSession(CallbackRegistrar newSession) {
        if (session != null) {
            session.unregister(callback);
        }

        session = newSession;
        session.register(callback);
    }

    @SuppressLint("CheckResult")
    public synchronized void enroll(EnrollInteractionMode interactionMode)
            throws FunctionalityNotAvailableException, UnknownErrorException {
        checkConfigured();
        start();
        operation = null;

        // The command built below uses this check on the challenge response: lock setup cancels
        // when the device that answered is a gateway.
        CommandValue.CommandShouldCancelCondition shouldCancel = HardwareManager::isGatewayCertificate;

        // The command carries the gateway check, so a gateway answering the challenge cancels the
        // setup instead of continuing enrollment.
        transport.send(interactionMode.buildCommand(shouldCancel));

        // A success installs the enrollment session. An error is wrapped in IllegalStateException,
        // and completion without a value is treated as impossible and also throws.
        scheduler.getSessionAuthentication()
                .subscribe(session -> {
                            startAuthentication(interactionMode, session);
                        },
                        HardwareManager::rethrow,
                        HardwareManager::unreachable
                );

        // The lock to enroll is the one held close: the admin scan connects it to this worker's
        // server once the command and session are in place.
        service.setScanCallback(advertiser);
        service.startScanning(Collections.singletonList(
                new ProximityFilter(config.newScanFilterBuilder())));
    }


    /**
     * True for the gateway hardware types 0x03 and 0x13 (3 and 19) as read from the nonce's
     * certificate.
     */
    private static boolean isGatewayCertificate(SessionData challengeResponse) {
        // The nonce bytes are parsed as a certificate each time the condition is evaluated.
        HardwarePublicCertificate cert = new HardwarePublicCertificate(challengeResponse.getNonce());
        return ((cert.getHardwareType() == 0x03) || (cert.getHardwareType() == 0x13));
    }

    private void startAuthentication(EnrollInteractionMode interactionMode,
                                     SessionAuthentication sessionAuthentication) {

        Logger.log("getting SessionAuthentication for enrollment");

        replaceSession(new LockEnrollmentManager(interactionMode, sessionAuthentication, network,
                scheduler, this.keyStore, this.moshi));
    }

    private static void rethrow(Throwable e) {
        throw new IllegalStateException(e);
    }

    private static void unreachable() {
        throw new IllegalStateException();
    }

    /**
     * Requires a session set by a successful enrollment authentication; afterwards none is
     * registered until the next one.
     */
    public void stop() {
        session.unregister(callback);
        session = null;
    }

    /**
     * Does nothing when the flag is unchanged, for example true to true. Otherwise an initialized
     * worker is shut down, replaced with one built with the new flag, and restarted so the scan
     * callbacks wrap the new GATT server. An uninitialized worker is only replaced and waits for
     * start().
     */
    public void setSlowMode(boolean slowMode) throws FunctionalityNotAvailableException, UnknownErrorException {
        if (this.slowMode != slowMode) {
            this.slowMode = slowMode;

            boolean wasInitialized = service.isInitialized();
            if (wasInitialized) {
                service.shutdown();
            }

            service = createService(context, slowMode);
            if (wasInitialized) {
                start();
            }

            Logger.log("Slow Mode %s", slowMode ? "Enabled" : "Disabled");
        }
    }

    /**
     * Scheduler and network are required; a null in either throws IllegalStateException before
     * enroll or start touches Bluetooth.
     */
    private void checkConfigured() {
        if (scheduler == null ||
                network == null) {
            throw new IllegalStateException();
        }
    }

    /**
     * Builds a fresh, uninitialized worker. The device provider is passed as the protocol machine
     * builder, and GATT service registration uses a 500 ms delay.
     */
    private BluetoothServiceWorker createService(Context context, boolean slowMode) {
        // Only the lock's BLE service UUID is handled by the worker
        ServiceConfiguration configuration = ServiceConfiguration.newBuilder()
                .setGattServiceUUIDs(Collections.singletonList(UUID.fromString("86130247-E942-4FE5-AA46-E30768A0C1B0")))
                .setAdvertiseSettingsBuilder(new SettingsBuilderProvider(new AdvertiseSettings.Builder()))
                .setProtocolMachineBuilder(deviceProvider)
                .setScanSettingsBuilder(new ScanSettingsFactory(new ScanSettings.Builder()))
                .setSlowDevice(slowMode)
                .setGattServiceRegistrationDelayMs(500L)
                .build();

        return BluetoothServiceWorker.Factory.from(context, configuration);
    }
}
