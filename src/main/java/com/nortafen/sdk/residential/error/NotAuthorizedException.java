package com.nortafen.sdk.residential.error;

/**
 * The request has no valid session or was refused by the server. Unchecked, so it can leave
 * interceptors and the SDK's callers see it unwrapped.
 */
public class NotAuthorizedException extends RuntimeException {

    /**
     * This form leaves the message null; use the String form to say why.
     */
    public NotAuthorizedException() {
        super();
    }

    public NotAuthorizedException(String message) {
        super(message);
    }
}
