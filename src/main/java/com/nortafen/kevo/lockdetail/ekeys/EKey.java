/*
 * Holds one permission row read from a database cursor. fromCursor copies the row's ids and type,
 * builds a display name and formats a date range, all once at creation. The getters then only
 * return those values, except getLockId, which parses its string on each call.
 */
package com.nortafen.kevo.lockdetail.ekeys;

import android.database.Cursor;
import android.text.TextUtils;

import com.nortafen.sdk.support.lockdata.ScheduleFormatter;

import java.util.UUID;

public final class EKey
{
    private String permissionId;
    private String lockId;
    private String name;
    private String type;
    private String dateRange;
    private String granteeId;

    /**
     * Instances come only from fromCursor.
     */
    private EKey() {
    }

    /**
     * Reads the cursor's current row only, so the caller must position it first. The column names
     * must match the query's projection.
     */
    public static EKey fromCursor(Cursor c) {
        String lockId = c.getString(c.getColumnIndex("lock_id"));
        String permissionId = c.getString(c.getColumnIndex("_id"));
        String granteeId = c.getString(c.getColumnIndex("grantee_id"));
        String granteeUsername = c.getString(c.getColumnIndex("grantee_username"));
        String granteeFirstName = c.getString(c.getColumnIndex("grantee_firstname"));
        String granteeLastName = c.getString(c.getColumnIndex("grantee_lastname"));
        String validTo = c.getString(c.getColumnIndex("validTo"));
        String type = c.getString(c.getColumnIndex("type"));
        String start = c.getString(c.getColumnIndex("start"));
        String end = c.getString(c.getColumnIndex("end"));

        EKey key = new EKey();
        key.type = type;
        key.lockId = lockId;
        key.granteeId = granteeId;
        key.permissionId = permissionId;

        // Uses the username only when both name parts are null or empty. Otherwise the two parts
        // are joined with one space, so "Ana" and "Lee" give "Ana Lee".
        if (TextUtils.isEmpty(granteeFirstName) && TextUtils.isEmpty(granteeLastName)) {
            key.name = granteeUsername;
        } else {
            key.name = granteeFirstName + " " + granteeLastName;
        }

        // The schedule kind is parsed from the same type string that is stored in type.
        key.dateRange = ScheduleFormatter.describe(ScheduleFormatter.parseType(type), start, end, validTo, false);

        return key;
    }

    public String getName() {
        return name;
    }

    public String getDateRange() {
        return dateRange;
    }

    public String getGranteeId() {
        return granteeId;
    }

    /**
     * @throws IllegalArgumentException if the uuid string is malformed.
     */
    public UUID getLockId() {
        // Parses on every call and throws on a malformed string.
        return UUID.fromString(lockId);
    }

    public String getPermissionId() {
        return permissionId;
    }

    public String getType() {
        return type;
    }
}
