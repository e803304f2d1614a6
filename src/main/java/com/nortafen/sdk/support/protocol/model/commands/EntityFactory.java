/*
 * Dagger factory for LockModelRecord; create returns one shared factory instance, while get builds
 * a fresh record each time.
 */
package com.nortafen.sdk.support.protocol.model.commands;

import dagger.internal.Factory;

public final class EntityFactory implements Factory<LockModelRecord> {
  /**
   * The factory holds no state, so one instance serves all callers.
   */
  private static final EntityFactory INSTANCE = new EntityFactory();

  @Override
  public LockModelRecord get() {
    // Every call returns a new LockModelRecord.
    return newCertificate();
  }

  public static LockModelRecord newCertificate() {
    return new LockModelRecord();
  }

  public static EntityFactory create() {
    return INSTANCE;
  }
}
