package com.nortafen.sdk.support.protocol.callback.model;

/**
 * Reported when a firmware transfer has finished: the lock, the user and the lock's name.
 */
public class DeviceInfoResult {
    /**
     * Immutable. Values are kept as given, with no check for null or empty.
     */
    private final String lockId;
    private final String userId;
    private final String deviceName;

    public DeviceInfoResult(String lockId, String userId, String deviceName) {
        this.lockId = lockId;
        this.userId = userId;
        this.deviceName = deviceName;
    }

    public String getLockId() {
        return lockId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
