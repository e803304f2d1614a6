package com.nortafen.sdk.support.protocol.model.commands;

import dagger.internal.Factory;

/**
 * Stateless factory, so one shared instance serves every caller.
 */
public final class EntityFactory implements Factory<Entity> {
  private static final EntityFactory INSTANCE = new EntityFactory();

  @Override
  public Entity get() {
    // Every call returns a new Entity.
    return newCertificate();
  }

  public static Entity newCertificate() {
    return new Entity();
  }

  public static EntityFactory create() {
    return INSTANCE;
  }
}
