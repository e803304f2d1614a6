/*
 * Supplies an android Handler from AppComponent.ProviderModule.createHandler, which needs no
 * dependencies. get, provideHandler and provideHandlerChecked each forward one step down to
 * provideHandlerNonNull. That last method turns a null Handler into a NullPointerException.
 */
package com.nortafen.kevo.injection;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link Handler} object.
 */
public final class HandlerFactory implements Factory<Handler> {
  @Override
  public Handler get() {
    return provideHandler();
  }

  public Handler provideHandler() {
    return provideHandlerChecked();
  }

  public static Handler provideHandlerChecked() {
    return provideHandlerNonNull();
  }

  private static final HandlerFactory INSTANCE = new HandlerFactory();

  public static Handler provideHandlerNonNull() {
    return Preconditions.checkNotNull(AppComponent.ProviderModule.createHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
