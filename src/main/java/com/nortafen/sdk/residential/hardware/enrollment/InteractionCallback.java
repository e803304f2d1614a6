/*
 * Maps the outcome of a body-less call onto LockEnrollmentManager's listener: success finishes
 * with no key, an HTTP error reports not authorized, and a transport failure reports a network
 * error.
 */
package com.nortafen.sdk.residential.hardware.enrollment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InteractionCallback implements Callback<Void> {

    LockEnrollmentManager manager;

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            manager.interactionListener.onInteractionFinish(null);
        } else {
            manager.interactionListener.onNotAuthorizedInteractionError();
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        manager.interactionListener.onNetworkError();
    }
}
