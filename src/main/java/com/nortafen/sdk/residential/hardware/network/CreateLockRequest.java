package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * Request body for the create-lock call. Build it through builder(), which presets fields the
 * builder cannot set.
 */
public abstract class CreateLockRequest {

    public abstract String getClientId();

    public abstract String getUserId();

    public abstract String getCertificateSerial();

    public abstract String getLockVersion();

    public abstract String getOsVersion();

    public abstract String getLocale();

    public abstract String getAppVersion();

    public abstract String getDeviceModel();

    public abstract double getTimezoneOffset();

    public abstract String getSessionId();

    public abstract static class LockInfoBuilder {
        public abstract LockInfoBuilder setUserId(String userId);

        public abstract LockInfoBuilder setLocale(String locale);


        public abstract LockInfoBuilder setLockVersion(String lockVersion);

        public abstract LockInfoBuilder setCertificateSerial(String certificateSerial);

        public abstract LockInfoBuilder setOsVersion(String osVersion);

        public abstract LockInfoBuilder setDeviceModel(String deviceModel);

        public abstract LockInfoBuilder setTimezoneOffset(double timezoneOffset);

        public abstract LockInfoBuilder setSessionId(String sessionId);

        public abstract LockInfoBuilder setAppVersion(String appVersion);

        public abstract CreateLockRequest build();
    }

    public static LockInfoBuilder builder()
    {
        // clientId and locale start as empty strings. LockInfoBuilder has no setClientId, so
        // clientId always stays empty.
        return new LockInfoBase.LockInfoBaseBuilder().setClientId("").setLocale("");
    }

    public static JsonAdapter<CreateLockRequest> jsonAdapter(Moshi moshi) {
        // Each call returns a new adapter instance.
        return new LockInfoJson.DeviceRegistrationJsonAdapter(moshi);
    }
}
