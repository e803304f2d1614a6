/*
 * Immutable record for one lock device built from nineteen values: identity and descriptive
 * strings, bolt and upgrade state, optional battery and power readings as boxed Integers, a
 * timeOffset double, a hardwareType int, a DeviceStats summary, its features as Lock2 entries and
 * its permissions as PermissionJson entries. The constructor rejects null for ten of the reference
 * values and stores everything as given, and accessors return the stored fields. equals and
 * hashCode cover all nineteen values; stats, features and permissions compare through their own
 * equals, so two devices are equal only when their nested records and lists match too.
 */
package com.nortafen.sdk.residential.key.network;

import java.util.List;

abstract class AutoValue_SingleLockJson extends Device {

    private final String id;
    private final String name;
    private final String brand;
    private final String description;
    private final String status;
    private final String boltState;
    private final String boltStateTime;
    private final String upgradeStatus;
    private final String firmwareVersion;
    private final String upgradeVersion;
    /**
     * Integer rather than int lets a missing reading be null, distinct from 0; these fields are
     * compared with equals, not ==, so two boxed values holding the same number match.
     */
    private final Integer batteryLevel;
    private final Integer batteryChargeStatus;
    private final Integer mainPowerStatus;
    private final String deviceCertToken;
    /**
     * A primitive double, so an absent offset cannot be told apart from 0.0 here; hardwareType
     * below has the same property with 0.
     */
    private final double timeOffset;
    private final int hardwareType;
    private final DeviceStats stats;
    /**
     * Both lists are stored by reference as passed, so later changes to the caller's lists show
     * through the accessors and alter equals and hashCode.
     */
    private final List<Lock2> features;
    private final List<PermissionJson> permissions;

