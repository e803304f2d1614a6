/*
 * Describes a user tied to a key, with an id, username and optional first and last names.
 * Instances are created only through the builder that `builder()` returns, which requires the id
 * and username.
 */
package com.nortafen.sdk.residential.key;

/**
 * An SDK value object representing a user associated with a key.
 */
public abstract class KeyHolder {
    public abstract String getId();

    public abstract String getUsername();

    public abstract String getFirstName();

    public abstract String getLastName();

    public static abstract class Builder {
        public abstract Builder setId(String id);

        public abstract Builder setUsername(String username);

        public abstract Builder setFirstName(String firstName);

        public abstract Builder setLastName(String lastName);

        public abstract KeyHolder build();
    }

    /**
     * Returns a new `UserValue.Builder`. Its `build()` throws `IllegalStateException` unless both
     * id and username were set.
     */
    public static Builder builder() {
        return new UserValue.Builder();
    }
}
