/*
 * Parcelable form of HardwareInfo: writeToParcel writes the eight fields in declaration order and
 * CREATOR reads them back in the same order into the null-checking constructor. Enums travel as
 * their constant names, and the optional Integer as a flag followed by its value.
 */
package com.nortafen.sdk.support.protocol.model;

import android.os.Parcel;

import com.nortafen.sdk.residential.key.Hardware;
import com.nortafen.sdk.support.lockdata.BatteryChargeStatus;
import com.nortafen.sdk.support.lockdata.MainPowerStatus;

import java.util.UUID;

final class AutoValue_HardwareInfo extends $AutoValue_HardwareInfo {

    AutoValue_HardwareInfo(
            UUID lockId,
            String deviceVersion,
            Hardware.HardwareState lockState,
            Integer sequenceNumber,
            int batteryLevel,
            BatteryChargeStatus batteryChargeStatus,
            MainPowerStatus mainPowerStatus,
            DoorPosition doorPosition) {
        super(lockId, deviceVersion, lockState, sequenceNumber, batteryLevel, batteryChargeStatus, mainPowerStatus, doorPosition);
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(lockId());
        dest.writeString(deviceVersion());
        // Enum values are written by name() and read back with valueOf, so renaming a constant
        // makes parcels written before the rename fail with IllegalArgumentException.
        dest.writeString(lockState().name());
        // Flag 1 means null with nothing after it; flag 0 is followed by the value. Example: null
        // writes [1], and 7 writes [0, 7].
        if (sequenceNumber() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(sequenceNumber());
        }
        dest.writeInt(batteryLevel());
        dest.writeString(batteryChargeStatus().name());
        dest.writeString(mainPowerStatus().name());
        // writeParcelable also accepts null, matching the optional doorPosition, and
        // readParcelable then returns null.
        dest.writeParcelable(doorPosition(), flags);
    }

    public static final Creator<AutoValue_HardwareInfo> CREATOR = new Creator<AutoValue_HardwareInfo>() {

        // In the `createFromParcel` we read data from `Parcel`, in same order we wrote it, and pass that data to the
        // constructor of our `Parcelable` object
        @Override
        public AutoValue_HardwareInfo createFromParcel(Parcel in) {
            // The sequenceNumber read consumes one or two ints depending on the flag, and the next
            // readInt is batteryLevel, so this branch must mirror writeToParcel exactly.
            return new AutoValue_HardwareInfo(
                    (UUID) in.readSerializable(),
                    in.readString(),
                    Hardware.HardwareState.valueOf(in.readString()),
                    in.readInt() == 0 ? Integer.valueOf(in.readInt()) : null,
                    in.readInt(),
                    BatteryChargeStatus.valueOf(in.readString()),
                    MainPowerStatus.valueOf(in.readString()),
                    in.readParcelable(HardwareInfo.class.getClassLoader())
            );
        }

        @Override
        public AutoValue_HardwareInfo[] newArray(int size) {
            return new AutoValue_HardwareInfo[size];
        }
    };
}
