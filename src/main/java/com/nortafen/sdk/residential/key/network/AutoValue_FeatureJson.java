/*
 * Immutable feature record behind the Lock2 accessors: getCount returns feature, isEnabled returns
 * available, getName returns requiredVersion and getLevel returns reason. Only requiredVersion
 * must be non-null, and equals and hashCode use all four values.
 */
package com.nortafen.sdk.residential.key.network;

abstract class AutoValue_FeatureJson extends Lock2 {

    private final int feature;
    private final boolean available;
    private final String requiredVersion;
    private final int reason;

    AutoValue_FeatureJson(
        int feature,
        boolean available,
        String requiredVersion,
        int reason) {
        this.feature = feature;
        this.available = available;
        // The adapter in FeatureJsonImpl starts requiredVersion at null, so JSON lacking that key
        // fails here rather than producing an instance.
        if (requiredVersion == null) {
            throw new NullPointerException("Null requiredVersion");
        }
        this.requiredVersion = requiredVersion;
        this.reason = reason;
    }

    @Override
    public int getCount() {
        return feature;
    }

    @Override
    public boolean isEnabled() {
        return available;
    }

    @Override
    public String getName() {
        return requiredVersion;
    }

    @Override
    public int getLevel() {
        return reason;
    }

    @Override
    public String toString() {
        return "FeatureJson{"
            + "feature=" + feature + ", "
            + "available=" + available + ", "
            + "requiredVersion=" + requiredVersion + ", "
            + "reason=" + reason
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Lock2 is compared through its accessors; requiredVersion uses equals directly
        // because the constructor has ruled out null on this side.
        if (o instanceof Lock2) {
            Lock2 that = (Lock2) o;
            return (this.feature == that.getCount())
                && (this.available == that.isEnabled())
                && (this.requiredVersion.equals(that.getName()))
                && (this.reason == that.getLevel());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.feature;
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false, keeping the two
        // states distinct in the mix.
        h ^= this.available ? 1231 : 1237;
        h *= 1000003;
        h ^= this.requiredVersion.hashCode();
        h *= 1000003;
        h ^= this.reason;
        return h;
    }

}
