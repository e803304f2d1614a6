/*
 * Carries the user a permission is granted to and flattens it into grantee-prefixed columns.
 */
package com.nortafen.support.apiandroidclient.model;

import android.content.ContentValues;

public class Grantee {
    public String id;
    public String username;
    public Profile profile;

    public void toContentValues(ContentValues values) {
        values.put("grantee_id", id);
        values.put("grantee_username", username);
        // Name columns are written only when a profile is present.
        if (profile != null) {
            values.put("grantee_firstname", profile.firstName);
            values.put("grantee_lastname", profile.lastName);
        }
    }
}
