/*
 * Drives a nine-state chain for a SessionHost with the same pattern: each public method forwards
 * to the current inner State, which reports to the host, calls the optional Listener, or moves on
 * through transitionTo. From Idle (0), advance leads to Pending (1), stop to Active (2), stop to
 * Priming (3), timeout to Calibration (4), reset to Verify (5), timeout to Release (6), close to
 * Retry (7) and skip to Closed (8). There is no way back. Calls a state does not handle are
 * ignored, and start is answered with listener.abort in every state.
 */
package com.nortafen.sdk.support.state;

public class StateMachine3 extends StateBase implements FrameCallbacks {
    /**
     * Receives every state's report. It is assigned before the constructor enters IdleState, whose
     * enter calls onEnter.
     */
    private SessionHost context;
    private State state;
    /**
     * Optional. Every use is null-checked, so listener calls made before setListener are dropped.
     */
    private Listener listener;

    /**
     * Enters IdleState at once, so context.onEnter fires during construction, before any listener
     * can be set. No transition returns to IdleState, so this is the only onEnter the machine
     * reports.
     */
    public StateMachine3(SessionHost context, long timeout) {
        this.context = context;
        this.state = new IdleState(timeout);
        this.state.enter();
    }

    @Override
    public int getStateId() {
        // Ranges from 0 to 8. For example, a new machine given advance, stop, stop, timeout reads
        // 3; a further timeout, reset, timeout takes it to Release at 6.
        return state.getId();
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Never changes state: every state answers start with listener.abort.
        state.start();
    }

