/*
 * Immutable session record holding a device name, three certificates, a firmware version, a
 * zipcode, a numeric time offset and an organization id. Every reference field is required and
 * null-checked in the constructor in declaration order, so the NullPointerException message names
 * the first missing one. timeOffset is a primitive int, so it needs no check; it is compared with
 * == and mixed into the hash directly.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;

abstract class $AutoValue_Session extends Session {

  private final String name;

  private final String hardwareCertificate;

  private final String deviceCertificate;

  private final String firmwareVersion;

  private final String sessionCertificate;

  private final String zipcode;

  /**
   * Primitive int, so a missing value cannot be represented here the way a null could.
   */
  private final int timeOffset;

  private final String organizationId;

  $AutoValue_Session(
      String name,
      String hardwareCertificate,
      String deviceCertificate,
      String firmwareVersion,
      String sessionCertificate,
      String zipcode,
      int timeOffset,
      String organizationId) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (hardwareCertificate == null) {
      throw new NullPointerException("Null hardwareCertificate");
    }
    this.hardwareCertificate = hardwareCertificate;
    if (deviceCertificate == null) {
      throw new NullPointerException("Null deviceCertificate");
    }
    this.deviceCertificate = deviceCertificate;
    if (firmwareVersion == null) {
      throw new NullPointerException("Null firmwareVersion");
    }
    this.firmwareVersion = firmwareVersion;
    if (sessionCertificate == null) {
      throw new NullPointerException("Null sessionCertificate");
    }
    this.sessionCertificate = sessionCertificate;
    if (zipcode == null) {
      throw new NullPointerException("Null zipcode");
    }
    this.zipcode = zipcode;
    // The only field assigned without a check, since an int cannot be null; any value, negatives
    // included, is accepted.
    this.timeOffset = timeOffset;
    if (organizationId == null) {
      throw new NullPointerException("Null organizationId");
    }
    this.organizationId = organizationId;
  }

  @Json(name = "name")
  @Override
  public String getName() {
    return name;
  }

  @Json(name = "hardware_certificate")
  @Override
  public String getHardwareCertificate() {
    return hardwareCertificate;
  }

  @Json(name = "device_certificate")
  @Override
  public String getDeviceCertificate() {
    return deviceCertificate;
  }

  /**
   * The JSON key is current_firmware_version, while the Java name leaves out the current prefix.
   */
  @Json(name = "current_firmware_version")
  @Override
  public String getFirmwareVersion() {
    return firmwareVersion;
  }

  @Json(name = "session_certificate")
  @Override
  public String getSessionCertificate() {
    return sessionCertificate;
  }

  @Json(name = "zipcode")
  @Override
  public String getZipcode() {
    return zipcode;
  }

  @Json(name = "time_offset")
  @Override
  public int getTimeOffset() {
    return timeOffset;
  }

  @Json(name = "organization_id")
  @Override
  public String getOrganizationId() {
    return organizationId;
  }

  @Override
  public String toString() {
    return "Session{"
        + "name=" + name + ", "
        + "hardwareCertificate=" + hardwareCertificate + ", "
        + "deviceCertificate=" + deviceCertificate + ", "
        + "firmwareVersion=" + firmwareVersion + ", "
        + "sessionCertificate=" + sessionCertificate + ", "
        + "zipcode=" + zipcode + ", "
        + "timeOffset=" + timeOffset + ", "
        + "organizationId=" + organizationId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Session) {
      Session that = (Session) o;
      // Fields are compared in declaration order, and the chain stops at the first mismatch.
      return ((this.name.equals(that.getName())) 
           && (this.hardwareCertificate.equals(that.getHardwareCertificate())) 
           && (this.deviceCertificate.equals(that.getDeviceCertificate())) 
           && (this.firmwareVersion.equals(that.getFirmwareVersion())) 
           && (this.sessionCertificate.equals(that.getSessionCertificate())) 
           && (this.zipcode.equals(that.getZipcode())) 
           && (this.timeOffset == that.getTimeOffset()) 
           && (this.organizationId.equals(that.getOrganizationId())));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= hardwareCertificate.hashCode();
    h *= 1000003;
    h ^= deviceCertificate.hashCode();
    h *= 1000003;
    h ^= firmwareVersion.hashCode();
    h *= 1000003;
    h ^= sessionCertificate.hashCode();
    h *= 1000003;
    h ^= zipcode.hashCode();
    h *= 1000003;
    // The int is XOR-ed in directly instead of calling hashCode; Integer.hashCode returns the int
    // itself, so the result is the same. With a timeOffset of 0, this step leaves h unchanged.
    h ^= timeOffset;
    h *= 1000003;
    h ^= organizationId.hashCode();
    return h;
  }

}
