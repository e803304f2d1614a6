/*
 * Implements ExtendedMachine with a state pattern: each public command forwards to the current
 * inner State, which reports an ExtendedMachineCallbacks event, notifies the optional Listener, or
 * installs the next state through transitionTo. The states form one forward chain: Idle (0),
 * Pending (1), Active (2), Calibration (3), Verify (4), Release (5) and Retry (6). There is no
 * path back and no transition out of Retry. A command the current state does not override does
 * nothing; for example, retry is ignored everywhere except in Verify.
 */
package com.nortafen.sdk.support.state;

public class ExtendedMachineImpl extends StateBase implements ExtendedMachine {
    /**
     * Receives every event the states raise. It is assigned before the initial state is entered
     * because IdleState.enter already uses it.
     */
    private ExtendedMachineCallbacks callbacks;
    /**
     * Current state. It is never null after construction and is replaced only by transitionTo.
     */
    private State state;
    /**
     * Optional. Every use is null-checked, so listener calls made before setListener are dropped.
     */
    private Listener listener;

    /**
     * Starts in IdleState and enters it at once, so onStarted fires during construction, before
     * any listener can be set. No transition leads back to IdleState, so this is the only
     * onStarted the machine reports.
     */
    public ExtendedMachineImpl(ExtendedMachineCallbacks callbacks) {
        this.callbacks = callbacks;
        this.state = new IdleState();
        this.state.enter();
    }

