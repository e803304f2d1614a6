/*
 * Mutable cached lock behind the Lock2 interface, built from the stored columns and then given its
 * permissions, features and bolt state through setters. Several interface methods return fields
 * their names do not suggest, such as getName returning the id and setName setting the firmware
 * version, so the field each one reads is what counts. Bolt state updates and merges notify
 * registered observers with this record, while the power setters notify no one. The observer list
 * is guarded by its own lock, and notification runs on a copy of it.
 */
package com.nortafen.sdk.support.cache;

import com.nortafen.sdk.residential.key.Hardware.HardwareState;
import com.nortafen.sdk.residential.key.Key2;
import com.nortafen.sdk.support.lockdata.BatteryChargeStatus;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockFeature2;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.sdk.support.lockdata.MainPowerStatus;
import com.nortafen.sdk.support.lockdata.PowerState;
import com.nortafen.sdk.support.lockdata.ScheduleFormatter;
import com.nortafen.support.util.Observer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A lock as cached in the secure database: its row in Locks with its permissions, features and
 * last bolt state. The lock id is the name locks are looked up by.
 */
public class LockRecord implements Lock2 {
  /**
   * Never changes, not even in merge, and compareTo orders records by it.
   */
  private final String id;
  private String name;
  private String brand;
  private FirmwareVersion firmwareVersion;
  private int hardwareType;
  private int activePermissions;
  private int availableKeyCount;
  private int pendingPermissions;
  private int totalKeyCount;
  private int batteryLevel;
  private BatteryChargeStatus batteryChargeStatus;
  private MainPowerStatus mainPowerStatus;

  /**
   * Never null: both start empty, and setPermissions and setFeatures swap a null for a new empty
   * set, so the lookups iterate without checks.
   */
  private Set<LockPermission> permissions = new HashSet<>();
  private Set<LockFeature2> features = new HashSet<>();
  /**
   * Null until a state is set; isLocked and isOnline both report false while it is null.
   */
  private BoltStateInfo boltState;

  /**
   * Access is guarded by synchronizing on this list.
   */
  private final List<Observer<Lock2>> observers = new ArrayList<>();

  public LockRecord(String id, String name, String brand, FirmwareVersion firmwareVersion,
      int hardwareType, int activePermissions, int availableKeyCount, int pendingPermissions,
      int totalKeyCount, int batteryLevel, BatteryChargeStatus batteryChargeStatus,
      MainPowerStatus mainPowerStatus) {
    this.id = id;
    this.name = name;
    this.brand = brand;
    this.firmwareVersion = firmwareVersion;
    this.hardwareType = hardwareType;
    this.activePermissions = activePermissions;
    this.availableKeyCount = availableKeyCount;
    this.pendingPermissions = pendingPermissions;
    this.totalKeyCount = totalKeyCount;
    this.batteryLevel = batteryLevel;
    this.batteryChargeStatus = batteryChargeStatus;
    this.mainPowerStatus = mainPowerStatus;
  }

  /**
   * The given set is held, not copied, so later changes to it by the caller show up here.
   */
  public void setPermissions(Set<LockPermission> permissions) {
    this.permissions = permissions != null ? permissions : new HashSet<LockPermission>();
  }

  public void setFeatures(Set<LockFeature2> features) {
    this.features = features != null ? features : new HashSet<LockFeature2>();
  }

  public void setBoltState(BoltStateInfo boltState) {
    this.boltState = boltState;
  }

  /**
   * The lock id; repositories find locks by it.
   */
  @Override
  public String getName() {
    return id;
  }

  /**
   * Sets the firmware version the lock reported, keeping the known upgrade.
   */
  @Override
  public void setName(String version) {
    // Example: with isCharging() true and getNext() printing as 2.1, setName(2.0) keeps 2.1 with
    // status UpgradeAvailable, while setName(2.1) keeps 2.1 but clears the status. With no version
    // known before, only the reported one is stored.
    FirmwareVersion reported = new FirmwareVersion(version, null, null);
    if (firmwareVersion != null) {
      PowerState upgrade = firmwareVersion.getNext();
      String upgradeVersion = upgrade != null ? upgrade.toString() : null;
      // The upgrade stays offered only while it is newer than what the lock now runs.
      String upgradeStatus = firmwareVersion.isCharging() && upgradeVersion != null
          && !upgradeVersion.equals(version) ? "UpgradeAvailable" : null;
      reported = new FirmwareVersion(version, upgradeStatus, upgradeVersion);
    }
    firmwareVersion = reported;
  }

  /**
   * The name the user gave the lock.
   */
  @Override
  public String getAddress() {
    return name;
  }

  @Override
  public boolean isLocked() {
    // Locked and JammedLocked both count as locked.
    return boltState != null && (boltState.getState() == HardwareState.Locked
        || boltState.getState() == HardwareState.JammedLocked);
  }

  @Override
  public String getSerial() {
    return brand;
  }

  @Override
  public String getFirmware() {
    // Null when no firmware version is known.
    return firmwareVersion != null ? firmwareVersion.toString() : null;
  }

