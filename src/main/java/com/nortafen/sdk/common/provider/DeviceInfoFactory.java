/*
 * Supplies a device description string to Dagger by calling DeviceInfoHelper.getDeviceInfo and
 * rejecting a null result. Because the factory holds no state, create returns one shared instance.
 */
package com.nortafen.sdk.common.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoFactory implements Factory<String> {
  private static final DeviceInfoFactory INSTANCE = new DeviceInfoFactory();

  @Override
  public String get() {
    return provideDeviceInfo();
  }

  public static String provideDeviceInfo() {
    return proxyProvideDeviceInfoInstance();
  }

  public static DeviceInfoFactory create() {
    return INSTANCE;
  }

  public static String proxyProvideDeviceInfoInstance() {
    return Preconditions.checkNotNull(DeviceInfoHelper.getDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
