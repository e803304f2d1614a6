package com.nortafen.sdk.support.bluetooth.advertising;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;

import com.nortafen.sdk.support.bluetooth.adapter.Adapter;
import com.nortafen.sdk.support.bluetooth.adapter.Factory;
import com.nortafen.sdk.support.bluetooth.error.BluetoothFunctionalityNotAvailableException;
import com.nortafen.sdk.support.bluetooth.error.BluetoothIllegalStateException;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.logging.UnikeyLogTags;

import java.util.Observable;

/**
 * This is the entry point for the current Advertising module. This class exposes start and
 * stop advertising methods to be used by the implementing application. On start, it creates
 * the needed objects to facilitate advertising and handles interfacing with the OS and exceptions.
 *
 * Current responsibility -
 * - Start Advertising
 *      Get BluetoothAdapter
 *      Check if Bluetooth is Enabled
 *      Get BluetoothLeAdvertiser
 *      Check if BluetoothLeAdvertiser is Enabled
 *      Start Advertising
 * - Stop Advertising *
 */
public class Advertiser extends Observable {

    /**
     * Non-null only between a confirmed start and the next stop or failed start; stopAdvertising
     * uses it to decide whether there is anything to stop.
     */
    private com.nortafen.sdk.support.bluetooth.adapter.Advertiser advertiser;
    private Factory adapterSource;

    private AdvertiseSettings settings;
    private AdvertiseData advertiseData;
    private AdvertiseRetryTask restartTask;
    private StartCallback startCallback;

    public Advertiser(Factory adapterSource, AdvertiseDataProvider advertiseDataProvider, AdvertiseSettingsProvider settingsProvider) {
        if(settingsProvider != null) {
            this.settings = settingsProvider.getAdvertiseSettings();
        }

        this.adapterSource = adapterSource;

        if(advertiseDataProvider != null) {
            this.advertiseData = advertiseDataProvider.getAdvertiseData();
        }

        // The retry task holds a reference back to this instance and calls startAdvertising on it.
        this.restartTask = new AdvertiseRetryTask(this);
        this.startCallback = new StartCallback();
    }

    public synchronized void startAdvertising() throws BluetoothIllegalStateException,
            BluetoothFunctionalityNotAvailableException, InterruptedException {
        Logger.info("Start Advertising");
        // A fresh latch must be armed before the platform call, or awaitStart could return on a
        // count-down left over from an earlier attempt.
        startCallback.resetLatch();

        // Check if Bluetooth Is Available
        Adapter adapter = adapterSource.createAdapter();
        if(!adapter.isEnabled()) {
            BluetoothIllegalStateException e = new BluetoothIllegalStateException();
            Logger.errorWithTag(UnikeyLogTags.BLUETOOTH_FAILURE, "Couldn't Access Bluetooth Adapter", e);
            throw e;
        }

        // Check if Advertising Is Enabled
        advertiser = adapter.getAdvertiser();
        if(!advertiser.isAvailable()) {
            // Cleared so a later stopAdvertising does not try to stop an advertiser that never
            // started.
            advertiser = null;
            BluetoothFunctionalityNotAvailableException e = new BluetoothFunctionalityNotAvailableException();
            Logger.errorWithTag(UnikeyLogTags.BLUETOOTH_FAILURE, "Advertiser Isn't Enabled", e);
            throw e;
        }

        advertiser.startAdvertising(settings, advertiseData, startCallback);
        // Waits at most 128 ms for the callback. A timeout returns the last recorded result, which
        // starts as true, so a silent platform counts as started.
        if(!startCallback.awaitStart()) {
            advertiser = null;
            BluetoothFunctionalityNotAvailableException e = new BluetoothFunctionalityNotAvailableException();
            Logger.errorWithTag(UnikeyLogTags.BLUETOOTH_FAILURE, "Failed to Start Advertising!", e);
            throw e;
        }

        Logger.infoWithTag(UnikeyLogTags.BLUETOOTH_STATE, "Started Advertising");
    }

    /**
     * Stop Advertising the Host - Always stop advertising. Don't wait for the system to confirm.
     */
    public synchronized void stopAdvertising() {
        Logger.info("Stop Advertising");
        if(advertiser != null) {
            try {
                // The same callback object passed to start must be passed to stop for the platform
                // to match the advertising set.
                advertiser.stopAdvertising(startCallback);
            } catch (IllegalStateException e) {
                Logger.errorWithTag(UnikeyLogTags.BLUETOOTH_FAILURE, e.getMessage(), e);
            }
        }

        // Cleared even when stopping threw, so state always reads as stopped afterwards.
        advertiser = null;
        Logger.infoWithTag(UnikeyLogTags.BLUETOOTH_STATE, "Stopped Advertising");
    }

    private static class AdvertiseRetryTask implements Runnable {

        private final Advertiser advertiser;

        AdvertiseRetryTask(Advertiser advertiser) {
            this.advertiser = advertiser;
        }

        @Override
        public synchronized void run() {
            try {
                advertiser.startAdvertising();
            } catch (BluetoothFunctionalityNotAvailableException | BluetoothIllegalStateException e) {
                Logger.errorWithTag(UnikeyLogTags.BLUETOOTH_FAILURE, e.getMessage(), e);
            } catch (InterruptedException e) {
                Logger.errorWithTag(UnikeyLogTags.BLUETOOTH_FAILURE, e.getMessage(), e);
                // On interruption the start is retried by recursing, with no limit on the number
                // of attempts.
                this.run();
            }
        }

    }

}
