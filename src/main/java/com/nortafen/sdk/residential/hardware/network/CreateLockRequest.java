/*
 * Abstract shape of the lock-creation payload: a getter per field, an abstract builder with a
 * setter for each field except clientId, and factories for that builder and a Moshi adapter.
 * builder starts from LockInfoBase's builder with clientId and description preset.
 * LockEnrollmentManager fills the remaining fields from the enroll result and
 * EnrollInteractionMode.
 */
package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class CreateLockRequest {

    public abstract String getClientId();

    public abstract String getName();

    public abstract String getBrand();

    public abstract String getDescription();

    public abstract String getDeviceCert();

    public abstract String getHardwareCert();

    public abstract String getSessionCert();

    public abstract String getLockVersion();

    /**
     * LockEnrollmentManager fills this from the local offset text with the colon read as a decimal
     * point, such as -5.0 for "-05:00".
     */
    public abstract double getTimeOffset();

    public abstract String getZipcode();

    public abstract static class LockInfoBuilder {
        public abstract LockInfoBuilder setName(String name);

        public abstract LockInfoBuilder setBrand(String brand);

        public abstract LockInfoBuilder setDescription(String description);

        public abstract LockInfoBuilder setDeviceCert(String deviceCert);

        public abstract LockInfoBuilder setHardwareCert(String hardwareCert);

        public abstract LockInfoBuilder setSessionCert(String sessionCert);

        public abstract LockInfoBuilder setLockVersion(String lockVersion);

        public abstract LockInfoBuilder setTimeOffset(double timeOffset);

        public abstract LockInfoBuilder setZipcode(String zipcode);

        public abstract CreateLockRequest build();
    }

    public static LockInfoBuilder builder()
    {
        // clientId and description start as empty strings. LockInfoBuilder has no setClientId, so
        // clientId always stays empty.
        return new LockInfoBase.LockInfoBaseBuilder().setClientId("").setDescription("");
    }

    public static JsonAdapter<CreateLockRequest> jsonAdapter(Moshi moshi) {
        // Builds a new adapter on each call from the given Moshi.
        return new DeviceRegistration.MoshiJsonAdapter(moshi);
    }
}
