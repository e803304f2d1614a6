/*
 * Abstract reply to the permission verify call, exposing one token string that is read through the
 * ChallengeHashJson adapter.
 */
package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class VerifyResponse {

    public static JsonAdapter<VerifyResponse> jsonAdapter(Moshi moshi) {

        return new ChallengeHashJson.ChallengeHashJsonAdapter(moshi);
    }

    public abstract String getToken();
}
