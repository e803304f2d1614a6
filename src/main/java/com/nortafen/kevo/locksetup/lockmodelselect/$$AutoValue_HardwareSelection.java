/*
 * Immutable holder of a hardware selection's six values, with accessors plus toString, equals and
 * hashCode over all six. equals accepts any HardwareSelection and compares through its accessors,
 * and hashCode mixes the same fields in the same order, so equal values hash alike.
 */
package com.nortafen.kevo.locksetup.lockmodelselect;

abstract class $$AutoValue_HardwareSelection extends HardwareSelection {

  private final String brand;

  private final int animationResId;

  private final int hardwareType;

  private final String productName;

  private final int instructions;

  private final boolean hasExternalGuide;

  $$AutoValue_HardwareSelection(
      String brand,
      int animationResId,
      int hardwareType,
      String productName,
      int instructions,
      boolean hasExternalGuide) {
    this.brand = brand;
    this.animationResId = animationResId;
    this.hardwareType = hardwareType;
    this.productName = productName;
    this.instructions = instructions;
    this.hasExternalGuide = hasExternalGuide;
  }

  @Override
  public String brand() {
    return brand;
  }

  @Override
  public int animationResId() {
    return animationResId;
  }

  @Override
  public int hardwareType() {
    return hardwareType;
  }

  @Override
  public String productName() {
    return productName;
  }

  @Override
  public int instructions() {
    return instructions;
  }

  @Override
  public boolean hasExternalGuide() {
    return hasExternalGuide;
  }

  @Override
  public String toString() {
    return "HardwareSelection{"
        + "brand=" + brand + ", "
        + "animationResId=" + animationResId + ", "
        + "hardwareType=" + hardwareType + ", "
        + "productName=" + productName + ", "
        + "instructions=" + instructions + ", "
        + "hasExternalGuide=" + hasExternalGuide
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any HardwareSelection subtype can be equal, not just this class, since values come through
    // its accessors.
    if (o instanceof HardwareSelection) {
      HardwareSelection that = (HardwareSelection) o;
      // A null brand or productName equals only null; a non-null one uses String.equals.
      return ((brand == null) ? (that.brand() == null) : brand.equals(that.brand()))
          && (animationResId == that.animationResId())
          && (hardwareType == that.hardwareType())
          && ((productName == null) ? (that.productName() == null) : productName.equals(that.productName()))
          && (instructions == that.instructions())
          && (hasExternalGuide == that.hasExternalGuide());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Start at 1 and, for each field, multiply by 1000003 then XOR the field's hash; int overflow
    // wraps, which keeps the result fixed for given values. Example: with a null brand, h is
    // 1000003 after the first step.
    int h = 1;
    h *= 1000003;
    h ^= (brand == null) ? 0 : brand.hashCode();
    h *= 1000003;
    h ^= animationResId;
    h *= 1000003;
    h ^= hardwareType;
    h *= 1000003;
    h ^= (productName == null) ? 0 : productName.hashCode();
    h *= 1000003;
    h ^= instructions;
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    h ^= hasExternalGuide ? 1231 : 1237;
    return h;
  }
}
