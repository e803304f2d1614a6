/*
 * Contract for a lock that is observable and comparable to other locks. It exposes identity, bolt
 * and power status, users and features, with setters for the name, battery level and charge
 * status, and main-power status.
 */
package com.nortafen.sdk.support.lockdata;

import java.util.Set;

import com.nortafen.sdk.support.cache.BoltStateInfo;
import com.nortafen.support.util.Observable2;

public interface Lock2 extends Observable2<Lock2>, Comparable<Lock2> {
    String getName();

    void setName(String aName);

    String getAddress();

    boolean isLocked();

    String getSerial();

    String getFirmware();

    int getBoltState();

    PowerState getBattery();

    boolean isOnline();

    void addObserver(BoltStateInfo aInfo);

    BoltStateInfo getLastEvent();

    /**
     * Combines another Lock2's data into this one; which fields take precedence is left to
     * implementations.
     */
    void merge(Lock2 other);

    int getSignalStrength();

    PowerState getVersion();

    Set<LockPermission> getUsers();

    LockPermission findUser(String aUserId);

    boolean hasFeature(int feature);

    boolean hasSchedule();

    int getBatteryLevel();

    BatteryChargeStatus getBatteryChargeStatus();

    void setBatteryLevel(int batteryLevel);

    void setBatteryChargeStatus(BatteryChargeStatus batteryChargeStatus);

    void setMainPowerStatus(MainPowerStatus mainPowerStatus);
}
