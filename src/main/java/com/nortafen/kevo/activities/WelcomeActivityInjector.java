/*
 * Assigns WelcomeActivity's dependencies directly. The ConnectionMonitor passed to
 * injectRepository becomes the activity's sessionTracker.
 */
package com.nortafen.kevo.activities;

import com.nortafen.kevo.lockstate.ConnectionMonitor;
import com.nortafen.kevo.network.LogoutHandler;

public final class WelcomeActivityInjector {

    public static void injectRepository(WelcomeActivity welcomeActivity, ConnectionMonitor repository) {
        welcomeActivity.sessionTracker = repository;
    }

    public static void injectNetwork(WelcomeActivity welcomeActivity, LogoutHandler network) {
        welcomeActivity.network = network;
    }
}
