/*
 * An interface, extending StateHolder, through which the frame machine's events are delivered: it
 * takes a Listener to report to, and its events carry a correlation id, plus a frame id for holds
 * and cancels.
 */
package com.nortafen.sdk.support.state;

/**
 * Events of the frame machine ({@link StateMachine3}).
 */
public interface FrameCallbacks extends StateHolder {
    public void setListener(Listener listener);

    public void start();

    public void press(int correlationId);

    public void release(int correlationId);

    public void hold(int correlationId, int frameId);

    public void cancel(int correlationId, int frameId);

    public void advance();

    public void fail();

    public void stop();

    public void timeout();

    public void retry();

    public void reset();

    public void close();

    public void skip();
}
