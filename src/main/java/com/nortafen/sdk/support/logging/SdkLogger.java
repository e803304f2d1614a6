/*
 * Relays to Logger at fixed priorities. logVerbose passes the stack trace as the message text, so
 * it is filtered and prefixed like any verbose message.
 */
package com.nortafen.sdk.support.logging;

/**
 * The request client's entry to the SDK's {@link Logger}.
 */
public final class SdkLogger {

    private SdkLogger() {
    }

    public static void debug(String message) {
        Logger.debug(message);
    }

    public static void logMessage(String message) {
        Logger.info(message);
    }

    public static void logVerbose(Throwable throwable) {
        Logger.verbose(android.util.Log.getStackTraceString(throwable));
    }

    public static void logError(Throwable throwable) {
        Logger.logError(throwable);
    }
}
