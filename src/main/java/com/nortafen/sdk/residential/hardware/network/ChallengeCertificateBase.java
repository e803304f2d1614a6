/*
 * Value implementation of VerifyRequest holding one non-null challenge certificate string, which
 * getCode returns. equals compares against any VerifyRequest through getCode, and hashCode uses
 * only that string. The nested builder collects the string and build creates a
 * ChallengeCertificateJson, failing if it was never set.
 */
package com.nortafen.sdk.residential.hardware.network;

abstract class ChallengeCertificateBase extends VerifyRequest {

  private final String challengeCertificate;

  ChallengeCertificateBase(
      String challengeCertificate) {
    if (challengeCertificate == null) {
      // Null is rejected at construction, so equals and hashCode can dereference the field
      // directly.
      throw new NullPointerException("Null challengeCertificate");
    }
    this.challengeCertificate = challengeCertificate;
  }

  @Override
  public String getCode() {
    return challengeCertificate;
  }

  @Override
  public String toString() {
    return "ChallengeCertificateJson{"
        + "challengeCertificate=" + challengeCertificate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VerifyRequest) {
      VerifyRequest that = (VerifyRequest) o;
      return (this.challengeCertificate.equals(that.getCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= challengeCertificate.hashCode();
    return h$;
  }

  static final class ChallengeCertificateJsonBuilder extends VerifyRequestBuilder {
    private String challengeCertificate;
    @Override
    public VerifyRequestBuilder setChallengeCertificate(String challengeCertificate) {
      // The setter rejects null at once; build handles the case where the setter was never called.
      if (challengeCertificate == null) {
        throw new NullPointerException("Null challengeCertificate");
      }
      this.challengeCertificate = challengeCertificate;
      return this;
    }
    @Override
    public VerifyRequest build() {
      // Collects the names of unset properties; with one field the only possible message is
      // "Missing required properties: challengeCertificate".
      String missing = "";
      if (challengeCertificate == null) {
        missing += " challengeCertificate";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new ChallengeCertificateJson(
          challengeCertificate);
    }
  }

}
