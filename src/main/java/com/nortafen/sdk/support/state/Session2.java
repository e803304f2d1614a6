package com.nortafen.sdk.support.state;

/**
 * Common session interface that can be used as a callback target.
 */
public interface Session2 extends StateHolder {
    /**
     * In SessionImpl this forwards to the active state's notifyStopped, not a start hook.
     */
    public void start();

    public void stop();

    /**
     * Returns the listener set by setListener, or null until one is set.
     */
    public Listener getSessionState();

    /**
     * The session's listener.
     */
    public void setListener(Listener listener);

    public void press(int duration);

    public void release(int duration);

    public void hold(int duration, int interval);

    public void cancel(int duration, int interval);

    public void reset();

    public void retry();

    public void fail();
}
