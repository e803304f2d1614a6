package com.nortafen.sdk.support.bluetooth.service;

import java.util.UUID;

/**
 * Starts and stops the Bluetooth service's advertising and scanning.
 */
public interface ServiceController {

    void start();

    void stop();

    /**
     * lockUuid names the lock to scan for; startAdminScan takes none.
     */
    void startScan(UUID lockUuid);

    void startScanWaiting(UUID lockUuid, boolean waitForNewData);

    void startAdminScan();

    void stopScan();
}
