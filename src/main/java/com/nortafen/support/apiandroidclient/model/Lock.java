/*
 * Maps a lock record from JSON through the serialized names and copies part of it into
 * ContentValues for storage. toContentValues writes the scalar fields and then lets Stats add its
 * counters to the same map, while permissions and features are only exposed through getters. A
 * static flag shared by all instances records whether uncalibrated locks exist and is read and
 * reset through checkForUncalibratedLocks.
 */
package com.nortafen.support.apiandroidclient.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.nortafen.support.util.Logger;

import java.util.List;

public class Lock {
    /**
     * Volatile so the flag, written under the class lock, is seen by other threads without further
     * synchronization.
     */
    private static volatile boolean sHasUncalibratedLocks = false;

    @SerializedName("id")
    private String _id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("brand")
    private String brand;

    @SerializedName("upgradeStatus")
    private String upgradeStatus;

    @SerializedName("upgradeVersion")
    private String upgradeVersion;

    @SerializedName("firmwareVersion")
    private String firmwareVersion;

    @SerializedName("boltState")
    private String boltState;

    @SerializedName("hardwareType")
    private int hardwareType;

    @SerializedName("status")
    private String status;

    @SerializedName("sequenceNumber")
    private long sequenceNumber;

    /**
     * The JSON key lastHistorySequenceNumber lands in this field and is stored under the column
     * name historySequenceNumber.
     */
    @SerializedName("lastHistorySequenceNumber")
    private long historySequenceNumber;

    @SerializedName("stats")
    private Stats stats;

    @SerializedName("boltStateTime")
    private String boltStateTime;

    @SerializedName("mainPowerStatus")
    private int mainPowerStatus;

    @SerializedName("batteryLevel")
    private int batteryLevel;

    @SerializedName("batteryChargeStatus")
    private int batteryChargeStatus;

    @SerializedName("deviceCertToken")
    private String deviceCertToken;

    @SerializedName("permissions")
    private List<Permission> permissions;

    @SerializedName("features")
    private List<LockFeature> features;

    @SerializedName("timeOffset")
    private float timeOffset;

    public List<Permission> getPermissions() {
        return permissions;
    }

    public List<LockFeature> getFeatures() {
        return features;
    }

    public String get_id() {
        return _id;
    }

    /**
     * Writes column names equal to the field names; status, deviceCertToken, timeOffset,
     * permissions and features are not written here.
     */
    public void toContentValues(ContentValues values) {
        Logger.verbose(firmwareVersion);
        Logger.verbose(upgradeStatus);
        values.put("_id", _id);
        values.put("name", name);
        values.put("description", description);
        values.put("brand", brand);
        values.put("upgradeStatus", upgradeStatus);
        values.put("upgradeVersion", upgradeVersion);
        values.put("firmwareVersion", firmwareVersion);
        values.put("boltState", boltState);
        values.put("boltStateTime", boltStateTime);
        values.put("hardwareType", hardwareType);
        values.put("sequenceNumber", sequenceNumber);
        values.put("historySequenceNumber", historySequenceNumber);
        values.put("batteryLevel", batteryLevel);
        values.put("batteryChargeStatus", batteryChargeStatus);
        values.put("mainPowerStatus", mainPowerStatus);
        // Stats counters go into the same map, so their column names must not collide with the
        // lock columns above.
        stats.toContentValues(values);
    }

    /**
     * Synchronized so that reading and clearing the flag happen as one step, and concurrent
     * callers cannot both observe the same true value.
     */
    public static synchronized boolean checkForUncalibratedLocks() {
        // Returns the current flag and always clears it.
        boolean uncalibratedLocksExist = sHasUncalibratedLocks;
        sHasUncalibratedLocks = false;
        return uncalibratedLocksExist;
    }

    public String getName() {
        return name;
    }

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getBoltState() {
        return boltState;
    }

    public String getBoltStateTime() {
        return boltStateTime;
    }

    public String getBrand() {
        return brand;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public int getHardwareType() {
        return hardwareType;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    public long getHistorySequenceNumber() {
        return historySequenceNumber;
    }

    public Stats getStats() {
        return stats;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBatteryChargeStatus() {
        return batteryChargeStatus;
    }

    public int getMainPowerStatus() {
        return mainPowerStatus;
    }
}
