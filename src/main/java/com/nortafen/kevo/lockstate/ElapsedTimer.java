/*
 * Abstract stopwatch based on SystemClock.elapsedRealtime that reports the time between start()
 * and stop() to a subclass hook.
 */
package com.nortafen.kevo.lockstate;

import android.os.SystemClock;

public abstract class ElapsedTimer {
    private boolean running = false;
    private long startTime = 0;

    public synchronized void start() {
        running = true;
        startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        // A stop() without a running start() reports nothing, and a second start() restarts the
        // measurement.
        if (running) {
            running = false;
            long end = SystemClock.elapsedRealtime();
            onElapsed(end - startTime);
        }
        startTime = 0;
    }

    protected abstract void onElapsed(long milliseconds);
}
