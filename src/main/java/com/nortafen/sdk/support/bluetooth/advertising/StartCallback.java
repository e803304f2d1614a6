/*
 * Lets a caller block briefly until Android reports whether advertising started: resetLatch arms a
 * fresh one-shot latch before each attempt, the start callbacks record the outcome in started and
 * release the latch, and awaitStart waits on it.
 */
package com.nortafen.sdk.support.bluetooth.advertising;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;

import com.nortafen.sdk.support.logging.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Internal implementation of {@link AdvertiseCallback} used to listen for onStartSuccess and
 * onStartFailure events.
 */
public class StartCallback extends AdvertiseCallback {
    /**
     * Starts true and is not cleared by resetLatch, so if no callback arrives within the 128 ms
     * wait, awaitStart returns the previous outcome, or true if none.
     */
    private volatile boolean started = true;
    private volatile CountDownLatch startLatch;

    StartCallback() {
        resetLatch();
    }

    void resetLatch() {
        CountDownLatch latch = startLatch;
        this.startLatch = new CountDownLatch(1);
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        this.started = true;
        startLatch.countDown();
    }

    @Override
    public void onStartFailure(int errorCode) {
        Logger.error("Received Failure: " + errorCode);

        // An already-started advertiser counts as a successful start.
        if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED) {
            // DO NOT reset this to false
            this.started = true;
        } else {
            this.started = false;
        }
        startLatch.countDown();
    }

    public boolean awaitStart() throws InterruptedException {
        startLatch.await(128, TimeUnit.MILLISECONDS);
        return started;
    }
}
