/*
 * Assigns the LogoutHandler and ConnectionMonitor straight into SecurityQuestionsActivity's
 * fields. The ConnectionMonitor passed to injectRepository is stored in the activity's
 * sessionTracker field.
 */
package com.nortafen.kevo.activities;

import com.nortafen.kevo.lockstate.ConnectionMonitor;
import com.nortafen.kevo.network.LogoutHandler;

public final class SecurityQuestionsActivityInjector {

    public static void injectNetwork(SecurityQuestionsActivity securityQuestionsActivity, LogoutHandler network) {
        securityQuestionsActivity.network = network;
    }

    public static void injectRepository(SecurityQuestionsActivity securityQuestionsActivity, ConnectionMonitor repository) {
        securityQuestionsActivity.sessionTracker = repository;
    }
}
