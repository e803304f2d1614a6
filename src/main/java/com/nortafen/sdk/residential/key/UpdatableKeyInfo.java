/*
 * Holds the parts of a key that can be edited: name, access type, invitation status and optional
 * schedule. `build()` first makes the value through the subclass's `buildUnchecked()` and then
 * enforces one rule: a schedule is present exactly when the type is `Scheduled`. `builder()`
 * supplies the `UpdatableKeyInfoValue` implementation.
 */
package com.nortafen.sdk.residential.key;

public abstract class UpdatableKeyInfo {
    public abstract String getKeyname();

    public abstract Key2.AccessType getType();

    public abstract Key2.InvitationStatus getStatus();

    public abstract KeySchedule getSchedule();

    public static abstract class Builder {
        public abstract Builder setKeyname(String keyname);

        public abstract Builder setType(Key2.AccessType type);

        public abstract Builder setStatus(Key2.InvitationStatus status);

        public abstract Builder setSchedule(KeySchedule schedule);

        /**
         * Any missing keyname is caught inside `buildUnchecked()` before the schedule rule runs. A
         * null type counts as not `Scheduled`, so a null type with a schedule is rejected, while a
         * null type without one is accepted.
         */
        public UpdatableKeyInfo build() {
            UpdatableKeyInfo keyInfo = buildUnchecked();

            if (keyInfo.getType() == Key2.AccessType.Scheduled && keyInfo.getSchedule() == null) {
                throw new IllegalArgumentException("Scheduled keys must have a schedule!");
            }

            if (keyInfo.getType() != Key2.AccessType.Scheduled && keyInfo.getSchedule() != null) {
                throw new IllegalArgumentException("Only scheduled keys may have a schedule!");
            }

            return keyInfo;
        }

        /**
         * Builds the value without the schedule check. Package-private, so outside code can get an
         * `UpdatableKeyInfo` only through `build()`.
         */
        abstract UpdatableKeyInfo buildUnchecked();
    }

    public static Builder builder() {
        return new UpdatableKeyInfoValue.Builder();
    }
}
