/*
 * Holds a permission record: ids for the record, grantee and grantor, a status, a permission type,
 * a certificate and a shared secret, all strings and all required. JSON keys are snake case, and
 * the shared secret is read under a key of its own. The constructor validates in parameter order
 * and throws NullPointerException naming the first null argument, so equals and hashCode can use
 * every field without null checks.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;

abstract class $AutoValue_GetAdminPermissionsResponse extends GetAdminPermissionsResponse {

  private final String id;
  private final String granteeId;
  private final String grantorId;
  private final String status;
  private final String permissionType;
  private final String certificate;
  private final String sharedSecret;

  $AutoValue_GetAdminPermissionsResponse(
      String id,
      String granteeId,
      String grantorId,
      String status,
      String permissionType,
      String certificate,
      String sharedSecret) {
    // Checks run before each assignment, so with both status and certificate null the message is
    // "Null status" and the later checks are not reached.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (granteeId == null) {
      throw new NullPointerException("Null granteeId");
    }
    this.granteeId = granteeId;
    if (grantorId == null) {
      throw new NullPointerException("Null grantorId");
    }
    this.grantorId = grantorId;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (permissionType == null) {
      throw new NullPointerException("Null permissionType");
    }
    this.permissionType = permissionType;
    if (certificate == null) {
      throw new NullPointerException("Null certificate");
    }
    this.certificate = certificate;
    if (sharedSecret == null) {
      throw new NullPointerException("Null sharedSecret");
    }
    this.sharedSecret = sharedSecret;
  }

  @Json(name = "id")
  @Override
  public String getId() {
    return id;
  }

  /**
   * Maps to the snake-case key "grantee_id"; the grantor id below uses "grantor_id".
   */
  @Json(name = "grantee_id")
  @Override
  public String getGranteeId() {
    return granteeId;
  }

  @Json(name = "grantor_id")
  @Override
  public String getGrantorId() {
    return grantorId;
  }

  @Json(name = "status")
  @Override
  public String getStatus() {
    return status;
  }

  @Json(name = "permission_type")
  @Override
  public String getPermissionType() {
    return permissionType;
  }

  @Json(name = "certificate")
  @Override
  public String getCertificate() {
    return certificate;
  }

  /**
   * The JSON key is "device_shared_secret", unlike Authentication's "shared_secret", so the same
   * property name reads from a different key in each type.
   */
  @Json(name = "device_shared_secret")
  @Override
  public String getSharedSecret() {
    return sharedSecret;
  }

  @Override
  public String toString() {
    return "GetAdminPermissionsResponse{"
        + "id=" + id + ", "
        + "granteeId=" + granteeId + ", "
        + "grantorId=" + grantorId + ", "
        + "status=" + status + ", "
        + "permissionType=" + permissionType + ", "
        + "certificate=" + certificate + ", "
        + "sharedSecret=" + sharedSecret
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GetAdminPermissionsResponse) {
      GetAdminPermissionsResponse that = (GetAdminPermissionsResponse) o;
      // Compares all seven strings in declaration order with String.equals, so status and
      // permission type values must match case-sensitively.
      return (this.id.equals(that.getId()))
           && (this.granteeId.equals(that.getGranteeId()))
           && (this.grantorId.equals(that.getGrantorId()))
           && (this.status.equals(that.getStatus()))
           && (this.permissionType.equals(that.getPermissionType()))
           && (this.certificate.equals(that.getCertificate()))
           && (this.sharedSecret.equals(that.getSharedSecret()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the seven field hashes in the same order as equals, multiplying by 1000003 before each
    // XOR, so equal values always hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= granteeId.hashCode();
    h$ *= 1000003;
    h$ ^= grantorId.hashCode();
    h$ *= 1000003;
    h$ ^= status.hashCode();
    h$ *= 1000003;
    h$ ^= permissionType.hashCode();
    h$ *= 1000003;
    h$ ^= certificate.hashCode();
    h$ *= 1000003;
    h$ ^= sharedSecret.hashCode();
    return h$;
  }

}
