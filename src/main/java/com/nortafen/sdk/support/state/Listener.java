package com.nortafen.sdk.support.state;

/**
 * Events of the session machine ({@link StateMachine2}). The sub-machines it creates report to it
 * through this interface, and the channel feeds it the lock's reads and writes.
 */
public interface Listener extends StateHolder {
    public void disconnect();

    public void arm();

    public void activate();

    public void prepare();

    public void abort();

    /**
     * These take a count, an id or a duration, not a correlation id as the frame machine's events
     * do. Mixing them up still compiles, since both are int.
     */
    public void press(int count);

    public void proceed();

    public void release(int id);

    public void hold(int id, int duration);

    public void cancel(int id, int duration);

    public void complete();

    public void pause();

    public void open();

    public void submit(long id);

    public void clear();

    public void begin(long id);

    public void grant(long id);

    public void deliver(long id);

    public void succeed();

    public void fail();

    public void finish();

    public void stored();

    public void halt();

    public void connect();

    public void unlocked();

    public void lost();

    public void pair();
}
