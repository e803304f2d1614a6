/*
 * Captures a lock's hardware state and battery level when it is built and exposes them through
 * KeyInfo. isEnabled depends on how long ago the snapshot was taken.
 */
package com.nortafen.sdk.support.cache;

import com.nortafen.sdk.residential.key.Hardware.HardwareState;
import com.nortafen.sdk.support.lockdata.KeyInfo;
import com.nortafen.support.util.DateUtils;

import java.util.Date;

public class StateSnapshot implements KeyInfo {
  private Date createdAt;
  private String lockId;
  private HardwareState state;
  private int batteryLevel;
  private String name, brand, hardwareType;

  public StateSnapshot(String lockId, HardwareState state, int batteryLevel, String name, String brand, String hardwareType) {
    this.lockId = lockId;
    this.name = name;
    this.brand = brand;
    this.hardwareType = hardwareType;
    this.state = state;
    this.batteryLevel = batteryLevel;
    // getAgeMillis measures the age from this moment.
    createdAt = new Date();
  }

  @Override
  public HardwareState getType() {
    return state;
  }

  @Override
  public int getCount() {
    return batteryLevel;
  }

  public long getAgeMillis() {
    return Math.abs(DateUtils.secondsBetween(createdAt, new Date()));
  }

  @Override
  public boolean isEnabled() {
    // True once the DateUtils.secondsBetween value since creation is more than 75.
    return getAgeMillis() > 75;
  }
}
