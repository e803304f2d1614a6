/*
 * Retrofit declarations of the lock's three server calls. Retrofit fills each {lockId} or
 * {permissionId} from the matching @Path argument and serializes the @Body with its configured
 * converter.
 */
package com.nortafen.sdk.residential.hardware.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Interface containing basic API calls that the lock needs to complete.
 */
public interface LockApi {

    /**
     * Returns no body; LockEventUploadJob looks only at the status code.
     */
    @POST("/Locks/{lockId}/Events")
    Call<Void> uploadEvents(
            @Path("lockId") String lockId,
            @Body EventBatch events);

    @PUT("/Locks/{lockId}/Permissions/{permissionId}/Verify")
    Call<VerifyResponse> verifyPermission(
            @Path("lockId") String lockId,
            @Path("permissionId") String permissionId,
            @Body VerifyRequest challenge);

    /**
     * Raw body, left for the caller to read.
     */
    @POST("/Locks")
    Call<ResponseBody> createLock(
            @Body CreateLockRequest createRequest
    );
}
