/*
 * Holds one lock's permission and key counts plus its last access, decoded by the Moshi adapter
 * that jsonAdapter returns. The counts are primitive ints and cannot be null; only the two
 * last-access strings can be.
 */
package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * Permission and key counts of one lock, with its last access.
 */
public abstract class DeviceStats {

    public abstract int activePermissions();

    public abstract int openPermissions();

    public abstract int disabledPermissions();

    public abstract int pendingPermissions();

    public abstract int revokedPermissions();

    public abstract int rejectedPermissions();

    /**
     * No count is computed from another here; each is read as the server sent it.
     */
    public abstract int totalKeyCount();

    public abstract int availableKeyCount();

    public abstract int maxKeyCount();

    public abstract int remainingKeyCount();

    public abstract String lastAccessed();

    public abstract String lastAccessedUser();

    /**
     * Decoding uses PermissionStats.PermissionStatsAdapter.
     */
    public static JsonAdapter<DeviceStats> jsonAdapter(Moshi moshi) {
        return new PermissionStats.PermissionStatsAdapter(moshi);
    }
}
