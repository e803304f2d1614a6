/*
 * Immutable holder for one int duration, passed to ProgressCallback listeners.
 */
package com.nortafen.sdk.support.protocol.callback.model;

public class Timer2 {
    private int duration;

    public Timer2(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
