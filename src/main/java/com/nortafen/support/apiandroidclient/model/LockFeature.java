/*
 * Describes whether one numbered lock feature is available, with its reason and required version
 * as server-provided strings.
 */
package com.nortafen.support.apiandroidclient.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

public class LockFeature {
    private static final String TRUE = "true";

    @SerializedName("available")
    private String available;

    @SerializedName("feature")
    private int feature;

    @SerializedName("reason")
    private String reason;

    @SerializedName("requiredVersion")
    private String requiredVersion;

    public void toContentValues(ContentValues values) {
        values.put("reason", reason);
        values.put("feature", feature);
        values.put("available", available);
        values.put("requiredVersion", requiredVersion);
    }

    public int getType() {
        return feature;
    }

    /**
     * Availability is a string compared case-insensitively to "true", so "True" counts, while null
     * or any other text means unavailable.
     */
    public boolean isAvailable() {
        return TRUE.equalsIgnoreCase(available);
    }
}
