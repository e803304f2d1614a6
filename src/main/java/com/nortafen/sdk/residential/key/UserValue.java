/*
 * Immutable implementation of `KeyHolder`, made only through its nested `Builder`. The id and
 * username must be non-null: their setters throw `NullPointerException` on null, and `build()`
 * throws `IllegalStateException` if either was never set. First and last names are optional, and
 * `equals` and `hashCode` treat them as possibly null. Equality is field-by-field against any
 * `KeyHolder`.
 */
package com.nortafen.sdk.residential.key;

final class UserValue extends KeyHolder {
    private final String id;
    private final String username;
    private final String firstName;
    private final String lastName;

    private UserValue(String id, String username, String firstName, String lastName) {
        this.id = id;
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String toString() {
        return "User{"
                + "id=" + id + ", "
                + "username=" + username + ", "
                + "firstName=" + firstName + ", "
                + "lastName=" + lastName
                + "}";
    }

    /**
     * `this.id` and `this.username` need no null check because `build()` guarantees both. The
     * names use a null-aware comparison, so two holders that both lack a first name still compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof KeyHolder) {
            KeyHolder that = (KeyHolder) o;
            return this.id.equals(that.getId())
                    && this.username.equals(that.getUsername())
                    && (this.firstName == null ? that.getFirstName() == null : this.firstName.equals(that.getFirstName()))
                    && (this.lastName == null ? that.getLastName() == null : this.lastName.equals(that.getLastName()));
        }
        return false;
    }

    /**
     * Follows the same field order and null handling as `equals`. Each step multiplies by 1000003
     * and XORs in the next field's hash, with a missing name adding 0, so equal holders always
     * share a hash.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= this.username.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : this.firstName.hashCode();
        h *= 1000003;
        h ^= (lastName == null) ? 0 : this.lastName.hashCode();
        return h;
    }

    /**
     * Mutable and meant for one thread. `build()` takes a snapshot of the current fields, so later
     * setter calls do not change holders already built.
     */
    static final class Builder extends KeyHolder.Builder {
        private String id;
        private String username;
        private String firstName;
        private String lastName;

        @Override
        public KeyHolder.Builder setId(String id) {
            if (id == null) {
                throw new NullPointerException("Null id");
            }
            this.id = id;
            return this;
        }

        @Override
        public KeyHolder.Builder setUsername(String username) {
            if (username == null) {
                throw new NullPointerException("Null username");
            }
            this.username = username;
            return this;
        }

        @Override
        public KeyHolder.Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        @Override
        public KeyHolder.Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        /**
         * Lists every missing required property in one message. If neither was set, it reads
         * `"Missing required properties: id username"`.
         */
        @Override
        public KeyHolder build() {
            String missing = "";
            if (this.id == null) {
                missing += " id";
            }
            if (this.username == null) {
                missing += " username";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new UserValue(
                    this.id,
                    this.username,
                    this.firstName,
                    this.lastName);
        }
    }
}
