package com.nortafen.sdk.residential.key;

/**
 * An SDK key value object representing a key on a lock, together with its owner, user, lock, permission and secrets.
 */
public abstract class Key2 {

    public abstract String getId();

    public abstract UpdatableKeyInfo getKeyInfo();

    public abstract KeyHolder getOwner();

    public abstract KeyHolder getUser();

    public abstract Hardware getLock();

    public abstract Permission2 getPermission();

    public abstract String getMobileSecret();

    public abstract String getHardwareSecret();

    /**
     * Each call returns a fresh builder, so builders are not shared between keys.
     */
    public static KeyBuilder builder() {
        return new KeyValue.KeyValueBuilder();
    }

    public static abstract class KeyBuilder {
        public abstract KeyBuilder setId(String id);

        public abstract KeyBuilder setKeyInfo(UpdatableKeyInfo keyInfo);

        public abstract KeyBuilder setOwner(KeyHolder owner);

        public abstract KeyBuilder setUser(KeyHolder user);

        public abstract KeyBuilder setLock(Hardware lock);

        public abstract KeyBuilder setPermission(Permission2 permission);

        public abstract KeyBuilder setMobileSecret(String secret);

        public abstract KeyBuilder setHardwareSecret(String secret);

        public abstract Key2 build();
    }

    /**
     * A Scheduled type must be paired with a schedule, and every other type must have none.
     * UpdatableKeyInfo.Builder.build enforces this.
     */
    public enum AccessType {
        Owner,
        Admin,
        Anytime,
        Guest,
        Scheduled,
        Unknown
    }

    /**
     * Unknown serves as the catch-all value next to the four named statuses.
     */
    public enum InvitationStatus {
        Accepted,
        Rejected,
        Revoked,
        Pending,
        Unknown
    }
}
