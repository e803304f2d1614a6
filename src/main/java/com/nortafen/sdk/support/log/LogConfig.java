package com.nortafen.sdk.support.log;

import android.content.Context;
import android.util.Log;

/**
 * Settings the SDK's logger reads: whether it writes at all, from which priority on, under which
 * tag, and whether private (content) tags are written.
 */
public final class LogConfig {

    private static final String DEFAULT_TAG = "Unikey";

    /**
     * Volatile, so settings written by init or configure are seen by logging threads. Before
     * either call, everything from VERBOSE is written.
     */
    private static volatile boolean privateTagsEnabled;
    private static volatile String tag = DEFAULT_TAG;
    private static volatile int minPriority = Log.VERBOSE;

    private LogConfig() {
    }

    /**
     * Release set-up: only warnings and errors are written, and no private content.
     */
    public static void configure() {
        // The tag is left as it is.
        privateTagsEnabled = false;
        minPriority = Log.WARN;
    }

    /**
     * @param isProduction   true in release builds: only warnings and errors are written
     * @param logPrivateTags whether private (content and protocol) tags are written
     * @param context        the application (unused)
     * @param logTag         the tag for untagged messages; empty for the default
     * @param priority       the lowest android.util.Log priority written; -1 for the default
     */
    public static void init(boolean isProduction, boolean logPrivateTags, Context context, String logTag, int priority) {
        privateTagsEnabled = logPrivateTags;
        tag = logTag == null || logTag.isEmpty() ? DEFAULT_TAG : logTag;
        // An explicit priority wins over isProduction. For example, Log.DEBUG writes debug and
        // above even in release.
        if (priority >= 0) {
            minPriority = priority;
        } else {
            minPriority = isProduction ? Log.WARN : Log.VERBOSE;
        }
    }

    public static boolean isPrivateTagsEnabled() {
        return privateTagsEnabled;
    }

    public static String getTag() {
        return tag;
    }

    public static boolean isLoggable(int priority) {
        // For example, with WARN as the minimum, DEBUG is dropped and ERROR is written.
        return priority >= minPriority;
    }
}
