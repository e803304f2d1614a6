/*
 * Immutable request body for creating a permission: toUsername, name and type must be non-null,
 * while message, start and end may be null. The constructor checks and stores the required values
 * in declaration order, each accessor returns its field, and equals and hashCode cover all six
 * values.
 */
package com.nortafen.sdk.residential.key.network;

abstract class AutoValue_PermissionCreateJson extends PermissionCreateJson {

    private final String toUsername;
    private final String name;
    private final String type;
    private final String message;
    private final String start;
    private final String end;

    AutoValue_PermissionCreateJson(
        String toUsername,
        String name,
        String type,
        String message,
        String start,
        String end) {
        // Checks run in parameter order, so when several required values are null only the first
        // is reported; with toUsername and name both null the message is "Null toUsername".
        if (toUsername == null) {
            throw new NullPointerException("Null toUsername");
        }
        this.toUsername = toUsername;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (type == null) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        this.message = message;
        this.start = start;
        this.end = end;
    }

    @Override
    public String toUsername() {
        return toUsername;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public String start() {
        return start;
    }

    @Override
    public String end() {
        return end;
    }

    @Override
    public String toString() {
        return "PermissionCreateJson{"
            + "toUsername=" + toUsername + ", "
            + "name=" + name + ", "
            + "type=" + type + ", "
            + "message=" + message + ", "
            + "start=" + start + ", "
            + "end=" + end
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Comparison reads the other side through PermissionCreateJson accessors, so an instance
        // can equal another implementation holding the same six values.
        if (o instanceof PermissionCreateJson) {
            PermissionCreateJson that = (PermissionCreateJson) o;
            // The three required fields are compared with equals directly since the constructor
            // has ruled out null; the three optional ones treat two nulls as equal and null
            // against a value as unequal.
            return (this.toUsername.equals(that.toUsername()))
                && (this.name.equals(that.name()))
                && (this.type.equals(that.type()))
                && (this.message == null ? that.message() == null : this.message.equals(that.message()))
                && (this.start == null ? that.start() == null : this.start.equals(that.start()))
                && (this.end == null ? that.end() == null : this.end.equals(that.end()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Fields are mixed in declaration order, the first step giving 1000003 ^
        // toUsername.hashCode(); an optional field adds 0 when null but still shifts the hash
        // through the multiply.
        int h = 1;
        h *= 1000003;
        h ^= this.toUsername.hashCode();
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.type.hashCode();
        h *= 1000003;
        h ^= (this.message == null) ? 0 : this.message.hashCode();
        h *= 1000003;
        h ^= (this.start == null) ? 0 : this.start.hashCode();
        h *= 1000003;
        h ^= (this.end == null) ? 0 : this.end.hashCode();
        return h;
    }

}