  /**
   * The lock's hardware type.
   */
  @Override
  public int getBoltState() {
    return hardwareType;
  }

  /**
   * The firmware the lock runs; {@link PowerState#getNext()} is the upgrade offered for it.
   */
  @Override
  public PowerState getBattery() {
    return firmwareVersion;
  }

  /**
   * True while the server knows the lock's bolt position, which it learns only from a lock it
   * can reach.
   */
  @Override
  public boolean isOnline() {
    return boltState != null && boltState.getState() != HardwareState.Unknown;
  }

  /**
   * Records a new bolt state and tells the observers.
   */
  @Override
  public void addObserver(BoltStateInfo info) {
    boltState = info;
    // Observers receive this whole record, not the BoltStateInfo.
    notifyObservers(this);
  }

  @Override
  public BoltStateInfo getLastEvent() {
    return boltState;
  }

  @Override
  public void merge(Lock2 other) {
    // Only a different LockRecord is copied; any other Lock2, or this record itself, changes
    // nothing but still leads to the notification below.
    if (other instanceof LockRecord && other != this) {
      LockRecord record = (LockRecord) other;
      name = record.name;
      brand = record.brand;
      firmwareVersion = record.firmwareVersion;
      hardwareType = record.hardwareType;
      activePermissions = record.activePermissions;
      availableKeyCount = record.availableKeyCount;
      pendingPermissions = record.pendingPermissions;
      totalKeyCount = record.totalKeyCount;
      batteryLevel = record.batteryLevel;
      batteryChargeStatus = record.batteryChargeStatus;
      mainPowerStatus = record.mainPowerStatus;
      // The sets are taken by reference, so both records hold the same set objects afterwards.
      permissions = record.permissions;
      features = record.features;
      // A null bolt state in the other record keeps this record's last known one instead of
      // clearing it.
      if (record.boltState != null) {
        boltState = record.boltState;
      }
    }
    notifyObservers(this);
  }

  /**
   * The number of eKeys that can still be sent for this lock.
   */
  @Override
  public int getSignalStrength() {
    return availableKeyCount;
  }

  @Override
  public PowerState getVersion() {
    return firmwareVersion;
  }

  @Override
  public Set<LockPermission> getUsers() {
    return permissions;
  }

  @Override
  public LockPermission findUser(String aUserId) {
    for (LockPermission permission : permissions) {
      // The first match in the set's iteration order wins; a null aUserId never matches, so the
      // result is null.
      if (aUserId != null && aUserId.equals(permission.getGranteeId())) {
        return permission;
      }
    }
    return null;
  }

  @Override
  public boolean hasFeature(int feature) {
    for (LockFeature2 item : features) {
      // The first feature with this rank decides: an inactive one gives false without looking
      // further, and no match gives false.
      if (item.getRank() == feature) {
        return item.isActive();
      }
    }
    return false;
  }

  /**
   * True when one of the lock's permissions is a scheduled eKey.
   */
  @Override
  public boolean hasSchedule() {
    for (LockPermission permission : permissions) {
      // A single scheduled permission is enough; an empty set gives false.
      if (ScheduleFormatter.parseType(permission.getType()) == Key2.AccessType.Scheduled) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int getBatteryLevel() {
    return batteryLevel;
  }

  @Override
  public BatteryChargeStatus getBatteryChargeStatus() {
    return batteryChargeStatus;
  }

  /**
   * Unlike merge and addObserver(BoltStateInfo), the power setters notify no observer.
   */
  @Override
  public void setBatteryLevel(int batteryLevel) {
    this.batteryLevel = batteryLevel;
  }

  @Override
  public void setBatteryChargeStatus(BatteryChargeStatus batteryChargeStatus) {
    this.batteryChargeStatus = batteryChargeStatus;
  }

  @Override
  public void setMainPowerStatus(MainPowerStatus mainPowerStatus) {
    this.mainPowerStatus = mainPowerStatus;
  }

  @Override
  public void addObserver(Observer<Lock2> observer) {
    synchronized (observers) {
      // Registering the same observer twice, judged by equals, is ignored, so each observer is
      // notified once per event.
      if (!observers.contains(observer)) {
        observers.add(observer);
      }
    }
  }

  @Override
  public void removeObserver(Observer<Lock2> observer) {
    synchronized (observers) {
      observers.remove(observer);
    }
  }

  @Override
  public void notifyObservers(Lock2 event) {
    List<Observer<Lock2>> current;
    synchronized (observers) {
      // Callbacks run on a copy outside the lock, so an observer may add or remove observers
      // inside onUpdate without breaking the loop.
      current = new ArrayList<>(observers);
    }
    for (Observer<Lock2> observer : current) {
      observer.onUpdate(event);
    }
  }

  @Override
  public int compareTo(Lock2 another) {
    // Compares against the other lock's getName, which for a LockRecord is its id; a null there
    // throws NullPointerException.
    return id.compareTo(another.getName());
  }
}
