/*
 * Immutable implementation of `Permission2`, made only by its nested `Builder`. The builder
 * rejects a null id or certificate, both in the setters and again in `build()`. The value methods
 * rely on that: they call `equals` and `hashCode` on those two fields without null checks, while
 * treating both secrets as possibly null. Equality is field-by-field against any `Permission2`, so
 * two permissions with the same four values are equal whatever class made them.
 */
package com.nortafen.sdk.residential.key;

final class PermissionValue extends Permission2 {
    private final String id;
    private final String certificate;
    private final String mobileSecret;
    private final String hardwareSecret;

    private PermissionValue(String id, String certificate, String mobileSecret, String hardwareSecret) {
        this.id = id;
        this.certificate = certificate;
        this.mobileSecret = mobileSecret;
        this.hardwareSecret = hardwareSecret;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getCertificate() {
        return certificate;
    }

    @Override
    public String getMobileSecret() {
        return mobileSecret;
    }

    @Override
    public String getHardwareSecret() {
        return hardwareSecret;
    }

    @Override
    public String toString() {
        return "Permission{"
                + "id=" + id + ", "
                + "certificate=" + certificate + ", "
                + "secretBetweenMobileDeviceAndHardwareEncryptedForMobileDevice=" + mobileSecret + ", "
                + "secretBetweenMobileDeviceAndHardwareEncryptedForHardware=" + hardwareSecret
                + "}";
    }

    /**
     * `this.id` and `this.certificate` are never null here because `build()` refuses to create a
     * value without them. The secrets use a null-aware comparison, so two null mobile secrets
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Permission2) {
            Permission2 that = (Permission2) o;
            return this.id.equals(that.getId())
                    && this.certificate.equals(that.getCertificate())
                    && (this.mobileSecret == null ? that.getMobileSecret() == null : this.mobileSecret.equals(that.getMobileSecret()))
                    && (this.hardwareSecret == null ? that.getHardwareSecret() == null : this.hardwareSecret.equals(that.getHardwareSecret()));
        }
        return false;
    }

    /**
     * Mixes the fields in the same order and with the same null handling as `equals`, so equal
     * values hash alike. Each step multiplies by 1000003 and XORs in the next field's hash. A null
     * secret adds 0, and overflow simply wraps in `int` arithmetic.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= this.certificate.hashCode();
        h *= 1000003;
        h ^= (mobileSecret == null) ? 0 : this.mobileSecret.hashCode();
        h *= 1000003;
        h ^= (hardwareSecret == null) ? 0 : this.hardwareSecret.hashCode();
        return h;
    }

    /**
     * A mutable, single-threaded collector. `build()` copies its current fields into a new value,
     * so the same builder can produce several permissions.
     */
    static final class Builder extends Permission2.Builder {
        private String id;
        private String certificate;
        private String mobileSecret;
        private String hardwareSecret;

        @Override
        public Permission2.Builder setId(String id) {
            if (id == null) {
                throw new NullPointerException("Null id");
            }
            this.id = id;
            return this;
        }

        @Override
        public Permission2.Builder setCertificate(String certificate) {
            if (certificate == null) {
                throw new NullPointerException("Null certificate");
            }
            this.certificate = certificate;
            return this;
        }

        /**
         * No null check, unlike the required setters: a missing secret is a valid state and leaves
         * the field null.
         */
        @Override
        public Permission2.Builder setMobileSecret(String mobileSecret) {
            this.mobileSecret = mobileSecret;
            return this;
        }

        @Override
        public Permission2.Builder setHardwareSecret(String hardwareSecret) {
            this.hardwareSecret = hardwareSecret;
            return this;
        }

        /**
         * Every missing property is gathered before throwing, so the message names all of them at
         * once. With nothing set, the message is `"Missing required properties: id certificate"`.
         */
        @Override
        public Permission2 build() {
            String missing = "";
            if (this.id == null) {
                missing += " id";
            }
            if (this.certificate == null) {
                missing += " certificate";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new PermissionValue(
                    this.id,
                    this.certificate,
                    this.mobileSecret,
                    this.hardwareSecret);
        }
    }
}
