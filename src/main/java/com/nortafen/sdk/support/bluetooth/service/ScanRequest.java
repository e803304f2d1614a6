/*
 * Reads a scan request from intent extras. The wait flag is read only when a lock UUID string is
 * present; otherwise both values stay at their defaults.
 */
package com.nortafen.sdk.support.bluetooth.service;

import android.os.Bundle;

import java.util.UUID;

class ScanRequest {
    private UUID lockUuid;
    private boolean waitForNewData;

    private boolean hasLock = false;

    private ScanRequest() {

    }

    public static ScanRequest fromBundle(Bundle extras) {
        ScanRequest request = new ScanRequest();
        if (extras != null) {
            String uuid = extras.getString("com.nortafen.support.bluetooth.service.key.LOCK_UUID", null);
            if (uuid != null) {
                // UUID.fromString throws IllegalArgumentException for a malformed string, and
                // nothing here catches it.
                request.lockUuid = UUID.fromString(uuid);
                request.waitForNewData = extras.getBoolean(
                        "com.nortafen.support.bluetooth.service.key.WAIT_FOR_NEW_DATA", false);
                request.hasLock = true;
            }
        }

        return request;
    }

    UUID getLockUuid() {
        return lockUuid;
    }

    boolean isWaitForNewData() {
        return waitForNewData;
    }
}
