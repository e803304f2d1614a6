/*
 * Describes one user-level feature with its availability, reason and required version, written to
 * ContentValues under the same column names LockFeature uses.
 */
package com.nortafen.support.apiandroidclient.model;

import android.content.ContentValues;

public class UserFeature {
    private String reason;

    private int feature;

    private String available;

    private String requiredVersion;

    /**
     * Each feature code is a distinct single bit, so codes can be combined into a mask: 0x01 |
     * 0x08 gives 0x09, and testing mask & 0x08 gives a non-zero result.
     */
    public final static int USER_FEATURE_KEVO_PLUS = 0x01;

    public final static int USER_FEATURE_NEST = 0x02;

    public final static int USER_FEATURE_HONEYWELL = 0x04;

    public final static int USER_FEATURE_KEVO_TWO = 0x08;

    public final static int USER_FEATURE_DIAGNOSTICS = 0x10;

    public final static int USER_FEATURE_KEVO_CONVERT = 0x20;

    public final static int USER_FEATURE_LOCK_COMMAND_MODE_TOGGLE = 0x40;

    public final static int USER_FEATURE_BALDWIN = 0x80;

    public UserFeature() {
    }

    public void toContentValues(ContentValues values) {
        values.put("reason", reason);
        values.put("feature", feature);
        values.put("available", available);
        values.put("requiredVersion", requiredVersion);
    }
}
