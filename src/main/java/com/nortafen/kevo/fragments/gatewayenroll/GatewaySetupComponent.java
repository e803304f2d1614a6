/*
 * Dagger subcomponent whose builder comes from the application; inject fills
 * GatewaySetupActivity's injected fields.
 */
package com.nortafen.kevo.fragments.gatewayenroll;

import dagger.Subcomponent;

@Subcomponent
public interface GatewaySetupComponent {

    @Subcomponent.Builder
    interface Builder {
        GatewaySetupComponent build();
    }

    void inject(GatewaySetupActivity target);
}
