/*
 * Builds the notification HandlerChain in a fixed order: the app-launch handler first, then the
 * plain alert handler, then the device-list handler. Because dispatch stops at the first handler
 * that accepts, this order decides which handler wins when several filters match the same extras.
 */
package com.nortafen.kevo.notification;

import com.nortafen.kevo.notification.handler.AlertHandler;
import com.nortafen.kevo.notification.handler.AppLaunchHandler;
import com.nortafen.kevo.notification.handler.DeviceListHandler;

/**
 * Chain of responsibility pattern for alert handling
 */
public abstract class HandlerChainFactory {
    static HandlerChain create(AppLaunchHandler appLaunchHandler,
                               AlertHandler alertHandler,
                               DeviceListHandler deviceListHandler) {
        HandlerChain chain = new HandlerChain();
        chain.addHandler(appLaunchHandler);
        chain.addHandler(alertHandler);
        chain.addHandler(deviceListHandler);

        return chain;
    }
}
