/*
 * Abstract request body for the permission verify call in LockApi, with factories for its
 * ChallengeCertificateJson adapter and its ChallengeCertificateBase builder.
 */
package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class VerifyRequest {

    public static JsonAdapter<VerifyRequest> jsonAdapter(Moshi moshi) {

        return new ChallengeCertificateJson.ChallengeCertificateJsonAdapter(moshi);
    }

    public static VerifyRequestBuilder builder() {

        return new ChallengeCertificateBase.ChallengeCertificateJsonBuilder();
    }

    public abstract String getCode();

    /**
     * Single-setter builder; build returns the finished request.
     */
    public static abstract class VerifyRequestBuilder {

        public abstract VerifyRequestBuilder setChallengeCertificate(String challengeCertificate);

        public abstract VerifyRequest build();
    }
}
