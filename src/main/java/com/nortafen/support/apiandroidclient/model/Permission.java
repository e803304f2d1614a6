/*
 * Represents a permission record from JSON and flattens it into ContentValues, choosing the column
 * set by permission type. Status holds one of the listed status strings, and for non-device
 * permissions the grantee and grantor objects add their own prefixed columns.
 */
package com.nortafen.support.apiandroidclient.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

public class Permission {
    public final static String STATUS_REJECTED = "rejected";
    public final static String STATUS_ACCEPTED = "accepted";
    public final static String STATUS_REVOKED = "revoked";
    public final static String STATUS_PENDING = "pending";

    public static final String DEVICE = "device";

    @SerializedName("id")
    public String _id;

    @SerializedName("status")
    public String status;

    @SerializedName("certificate")
    public String certificate;

    @SerializedName("type")
    public String type;

    @SerializedName("name")
    public String name;

    @SerializedName("end")
    public String end;

    @SerializedName("start")
    public String start;

    @SerializedName("message")
    public String message;

    @SerializedName("expiry")
    public String expiry;

    @SerializedName("validFrom")
    public String validFrom;

    @SerializedName("validTo")
    public String validTo;

    @SerializedName("deviceDbuToken")
    public String deviceDbuToken;

    @SerializedName("deviceVerificationToken")
    public String deviceVerificationToken;

    @SerializedName("grantee")
    public Grantee grantee;

    @SerializedName("grantor")
    public Grantor grantor;

    public void toContentValues(ContentValues values) {
        values.put("certificate", certificate);
        values.put("status", status);
        // A type of "device" in any letter case selects the device layout: the id goes to
        // permission_id, the two tokens are stored, and only the grantee and grantor ids are kept,
        // under grantee_device_id and grantor_user_id.
        if (type.equalsIgnoreCase(DEVICE)) {
            values.put("permission_id", _id);
            values.put("deviceDbuToken", deviceDbuToken);
            values.put("deviceVerificationToken", deviceVerificationToken);
            values.put("grantee_device_id", grantee.id);
            values.put("grantor_user_id", grantor.id);
        } else {
            values.put("type", type);
            values.put("_id", _id);
            values.put("name", name);
            values.put("end", end);
            values.put("start", start);
            values.put("message", message);
            values.put("validFrom", validFrom);
            values.put("validTo", validTo);
            values.put("expiry", expiry);
            if (grantee != null) {
                grantee.toContentValues(values);
            }
            if (grantor != null) {
                grantor.toContentValues(values);
            }
        }
    }
}
