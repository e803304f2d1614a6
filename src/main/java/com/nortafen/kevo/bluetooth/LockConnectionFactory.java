/*
 * Implements Dagger's Factory to build LockConnection objects from seven providers, one for each
 * constructor argument. get and create both go through newInstance, which calls each provider's
 * get once per build, so every LockConnection gets whatever the providers return at that moment.
 * newFactory is a static shortcut for the constructor.
 */
package com.nortafen.kevo.bluetooth;

import android.content.Context;

import com.nortafen.kevo.lockstate.LockStateMachine.StateListener;
import com.nortafen.sdk.support.bluetooth.service.ServiceController;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

import dagger.internal.Factory;

import java.util.UUID;

import javax.inject.Provider;

/**
 * Raw Factory type, so get returns Object and callers must cast it; create returns the typed
 * LockConnection.
 */
public final class LockConnectionFactory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<UUID> uuidProvider;

  private final Provider<StateListener> callbackProvider;

  private final Provider<LockModelRecord> commandSenderProvider;

  private final Provider<Command[]> commandsProvider;

  private final Provider<Command> fallbackProvider;

  private final Provider<ServiceController> serviceProvider;

  @Override public Object get() {
    return create();
  }

  public LockConnectionFactory(
      Provider<Context> contextProvider,
      Provider<UUID> uuidProvider,
      Provider<StateListener> callbackProvider,
      Provider<LockModelRecord> commandSenderProvider,
      Provider<Command[]> commandsProvider,
      Provider<Command> fallbackProvider,
      Provider<ServiceController> serviceProvider) {
    this.contextProvider = contextProvider;
    this.uuidProvider = uuidProvider;
    this.callbackProvider = callbackProvider;
    this.commandSenderProvider = commandSenderProvider;
    this.commandsProvider = commandsProvider;
    this.fallbackProvider = fallbackProvider;
    this.serviceProvider = serviceProvider;
  }

  public LockConnection create() {
    // The providers themselves are passed, not their values, so they are resolved inside
    // newInstance on each call.
    return newInstance(contextProvider, uuidProvider, callbackProvider, commandSenderProvider, commandsProvider, fallbackProvider, serviceProvider);
  }

  public static LockConnection newInstance(
      Provider<Context> contextProvider,
      Provider<UUID> uuidProvider,
      Provider<StateListener> callbackProvider,
      Provider<LockModelRecord> commandSenderProvider,
      Provider<Command[]> commandsProvider,
      Provider<Command> fallbackProvider,
      Provider<ServiceController> serviceProvider) {
    // Providers are resolved in constructor order: context, lock id, listener, sender, commands,
    // fallback, service. A null lock id makes the LockConnection scan for and accept any lock.
    return new LockConnection(contextProvider.get(), uuidProvider.get(), callbackProvider.get(), commandSenderProvider.get(), commandsProvider.get(), fallbackProvider.get(), serviceProvider.get());
  }

  public static LockConnectionFactory newFactory(
      Provider<Context> contextProvider,
      Provider<UUID> uuidProvider,
      Provider<StateListener> callbackProvider,
      Provider<LockModelRecord> commandSenderProvider,
      Provider<Command[]> commandsProvider,
      Provider<Command> fallbackProvider,
      Provider<ServiceController> serviceProvider) {
    return new LockConnectionFactory(contextProvider, uuidProvider, callbackProvider, commandSenderProvider, commandsProvider, fallbackProvider, serviceProvider);
  }
}