    @Override
    public int getStateId() {
        // Ranges from 0 to 6. For example, a new machine given start, start, stop, stop, retry,
        // reset reads 1, 2, 3, 4, 5 and then 6.
        return state.getId();
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * This and the commands below only delegate, so their effect depends entirely on which State
     * subclass is current.
     */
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

    @Override
    public void retry() {
        state.retry();
    }

    @Override
    public void reset() {
        state.reset();
    }

    /**
     * Exits the old state before entering the new one, so exit still runs on the old object, and
     * getStateId already returns the new id while enter runs.
     */
    private void transitionTo(State that) {
        state.exit();
        state = null;
        state = that;
        state.enter();
    }

    /**
     * Base state. Every command, enter and exit default to no-ops, so a subclass overrides only
     * the calls it reacts to; stateId is what getStateId reports.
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
        public void reset() { };
        public void stop() { };
        public void fail() { };
        public void retry() { };
        public void enter() { };
        public void exit() { };
    }

    /**
     * State 0, entered only by the constructor. Its start is the only way out.
     */
    private class IdleState extends State {
        public IdleState() {
            super(0);
        }

        @Override
        public void press(int correlationId) {
            // press reports onPressed with the caller's correlationId in every state, without
            // changing state.
            callbacks.onPressed(ExtendedMachineImpl.this, correlationId);
        }

        /**
         * Reports onHeld with this state's fixed constant as the first id and the incoming
         * correlationId as the second. Each state passes a different constant.
         */
        @Override
        public void release(int correlationId) {
            callbacks.onHeld(ExtendedMachineImpl.this, 553648128, correlationId);
        }

        /**
         * Only frameId reaches onReleased; correlationId is not forwarded.
         */
        @Override
        public void hold(int correlationId, int frameId) {
            callbacks.onReleased(ExtendedMachineImpl.this, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            // Idle is the only state whose cancel reports onCancelled.
            callbacks.onCancelled(ExtendedMachineImpl.this, correlationId, frameId);
        }

        @Override
        public void start() {
            // A first start moves the machine to Pending.
            transitionTo(new PendingState());
        }

        @Override
        public void enter() { callbacks.onStarted(ExtendedMachineImpl.this); }
    }

    /**
     * State 1. It differs from Idle in its release constant and in reporting cancel as onFailed.
     */
    private class PendingState extends State {
        public PendingState() {
            super(1);
        }

        @Override
        public void press(int correlationId) {
            callbacks.onPressed(ExtendedMachineImpl.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            callbacks.onHeld(ExtendedMachineImpl.this, 570425344, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            callbacks.onReleased(ExtendedMachineImpl.this, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            callbacks.onFailed(ExtendedMachineImpl.this, correlationId, frameId);
        }

        /**
         * A second start moves on to Active. From Active through Release, start is ignored.
         */
        @Override
        public void start() {
            transitionTo(new ActiveState());
        }
    }

    /**
     * State 2. Here hold reports onRetried and cancel reports onReleased with frameId only.
     */
    private class ActiveState extends State {
        public ActiveState() {
            super(2);
        }

        @Override
        public void press(int correlationId) {
            callbacks.onPressed(ExtendedMachineImpl.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            callbacks.onHeld(ExtendedMachineImpl.this, 671088640, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            callbacks.onRetried(ExtendedMachineImpl.this, correlationId, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            callbacks.onReleased(ExtendedMachineImpl.this, frameId);
        }

        /**
         * stop leaves Active here and Calibration next, so two stop calls take Active to Verify.
         */
        @Override
        public void stop() {
            transitionTo(new CalibrationState());
        }

        /**
         * Notifies the listener without changing state, so the machine stays in Active.
         */
        @Override
        public void fail() {
            if (listener != null)
                listener.halt();
        }
    }

    /**
     * State 3. It has the same shape as Active, except that hold reports onReset.
     */
    private class CalibrationState extends State {
        public CalibrationState() {
            super(3);
        }

        @Override
        public void press(int correlationId) {
            callbacks.onPressed(ExtendedMachineImpl.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            callbacks.onHeld(ExtendedMachineImpl.this, 687865856, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            callbacks.onReset(ExtendedMachineImpl.this, correlationId, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            callbacks.onReleased(ExtendedMachineImpl.this, frameId);
        }

        @Override
        public void stop() {
            transitionTo(new VerifyState());
        }

        @Override
        public void fail() {
            if (listener != null)
                listener.halt();
        }
    }

    /**
     * State 4. hold reports onClosed and cancel reports onSkipped, and only retry leaves this
     * state.
     */
    private class VerifyState extends State {
        public VerifyState() {
            super(4);
        }

        @Override
        public void press(int correlationId) {
            callbacks.onPressed(ExtendedMachineImpl.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            callbacks.onHeld(ExtendedMachineImpl.this, 1073741824, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            callbacks.onClosed(ExtendedMachineImpl.this, correlationId, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            callbacks.onSkipped(ExtendedMachineImpl.this, correlationId, frameId);
        }

        @Override
        public void retry() {
            transitionTo(new ReleaseState());
        }
    }

    /**
     * State 5. cancel reports onSkipped as in Verify, and only reset leaves this state.
     */
    private class ReleaseState extends State {
        public ReleaseState() {
            super(5);
        }

        @Override
        public void press(int correlationId) {
            callbacks.onPressed(ExtendedMachineImpl.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            callbacks.onHeld(ExtendedMachineImpl.this, 1124073472, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            callbacks.onReleased(ExtendedMachineImpl.this, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            callbacks.onSkipped(ExtendedMachineImpl.this, correlationId, frameId);
        }

        @Override
        public void reset() {
            transitionTo(new RetryState());
        }
    }

    /**
     * State 6, the last state: no command transitions out of it.
     */
    private class RetryState extends State {
        public RetryState() {
            super(6);
        }

        @Override
        public void press(int correlationId) {
            callbacks.onPressed(ExtendedMachineImpl.this, correlationId);
        }

        @Override
        public void release(int correlationId) {
            callbacks.onHeld(ExtendedMachineImpl.this, 1610612736, correlationId);
        }

        @Override
        public void hold(int correlationId, int frameId) {
            callbacks.onReleased(ExtendedMachineImpl.this, frameId);
        }

        @Override
        public void cancel(int correlationId, int frameId) {
            callbacks.onTimeout(ExtendedMachineImpl.this, correlationId, frameId);
        }

        @Override
        public void start() {
            // Every start in Retry calls stored on the listener, if one is set, and the machine
            // stays here.
            if (listener != null)
                listener.stored();
        }
    }

}
