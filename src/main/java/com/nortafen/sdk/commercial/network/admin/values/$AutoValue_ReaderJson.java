/*
 * Immutable value holder for a reader record. The constructor rejects null for each of the four
 * string fields, so a built instance always has them. equals, hashCode and toString all read the
 * same five fields, which keeps equal objects hashing alike. The @Json names on the getters repeat
 * the snake_case keys declared on ReaderJson. The class is abstract, so a subclass provides the
 * concrete type.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import com.squareup.moshi.Json;

abstract class $AutoValue_ReaderJson extends ReaderJson {

  private final String id;
  private final String organizationId;
  private final String name;
  private final String firmwareVersion;
  private final boolean upgradeAvailable;

  $AutoValue_ReaderJson(
      String id,
      String organizationId,
      String name,
      String firmwareVersion,
      boolean upgradeAvailable) {
    // Each reference field is checked before it is assigned, so a record missing a field fails at
    // once with that field's name in the message; the boolean needs no check.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (organizationId == null) {
      throw new NullPointerException("Null organizationId");
    }
    this.organizationId = organizationId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (firmwareVersion == null) {
      throw new NullPointerException("Null firmwareVersion");
    }
    this.firmwareVersion = firmwareVersion;
    this.upgradeAvailable = upgradeAvailable;
  }

  @Override
  @Json(name = "id")
  public String getId() {
    return id;
  }

  @Override
  @Json(name = "organization_id")
  public String getOrganizationId() {
    return organizationId;
  }

  @Override
  @Json(name = "name")
  public String getName() {
    return name;
  }

  @Override
  @Json(name = "firmware_version")
  public String getFirmwareVersion() {
    return firmwareVersion;
  }

  @Override
  @Json(name = "upgrade_available")
  public boolean isUpgradeAvailable() {
    return upgradeAvailable;
  }

  @Override
  public String toString() {
    return "ReaderJson{"
        + "id=" + id + ", "
        + "organizationId=" + organizationId + ", "
        + "name=" + name + ", "
        + "firmwareVersion=" + firmwareVersion + ", "
        + "upgradeAvailable=" + upgradeAvailable
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any ReaderJson through its getters, not only this class, so another
    // implementation with the same field values counts as equal.
    if (o instanceof ReaderJson) {
      ReaderJson that = (ReaderJson) o;
      return (this.id.equals(that.getId()))
          && (this.organizationId.equals(that.getOrganizationId()))
          && (this.name.equals(that.getName()))
          && (this.firmwareVersion.equals(that.getFirmwareVersion()))
          && (this.upgradeAvailable == that.isUpgradeAvailable());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiply-by-prime then XOR, one step per field in declaration order; the field order here
    // must stay in step with equals whenever fields are added or removed.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= organizationId.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= firmwareVersion.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    h ^= upgradeAvailable ? 1231 : 1237;
    return h;
  }
}