    @Override
    public void press(int correlationId) {
        // press reports context.onPressed in every state and never moves the machine.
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
    public void advance() {
        // Only Idle handles advance. Elsewhere it is ignored.
        state.advance();
    }

    @Override
    public void fail() {
        state.fail();
    }

    @Override
    public void stop() {
        state.stop();
    }

    @Override
    public void timeout() {
        state.timeout();
    }

    @Override
    public void retry() {
        state.retry();
    }

    @Override
    public void reset() {
        state.reset();
    }

    @Override
    public void close() {
        state.close();
    }

    @Override
    public void skip() {
        state.skip();
    }

    /**
     * Exits the old state before entering the new one. Only IdleState defines enter and no state
     * defines exit, so a transition itself reports nothing.
     */
    private void transitionTo(State that) {
        state.exit();
        state = null;
        state = that;
        state.enter();
    }

    /**
     * Every call, enter and exit default to no-ops, so a subclass overrides only what it reacts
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
        public void advance() { };
        public void fail() { };
        public void stop() { };
        public void timeout() { };
        public void retry() { };
        public void reset() { };
        public void close() { };
        public void skip() { };
        public void enter() { };
        public void exit() { };
    }

    /**
     * State 0. It is the only state that reports hold through onHeld and the only one that handles
     * fail.
     */
    private class IdleState extends State {
        private long timeout;
        public IdleState(long timeout) {
            super(0);
            this.timeout = timeout;
        }

        @Override
        public void start() {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void press(int correlationId) {
            context.onPressed(StateMachine3.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void hold(int correlationId, int frameId) {
            context.onHeld(StateMachine3.this, correlationId, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void advance() {
            // The only way out of Idle.
            transitionTo(new PendingState());
        }

        @Override
        public void fail() {
            // Calls lost and stays in Idle. In every other state, fail is ignored.
            if (listener != null)
                listener.lost();
        }

        @Override
        public void enter() { context.onEnter(StateMachine3.this); }
    }

    /**
     * State 1. release reports onReleased with a fixed constant; each state that reports release
     * passes a different one.
     */
    private class PendingState extends State {
        public PendingState() {
            super(1);
        }

        @Override
        public void start() {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void press(int correlationId) {
            context.onPressed(StateMachine3.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            context.onReleased(StateMachine3.this, 553648128L, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            // cancel reports through a host method specific to Pending, as Active and Release do
            // with their own.
            context.onPendingCancelled(StateMachine3.this, correlationId, frameId);
        }

        @Override
        public void stop() {
            // stop is handled only in Pending and Active, so two stop calls take Pending to
            // Priming.
            transitionTo(new ActiveState());
        }
    }

    /**
     * State 2. hold is answered with abort and cancel reports onActiveCancelled.
     */
    private class ActiveState extends State {
        public ActiveState() {
            super(2);
        }

        @Override
        public void start() {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void press(int correlationId) {
            context.onPressed(StateMachine3.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            context.onReleased(StateMachine3.this, 570425344L, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            context.onActiveCancelled(StateMachine3.this, correlationId, frameId);
        }

        @Override
        public void stop() {
            transitionTo(new PrimingState());
        }
    }

    /**
     * State 3. hold reports onPrimingHeld and cancel calls abort.
     */
    private class PrimingState extends State {
        public PrimingState() {
            super(3);
        }

        @Override
        public void start() {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void press(int correlationId) {
            context.onPressed(StateMachine3.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            context.onReleased(StateMachine3.this, 671088640L, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            context.onPrimingHeld(StateMachine3.this, correlationId, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void timeout() {
            // timeout moves Priming to Calibration.
            transitionTo(new CalibrationState());
        }

        @Override
        public void retry() {
            // retry is handled only here and in Verify, and in both it only calls listener.lost;
            // the state is unchanged.
            if (listener != null)
                listener.lost();
        }
    }

    /**
     * State 4. Only reset leaves it, so a timeout here, unlike in Priming and Verify, is ignored.
     */
    private class CalibrationState extends State {
        public CalibrationState() {
            super(4);
        }

        @Override
        public void start() {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void press(int correlationId) {
            context.onPressed(StateMachine3.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            context.onReleased(StateMachine3.this, 704643072L, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            context.onCalibrationHeld(StateMachine3.this, correlationId, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void reset() {
            transitionTo(new VerifyState());
        }
    }

    /**
     * State 5. It has the same shape as Priming, with hold reporting onVerifyHeld and timeout
     * leading to Release.
     */
    private class VerifyState extends State {
        public VerifyState() {
            super(5);
        }

        @Override
        public void start() {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void press(int correlationId) {
            context.onPressed(StateMachine3.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            context.onReleased(StateMachine3.this, 687865856L, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            context.onVerifyHeld(StateMachine3.this, correlationId, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void timeout() {
            transitionTo(new ReleaseState());
        }

        @Override
        public void retry() {
            if (listener != null)
                listener.lost();
        }
    }

    /**
     * State 6. hold calls abort, cancel reports onReleaseCancelled, and close moves to Retry.
     */
    private class ReleaseState extends State {
        public ReleaseState() {
            super(6);
        }

        @Override
        public void start() {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void press(int correlationId) {
            context.onPressed(StateMachine3.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            context.onReleased(StateMachine3.this, 1140850688L, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            context.onReleaseCancelled(StateMachine3.this, correlationId, frameId);
        }

        @Override
        public void close() {
            transitionTo(new RetryState());
        }
    }

    /**
     * State 7. release is answered with abort instead of a report, and only skip leaves this
     * state.
     */
    private class RetryState extends State {
        public RetryState() {
            super(7);
        }

        @Override
        public void start() {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void press(int correlationId) {
            context.onPressed(StateMachine3.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void hold(int correlationId, int frameId) {
            context.onRetryHeld(StateMachine3.this, correlationId, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void skip() {
            transitionTo(new ClosedState());
        }
    }

    /**
     * State 8, the last state: no call transitions out. Apart from press and release, each call is
     * either ignored or answered with abort.
     */
    private class ClosedState extends State {
        public ClosedState() {
            super(8);
        }

        @Override
        public void start() {
            if (listener != null)
                listener.abort();
        }

        @Override
        public void press(int correlationId) {
            context.onPressed(StateMachine3.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            // The host's onReleased runs first, then the listener's unlocked; each release in
            // Closed repeats both.
            context.onReleased(StateMachine3.this, 268435456L, correlationId);
            // If no listener is set, only the host report happens.
            if (listener != null)
                listener.unlocked();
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
    }

}
