/*
 * Holds permission and key counters for a lock and writes all eight into ContentValues under
 * column names equal to the field names.
 */
package com.nortafen.support.apiandroidclient.model;

import android.content.ContentValues;

public class Stats {
    public int activePermissions;
    public int pendingPermissions;
    private int rejectedPermissions;
    private int revokedPermissions;
    public int availableKeyCount;
    public int totalKeyCount;
    private int maxKeyCount;
    private int remainingKeyCount;

    /**
     * Called by Lock.toContentValues, so these columns share one map with the lock's own columns.
     */
    public void toContentValues(ContentValues values) {
        values.put("activePermissions", activePermissions);
        values.put("pendingPermissions", pendingPermissions);
        values.put("rejectedPermissions", rejectedPermissions);
        values.put("revokedPermissions", revokedPermissions);
        values.put("availableKeyCount", availableKeyCount);
        values.put("totalKeyCount", totalKeyCount);
        values.put("maxKeyCount", maxKeyCount);
        values.put("remainingKeyCount", remainingKeyCount);
    }
}
