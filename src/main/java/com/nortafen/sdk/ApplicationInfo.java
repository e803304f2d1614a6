/*
 * Declares the abstract value type holding an application's id, secret and base URL. Instances are
 * made through builder(), whose Builder rejects null in each setter and requires all three fields
 * at build().
 */
package com.nortafen.sdk;

public abstract class ApplicationInfo {

    public static Builder builder() {
        return new AutoValue_ApplicationInfo.Builder();
    }

    public abstract String getId();

    public abstract String getSecret();

    public abstract String getBaseUrl();

    public abstract static class Builder {
        public abstract ApplicationInfo.Builder setId(String id);

        public abstract ApplicationInfo build();

        public abstract ApplicationInfo.Builder setSecret(String secret);

        public abstract ApplicationInfo.Builder setBaseUrl(String baseUrl);
    }
}