    AutoValue_SingleLockJson(
        String id,
        String name,
        String brand,
        String description,
        String status,
        String boltState,
        String boltStateTime,
        String upgradeStatus,
        String firmwareVersion,
        String upgradeVersion,
        Integer batteryLevel,
        Integer batteryChargeStatus,
        Integer mainPowerStatus,
        String deviceCertToken,
        double timeOffset,
        int hardwareType,
        DeviceStats stats,
        List<Lock2> features,
        List<PermissionJson> permissions) {
        // Checks follow parameter order and interleave with the assignments, so the first null
        // required value in that order names the exception; with brand and stats both null the
        // message is "Null brand". boltState, boltStateTime, upgradeVersion, the three readings
        // and deviceCertToken are stored without a check.
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (brand == null) {
            throw new NullPointerException("Null brand");
        }
        this.brand = brand;
        if (description == null) {
            throw new NullPointerException("Null description");
        }
        this.description = description;
        if (status == null) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.boltState = boltState;
        this.boltStateTime = boltStateTime;
        if (upgradeStatus == null) {
            throw new NullPointerException("Null upgradeStatus");
        }
        this.upgradeStatus = upgradeStatus;
        if (firmwareVersion == null) {
            throw new NullPointerException("Null firmwareVersion");
        }
        this.firmwareVersion = firmwareVersion;
        this.upgradeVersion = upgradeVersion;
        this.batteryLevel = batteryLevel;
        this.batteryChargeStatus = batteryChargeStatus;
        this.mainPowerStatus = mainPowerStatus;
        this.deviceCertToken = deviceCertToken;
        this.timeOffset = timeOffset;
        this.hardwareType = hardwareType;
        if (stats == null) {
            throw new NullPointerException("Null stats");
        }
        this.stats = stats;
        if (features == null) {
            throw new NullPointerException("Null features");
        }
        this.features = features;
        if (permissions == null) {
            throw new NullPointerException("Null permissions");
        }
        this.permissions = permissions;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String brand() {
        return brand;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public String status() {
        return status;
    }

    @Override
    public String boltState() {
        return boltState;
    }

    @Override
    public String boltStateTime() {
        return boltStateTime;
    }

    @Override
    public String upgradeStatus() {
        return upgradeStatus;
    }

    @Override
    public String firmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public String upgradeVersion() {
        return upgradeVersion;
    }

    @Override
    public Integer batteryLevel() {
        return batteryLevel;
    }

    @Override
    public Integer batteryChargeStatus() {
        return batteryChargeStatus;
    }

    @Override
    public Integer mainPowerStatus() {
        return mainPowerStatus;
    }

    @Override
    public String deviceCertToken() {
        return deviceCertToken;
    }

    @Override
    public double timeOffset() {
        return timeOffset;
    }

    @Override
    public int hardwareType() {
        return hardwareType;
    }

    @Override
    public DeviceStats stats() {
        return stats;
    }

    @Override
    public List<Lock2> features() {
        return features;
    }

    @Override
    public List<PermissionJson> permissions() {
        return permissions;
    }

    @Override
    public String toString() {
        return "SingleLockJson{"
            + "id=" + id + ", "
            + "name=" + name + ", "
            + "brand=" + brand + ", "
            + "description=" + description + ", "
            + "status=" + status + ", "
            + "boltState=" + boltState + ", "
            + "boltStateTime=" + boltStateTime + ", "
            + "upgradeStatus=" + upgradeStatus + ", "
            + "firmwareVersion=" + firmwareVersion + ", "
            + "upgradeVersion=" + upgradeVersion + ", "
            + "batteryLevel=" + batteryLevel + ", "
            + "batteryChargeStatus=" + batteryChargeStatus + ", "
            + "mainPowerStatus=" + mainPowerStatus + ", "
            + "deviceCertToken=" + deviceCertToken + ", "
            + "timeOffset=" + timeOffset + ", "
            + "hardwareType=" + hardwareType + ", "
            + "stats=" + stats + ", "
            + "features=" + features + ", "
            + "permissions=" + permissions
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Device implementation can be compared; the other side is read only through its
        // accessors.
        if (o instanceof Device) {
            Device that = (Device) o;
            // Required fields use equals directly and optional ones the both-null-or-equal
            // pattern; timeOffset compares raw bits, so NaN equals NaN while 0.0 and -0.0 differ,
            // matching Double.equals.
            return (this.id.equals(that.id()))
                && (this.name.equals(that.name()))
                && (this.brand.equals(that.brand()))
                && (this.description.equals(that.description()))
                && (this.status.equals(that.status()))
                && (this.boltState == null ? that.boltState() == null : this.boltState.equals(that.boltState()))
                && (this.boltStateTime == null ? that.boltStateTime() == null : this.boltStateTime.equals(that.boltStateTime()))
                && (this.upgradeStatus.equals(that.upgradeStatus()))
                && (this.firmwareVersion.equals(that.firmwareVersion()))
                && (this.upgradeVersion == null ? that.upgradeVersion() == null : this.upgradeVersion.equals(that.upgradeVersion()))
                && (this.batteryLevel == null ? that.batteryLevel() == null : this.batteryLevel.equals(that.batteryLevel()))
                && (this.batteryChargeStatus == null ? that.batteryChargeStatus() == null : this.batteryChargeStatus.equals(that.batteryChargeStatus()))
                && (this.mainPowerStatus == null ? that.mainPowerStatus() == null : this.mainPowerStatus.equals(that.mainPowerStatus()))
                && (this.deviceCertToken == null ? that.deviceCertToken() == null : this.deviceCertToken.equals(that.deviceCertToken()))
                && (Double.doubleToLongBits(this.timeOffset) == Double.doubleToLongBits(that.timeOffset()))
                && (this.hardwareType == that.hardwareType())
                && (this.stats.equals(that.stats()))
                && (this.features.equals(that.features()))
                && (this.permissions.equals(that.permissions()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.brand.hashCode();
        h *= 1000003;
        h ^= this.description.hashCode();
        h *= 1000003;
        h ^= this.status.hashCode();
        h *= 1000003;
        h ^= (this.boltState == null) ? 0 : this.boltState.hashCode();
        h *= 1000003;
        h ^= (this.boltStateTime == null) ? 0 : this.boltStateTime.hashCode();
        h *= 1000003;
        h ^= this.upgradeStatus.hashCode();
        h *= 1000003;
        h ^= this.firmwareVersion.hashCode();
        h *= 1000003;
        h ^= (this.upgradeVersion == null) ? 0 : this.upgradeVersion.hashCode();
        h *= 1000003;
        h ^= (this.batteryLevel == null) ? 0 : this.batteryLevel.hashCode();
        h *= 1000003;
        h ^= (this.batteryChargeStatus == null) ? 0 : this.batteryChargeStatus.hashCode();
        h *= 1000003;
        h ^= (this.mainPowerStatus == null) ? 0 : this.mainPowerStatus.hashCode();
        h *= 1000003;
        h ^= (this.deviceCertToken == null) ? 0 : this.deviceCertToken.hashCode();
        h *= 1000003;
        // Folds the 64 bits of timeOffset into 32 by XORing the high half into the low half, as
        // Double.hashCode does. For 0.0 every bit is zero and the term is 0; for -0.0 only the
        // sign bit is set, giving 0x80000000 after the fold, so the two hash differently just as
        // equals tells them apart.
        h ^= (int)(Double.doubleToLongBits(this.timeOffset) ^ (Double.doubleToLongBits(this.timeOffset) >>> 32));
        h *= 1000003;
        h ^= this.hardwareType;
        h *= 1000003;
        h ^= this.stats.hashCode();
        h *= 1000003;
        // A list's hash depends on element order and on each element's hashCode, so reordering
        // features or permissions changes this device's hash.
        h ^= this.features.hashCode();
        h *= 1000003;
        h ^= this.permissions.hashCode();
        return h;
    }

}
