/*
 * Binds LockIntentFactory to SendEkeyIntentFactoryImpl. The method has no scope, so each request
 * builds a new instance.
 */
package com.nortafen.kevo.fragments.sendekey;

import dagger.Module;
import dagger.Provides;

@Module
public class SendEkeyModule {

    @Provides
    public LockIntentFactory provideIntentFactory() {
        return new SendEkeyIntentFactoryImpl();
    }
}
