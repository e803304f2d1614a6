package com.nortafen.sdk.commercial.network.wallet.values;

/**
 * Immutable pair of a capability type and its availability status; both are required, and equality
 * and hashing cover both enums.
 */
abstract class $AutoValue_Capability extends Capability {

  private final Capability.Type2 type;

  private final Capability.Availability status;

  $AutoValue_Capability(
      Capability.Type2 type,
      Capability.Availability status) {
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
  }

  @Override
  public Capability.Type2 getType() {
    return type;
  }

  @Override
  public Capability.Availability getStatus() {
    return status;
  }

  @Override
  public String toString() {
    return "Capability{"
        + "type=" + type + ", "
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Capability) {
      Capability that = (Capability) o;
      // Enum constants are singletons, so equals here amounts to identity; a Capability of another
      // subclass still compares equal when its getters return the same constants.
      return ((this.type.equals(that.getType()))
           && (this.status.equals(that.getStatus())));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Enum hashCode is identity-based and may differ between runs, so this hash must not be stored
    // or sent.
    h ^= type.hashCode();
    h *= 1000003;
    h ^= status.hashCode();
    return h;
  }

}
