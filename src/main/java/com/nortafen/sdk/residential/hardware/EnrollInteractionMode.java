/*
 * Describes one enrollment request: a name, an optional zipcode, a brand and a listener that hears
 * readiness, found locks and the final Key2 result. create() returns the package-private value
 * implementation, and buildCommand() wraps command byte 21 with the caller's cancel condition.
 */
package com.nortafen.sdk.residential.hardware;

import com.nortafen.sdk.residential.key.Key2;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.CommandValue;

import java.util.UUID;

public abstract class EnrollInteractionMode {

  public static EnrollInteractionMode create(String name, EnrollInteractionMode.Listener listener, String zipcode, String brand) {
    return new EnrollInteractionModeImpl(name, zipcode, brand, listener);
  }

  public Command buildCommand(CommandValue.CommandShouldCancelCondition shouldCancelCondition) {
    return new CommandValue((byte) 21, shouldCancelCondition);
  }

  public abstract String getName();

  public abstract String getZipcode();

  public abstract String getBrand();

  public abstract Listener getListener();

  public interface Listener extends ResultListener<Key2> {
    void onReady();

    void onLockFound(UUID lockId);
  }
}
