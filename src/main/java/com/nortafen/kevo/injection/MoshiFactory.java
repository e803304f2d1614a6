/*
 * Supplies a Moshi instance from AppComponent.ProviderModule.createMoshi. The factory holds no
 * state, so create hands out the single shared INSTANCE. Each get still calls createMoshi again
 * through the forwarding chain, and a null result becomes a NullPointerException.
 */
package com.nortafen.kevo.injection;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link Moshi} object.
 */
public final class MoshiFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return provideMoshi();
  }

  public Moshi provideMoshi() {
    return provideMoshiChecked();
  }

  public static Moshi provideMoshiChecked() {
    return provideMoshiNonNull();
  }

  /**
   * INSTANCE is initialised while the class loads, before any call to create can run, so this
   * never returns null.
   */
  public static MoshiFactory create() {
    return INSTANCE;
  }

  private static final MoshiFactory INSTANCE = new MoshiFactory();

  public static Moshi provideMoshiNonNull() {
    return Preconditions.checkNotNull(AppComponent.ProviderModule.createMoshi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
