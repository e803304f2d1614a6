/*
 * Immutable summary of permission and key counts plus last-access details, behind the DeviceStats
 * accessors. The ten counts are plain ints taken as given with no range or cross-field check, so
 * negative values, or a remainingKeyCount above maxKeyCount, are stored unchanged. lastAccessed
 * must be non-null and lastAccessedUser may be null. equals and hashCode cover all twelve values.
 */
package com.nortafen.sdk.residential.key.network;

abstract class AutoValue_StatsJson extends DeviceStats {

    /**
     * Six permission counts by status; nothing ties them to one another or to the key counts, so
     * their sum need not equal any total.
     */
    private final int activePermissions;
    private final int openPermissions;
    private final int disabledPermissions;
    private final int pendingPermissions;
    private final int revokedPermissions;
    private final int rejectedPermissions;
    /**
     * Four key counts; none is derived from another here, so remainingKeyCount is whatever the
     * caller supplies rather than a value computed from maxKeyCount and totalKeyCount.
     */
    private final int totalKeyCount;
    private final int availableKeyCount;
    private final int maxKeyCount;
    private final int remainingKeyCount;
    /**
     * Both last-access values are kept as plain strings with no parsing, so any format passes
     * through unchanged.
     */
    private final String lastAccessed;
    private final String lastAccessedUser;

    AutoValue_StatsJson(
        int activePermissions,
        int openPermissions,
        int disabledPermissions,
        int pendingPermissions,
        int revokedPermissions,
        int rejectedPermissions,
        int totalKeyCount,
        int availableKeyCount,
        int maxKeyCount,
        int remainingKeyCount,
        String lastAccessed,
        String lastAccessedUser) {
        this.activePermissions = activePermissions;
        this.openPermissions = openPermissions;
        this.disabledPermissions = disabledPermissions;
        this.pendingPermissions = pendingPermissions;
        this.revokedPermissions = revokedPermissions;
        this.rejectedPermissions = rejectedPermissions;
        this.totalKeyCount = totalKeyCount;
        this.availableKeyCount = availableKeyCount;
        this.maxKeyCount = maxKeyCount;
        this.remainingKeyCount = remainingKeyCount;
        // The only check in the constructor; every count is already assigned when it runs, but a
        // throw here still leaves no instance for the caller.
        if (lastAccessed == null) {
            throw new NullPointerException("Null lastAccessed");
        }
        this.lastAccessed = lastAccessed;
        this.lastAccessedUser = lastAccessedUser;
    }

    @Override
    public int activePermissions() {
        return activePermissions;
    }

    @Override
    public int openPermissions() {
        return openPermissions;
    }

    @Override
    public int disabledPermissions() {
        return disabledPermissions;
    }

    @Override
    public int pendingPermissions() {
        return pendingPermissions;
    }

    @Override
    public int revokedPermissions() {
        return revokedPermissions;
    }

    @Override
    public int rejectedPermissions() {
        return rejectedPermissions;
    }

    @Override
    public int totalKeyCount() {
        return totalKeyCount;
    }

    @Override
    public int availableKeyCount() {
        return availableKeyCount;
    }

    @Override
    public int maxKeyCount() {
        return maxKeyCount;
    }

    @Override
    public int remainingKeyCount() {
        return remainingKeyCount;
    }

    @Override
    public String lastAccessed() {
        return lastAccessed;
    }

    @Override
    public String lastAccessedUser() {
        return lastAccessedUser;
    }

    @Override
    public String toString() {
        return "StatsJson{"
            + "activePermissions=" + activePermissions + ", "
            + "openPermissions=" + openPermissions + ", "
            + "disabledPermissions=" + disabledPermissions + ", "
            + "pendingPermissions=" + pendingPermissions + ", "
            + "revokedPermissions=" + revokedPermissions + ", "
            + "rejectedPermissions=" + rejectedPermissions + ", "
            + "totalKeyCount=" + totalKeyCount + ", "
            + "availableKeyCount=" + availableKeyCount + ", "
            + "maxKeyCount=" + maxKeyCount + ", "
            + "remainingKeyCount=" + remainingKeyCount + ", "
            + "lastAccessed=" + lastAccessed + ", "
            + "lastAccessedUser=" + lastAccessedUser
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof DeviceStats) {
            DeviceStats that = (DeviceStats) o;
            // Counts compare with ==; lastAccessed uses equals directly since it is never null,
            // and lastAccessedUser treats two nulls as equal.
            return (this.activePermissions == that.activePermissions())
                && (this.openPermissions == that.openPermissions())
                && (this.disabledPermissions == that.disabledPermissions())
                && (this.pendingPermissions == that.pendingPermissions())
                && (this.revokedPermissions == that.revokedPermissions())
                && (this.rejectedPermissions == that.rejectedPermissions())
                && (this.totalKeyCount == that.totalKeyCount())
                && (this.availableKeyCount == that.availableKeyCount())
                && (this.maxKeyCount == that.maxKeyCount())
                && (this.remainingKeyCount == that.remainingKeyCount())
                && (this.lastAccessed.equals(that.lastAccessed()))
                && (this.lastAccessedUser == null ? that.lastAccessedUser() == null : this.lastAccessedUser.equals(that.lastAccessedUser()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each count is XORed in as its own int value, so a zero count adds nothing but still
        // shifts the hash through the multiply. With activePermissions 3 the first step gives
        // 1000003 ^ 3 = 1000000.
        int h = 1;
        h *= 1000003;
        h ^= this.activePermissions;
        h *= 1000003;
        h ^= this.openPermissions;
        h *= 1000003;
        h ^= this.disabledPermissions;
        h *= 1000003;
        h ^= this.pendingPermissions;
        h *= 1000003;
        h ^= this.revokedPermissions;
        h *= 1000003;
        h ^= this.rejectedPermissions;
        h *= 1000003;
        h ^= this.totalKeyCount;
        h *= 1000003;
        h ^= this.availableKeyCount;
        h *= 1000003;
        h ^= this.maxKeyCount;
        h *= 1000003;
        h ^= this.remainingKeyCount;
        h *= 1000003;
        h ^= this.lastAccessed.hashCode();
        h *= 1000003;
        h ^= (this.lastAccessedUser == null) ? 0 : this.lastAccessedUser.hashCode();
        return h;
    }

}
