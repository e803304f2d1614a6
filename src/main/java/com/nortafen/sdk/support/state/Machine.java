/*
 * Commands for the smaller state machine: seven calls that drive it, plus setListener, with the
 * state id read through the inherited getStateId.
 */
package com.nortafen.sdk.support.state;

public interface Machine extends StateHolder {

    public void setListener(Listener listener);

    public void start();

    public void press(int correlationId);

    public void release(int correlationId);

    public void hold(int correlationId, int frameId);

    public void cancel(int correlationId, int frameId);

    public void stop();

    public void fail();
}
