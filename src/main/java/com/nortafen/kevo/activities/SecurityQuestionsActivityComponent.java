/*
 * Declares injection into SecurityQuestionsActivity, with a builder whose setRepositoryModule
 * takes a ConnectionMonitor.KeyLoadListener before build() returns the component.
 */
package com.nortafen.kevo.activities;

import com.nortafen.kevo.lockstate.ConnectionMonitor;

public interface SecurityQuestionsActivityComponent {
    void inject(SecurityQuestionsActivity activity);

    interface SecurityQuestionsActivityComponentBuilder {
        SecurityQuestionsActivityComponentBuilder setRepositoryModule(ConnectionMonitor.KeyLoadListener sessionTracker);

        SecurityQuestionsActivityComponent build();
    }
}
