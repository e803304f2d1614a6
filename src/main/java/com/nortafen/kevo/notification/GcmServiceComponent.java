/*
 * Dagger-style component whose inject method fills a GcmIntentService's dependencies, with a
 * nested Builder that creates the component.
 */
package com.nortafen.kevo.notification;

import com.nortafen.kevo.network.GcmIntentService;

/**
 * Injects the dependencies of GcmIntentService.
 */
public interface GcmServiceComponent {

    void inject(GcmIntentService service);

    interface Builder {
        GcmServiceComponent build();
    }
}
