/*
 * Abstract value for a user's first and last name, built through builder, which hands out a
 * UserProfileValue builder that requires both names.
 */
package com.nortafen.sdk.residential.auth;

/** Profile information about a user. */
public abstract class UserProfile {
    public abstract String firstName();

    public abstract String lastName();

    public static UserProfileBuilder builder() {
        return new UserProfileValue.UserProfileValueBuilder();
    }

    public static abstract class UserProfileBuilder {
        public abstract UserProfileBuilder setFirstName(String firstName);
        public abstract UserProfileBuilder setLastName(String lastName);
        public abstract UserProfile build();
    }

}
