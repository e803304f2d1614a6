package com.nortafen.sdk.residential.network.websocket;

/**
 * Subclass of java.util.Timer that adds no behaviour beyond carrying the negative back off delay
 * exception.
 */
public class Timer extends java.util.Timer {

    /**
     * The back off time delay given was negative and is invalid.
     */
    public class NegativeBackOffTimeDelay extends Exception {
        @Override
        public String getMessage() {
            return "The back off time delay is negative and invalid.";
        }
    }

}
