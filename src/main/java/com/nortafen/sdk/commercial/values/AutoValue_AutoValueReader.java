/*
 * Makes AutoValueReader parcelable: writeToParcel stores the five fields in a fixed order, and
 * CREATOR reads them back in that same order to build a new instance.
 */
package com.nortafen.sdk.commercial.values;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortafen.sdk.commercial.network.admin.values.Organization;

import java.util.UUID;

@SuppressWarnings("all")
final class AutoValue_AutoValueReader extends $AutoValue_AutoValueReader {
  public static final Parcelable.Creator<AutoValue_AutoValueReader> CREATOR =
      new Parcelable.Creator<AutoValue_AutoValueReader>() {
    @Override
    public AutoValue_AutoValueReader createFromParcel(Parcel in) {
      // Reads must follow the order in writeToParcel exactly: id as Serializable, name,
      // organization as Parcelable through this class's loader, version, and then an int in which
      // only 1 means true.
      return new AutoValue_AutoValueReader(
          (UUID) in.readSerializable(),
          in.readString(),
          (Organization) in.readParcelable(AutoValueReader.class.getClassLoader()),
          in.readString(),
          in.readInt() == 1);
    }

    @Override
    public AutoValue_AutoValueReader[] newArray(int size) {
      return new AutoValue_AutoValueReader[size];
    }
  };

  AutoValue_AutoValueReader(
      UUID id,
      String name,
      Organization organization,
      String version,
      boolean upgradeAvailable) {
    super(id, name, organization, version, upgradeAvailable);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeSerializable(getId());
    dest.writeString(getName());
    dest.writeParcelable(getOrganization(), flags);
    dest.writeString(getVersion());
    dest.writeInt(isUpgradeAvailable() ? 1 : 0);
  }

  @Override
  public int describeContents() {
    // Returns 0, reporting that the parcel holds no special objects such as file descriptors.
    return 0;
  }

}
