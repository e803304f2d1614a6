/*
 * Moves a HardwareSelection through a Parcel: writeToParcel writes the six values in constructor
 * order and CREATOR reads them back in that same order, so any change to one side must be made to
 * the other.
 */
package com.nortafen.kevo.locksetup.lockmodelselect;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("all")
final class AutoValue_HardwareSelection extends $AutoValue_HardwareSelection {
  public static final Parcelable.Creator<AutoValue_HardwareSelection> CREATOR =
      new Parcelable.Creator<AutoValue_HardwareSelection>() {
    @Override
    public AutoValue_HardwareSelection createFromParcel(Parcel in) {
      // A marker of 1 means null and no string follows; for a null brand the parcel holds just 1,
      // so the next int read is animationResId.
      return new AutoValue_HardwareSelection(
          in.readInt() == 0 ? in.readString() : null,
          in.readInt(),
          in.readInt(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt(),
          in.readInt() == 1);
    }

    @Override
    public AutoValue_HardwareSelection[] newArray(int size) {
      return new AutoValue_HardwareSelection[size];
    }
  };

  AutoValue_HardwareSelection(
      String brand,
      int animationResId,
      int hardwareType,
      String productName,
      int instructions,
      boolean hasExternalGuide) {
    super(brand, animationResId, hardwareType, productName, instructions, hasExternalGuide);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The nullable strings are preceded by a marker: 0 when a value follows, 1 for null.
    if (brand() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(brand());
    }
    dest.writeInt(animationResId());
    dest.writeInt(hardwareType());
    if (productName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(productName());
    }
    dest.writeInt(instructions());
    // Written as 1 or 0; reading treats only 1 as true.
    dest.writeInt(hasExternalGuide() ? 1 : 0);
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are set.
    return 0;
  }

}
