package com.nortafen.kevo.locksetup.lockmodelselect;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * The hardware a user picked to install or pair: its brand and product name, the raw animation
 * shown while pairing (-1 for none), the hardware type, the instructions string and whether an
 * installation guide exists. Built through createSelection in HardwareSelection.kt and passed
 * between screens as a Parcelable under "com.nortafen.kevo.LOCK_SELECTION".
 */
@AutoValue
public abstract class HardwareSelection implements Parcelable {

  /**
   * Null when the selection was built without a brand.
   */
  @Nullable
  public abstract String brand();

  /**
   * -1 means there is no animation, as returned by getRawResId.
   */
  public abstract int animationResId();

  public abstract int hardwareType();

  @Nullable
  public abstract String productName();

  public abstract int instructions();

  public abstract boolean hasExternalGuide();

  /**
   * The getters below are aliases for the AutoValue properties under the names the screens use.
   */
  @Nullable
  public String getBrand() {
    return brand();
  }

  /**
   * The product name is the model the installation guide addresses are built from.
   */
  @Nullable
  public String getModel() {
    return productName();
  }

  public int getHardwareType() {
    return hardwareType();
  }

  public int getVideoResId() {
    return animationResId();
  }

  public int getInstructionsResId() {
    return instructions();
  }

  /**
   * The same value as hasExternalGuide.
   */
  public boolean hasInstallationVideo() {
    return hasExternalGuide();
  }

  /**
   * The Moshi adapter used to write the selection to SharedPreferences and read it back.
   */
  public static JsonAdapter<HardwareSelection> jsonAdapter(Moshi moshi) {
    return new AutoValue_HardwareSelection.HardwareSelectionJsonAdapter(moshi);
  }
}
