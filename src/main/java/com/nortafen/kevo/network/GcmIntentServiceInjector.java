/*
 * Writes the service's package-private handler field, so this class must stay in the same package.
 */
package com.nortafen.kevo.network;

import com.nortafen.kevo.notification.HandlerChain;

/**
 * Helper class used to inject GcmIntentService
 */
public final class GcmIntentServiceInjector
{
    public static void injectHandler(GcmIntentService service, HandlerChain handler)
    {
        service.gcmMessageHandler = handler;
    }
}
