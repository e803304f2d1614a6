/*
 * Holds the five values of an AutoValueReader in final fields and rejects null for every reference
 * field when built. It also supplies the getters, toString, equals and hashCode that its
 * subclasses inherit, and equality and hashing cover all five fields.
 */
package com.nortafen.sdk.commercial.values;

import com.nortafen.sdk.commercial.network.admin.values.Organization;

import java.util.UUID;

@SuppressWarnings("all")
abstract class $$AutoValue_AutoValueReader extends AutoValueReader {

  private final UUID id;
  private final String name;
  private final Organization organization;
  private final String version;
  private final boolean upgradeAvailable;

  $$AutoValue_AutoValueReader(
      UUID id,
      String name,
      Organization organization,
      String version,
      boolean upgradeAvailable) {
    // Each reference argument is checked before it is stored, so a null id, name, organization or
    // version throws NullPointerException naming that field, and no instance is created. The
    // boolean needs no check.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (organization == null) {
      throw new NullPointerException("Null organization");
    }
    this.organization = organization;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
    this.upgradeAvailable = upgradeAvailable;
  }

  @Override
  public UUID getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Organization getOrganization() {
    return organization;
  }

  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public boolean isUpgradeAvailable() {
    return upgradeAvailable;
  }

  @Override
  public String toString() {
    return "AutoValueReader{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "organization=" + organization + ", "
        + "version=" + version + ", "
        + "upgradeAvailable=" + upgradeAvailable
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's getters, not its fields, so an instance of any
    // AutoValueReader subclass with the same five values is equal.
    if (o instanceof AutoValueReader) {
      AutoValueReader that = (AutoValueReader) o;
      return this.id.equals(that.getId())
          && this.name.equals(that.getName())
          && this.organization.equals(that.getOrganization())
          && this.version.equals(that.getVersion())
          && this.upgradeAvailable == that.isUpgradeAvailable();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 before folding in each field, so field order changes the result. The
    // flag is XORed in as 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= organization.hashCode();
    h *= 1000003;
    h ^= version.hashCode();
    h *= 1000003;
    h ^= upgradeAvailable ? 1231 : 1237;
    return h;
  }

}
