package com.nortafen.sdk.support.state;

/**
 * Events of the certificate machine ({@link StateMachine}) that its listener's handlers send back.
 */
public interface SessionCallbacks extends StateHolder {
    /**
     * These events take no arguments, unlike those of Listener and FrameCallbacks.
     */
    public void reset();

    public void process();

    public void abort();

    public void pair();

    public void sync();

    public void ready();

    public void pulse();

    public void shutdown();

    public void complete();

    public void verify();

    public void finish();

    public void connect();

    public void linkUp();

    public void linkDown();
}
