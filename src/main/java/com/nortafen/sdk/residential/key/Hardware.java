/*
 * Defines the read-only shape of a lock's hardware record and a builder for it. It also translates
 * lock states given as text or as integer codes into one `HardwareState` enum. `builder()` hands
 * out a `HardwareValue` builder, so callers only ever see the abstract `Hardware` and
 * `HardwareBuilder` types. The two static translators never throw: any input they do not recognise
 * becomes `Unknown`.
 */
package com.nortafen.sdk.residential.key;

import java.util.UUID;

public abstract class Hardware {

    public abstract UUID getId();

    public abstract HardwareState getState();

    public abstract String getStateTime();

    public abstract Integer getSequenceNumber();

    public abstract String getFirmwareVersion();

    public abstract Boolean getFirmwareUpdateAvailable();

    /**
     * Every call returns a new, separate builder, so setters on one builder never affect another.
     */
    public static HardwareBuilder builder() {
        return new HardwareValue.HardwareValueBuilder();
    }

    public static abstract class HardwareBuilder {
        public abstract HardwareBuilder setId(UUID id);

        public abstract HardwareBuilder setState(HardwareState state);

        public abstract HardwareBuilder setStateTime(String stateTime);

        public abstract HardwareBuilder setSequenceNumber(Integer sequenceNumber);

        public abstract HardwareBuilder setFirmwareVersion(String firmwareVersion);

        public abstract HardwareBuilder setFirmwareUpdateAvailable(Boolean firmwareUpdateAvailable);

        public abstract Hardware build();
    }

    /**
     * Matching is exact and case-sensitive: "locked" or "LOCKED" becomes `Unknown`. A null name
     * returns `Unknown` before the switch runs, because switching on a null `String` would throw
     * `NullPointerException`. No name maps to `JammedLocked` or `JammedUnlocked`.
     */
    public static HardwareState stateFromName(String stateName) {
        if (stateName == null) {
            return HardwareState.Unknown;
        }
        switch (stateName) {
            case "Locked":
                return HardwareState.Locked;
            case "Unlocked":
                return HardwareState.Unlocked;
            case "Jammed":
                return HardwareState.Jammed;
        }
        return HardwareState.Unknown;
    }

    /**
     * The cases are the same numbers stored in each constant's `code`, so `stateFromCode(s.code)`
     * returns `s` for every state. For example, code 9 gives `JammedLocked`. Code 0, and any other
     * unlisted value such as 3 or -1, falls through to `Unknown`.
     */
    public static HardwareState stateFromCode(int lockState) {
        switch (lockState) {
            case 1:
                return HardwareState.Locked;
            case 2:
                return HardwareState.Unlocked;
            case 8:
                return HardwareState.Jammed;
            case 9:
                return HardwareState.JammedLocked;
            case 10:
                return HardwareState.JammedUnlocked;
        }

        return HardwareState.Unknown;
    }

    public enum HardwareState {
        Unknown(0),
        Locked(1),
        Unlocked(2),
        Jammed(8),
        JammedLocked(9),
        JammedUnlocked(10);

        /**
         * The integer that `stateFromCode` accepts for this state. Changing a value here without
         * changing the matching case there would break that round trip.
         */
        public final int code;

        HardwareState(int code) {
            this.code = code;
        }
    }
}
