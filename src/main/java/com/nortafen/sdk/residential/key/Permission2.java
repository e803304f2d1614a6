/*
 * Holds a key's permission: an id, a certificate, and two secrets, one for the mobile device and
 * one for the hardware. `builder()` returns a `PermissionValue` builder, where the id and
 * certificate are required and both secrets may stay null.
 */
package com.nortafen.sdk.residential.key;

public abstract class Permission2 {
    public abstract String getId();

    public abstract String getCertificate();

    public abstract String getMobileSecret();

    public abstract String getHardwareSecret();

    public static abstract class Builder {
        public abstract Builder setId(String id);

        public abstract Builder setCertificate(String certificate);

        public abstract Builder setMobileSecret(String secret);

        public abstract Builder setHardwareSecret(String secret);

        public abstract Permission2 build();
    }

    /**
     * Each call returns a new `PermissionValue.Builder` with all fields null.
     */
    public static Builder builder() {
        return new PermissionValue.Builder();
    }
}
