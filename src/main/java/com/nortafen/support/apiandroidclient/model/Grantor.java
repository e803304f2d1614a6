/*
 * Carries the user who grants a permission and flattens it into grantor-prefixed columns.
 */
package com.nortafen.support.apiandroidclient.model;

import android.content.ContentValues;

public class Grantor {
    public String id;
    public String username;
    public Profile profile;

    public void toContentValues(ContentValues values) {
        values.put("grantor_id", id);
        values.put("grantor_username", username);
        // Name columns are written only when a profile is present.
        if (profile != null) {
            values.put("grantor_firstname", profile.firstName);
            values.put("grantor_lastname", profile.lastName);
        }
    }
}
