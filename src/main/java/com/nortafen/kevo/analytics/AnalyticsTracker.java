package com.nortafen.kevo.analytics;

import android.content.Context;

import com.crashlytics.android.answers.Answers;

/**
 * Starts and stops the analytics for the app's process; the screens log their events through
 * Answers.getInstance().
 */
public final class AnalyticsTracker {

    private static Answers answers;

    private AnalyticsTracker() {
    }

    /**
     * Context is unused; start and stop only set or clear the held Answers instance.
     */
    public static synchronized void start(Context context) {
        answers = Answers.getInstance();
    }

    public static synchronized void stop(Context context) {
        answers = null;
    }
}
