/*
 * Implements ApplicationInfo as an immutable holder of three strings, with value-based equals and
 * hashCode and a Builder that collects the fields. Setters reject null at once, and build()
 * reports every unset field together, so after construction no field is null and equals and
 * hashCode can dereference them without checks.
 */
package com.nortafen.sdk;

final class AutoValue_ApplicationInfo extends ApplicationInfo {

  private final String id;
  private final String secret;
  private final String baseUrl;

  private AutoValue_ApplicationInfo(
      String id,
      String secret,
      String baseUrl) {
    this.id = id;
    this.secret = secret;
    this.baseUrl = baseUrl;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getSecret() {
    return secret;
  }

  @Override
  public String getBaseUrl() {
    return baseUrl;
  }

  @Override
  public String toString() {
    return "ApplicationInfo{"
        + "id=" + id + ", "
        + "secret=" + secret + ", "
        + "baseUrl=" + baseUrl
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ApplicationInfo) {
      ApplicationInfo that = (ApplicationInfo) o;
      // Compares through the other object's getters, so any ApplicationInfo with equal id, secret
      // and baseUrl counts as equal, not just an instance of this class.
      return (this.id.equals(that.getId()))
           && (this.secret.equals(that.getSecret()))
           && (this.baseUrl.equals(that.getBaseUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 then XORs in the
    // field's hash; after the first step h$ is 1000003 ^ id.hashCode(), so field order affects the
    // result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= secret.hashCode();
    h$ *= 1000003;
    h$ ^= baseUrl.hashCode();
    return h$;
  }

  static final class Builder extends ApplicationInfo.Builder {
    private String id;
    private String secret;
    private String baseUrl;
    Builder() {
    }
    @Override
    public ApplicationInfo.Builder setId(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    @Override
    public ApplicationInfo.Builder setSecret(String secret) {
      if (secret == null) {
        throw new NullPointerException("Null secret");
      }
      this.secret = secret;
      return this;
    }
    @Override
    public ApplicationInfo.Builder setBaseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }
    @Override
    public ApplicationInfo build() {
      // Collects each missing name with a leading space; with only secret set, the message reads
      // "Missing required properties: id baseUrl".
      String missing = "";
      if (id == null) {
        missing += " id";
      }
      if (secret == null) {
        missing += " secret";
      }
      if (baseUrl == null) {
        missing += " baseUrl";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ApplicationInfo(
          this.id,
          this.secret,
          this.baseUrl);
    }
  }

}
