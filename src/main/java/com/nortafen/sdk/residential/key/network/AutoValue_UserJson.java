/*
 * Immutable user record behind UserJson's accessors: id must be non-null, while username and
 * profile may be null. Each accessor returns its stored field, and equals and hashCode use all
 * three values, with profile compared and hashed through Profile2's own methods.
 */
package com.nortafen.sdk.residential.key.network;

import com.nortafen.sdk.residential.auth.json.Profile2;

abstract class AutoValue_UserJson extends UserJson {

    private final String id;
    private final String username;
    private final Profile2 profile;

    AutoValue_UserJson(
        String id,
        String username,
        Profile2 profile) {
        // A missing id fails at construction with "Null id", which lets equals and hashCode use id
        // without a null check.
        if (id == null)
            throw new NullPointerException("Null id");
        this.id = id;
        this.username = username;
        this.profile = profile;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String username() {
        return username;
    }

    @Override
    public Profile2 profile() {
        return profile;
    }

    @Override
    public String toString() {
        return "UserJson{"
            + "id=" + id + ", "
            + "username=" + username + ", "
            + "profile=" + profile
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any UserJson compares by its accessor values: ids must match exactly, and each optional
        // field must be null on both sides or equal.
        if (o instanceof UserJson) {
            UserJson that = (UserJson) o;
            return this.id.equals(that.id())
                && (this.username == null ? that.username() == null : this.username.equals(that.username()))
                && (this.profile == null ? that.profile() == null : this.profile.equals(that.profile()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= (this.username == null) ? 0 : this.username.hashCode();
        h *= 1000003;
        h ^= (this.profile == null) ? 0 : this.profile.hashCode();
        return h;
    }

}
