/*
 * Immutable Key2 value with a builder. Six fields are required: id, updatableKeyInfo, grantee,
 * grantor, hardware and message. Their setters reject null, and build fails if any of them is
 * unset; permission and validTo are optional. equals accepts any Key2 and delegates to each nested
 * object's equals, and hashCode mixes the same eight fields so equal keys hash alike.
 */
package com.nortafen.sdk.residential.key;

/**
 * Package-private; instances come only from KeyValueBuilder because the constructor is private.
 */
final class KeyValue extends Key2 {
    /**
     * Never null once built, like updatableKeyInfo, grantee, grantor, hardware and message; equals
     * and hashCode rely on that.
     */
    private final String id;
    private final UpdatableKeyInfo updatableKeyInfo;
    private final KeyHolder grantee;
    private final KeyHolder grantor;
    private final Hardware hardware;
    /**
     * Optional, so equals and hashCode treat it null-safely.
     */
    private final Permission2 permission;
    private final String message;
    /**
     * Optional string, stored as given with no parsing.
     */
    private final String validTo;

    /**
     * Private and unchecked; build calls it only after the required-field checks.
     */
    private KeyValue(
            String id,
            UpdatableKeyInfo updatableKeyInfo,
            KeyHolder grantee,
            KeyHolder grantor,
            Hardware hardware,
            Permission2 permission,
            String message,
            String validTo) {
        this.id = id;
        this.updatableKeyInfo = updatableKeyInfo;
        this.grantee = grantee;
        this.grantor = grantor;
        this.hardware = hardware;
        this.permission = permission;
        this.message = message;
        this.validTo = validTo;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public UpdatableKeyInfo getUpdatableKeyInfo() {
        return updatableKeyInfo;
    }

    @Override
    public KeyHolder getGrantee() {
        return grantee;
    }

    @Override
    public KeyHolder getGrantor() {
        return grantor;
    }

    @Override
    public Hardware getHardware() {
        return hardware;
    }

    @Override
    public Permission2 getPermission() {
        return permission;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getValidTo() {
        return validTo;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString; for example, hardware appears as
        // Hardware{...} when it is a HardwareValue.
        return "Key{"
                + "id=" + id + ", "
                + "updatableKeyInfo=" + updatableKeyInfo + ", "
                + "grantee=" + grantee + ", "
                + "grantor=" + grantor + ", "
                + "hardware=" + hardware + ", "
                + "permission=" + permission + ", "
                + "message=" + message + ", "
                + "validTo=" + validTo
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Key2 implementation can match, compared through its getters.
        if (o instanceof Key2) {
            Key2 that = (Key2) o;
            // Nested fields use their own equals, so two keys match only if their grantee,
            // grantor, hardware and updatableKeyInfo are equal by those types' rules. permission
            // and validTo match only when both are null or both are equal.
            return (this.id.equals(that.getId()))
                    && (this.updatableKeyInfo.equals(that.getUpdatableKeyInfo()))
                    && (this.grantee.equals(that.getGrantee()))
                    && (this.grantor.equals(that.getGrantor()))
                    && (this.hardware.equals(that.getHardware()))
                    && ((this.permission == null) ? (that.getPermission() == null) : this.permission.equals(that.getPermission()))
                    && (this.message.equals(that.getMessage()))
                    && ((this.validTo == null) ? (that.getValidTo() == null) : this.validTo.equals(that.getValidTo()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiply-then-XOR over the eight fields in order, with null counting as 0 and int
        // overflow wrapping; nested hashes come from each object's own hashCode.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= id.hashCode();
        h$ *= 1000003;
        h$ ^= updatableKeyInfo.hashCode();
        h$ *= 1000003;
        h$ ^= grantee.hashCode();
        h$ *= 1000003;
        h$ ^= grantor.hashCode();
        h$ *= 1000003;
        h$ ^= hardware.hashCode();
        h$ *= 1000003;
        h$ ^= (permission == null) ? 0 : permission.hashCode();
        h$ *= 1000003;
        h$ ^= message.hashCode();
        h$ *= 1000003;
        h$ ^= (validTo == null) ? 0 : validTo.hashCode();
        return h$;
    }

    /**
     * Mutable builder whose setters return it for chaining; build copies the current values, so
     * the builder can be reused.
     */
    static final class KeyValueBuilder extends KeyBuilder {
        private String id;
        private UpdatableKeyInfo updatableKeyInfo;
        private KeyHolder grantee;
        private KeyHolder grantor;
        private Hardware hardware;
        private Permission2 permission;
        private String message;
        private String validTo;

        @Override
        public KeyBuilder setId(String id) {
            // Each required setter rejects null at once, naming the field in the
            // NullPointerException message.
            if (id == null) {
                throw new NullPointerException("Null id");
            }
            this.id = id;
            return this;
        }

        @Override
        public KeyBuilder setUpdatableKeyInfo(UpdatableKeyInfo updatableKeyInfo) {
            if (updatableKeyInfo == null) {
                throw new NullPointerException("Null updatableKeyInfo");
            }
            this.updatableKeyInfo = updatableKeyInfo;
            return this;
        }

        @Override
        public KeyBuilder setGrantee(KeyHolder grantee) {
            if (grantee == null) {
                throw new NullPointerException("Null grantee");
            }
            this.grantee = grantee;
            return this;
        }

        @Override
        public KeyBuilder setGrantor(KeyHolder grantor) {
            if (grantor == null) {
                throw new NullPointerException("Null grantor");
            }
            this.grantor = grantor;
            return this;
        }

        @Override
        public KeyBuilder setHardware(Hardware hardware) {
            if (hardware == null) {
                throw new NullPointerException("Null hardware");
            }
            this.hardware = hardware;
            return this;
        }

        /**
         * Optional; null is stored and yields a key without a permission.
         */
        @Override
        public KeyBuilder setPermission(Permission2 permission) {
            this.permission = permission;
            return this;
        }

        @Override
        public KeyBuilder setMessage(String message) {
            if (message == null) {
                throw new NullPointerException("Null message");
            }
            this.message = message;
            return this;
        }

        /**
         * Optional; null leaves validTo null in the built key.
         */
        @Override
        public KeyBuilder setValidTo(String validTo) {
            this.validTo = validTo;
            return this;
        }

        @Override
        public Key2 build() {
            // Lists every unset required field before failing. With only id and message set, the
            // message is "Missing required properties: updatableKeyInfo grantee grantor hardware".
            String missing = "";
            if (id == null) {
                missing += " id";
            }
            if (updatableKeyInfo == null) {
                missing += " updatableKeyInfo";
            }
            if (grantee == null) {
                missing += " grantee";
            }
            if (grantor == null) {
                missing += " grantor";
            }
            if (hardware == null) {
                missing += " hardware";
            }
            if (message == null) {
                missing += " message";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // permission and validTo pass through unchecked and may be null.
            return new KeyValue(
                id,
                updatableKeyInfo,
                grantee,
                grantor,
                hardware,
                permission,
                message,
                validTo);
        }
    }
}
