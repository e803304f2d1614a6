/*
 * Adds Android Parcel support to the Capability value by writing each enum as its name string and
 * reading the names back in the same order.
 */
package com.nortafen.sdk.commercial.network.wallet.values;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An auto generated implementation of the {@link Capability} value type.
 */
final class AutoValue_Capability extends $AutoValue_Capability {

    public static final Parcelable.Creator<AutoValue_Capability> CREATOR = new Parcelable.Creator<AutoValue_Capability>() {
        @Override
        public AutoValue_Capability createFromParcel(Parcel parcel) {
            // Reads type before status, matching the write order; valueOf throws
            // IllegalArgumentException if a name no longer matches a constant.
            return new AutoValue_Capability(Capability.Type2.valueOf(parcel.readString()),
                    Capability.Availability.valueOf(parcel.readString()));
        }

        @Override
        public AutoValue_Capability[] newArray(int size) {
            return new AutoValue_Capability[size];
        }
    };

    AutoValue_Capability(Type2 type, Availability status) {
        super(type, status);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getType().name());
        dest.writeString(getStatus().name());
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }
}
