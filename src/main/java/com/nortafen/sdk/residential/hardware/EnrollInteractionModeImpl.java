/*
 * Immutable value holder for an enrollment request. The constructor rejects a null name, brand or
 * listener but accepts a null zipcode, and equals, hashCode and toString treat zipcode as the only
 * nullable field.
 */
package com.nortafen.sdk.residential.hardware;

final class EnrollInteractionModeImpl extends com.nortafen.sdk.residential.hardware.EnrollInteractionMode {

  private final String name;
  private final String zipcode;
  private final String brand;
  private final EnrollInteractionMode.Listener listener;

  /**
   * Checks run in field order, so with several nulls the first missing one (name, then brand, then
   * listener) names the exception.
   */
  EnrollInteractionModeImpl(String name, String zipcode, String brand, EnrollInteractionMode.Listener listener) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.zipcode = zipcode;
    if (brand == null) {
      throw new NullPointerException("Null brand");
    }
    this.brand = brand;
    if (listener == null) {
      throw new NullPointerException("Null listener");
    }
    this.listener = listener;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getZipcode() {
    return zipcode;
  }

  @Override
  public String getBrand() {
    return brand;
  }

  @Override
  public EnrollInteractionMode.Listener getListener() {
    return listener;
  }

  @Override
  public String toString() {
    return "EnrollInteractionMode{"
        + "name=" + name + ", "
        + "zipcode=" + zipcode + ", "
        + "brand=" + brand + ", "
        + "listener=" + listener
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any EnrollInteractionMode through its getters, so another subclass holding
    // the same four values counts as equal; listener equality is whatever the listener's own
    // equals decides.
    if (o instanceof EnrollInteractionMode) {
      EnrollInteractionMode that = (EnrollInteractionMode) o;
      return (this.name.equals(that.getName()))
          && (this.zipcode == null ? that.getZipcode() == null : this.zipcode.equals(that.getZipcode()))
          && (this.brand.equals(that.getBrand()))
          && (this.listener.equals(that.getListener()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiply-then-xor over each field with 1000003; a null zipcode contributes 0, consistent
    // with equals treating two null zipcodes as equal.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= (zipcode == null) ? 0 : zipcode.hashCode();
    h$ *= 1000003;
    h$ ^= brand.hashCode();
    h$ *= 1000003;
    h$ ^= listener.hashCode();
    return h$;
  }

}
