/*
 * Commands for the extended state machine: nine calls that drive it, plus setListener, with
 * getStateId inherited from StateHolder.
 */
package com.nortafen.sdk.support.state;

public interface ExtendedMachine extends StateHolder {

    public void setListener(Listener listener);

    public void start();

    public void press(int correlationId);

    public void release(int correlationId);

    public void hold(int correlationId, int frameId);

    public void cancel(int correlationId, int frameId);

    public void stop();

    public void fail();

    public void retry();

    public void reset();
}
