/*
 * Stores three app-wide values in the default SharedPreferences: a running count of successful
 * locks, an on/off flag for the rate-app dialog, and the time of the next prompt. Every setter
 * writes with apply(), which queues the write and returns at once.
 */
package com.nortafen.kevo.lockstate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void incrementLockCount() {
        int numSuccesses = getLockCount();
        preferences.edit().putInt("com.nortafen.kevo.NUM_SUCCESSFUL_LOCKS", numSuccesses + 1).apply();
    }

    public int getLockCount() {
        return preferences.getInt("com.nortafen.kevo.NUM_SUCCESSFUL_LOCKS", 0);
    }

    public void disableRateAppDialog() {
        preferences.edit().putBoolean("com.nortafen.kevo.RATE_APP_DIALOG_ENABLED", false).apply();
    }

    public boolean isRateAppDialogEnabled() {
        // Defaults to true, so the dialog stays enabled until disableRateAppDialog writes false;
        // no method here sets it back to true.
        return preferences.getBoolean("com.nortafen.kevo.RATE_APP_DIALOG_ENABLED", true);
    }

    public void setNextPromptTime(long time) {
        preferences.edit().putLong("com.nortafen.kevo.NEXT_TIME_TO_PRESENT", time).apply();
    }

    public long getNextPromptTime() {
        // Returns 0 when no time has ever been stored.
        return preferences.getLong("com.nortafen.kevo.NEXT_TIME_TO_PRESENT", 0);
    }


}
