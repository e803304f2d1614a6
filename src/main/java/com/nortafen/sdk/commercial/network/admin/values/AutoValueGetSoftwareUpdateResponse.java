/*
 * Immutable holder for a software update response with four required strings: certificate, image,
 * version and status. The constructor rejects null for each in that order, so when several are
 * missing the exception names the earliest in that sequence. equals, hashCode and toString all
 * cover the same four fields, which keeps equal objects hashing alike. The class is abstract, so a
 * subclass provides the concrete type.
 */
package com.nortafen.sdk.commercial.network.admin.values;

abstract class AutoValueGetSoftwareUpdateResponse extends GetSoftwareUpdateResponse {

  private final String certificate;
  private final String image;
  private final String version;
  private final String status;

  AutoValueGetSoftwareUpdateResponse(
      String certificate,
      String image,
      String version,
      String status) {
    if (certificate == null) {
      throw new NullPointerException("Null certificate");
    }
    this.certificate = certificate;
    if (image == null) {
      throw new NullPointerException("Null image");
    }
    this.image = image;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
  }

  @Override
  public String getCertificate() {
    return certificate;
  }

  @Override
  public String getImage() {
    return image;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public String getStatus() {
    return status;
  }

  @Override
  public String toString() {
    return "GetSoftwareUpdateResponse{"
        + "certificate=" + certificate + ", "
        + "image=" + image + ", "
        + "version=" + version + ", "
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any GetSoftwareUpdateResponse through its getters, so another implementation with
    // equal strings compares equal.
    if (o instanceof GetSoftwareUpdateResponse) {
      GetSoftwareUpdateResponse that = (GetSoftwareUpdateResponse) o;
      return (this.certificate.equals(that.getCertificate()))
           && (this.image.equals(that.getImage()))
           && (this.version.equals(that.getVersion()))
           && (this.status.equals(that.getStatus()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Prime-multiply-and-XOR over the four fields, in the same order that equals checks them.
    int h = 1;
    h *= 1000003;
    h ^= certificate.hashCode();
    h *= 1000003;
    h ^= image.hashCode();
    h *= 1000003;
    h ^= version.hashCode();
    h *= 1000003;
    h ^= status.hashCode();
    return h;
  }
}
