/*
 * Immutable value for one credential, with its JSON key names on each getter. The constructor
 * fixes which fields are required: id, credentialType, organization and capabilities throw
 * NullPointerException when null, while facilityCode, cardNumber, credentialData,
 * credentialDataBitLength and label may be null. equals and hashCode follow the same split and
 * null-check only the optional fields. Adding a field therefore means updating the constructor,
 * getter, toString, equals and hashCode together.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import com.squareup.moshi.Json;
import com.nortafen.sdk.commercial.network.admin.values.Organization;

import java.util.List;

abstract class $AutoValue_DeviceCredential extends DeviceCredential {

  private final String id;

  private final DeviceCredential.CredentialType credentialType;

  private final String facilityCode;

  private final String cardNumber;

  private final String credentialData;

  /**
   * Boxed so the bit length can be null, which a primitive int could not hold.
   */
  private final Integer credentialDataBitLength;

  private final String label;

  private final Organization organization;

  /**
   * The list is stored as passed, without a copy, so later changes by whoever holds it show
   * through getCapabilities and alter equals and hashCode.
   */
  private final List<Capability> capabilities;

  $AutoValue_DeviceCredential(
      String id,
      DeviceCredential.CredentialType credentialType,
      String facilityCode,
      String cardNumber,
      String credentialData,
      Integer credentialDataBitLength,
      String label,
      Organization organization,
      List<Capability> capabilities) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (credentialType == null) {
      throw new NullPointerException("Null credentialType");
    }
    this.credentialType = credentialType;
    // Optional fields are assigned without checks, so null is kept as is and handled by the
    // null-aware branches in equals and hashCode.
    this.facilityCode = facilityCode;
    this.cardNumber = cardNumber;
    this.credentialData = credentialData;
    this.credentialDataBitLength = credentialDataBitLength;
    this.label = label;
    if (organization == null) {
      throw new NullPointerException("Null organization");
    }
    this.organization = organization;
    if (capabilities == null) {
      throw new NullPointerException("Null capabilities");
    }
    this.capabilities = capabilities;
  }

  @Json(name = "id")
  @Override
  public String getId() {
    return id;
  }

  /**
   * CredentialTypeAdapter in this package converts between this enum and its numeric JSON value.
   */
  @Json(name = "credential_type")
  @Override
  public DeviceCredential.CredentialType getCredentialType() {
    return credentialType;
  }

  @Json(name = "facility_code")
  @Override
  public String getFacilityCode() {
    return facilityCode;
  }

  @Json(name = "card_number")
  @Override
  public String getCardNumber() {
    return cardNumber;
  }

  @Json(name = "credential_data")
  @Override
  public String getCredentialData() {
    return credentialData;
  }

  @Json(name = "credential_data_bit_length")
  @Override
  public Integer getCredentialDataBitLength() {
    return credentialDataBitLength;
  }

  @Json(name = "label")
  @Override
  public String getLabel() {
    return label;
  }

  @Json(name = "organization")
  @Override
  public Organization getOrganization() {
    return organization;
  }

  @Json(name = "capabilities")
  @Override
  public List<Capability> getCapabilities() {
    return capabilities;
  }

  @Override
  public String toString() {
    return "DeviceCredential{"
        + "id=" + id + ", "
        + "credentialType=" + credentialType + ", "
        + "facilityCode=" + facilityCode + ", "
        + "cardNumber=" + cardNumber + ", "
        + "credentialData=" + credentialData + ", "
        + "credentialDataBitLength=" + credentialDataBitLength + ", "
        + "label=" + label + ", "
        + "organization=" + organization + ", "
        + "capabilities=" + capabilities
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DeviceCredential) {
      DeviceCredential that = (DeviceCredential) o;
      return ((this.id.equals(that.getId())) 
           && (this.credentialType.equals(that.getCredentialType())) 
           && ((this.facilityCode == null) ? (that.getFacilityCode() == null) : this.facilityCode.equals(that.getFacilityCode())) 
           && ((this.cardNumber == null) ? (that.getCardNumber() == null) : this.cardNumber.equals(that.getCardNumber())) 
           && ((this.credentialData == null) ? (that.getCredentialData() == null) : this.credentialData.equals(that.getCredentialData())) 
           && ((this.credentialDataBitLength == null) ? (that.getCredentialDataBitLength() == null) : this.credentialDataBitLength.equals(that.getCredentialDataBitLength())) 
           && ((this.label == null) ? (that.getLabel() == null) : this.label.equals(that.getLabel())) 
           && (this.organization.equals(that.getOrganization())) 
           && (this.capabilities.equals(that.getCapabilities())));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= credentialType.hashCode();
    h *= 1000003;
    // A null optional field contributes 0, so the XOR leaves h unchanged at that step; two
    // credentials that differ only in which optional field is null can still collide.
    h ^= (facilityCode == null) ? 0 : facilityCode.hashCode();
    h *= 1000003;
    h ^= (cardNumber == null) ? 0 : cardNumber.hashCode();
    h *= 1000003;
    h ^= (credentialData == null) ? 0 : credentialData.hashCode();
    h *= 1000003;
    h ^= (credentialDataBitLength == null) ? 0 : credentialDataBitLength.hashCode();
    h *= 1000003;
    h ^= (label == null) ? 0 : label.hashCode();
    h *= 1000003;
    h ^= organization.hashCode();
    h *= 1000003;
    // List.hashCode depends on element order, so the same capabilities in another order give a
    // different hash, which matches List.equals.
    h ^= capabilities.hashCode();
    return h;
  }

}
