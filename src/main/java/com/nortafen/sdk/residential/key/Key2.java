/*
 * Gathers the parts of one key into a single abstract value. These are its editable info, the
 * granting and receiving users, the lock hardware, the permission with its secrets, a message and
 * a validity end. A key is built through `builder()` and read through the getters. The nested
 * enums give the access types and invitation states that `UpdatableKeyInfo` stores.
 * `UpdatableKeyInfo` ties the `Scheduled` type to having a schedule.
 */
package com.nortafen.sdk.residential.key;

/**
 * An SDK key value object representing a key on a lock, together with its owner, user, lock, permission and secrets.
 */
public abstract class Key2 {

    public abstract String getId();

    public abstract UpdatableKeyInfo getUpdatableKeyInfo();

    public abstract KeyHolder getGrantee();

    public abstract KeyHolder getGrantor();

    public abstract Hardware getHardware();

    public abstract Permission2 getPermission();

    public abstract String getMessage();

    public abstract String getValidTo();

    /**
     * Returns a new builder backed by `KeyValue.KeyValueBuilder`, so any required-field checks
     * happen in that class's `build()`.
     */
    public static KeyBuilder builder() {
        return new KeyValue.KeyValueBuilder();
    }

    public static abstract class KeyBuilder {
        public abstract KeyBuilder setId(String id);

        public abstract KeyBuilder setUpdatableKeyInfo(UpdatableKeyInfo updatableKeyInfo);

        public abstract KeyBuilder setGrantee(KeyHolder grantee);

        public abstract KeyBuilder setGrantor(KeyHolder grantor);

        public abstract KeyBuilder setHardware(Hardware hardware);

        public abstract KeyBuilder setPermission(Permission2 permission);

        public abstract KeyBuilder setMessage(String message);

        public abstract KeyBuilder setValidTo(String validTo);

        public abstract Key2 build();
    }

    /**
     * `Scheduled` is the only type that `UpdatableKeyInfo.Builder.build()` accepts a schedule for,
     * and it also requires one.
     */
    public enum AccessType {
        Owner,
        Admin,
        Anytime,
        Guest,
        Scheduled,
        Unknown
    }

    public enum InvitationStatus {
        Accepted,
        Rejected,
        Revoked,
        Pending,
        Unknown
    }
}
