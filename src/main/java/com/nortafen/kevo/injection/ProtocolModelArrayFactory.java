/*
 * Supplies a Command array that AppComponent.ProviderModule.createProtocolArray builds from a
 * single Command. get resolves the Command provider on each call and passes its result to the
 * overload taking a Command. A null array becomes a NullPointerException.
 */
package com.nortafen.kevo.injection;

import com.nortafen.sdk.support.protocol.model.commands.Command;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProtocolModelArrayFactory implements Factory<Command[]> {
  private final Provider<Command> modelProvider;

  public ProtocolModelArrayFactory(Provider<Command> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public Command[] get() {
    return provideModelArray(modelProvider);
  }

  public static Command[] provideModelArray(Provider<Command> modelProvider) {
    // The argument is a Command, so this calls the Command overload rather than recursing.
    return provideModelArray(modelProvider.get());
  }

  public static ProtocolModelArrayFactory create(Provider<Command> modelProvider) {
    return new ProtocolModelArrayFactory(modelProvider);
  }

  public static Command[] provideModelArray(Command model) {
    return Preconditions.checkNotNull(AppComponent.ProviderModule.createProtocolArray(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
