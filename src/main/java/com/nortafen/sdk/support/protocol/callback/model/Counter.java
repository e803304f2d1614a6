/*
 * Immutable holder for one int count, passed to CounterCallback listeners.
 */
package com.nortafen.sdk.support.protocol.callback.model;

public class Counter {
    private int count;

    public Counter(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
