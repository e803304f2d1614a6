/*
 * Immutable value holding the six parts of an enrollment result, each required to be non-null. The
 * constructor checks each argument and stores it, and equals, hashCode and toString then use all
 * six fields, so two results match only when every field matches.
 */
package com.nortafen.sdk.support.protocol.callback.model;

import com.nortafen.sdk.support.protocol.model.certificate.HardwarePublicCertificate;

import java.util.UUID;

abstract class $AutoValue_LockEnrollResult extends LockEnrollResult {

  private final UUID lockId;
  private final String deviceVersion;
  private final String deviceCert;
  private final HardwarePublicCertificate hardwareCert;
  private final String sessionCert;
  private final String secret;

  /**
   * Package-private; outside code builds instances through LockEnrollResult.create.
   */
  $AutoValue_LockEnrollResult(
      UUID lockId,
      String deviceVersion,
      String deviceCert,
      HardwarePublicCertificate hardwareCert,
      String sessionCert,
      String secret) {
    // Checks run in parameter order, so with several nulls the message names the first one, lockId
    // before deviceVersion.
    if (lockId == null) {
      throw new NullPointerException("Null lockId");
    }
    this.lockId = lockId;
    if (deviceVersion == null) {
      throw new NullPointerException("Null deviceVersion");
    }
    this.deviceVersion = deviceVersion;
    if (deviceCert == null) {
      throw new NullPointerException("Null deviceCert");
    }
    this.deviceCert = deviceCert;
    if (hardwareCert == null) {
      throw new NullPointerException("Null hardwareCert");
    }
    this.hardwareCert = hardwareCert;
    if (sessionCert == null) {
      throw new NullPointerException("Null sessionCert");
    }
    this.sessionCert = sessionCert;
    if (secret == null) {
      throw new NullPointerException("Null secret");
    }
    this.secret = secret;
  }

  @Override
  public UUID lockId() {
    return lockId;
  }

  @Override
  public String deviceVersion() {
    return deviceVersion;
  }

  @Override
  public String deviceCert() {
    return deviceCert;
  }

  @Override
  public HardwarePublicCertificate hardwareCert() {
    return hardwareCert;
  }

  @Override
  public String sessionCert() {
    return sessionCert;
  }

  @Override
  public String secret() {
    return secret;
  }

  @Override
  public String toString() {
    // Lists all six fields in declaration order under the name LockEnrollResult.
    return "LockEnrollResult{"
        + "lockId=" + lockId + ", "
        + "deviceVersion=" + deviceVersion + ", "
        + "deviceCert=" + deviceCert + ", "
        + "hardwareCert=" + hardwareCert + ", "
        + "sessionCert=" + sessionCert + ", "
        + "secret=" + secret
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the accessors of any LockEnrollResult, not only this class; own fields are
    // dereferenced directly because the constructor rejected nulls.
    if (o instanceof LockEnrollResult) {
      LockEnrollResult that = (LockEnrollResult) o;
      return (this.lockId.equals(that.lockId()))
           && (this.deviceVersion.equals(that.deviceVersion()))
           && (this.deviceCert.equals(that.deviceCert()))
           && (this.hardwareCert.equals(that.hardwareCert()))
           && (this.sessionCert.equals(that.sessionCert()))
           && (this.secret.equals(that.secret()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in turn, multiplies by 1000003 and then XORs in that field's
    // hash; the fields mixed in here must stay the same set that equals compares, so equal results
    // hash alike.
    int h = 1;
    h *= 1000003;
    h ^= lockId.hashCode();
    h *= 1000003;
    h ^= deviceVersion.hashCode();
    h *= 1000003;
    h ^= deviceCert.hashCode();
    h *= 1000003;
    h ^= hardwareCert.hashCode();
    h *= 1000003;
    h ^= sessionCert.hashCode();
    h *= 1000003;
    h ^= secret.hashCode();
    return h;
  }

}
