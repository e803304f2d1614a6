/*
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers.Answers, not served): a plain
 * analytics recorder. It keeps the events it is given, in order, and writes each to the log;
 * nothing is sent anywhere.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    private final List<AnswersEvent<?>> events = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    public void logLogin(LoginEvent event) {
        record(event);
    }

    public void logSignUp(SignUpEvent event) {
        record(event);
    }

    /** The events recorded so far, oldest first. */
    public synchronized List<AnswersEvent<?>> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private synchronized void record(AnswersEvent<?> event) {
        events.add(event);
        Log.i(TAG, event.toString());
    }
}
