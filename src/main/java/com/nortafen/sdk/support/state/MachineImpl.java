/*
 * Implements Machine with the same state pattern: each command goes to the current inner State,
 * which reports a MachineCallbacks event, calls the optional Listener, or moves on via
 * transitionTo. The chain runs Idle (0), Pending (1), Active (2) and Closing (3), reached by
 * start, then stop, then fail, with no way back. press reports onPressed in every state; other
 * commands a state does not override are ignored.
 */
package com.nortafen.sdk.support.state;

public class MachineImpl extends StateBase implements Machine {
    private MachineCallbacks callbacks;
    private State state;
    /**
     * Optional. Every use is null-checked, so listener calls made before setListener are dropped.
     */
    private Listener listener;

    /**
     * IdleState does not override enter, so entering it here reports nothing.
     */
    public MachineImpl(MachineCallbacks callbacks) {
        this.callbacks = callbacks;
        this.state = new IdleState();
        this.state.enter();
    }

    @Override
    public int getStateId() {
        // Ranges from 0 to 3. For example, a new machine given start, stop, fail reads 1, 2 and
        // then 3.
        return state.getId();
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void press(int correlationId) {
        state.press(correlationId);
    }

    @Override
    public void release(int correlationId) {
        state.release(correlationId);
    }

    @Override
    public void hold(int correlationId, int frameId) {
        state.hold(correlationId, frameId);
    }

    @Override
    public void cancel(int correlationId, int frameId) {
        state.cancel(correlationId, frameId);
    }

    @Override
    public void start() {
        state.start();
    }

    @Override
    public void stop() {
        state.stop();
    }

    @Override
    public void fail() {
        state.fail();
    }

    /**
     * Swaps state before calling enter, so when PendingState.enter reports onReset, a receiver
     * that reads getStateId sees 1.
     */
    private void transitionTo(State that) {
        state.exit();
        state = null;
        state = that;
        state.enter();
    }

    /**
     * Every command, enter and exit default to no-ops, so subclasses override only what they react
     * to.
     */
    private class State {
        private int stateId;

        public State(int stateId) { this.stateId = stateId; }
        public int getId() { return stateId; }
        public void start() { };
        public void press(int correlationId) { };
        public void hold(int correlationId, int frameId) { };
        public void release(int correlationId) { };
        public void cancel(int correlationId, int frameId) { };
        public void stop() { };
        public void fail() { };
        public void enter() { };
        public void exit() { };
    }

    /**
     * State 0. release and hold call listener.abort, and only start leaves this state.
     */
    private class IdleState extends State {
        public IdleState() {
            super(0);
        }

        @Override
        public void press(int correlationId) {
            callbacks.onPressed(MachineImpl.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void hold(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            // Idle is the only state that reports onCancelled.
            callbacks.onCancelled(MachineImpl.this);
        }

        @Override
        public void start() {
            transitionTo(new PendingState());
        }
    }

    /**
     * State 1, entered only from Idle by start. hold and cancel are answered with listener.abort.
     */
    private class PendingState extends State {
        public PendingState() {
            super(1);
        }

        @Override
        public void press(int correlationId) {
            callbacks.onPressed(MachineImpl.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            callbacks.onReleased(MachineImpl.this);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void stop() {
            transitionTo(new ActiveState());
        }

        /**
         * Fires each time Pending is entered, which happens once per machine because the chain
         * never returns here.
         */
        @Override
        public void enter() { callbacks.onReset(MachineImpl.this); }
    }

    /**
     * State 2. release reports onStopped, hold reports onStarted, and cancel calls abort.
     */
    private class ActiveState extends State {
        public ActiveState() {
            super(2);
        }

        @Override
        public void press(int correlationId) {
            callbacks.onPressed(MachineImpl.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            callbacks.onStopped(MachineImpl.this);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            callbacks.onStarted(MachineImpl.this);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void fail() {
            // The first fail moves Active to Closing.
            transitionTo(new ClosingState());
        }
    }


    /**
     * State 3, the last state: no command transitions out of it.
     */
    private class ClosingState extends State {
        public ClosingState() {
            super(3);
        }

        @Override
        public void press(int correlationId) {
            callbacks.onPressed(MachineImpl.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            // In Closing, release reports onRetried and does not move the machine.
            callbacks.onRetried(MachineImpl.this);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        /**
         * Every fail after the one that entered Closing calls listener.succeed, and the machine
         * stays in Closing.
         */
        @Override
        public void fail() {
            if (listener != null)
                listener.succeed();
        }
    }
}
