/*
 * Formats the SDK's log messages and writes them to the platform log under one configured tag.
 * Every call funnels into write, which first uses up any one-shot prefix set for the thread by
 * tag. It then drops the message if its priority is below the configured minimum, or if its Unilog
 * tag is private while private tags are off. The prefix is the one-shot value, else the Unilog
 * tag's name, else the calling class's name; an exception adds its stack trace below the message.
 */
package com.nortafen.sdk.support.logging;

import android.util.Log;

import com.nortafen.sdk.support.log.LogConfig;

/**
 * The SDK's logger: writes to android.util.Log under {@link LogConfig#getTag()}, each message
 * prefixed with its {@link Unilog.Tag} path, or else with the calling class's name.
 */
public final class Logger {

    /**
     * Kept per thread, so a prefix set on one thread never reaches another thread's message.
     */
    private static final ThreadLocal<String> NEXT_TAG = new ThreadLocal<>();

    private Logger() {
    }

    /**
     * Sets the prefix of the next message written from this thread in place of the caller's
     * class name; an empty one writes the message alone.
     */
    public static void tag(String tag) {
        NEXT_TAG.set(tag);
    }

    public static void verbose(String message) {
        write(Log.VERBOSE, null, null, message);
    }

    public static void d(String message) {
        write(Log.DEBUG, null, null, message);
    }

    public static void debug(String message) {
        write(Log.DEBUG, null, null, message);
    }

    public static void debug(Throwable throwable) {
        write(Log.DEBUG, null, throwable, null);
    }

    public static void debug(Throwable throwable, String message) {
        write(Log.DEBUG, null, throwable, message);
    }

    /**
     * Writes a debug message; with arguments the message is a {@link String#format} pattern.
     */
    public static void log(String message, Object... args) {
        write(Log.DEBUG, null, null, format(message, args));
    }

    public static void log(Throwable throwable) {
        write(Log.DEBUG, null, throwable, null);
    }

    public static void log(Unilog.Tag tag, String message) {
        write(Log.DEBUG, tag, null, message);
    }

    public static void log(Unilog.Tag tag, Throwable throwable, String message) {
        write(Log.DEBUG, tag, throwable, message);
    }

    public static void logFormat(String format, Object... args) {
        write(Log.DEBUG, null, null, format(format, args));
    }

    public static void info(String message) {
        write(Log.INFO, null, null, message);
    }

    public static void info(Throwable throwable, String message) {
        write(Log.INFO, null, throwable, message);
    }

    public static void info(Unilog.Tag tag, String message) {
        write(Log.INFO, tag, null, message);
    }

    public static void infoWithTag(Unilog.Tag tag, String message) {
        write(Log.INFO, tag, null, message);
    }

    public static void warn(String message) {
        write(Log.WARN, null, null, message);
    }

    public static void warn(Throwable throwable, String message) {
        write(Log.WARN, null, throwable, message);
    }

    public static void e(String message) {
        write(Log.ERROR, null, null, message);
    }

    public static void error(String message) {
        write(Log.ERROR, null, null, message);
    }

    public static void error(Throwable throwable) {
        write(Log.ERROR, null, throwable, null);
    }

    public static void error(Throwable throwable, String message) {
        write(Log.ERROR, null, throwable, message);
    }

    public static void errorWithTag(Unilog.Tag tag, String message, Throwable throwable) {
        write(Log.ERROR, tag, throwable, message);
    }

    public static void exception(Throwable throwable) {
        write(Log.ERROR, null, throwable, null);
    }

    public static void logException(Throwable throwable) {
        write(Log.ERROR, null, throwable, null);
    }

    public static void logError(Throwable throwable) {
        write(Log.ERROR, null, throwable, null);
    }

    public static void logError(Throwable throwable, String message) {
        write(Log.ERROR, null, throwable, message);
    }

    /**
     * Without arguments the message is returned unchanged, so a '%' in plain text is not read as a
     * pattern. With arguments, a pattern that does not match them makes String.format throw.
     */
    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }

    private static void write(int priority, Unilog.Tag tag, Throwable throwable, String message) {
        // Read and cleared before any filter, so a one-shot prefix is used up even by a message
        // that is then dropped, and it never carries over to a later one.
        String oneShotTag = NEXT_TAG.get();
        NEXT_TAG.remove();
        if (!LogConfig.isLoggable(priority)) {
            return;
        }
        if (tag != null && tag.isPrivate() && !LogConfig.isPrivateTagsEnabled()) {
            return;
        }
        String prefix;
        // For example, tag("Scan") then debug("ready") writes "Scan: ready", and tag("") then
        // debug("ready") writes "ready". A later debug("ready") on that thread falls back to the
        // Unilog tag or the caller's class.
        if (oneShotTag != null) {
            prefix = oneShotTag;
        } else if (tag != null && tag.getName() != null) {
            prefix = tag.getName();
        } else {
            prefix = callerClassName();
        }
        StringBuilder text = new StringBuilder();
        if (!prefix.isEmpty()) {
            text.append(prefix).append(": ");
        }
        // With no message, the exception's own string stands in for it, and its full stack trace
        // still follows on the next line. With neither, only the prefix is written.
        if (message != null) {
            text.append(message);
        } else if (throwable != null) {
            text.append(throwable);
        }
        if (throwable != null) {
            text.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, LogConfig.getTag(), text.toString());
    }

    private static String callerClassName() {
        // Walks the current stack from its innermost frame and returns the first class that is not
        // Logger, SdkLogger or Thread, so calls relayed through SdkLogger are credited to that
        // class's caller. An empty result leaves the message unprefixed.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(Logger.class.getName())
                    && !className.equals(SdkLogger.class.getName())
                    && !className.equals(Thread.class.getName())) {
                return className;
            }
        }
        return "";
    }
}
