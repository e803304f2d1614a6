/*
 * Describes one lock in the server's lock list as an abstract value type whose accessors are
 * filled by the Moshi adapter that jsonAdapter returns. The nested stats, features and permissions
 * decode through their own types.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

/**
 * One lock as the server lists it for a user: its state, firmware, power, stats, features and the
 * permissions on it.
 */
public abstract class Device {

    public abstract String id();

    public abstract String name();

    public abstract String brand();

    public abstract String description();

    public abstract String status();

    public abstract String boltState();

    public abstract String boltStateTime();

    public abstract String upgradeStatus();

    public abstract String firmwareVersion();

    public abstract String upgradeVersion();

    /**
     * Battery and power values are boxed and may be null, unlike the primitive timeOffset and
     * hardwareType, which always hold a number.
     */
    public abstract Integer batteryLevel();

    public abstract Integer batteryChargeStatus();

    public abstract Integer mainPowerStatus();

    public abstract String deviceCertToken();

    public abstract double timeOffset();

    public abstract int hardwareType();

    public abstract DeviceStats stats();

    public abstract List<Lock2> features();

    public abstract List<PermissionJson> permissions();

    /**
     * Decoding uses LockDeviceJson.LockDeviceJsonAdapter.
     */
    public static JsonAdapter<Device> jsonAdapter(Moshi moshi) {
        return new LockDeviceJson.LockDeviceJsonAdapter(moshi);
    }
}
