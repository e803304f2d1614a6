/*
 * Static setters that assign the activity's two injected fields directly. They work because sender
 * and pendingEvents are package-visible and this class is in the same package.
 */
package com.nortafen.kevo.fragments.gatewayenroll;

import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

public final class GatewaySetupMembersInjector {

  public static void injectSender(GatewaySetupActivity instance, LockModelRecord sender) {
    instance.sender = sender;
  }

  public static void injectEvents(GatewaySetupActivity instance, Command[] pendingEvents) {
    instance.pendingEvents = pendingEvents;
  }
}
