/*
 * Dagger factory whose get() builds a new CryptoUtils on every call. getInstance hands out one
 * shared factory, and that factory holds no state.
 */
package com.nortafen.sdk.support.protocol.crypto;

import dagger.internal.Factory;

public final class CryptoUtilsFactory implements Factory<CryptoUtils> {

  private static final CryptoUtilsFactory INSTANCE = new CryptoUtilsFactory();

  @Override
  public CryptoUtils get() {
    return createHelper();
  }

  public CryptoUtils createHelper() {
    return newHelper();
  }

  public static CryptoUtils newHelper() {
    return new CryptoUtils();
  }

  public static CryptoUtilsFactory getInstance() {
    return INSTANCE;
  }

}
