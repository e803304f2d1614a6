/*
 * Immutable implementation of SessionAuthentication together with its builder. The setters for id,
 * userId and username reject null at once. build throws IllegalStateException that names every
 * required field still unset, and the other five fields may stay null. equals and hashCode cover
 * all eight fields and treat the optional ones null-safely, so two sessions with the same values
 * are interchangeable as map keys or set entries.
 */
package com.nortafen.sdk.residential.auth;

import com.nortafen.sdk.residential.auth.json.AuthenticationResponse;
import com.nortafen.sdk.residential.auth.json.Profile2;
import com.nortafen.sdk.support.crypto.DeviceCredentials;

 final class SessionAuthenticationValue extends
        SessionAuthentication {

  private final DeviceCredentials certificate;

  private final String id;

  private final String userId;

  private final String sharedSecret;

  private final String databaseKey;

  private final Profile2 profile;

  private final AuthenticationResponse.AccountJson account;

  private final String username;

  /**
   * Private and unchecked: only build calls it, after confirming that the three required fields
   * are present.
   */
  private SessionAuthenticationValue(
      DeviceCredentials certificate,
      String id,
      String userId,
      String sharedSecret,
      String databaseKey,
      Profile2 profile,
      AuthenticationResponse.AccountJson account,
      String username) {
    this.certificate = certificate;
    this.id = id;
    this.userId = userId;
    this.sharedSecret = sharedSecret;
    this.databaseKey = databaseKey;
    this.profile = profile;
    this.account = account;
    this.username = username;
  }

  @Override
  public DeviceCredentials certificate() {
    return certificate;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String userId() {
    return userId;
  }

  @Override
  public String sharedSecret() {
    return sharedSecret;
  }

  @Override
  public String databaseKey() {
    return databaseKey;
  }

  @Override
  public Profile2 profile() {
    return profile;
  }

  @Override
  public AuthenticationResponse.AccountJson account() {
    return account;
  }

  @Override
  public String username() {
    return username;
  }

  @Override
  public String toString() {
    return "SessionAuthentication{"
        + "certificate=" + certificate
        + ", "
        + "id=" + id
        + ", "
        + "userId=" + userId
        + ", "
        + "sharedSecretForCreatingAuthToken=" + sharedSecret
        + ", "
        + "unencryptedDatabaseKey=" + databaseKey
        + ", "
        + "profile=" + profile
        + ", "
        + "account=" + account
        + ", "
        + "username=" + username
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matching on the abstract type lets this equal any SessionAuthentication whose accessors
    // return the same values. id, userId and username are compared without null guards because
    // build guarantees they are set.
    if (o instanceof SessionAuthentication) {
      SessionAuthentication that = (SessionAuthentication) o;
      return ((this.certificate == null) ? (that.certificate() == null) : this.certificate.equals(that.certificate()))
      && (this.id.equals(that.id()))
      && (this.userId.equals(that.userId()))
      && ((this.sharedSecret == null) ? (that.sharedSecret() == null) : this.sharedSecret.equals(that.sharedSecret()))
      && ((this.databaseKey == null) ? (that.databaseKey() == null) : this.databaseKey.equals(that.databaseKey()))
      && ((this.profile == null) ? (that.profile() == null) : this.profile.equals(that.profile()))
      && ((this.account == null) ? (that.account() == null) : this.account.equals(that.account()))
      && (this.username.equals(that.username()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field folds in as h = h * 1000003 ^ fieldHash, with a null field contributing 0. For
    // example, a null certificate leaves h at 1 * 1000003 ^ 0 = 1000003 before id is folded in.
    // int overflow simply wraps, and because the same fields as equals are used, equal values hash
    // alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (certificate == null) ? 0 : this.certificate.hashCode();
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= this.userId.hashCode();
    h$ *= 1000003;
    h$ ^= (sharedSecret == null) ? 0 : this.sharedSecret.hashCode();
    h$ *= 1000003;
    h$ ^= (databaseKey == null) ? 0 : this.databaseKey.hashCode();
    h$ *= 1000003;
    h$ ^= (profile == null) ? 0 : this.profile.hashCode();
    h$ *= 1000003;
    h$ ^= (account == null) ? 0 : this.account.hashCode();
    h$ *= 1000003;
    h$ ^= this.username.hashCode();
    return h$;
  }

  /**
   * Mutable and reusable: build can be called repeatedly, and each call makes a new value from the
   * current setter state.
   */
  static final class SessionAuthenticationValueBuilder
      extends SessionAuthenticationBuilder {
    private DeviceCredentials certificate;

    private String id;

    private String userId;

    private String sharedSecret;

    private String databaseKey;

    private Profile2 profile;

    private AuthenticationResponse.AccountJson account;

    private String username;

    SessionAuthenticationValueBuilder() {
    }

    @Override
    public SessionAuthenticationBuilder setCertificate(DeviceCredentials certificate) {
      this.certificate = certificate;
      return this;
    }

    @Override
    public SessionAuthenticationBuilder setId(String id) {
      // Required setters fail fast on null, while the optional setters accept null and simply
      // store it.
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }

    @Override
    public SessionAuthenticationBuilder setUserId(String userId) {
      if (userId == null) {
        throw new NullPointerException("Null userId");
      }
      this.userId = userId;
      return this;
    }

    @Override
    public SessionAuthenticationBuilder setSharedSecret(String secret) {
      this.sharedSecret = secret;
      return this;
    }

    @Override
    public SessionAuthenticationBuilder setDatabaseKey(String databaseKey) {
      this.databaseKey = databaseKey;
      return this;
    }

    @Override
    public SessionAuthenticationBuilder setProfile(Profile2 profile) {
      this.profile = profile;
      return this;
    }

    @Override
    public SessionAuthenticationBuilder setAccount(AuthenticationResponse.AccountJson account) {
      this.account = account;
      return this;
    }

    @Override
    public SessionAuthenticationBuilder setUsername(String username) {
      if (username == null) {
        throw new NullPointerException("Null username");
      }
      this.username = username;
      return this;
    }

    @Override
    public SessionAuthentication build() {
      // Missing names are appended in the order id, userId, username. If only username was set,
      // the message is "Missing required properties: id userId".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.userId == null) {
        missing += " userId";
      }
      if (this.username == null) {
        missing += " username";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new SessionAuthenticationValue(
          this.certificate,
          this.id,
          this.userId,
          this.sharedSecret,
          this.databaseKey,
          this.profile,
          this.account,
          this.username);
    }

  }

}
