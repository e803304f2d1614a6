/*
 * Immutable value of eight hardware fields reported for one lockId. The constructor rejects null
 * for every reference field except sequenceNumber and doorPosition, which may be absent. equals,
 * hashCode and toString handle those two with null checks and dereference the rest directly.
 */
package com.nortafen.sdk.support.protocol.model;

import com.nortafen.sdk.residential.key.Hardware;
import com.nortafen.sdk.support.lockdata.BatteryChargeStatus;
import com.nortafen.sdk.support.lockdata.MainPowerStatus;

import java.util.UUID;

abstract class $AutoValue_HardwareInfo extends HardwareInfo {

  private final UUID lockId;
  private final String deviceVersion;
  private final Hardware.HardwareState lockState;
  private final Integer sequenceNumber;
  private final int batteryLevel;
  private final BatteryChargeStatus batteryChargeStatus;
  private final MainPowerStatus mainPowerStatus;
  private final DoorPosition doorPosition;

  $AutoValue_HardwareInfo(
      UUID lockId,
      String deviceVersion,
      Hardware.HardwareState lockState,
      Integer sequenceNumber,
      int batteryLevel,
      BatteryChargeStatus batteryChargeStatus,
      MainPowerStatus mainPowerStatus,
      DoorPosition doorPosition) {
    // Required fields are checked in parameter order, so the exception names the first null among
    // lockId, deviceVersion, lockState, batteryChargeStatus and mainPowerStatus.
    if (lockId == null) {
      throw new NullPointerException("Null lockId");
    }
    this.lockId = lockId;
    if (deviceVersion == null) {
      throw new NullPointerException("Null deviceVersion");
    }
    this.deviceVersion = deviceVersion;
    if (lockState == null) {
      throw new NullPointerException("Null lockState");
    }
    this.lockState = lockState;
    // sequenceNumber and doorPosition are stored unchecked, so null is a legal value for each;
    // batteryLevel is a primitive and cannot be null.
    this.sequenceNumber = sequenceNumber;
    this.batteryLevel = batteryLevel;
    if (batteryChargeStatus == null) {
      throw new NullPointerException("Null batteryChargeStatus");
    }
    this.batteryChargeStatus = batteryChargeStatus;
    if (mainPowerStatus == null) {
      throw new NullPointerException("Null mainPowerStatus");
    }
    this.mainPowerStatus = mainPowerStatus;
    this.doorPosition = doorPosition;
  }

  @Override
  public UUID lockId() {
    return lockId;
  }

  @Override
  public String deviceVersion() {
    return deviceVersion;
  }

  @Override
  public Hardware.HardwareState lockState() {
    return lockState;
  }

  @Override
  public Integer sequenceNumber() {
    return sequenceNumber;
  }

  @Override
  public int batteryLevel() {
    return batteryLevel;
  }

  @Override
  public BatteryChargeStatus batteryChargeStatus() {
    return batteryChargeStatus;
  }

  @Override
  public MainPowerStatus mainPowerStatus() {
    return mainPowerStatus;
  }

  @Override
  public DoorPosition doorPosition() {
    return doorPosition;
  }

  @Override
  public String toString() {
    // Prints all eight fields in declaration order, showing null for an absent optional field.
    return "HardwareInfo{"
        + "lockId=" + lockId + ", "
        + "deviceVersion=" + deviceVersion + ", "
        + "lockState=" + lockState + ", "
        + "sequenceNumber=" + sequenceNumber + ", "
        + "batteryLevel=" + batteryLevel + ", "
        + "batteryChargeStatus=" + batteryChargeStatus + ", "
        + "mainPowerStatus=" + mainPowerStatus + ", "
        + "doorPosition=" + doorPosition
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any HardwareInfo and compares through its accessors; the two optional fields count
    // as equal when both are null.
    if (o instanceof HardwareInfo) {
      HardwareInfo that = (HardwareInfo) o;
      return (this.lockId.equals(that.lockId()))
           && (this.deviceVersion.equals(that.deviceVersion()))
           && (this.lockState.equals(that.lockState()))
           && (this.sequenceNumber == null ? that.sequenceNumber() == null : this.sequenceNumber.equals(that.sequenceNumber()))
           && (this.batteryLevel == that.batteryLevel())
           && (this.batteryChargeStatus.equals(that.batteryChargeStatus()))
           && (this.mainPowerStatus.equals(that.mainPowerStatus()))
           && (this.doorPosition == null ? that.doorPosition() == null : this.doorPosition.equals(that.doorPosition()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field's hash, using the raw int
    // for batteryLevel. Example: a null sequenceNumber contributes 0, the same as an Integer
    // holding 0, and only equals tells those two apart.
    int h = 1;
    h *= 1000003;
    h ^= lockId.hashCode();
    h *= 1000003;
    h ^= deviceVersion.hashCode();
    h *= 1000003;
    h ^= lockState.hashCode();
    h *= 1000003;
    h ^= (sequenceNumber == null) ? 0 : sequenceNumber.hashCode();
    h *= 1000003;
    h ^= batteryLevel;
    h *= 1000003;
    h ^= batteryChargeStatus.hashCode();
    h *= 1000003;
    h ^= mainPowerStatus.hashCode();
    h *= 1000003;
    h ^= (doorPosition == null) ? 0 : doorPosition.hashCode();
    return h;
  }

}
