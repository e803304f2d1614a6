/*
 * Concrete, parcelable form of the enrollment result: writeToParcel flattens the six fields in a
 * fixed order and CREATOR rebuilds an instance by reading them back through the null-checking
 * constructor.
 */
package com.nortafen.sdk.support.protocol.callback.model;

import android.os.Parcel;

import com.nortafen.sdk.support.protocol.model.certificate.HardwarePublicCertificate;

import java.util.UUID;

final class AutoValue_LockEnrollResult extends $AutoValue_LockEnrollResult {

    AutoValue_LockEnrollResult(
            UUID lockId,
            String deviceVersion,
            String deviceCert,
            HardwarePublicCertificate hardwareCert,
            String sessionCert,
            String secret) {
        super(lockId, deviceVersion, deviceCert, hardwareCert, sessionCert, secret);
    }

    // Parcelable
    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The UUID goes through Java serialization and hardwareCert through its own Parcelable
        // form, while the four strings are written directly.
        dest.writeSerializable(lockId());
        dest.writeString(deviceVersion());
        dest.writeString(deviceCert());
        dest.writeParcelable(hardwareCert(), flags);
        dest.writeString(sessionCert());
        dest.writeString(secret());
    }

    public static final Creator<AutoValue_LockEnrollResult> CREATOR = new Creator<AutoValue_LockEnrollResult>() {

        // In the `createFromParcel` we read data from `Parcel`, in same order we wrote it, and pass that data to the
        // constructor of our `Parcelable` object
        @Override
        public AutoValue_LockEnrollResult createFromParcel(Parcel in) {
            // A null read back for any of the six fields makes the constructor throw
            // NullPointerException.
            return new AutoValue_LockEnrollResult(
                    (UUID) in.readSerializable(),
                    in.readString(),
                    in.readString(),
                    in.readParcelable(LockEnrollResult.class.getClassLoader()),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public AutoValue_LockEnrollResult[] newArray(int size) {
            // Allocates an empty typed array of the requested size for Parcel array reads.
            return new AutoValue_LockEnrollResult[size];
        }
    };

}
