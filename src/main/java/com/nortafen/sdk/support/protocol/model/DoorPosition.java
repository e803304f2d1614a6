/*
 * Maps the door sensor's integer codes to three positions, and carries them across Android parcels
 * by name rather than by code.
 */
package com.nortafen.sdk.support.protocol.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Position of the door as the lock's sensor reports it.
 */
public enum DoorPosition implements Parcelable {
    UNKNOWN(0),
    CLOSED(1),
    OPEN(2);

    private final int code;

    DoorPosition(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Codes the lock does not define read as UNKNOWN.
     */
    public static DoorPosition fromCode(int code) {
        // Linear search over the three values. For example, fromCode(2) gives OPEN, while
        // fromCode(7) gives UNKNOWN, just as fromCode(0) does.
        for (DoorPosition position : values()) {
            if (position.code == code) {
                return position;
            }
        }
        return UNKNOWN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<DoorPosition> CREATOR = new Creator<DoorPosition>() {
        @Override
        public DoorPosition createFromParcel(Parcel in) {
            // valueOf throws for a name that no constant has, so the parcel must have been written
            // by writeToParcel above.
            return DoorPosition.valueOf(in.readString());
        }

        @Override
        public DoorPosition[] newArray(int size) {
            return new DoorPosition[size];
        }
    };
}
