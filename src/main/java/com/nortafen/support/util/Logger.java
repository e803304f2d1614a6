/*
 * Writes tagged log lines prefixed with the calling class name, but isLoggingEnabled() always
 * returns false, so no method writes anything.
 */
package com.nortafen.support.util;

import android.util.Log;

@SuppressWarnings("unused")
public class Logger {
    private static final String LOG_TAG = "KEVO";
    private static boolean loggingEnabled = true;

    public static void error(String message) {
        if (isLoggingEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // Takes the class at stack index 3 as the caller; an extra call layer in between would
            // shift which class is named.
            String className = stackTraceElements[3].getClassName();
            Log.e(LOG_TAG, className + ": " + message);
        }
    }

    public static void verbose(String message) {
        if (isLoggingEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            String className = stackTraceElements[3].getClassName();
            Log.v(LOG_TAG, className + ": " + message);
        }
    }

    public static void wtf(String message, Throwable throwable) {
        if (isLoggingEnabled()) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            String className = stackTraceElements[3].getClassName();
            Log.wtf(LOG_TAG, className + ": " + message, throwable);
        }
    }

    private static boolean isLoggingEnabled() {
        return false;
    }
}
