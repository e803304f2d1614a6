/*
 * Parcelable form of Organization. writeToParcel writes the id, then a flag int, then the name
 * only when it is present, and CREATOR reads them back in that exact order. Flag 0 means a name
 * follows; 1 means the name was null.
 */
package com.nortafen.sdk.commercial.network.admin.values;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_Organization extends $AutoValue_Organization {

  public static final Parcelable.Creator<AutoValue_Organization> CREATOR
      = new Parcelable.Creator<AutoValue_Organization>() {
    @Override
    public AutoValue_Organization createFromParcel(Parcel in) {
      return new AutoValue_Organization(
          in.readString(),
          (in.readInt() == 0) ? in.readString() : null
      );
    }

    @Override
    public AutoValue_Organization[] newArray(int size) {
      return new AutoValue_Organization[size];
    }
  };

  AutoValue_Organization(
      String id,
      String name) {
    super(id, name);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getId());
    if (getName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getName());
    }
  }

  @Override
  public int describeContents() {
    // Only strings and an int are written, none of them file descriptors, so no contents flag is
    // set.
    return 0;
  }
}
