package com.nortafen.sdk.residential.hardware;

import java.util.UUID;

/**
 * Receives the progress and the outcome of one interaction with a lock and the server.
 */
public interface ResultListener<T> {

    void onInteractionStart();

    /**
     * The only callback that receives a value of type T.
     */
    void onInteractionFinish(T result);

    void onLockAlreadyEnrolled(UUID lockId);

    void onRpuEnrollmentFailure();

    void onNotAuthorizedInteractionError();

    void onInteractionError();

    void onNetworkError();
}
