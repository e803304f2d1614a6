/*
 * Parses a dotted major.minor.patch firmware string with an upgrade status and target version, and
 * exposes them through PowerState. getLevel, getMaxLevel and getMinLevel return major, minor and
 * patch, isCharging returns the upgrade flag, and getNext returns the target version.
 */
package com.nortafen.sdk.support.cache;

import com.nortafen.sdk.support.lockdata.PowerState;

public class FirmwareVersion implements PowerState {
  private int major;
  private int minor;
  private int patch;
  private boolean upgradeAvailable = false;
  private FirmwareVersion upgradeVersion;

  /**
   * "2.10.3" gives 2, 10 and 3. Null, or any number of parts other than three, leaves all three at
   * 0, and a non-numeric part throws NumberFormatException.
   */
  private FirmwareVersion(String version) {
    if (version != null) {
      String[] components = version.split("\\.");
      if (components.length == 3) {
        major = Integer.parseInt(components[0]);
        minor = Integer.parseInt(components[1]);
        patch = Integer.parseInt(components[2]);
      }
    }
  }

  public FirmwareVersion(String version, String upgradeStatus, String upgradeVersion) {
    this(version);
    if (upgradeStatus != null) {
      // Only "UpgradeAvailable" and "AppUpgradeRequired" set the flag; every other status,
      // including null, leaves it false.
      switch (upgradeStatus) {
        case "UpgradeAvailable":
        case "AppUpgradeRequired":
          upgradeAvailable = true;
          break;
        default:
          upgradeAvailable = false;
      }
    } else {
      upgradeAvailable = false;
    }
    // This is built even when upgradeVersion is null, so getNext never returns null; such a target
    // prints as 0.0.0.
    this.upgradeVersion = new FirmwareVersion(upgradeVersion);
  }

  @Override
  public boolean isCharging() {
    return upgradeAvailable;
  }

  @Override
  public int getLevel() {
    return major;
  }

  @Override
  public int getMaxLevel() {
    return minor;
  }

  @Override
  public int getMinLevel() {
    return patch;
  }

  @Override
  public PowerState getNext() {
    return upgradeVersion;
  }

  @Override
  public String toString() {
    return getLevel() + "." + getMaxLevel() + "." + getMinLevel();
  }
}
