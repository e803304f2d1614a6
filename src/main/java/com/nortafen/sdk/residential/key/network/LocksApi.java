package com.nortafen.sdk.residential.key.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Retrofit interface for reading a user's locks.
 */
public interface LocksApi {

    /**
     * Returns the locks of the given user.
     *
     * @param ifMatch    value sent in the "Etag" header
     * @param ifNotMatch value sent in the "X-unikey-ndt" header
     * @param userId     the user whose locks are requested
     */
    @GET("/Users/{userId}/Locks")
    Call<LocksResponse> getLocks(@Header(value = "Etag") String ifMatch,
                                 @Header(value = "X-unikey-ndt") String ifNotMatch,
                                 @Path("userId") String userId);
}
