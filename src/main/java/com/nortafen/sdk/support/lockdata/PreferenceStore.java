/*
 * Backs KeyValueStore with SharedPreferences strings. Reads return null for an absent key, and
 * writes go through apply().
 */
package com.nortafen.sdk.support.lockdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Default implementation of a key-value store that uses a Shared Preferences file.
 */
public class PreferenceStore implements KeyValueStore {
    private android.content.SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Deprecated
    public PreferenceStore(Context aContext) {
        preferences = aContext.getSharedPreferences("com.nortafen.USER_PREFS", Context.MODE_PRIVATE);
    }

    /**
     * Opens a preferences file of the given name in MODE_PRIVATE, so only this app can read it.
     */
    @Deprecated
    public PreferenceStore(Context aContext, String aFullyQualifiedPath) {
        preferences = aContext.getSharedPreferences(aFullyQualifiedPath, Context.MODE_PRIVATE);
    }


    @Override
    public String getValue(String aKey) {
        return preferences.getString(aKey, null);
    }

    @Override
    public void putValue(String aKey, String aValue) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // A getValue right after sees the new value, but the disk write may not have finished.
        preferences.edit().putString(aKey, aValue).apply();
    }
}
