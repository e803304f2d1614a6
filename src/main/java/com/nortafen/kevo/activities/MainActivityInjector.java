/*
 * Static helpers that store each dependency directly into a MainActivity field, so the target must
 * be in this package and its fields assigned before use.
 */
package com.nortafen.kevo.activities;

import com.nortafen.kevo.locklist.LockListFragment;
import com.nortafen.kevo.network.LogoutHandler;

public final class MainActivityInjector {

    public static void injectNetwork(MainActivity activity, LogoutHandler network) {
        activity.signOutService = network;
    }

    public static void injectLockListFragment(MainActivity activity, LockListFragment lockListFragment) {
        activity.lockListFragment = lockListFragment;
    }

    /**
     * The class given here is stored as settingsActivityClass, while the one given to
     * injectFallbackClass below is stored as helpActivityClass.
     */
    public static void injectActivityClass(MainActivity activity, Class settingsActivityClass) {
        activity.settingsActivityClass = settingsActivityClass;
    }

    public static void injectFallbackClass(MainActivity activity, Class fallbackClass) {
        activity.helpActivityClass = fallbackClass;
    }
}
