/*
 * Declares injection into WelcomeActivity, with a builder taking a
 * ConnectionMonitor.KeyLoadListener through setRepositoryModule before build().
 */
package com.nortafen.kevo.activities;

import com.nortafen.kevo.lockstate.ConnectionMonitor;

public interface WelcomeActivityComponent {
    void inject(WelcomeActivity activity);

    interface WelcomeActivityComponentBuilder {
        WelcomeActivityComponentBuilder setRepositoryModule(ConnectionMonitor.KeyLoadListener sessionTracker);

        WelcomeActivityComponent build();
    }
}
