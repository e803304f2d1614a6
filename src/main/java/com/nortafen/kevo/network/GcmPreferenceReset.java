/*
 * Overwrites the stored registration id with an empty string and the app version with zero, rather
 * than removing the keys.
 */
package com.nortafen.kevo.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Removes the stored GCM registration ID and app version from the local prefs.
 */
public class GcmPreferenceReset
{
    /**
     * These names must equal the ones used when the values were stored, or the reset changes
     * nothing.
     */
    private static final String GCM_MANAGER_PREFERENCES = "com.nortafen.kevo.network.GcmManager.GCM_MANAGER_PREFERENCES";
    private static final String REGISTRATION_ID_KEY = "com.nortafen.kevo.network.GcmManager.REGISTRATION_ID_KEY";
    private static final String APP_VERSION_KEY = "com.nortafen.kevo.network.GcmManager.APP_VERSION_KEY";

    public static void clearRegistration(Context context)
    {
        SharedPreferences gcmPrefs = context.getSharedPreferences(GCM_MANAGER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = gcmPrefs.edit();
        editor.putString(REGISTRATION_ID_KEY, "");
        editor.putInt(APP_VERSION_KEY, 0);
        // apply writes to disk in the background, so the file may not be updated when this method
        // returns.
        editor.apply();
    }
}
