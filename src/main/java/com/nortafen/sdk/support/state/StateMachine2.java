/*
 * Drives a session through a chain of nested states. Each state is a private State subclass whose
 * handlers call back into the SessionTransitions host, switch to a successor through setState, or
 * forward key input to a helper object the state creates when it is entered. Every Listener method
 * of the outer class only delegates to the current state, and the base State ignores any event it
 * does not override. From ReadyState, arm, activate or prepare opens one of three paths. Later
 * steps along these paths take long ids that are carried from state to state. disconnect from any
 * state reports onSessionEnded and returns to a fresh ReadyState.
 */
package com.nortafen.sdk.support.state;

public class StateMachine2 extends StateBase implements Listener {
    /**
     * Receives every report, and also creates and disposes the helper object that each of the
     * later states holds; it is assigned once and never replaced.
     */
    private SessionTransitions host;
    /**
     * The one field that changes over the machine's life; it is set in the constructor and
     * afterwards only by setState, so it is never null between calls.
     */
    private State state;
    
    public StateMachine2(SessionTransitions host) {
    	this.host = host;
        this.state = new ReadyState();
        // The first state is entered without a matching exit, and ReadyState.enter is empty, so
        // building the machine makes no host call.
        state.enter();
    }
    
    /**
     * Returns the fixed number the current state passed to its constructor; for example, right
     * after arm from ReadyState it returns 5, and after submit from FaultState it returns 19.
     */
    @Override
    public int getStateId() {
        return state.getStateId();
    }
    
    /**
     * Each Listener method below only hands the event to the current state, so its effect depends
     * entirely on which state object is current at that moment.
     */
    @Override
    public void disconnect() {
        state.disconnect();
    }

    @Override
    public void arm() {
        state.arm();
    }

    @Override
    public void activate() {
        state.activate();
    }

    @Override
    public void prepare() {
        state.prepare();
    }
    
    @Override
    public void abort() {
        state.abort();
    }

    /**
     * press, release, hold and cancel are the key events. States that hold a helper object forward
     * them to it, some earlier states report them to the host, and the rest drop them.
     */
    @Override
    public void press(int count) {
        state.press(count);
    }

    @Override
    public void proceed() {
        state.proceed();
    }

    @Override
    public void release(int id) {
        state.release(id);
    }

    @Override
    public void hold(int id, int duration) {
        state.hold(id, duration);
    }

    @Override
    public void cancel(int id, int duration) {
        state.cancel(id, duration);
    }

    @Override
    public void complete() {
        state.complete();
    }

	@Override
	public void pause() {
    	state.pause();
	}

	@Override
	public void open() {
		state.open();
	}

	/**
	 * submit, begin, grant and deliver carry a long id; the state each one opens keeps that id and
	 * hands it to the host or to the next state.
	 */
	@Override
	public void submit(long id) {
        state.submit(id);
	}

	@Override
	public void clear() {
		state.clear();
	}

	@Override
	public void begin(long id) {
		state.begin(id);
	}

	@Override
	public void grant(long id) {
		state.grant(id);
	}
	
	@Override
	public void deliver(long id) {
        state.deliver(id);
	}

	@Override
	public void succeed() {
		state.succeed();	
	}

	@Override
	public void fail() {
		state.fail();
	}

	@Override
	public void finish() {
		state.finish();
	}

	@Override
	public void stored() {
		state.stored();
	}

	@Override
	public void halt() {
		state.halt();
	}

	@Override
	public void connect() {
		state.connect();
	}


	@Override
	public void unlocked() {
		state.unlocked();
	}

	@Override
	public void lost() {
		state.lost();
	}
	
	@Override
	public void pair() {
		state.pair();
	}

    // Leaves the current state and enters the given one.
    private void setState(State state) {
    	// Exit of the old state runs before enter of the new one, so a held helper is disposed
    	// before the next one is created; for example, moving from LockingState to ConnectedState
    	// disposes the Session2 and then asks for the Controller.
    	this.state.exit();
    	this.state = null;
    	this.state = state;
    	// By this point the field already names the new state, so a host callback made from enter,
    	// such as onDisarming or onStandby, sees the new getStateId.
    	this.state.enter();
    }
	
    /**
     * Every handler defaults to doing nothing, so an event a state does not override is dropped
     * without error; id is what getStateId reports.
     */
    private class State {
        private int id;
        
        public State(int id) {
            this.id = id;
        }
        
        public int getStateId() {
            return id;
        }

		public void disconnect() {}
		public void abort() {}
		public void press(int count) {}
		public void hold(int id, int duration) {}
		public void submit(long id) {}
		public void release(int id) {}
		public void cancel(int id, int duration) {}
		public void begin(long id) {}
		public void grant(long id) {}
		public void deliver(long id) {}
        public void enter() {}
        public void exit() {}
        public void arm() {}
        public void activate() {}
        public void prepare() {}
        public void complete() {}
        public void pause() {}
        public void open() {}
        public void proceed() {}
        public void clear() {}
        public void succeed() {}
        public void fail() {}
        public void connect() {}
        public void finish() {}
        public void stored() {}
        public void halt() {}
		public void unlocked() {}
		public void lost() {}
		public void pair() {}
    }
    
    /**
     * The start state, and the one that everything returns to: disconnect from any state, abort
     * where it is handled, clear in FaultState and both outcomes of ConnectedState. It ignores key
     * events and abort itself.
     */
    private class ReadyState extends State {
        public ReadyState() {
            super(0);
        }
        
        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            // A fresh ReadyState replaces this one, so disconnect here still reports
            // onSessionEnded and runs exit and enter, which are both empty for this state.
            setState(new ReadyState());
        }
        
        @Override
        public void arm() {
        	// onArmed is reported while getStateId() is still 0, before the switch to ArmingState;
        	// StoppingState and StartingState use the same order.
        	host.onArmed(StateMachine2.this);
            setState(new ArmingState());
        }
        
        @Override
        public void activate() {
            // activate and prepare switch state with no host call; on each of these paths, the
            // later arm, reported through onArmed, chooses the next step.
            setState(new StoppingState());
        }
        
        @Override
        public void prepare() {
            setState(new StartingState());
        }
        
        @Override
        public void enter() {
        }
    }
    
    /**
     * Reached only through activate from ReadyState. It handles just disconnect and arm, so abort
     * and key events are dropped until arm moves on to DisarmingState.
     */
    private class StoppingState extends State {
        public StoppingState() {
            super(1);
        }

        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void arm() {
        	host.onArmed(StateMachine2.this);
            setState(new DisarmingState());
        }
    }
    
    /**
     * Reached only through prepare from ReadyState; like StoppingState it drops abort and key
     * events, and arm leads to ResettingState.
     */
    private class StartingState extends State {
        public StartingState() {
            super(2);
        }
        
        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void arm() {
        	host.onArmed(StateMachine2.this);
            setState(new ResettingState());
        }
    }
    
    private class DisarmingState extends State {
        public DisarmingState() {
            super(3);
        }

        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        /**
         * abort reports onAborted and then returns to ReadyState, the same in this state and in
         * every later state on all three paths.
         */
        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        /**
         * Here, in ResettingState and in ArmingState, a key press is reported to the host with its
         * key. release, hold and cancel are dropped, except that ArmingState reports release.
         */
        @Override
        public void press(int key) {
            host.onPress(StateMachine2.this, key);
        }
        
        @Override
        public void proceed() {
            setState(new ProbingState());
        }
        
        @Override
        public void enter() {
        	// Runs on every entry into this state, inside setState, so the host sees getStateId()
        	// == 3 during onDisarming.
        	host.onDisarming(StateMachine2.this);
        }
    }

    private class ResettingState extends State {
        public ResettingState() {
            super(4);
        }

        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void press(int key) {
            host.onPress(StateMachine2.this, key);
        }

        @Override
        public void proceed() {
            setState(new SyncingState());
        }
    }
    
    private class ArmingState extends State {
        public ArmingState() {
            super(5);
        }
        
        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void press(int key) {
            host.onPress(StateMachine2.this, key);
        }

        @Override
        public void release(int key) {
            host.onArmingRelease(StateMachine2.this, key);
        }
        
        @Override
        public void proceed() {
            setState(new ScanningState());
        }
    }
    
    /**
     * ProbingState, SyncingState and ScanningState share all their handlers except complete, which
     * decides where each path goes next: from here to FaultState, from SyncingState to
     * ClosingState, and from ScanningState to StandbyState.
     */
    private class ProbingState extends State {
        public ProbingState() {
            super(6);
        }

        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void press(int key) {
            host.onPress(StateMachine2.this, key);
        }

        @Override
        public void hold(int id, int duration) {
        	// hold and cancel are reported with both the id and the duration; release is dropped
        	// in these three states.
        	host.onHold(StateMachine2.this, id, duration);
        }        

        @Override
        public void cancel(int id, int duration) {
        	host.onCancel(StateMachine2.this, id, duration);
        }

        @Override
        public void complete() {
            setState(new FaultState());
        }
    }
    
    private class SyncingState extends State {
        public SyncingState() {
            super(7);
        }

        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void press(int key) {
            host.onPress(StateMachine2.this, key);
        }

        @Override
        public void hold(int id, int duration) {
        	host.onHold(StateMachine2.this, id, duration);
        }        

        @Override
        public void cancel(int id, int duration) {
        	host.onCancel(StateMachine2.this, id, duration);
        }

        @Override
        public void complete() {
            setState(new ClosingState());
        }
    }
    
    private class ScanningState extends State {
        public ScanningState() {
            super(8);
        }

        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void press(int key) {
            host.onPress(StateMachine2.this, key);
        }

        @Override
        public void hold(int id, int duration) {
        	host.onHold(StateMachine2.this, id, duration);
        }        

        @Override
        public void cancel(int id, int duration) {
        	host.onCancel(StateMachine2.this, id, duration);
        }

        @Override
        public void complete() {
            setState(new StandbyState());
        }
    }
    
    /**
     * The arm path splits here: pause goes on through WaitingState and open through OpeningState,
     * and each of those waits for a long id. Key events are dropped in this state.
     */
    private class StandbyState extends State {
        public StandbyState() {
            super(9);
        }

        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void pause() {
            setState(new WaitingState());
        }
        
        @Override
        public void open() {
            setState(new OpeningState());
        }
        
        @Override
        public void enter() {
        	// Reported on each entry, with getStateId() already 9; ScanningState.complete is the
        	// only way in.
        	host.onStandby(StateMachine2.this);
        }
    }
    
    /**
     * The last state of the activate path before StoringState: submit carries its id there, and
     * clear ends the session just as disconnect does.
     */
    private class FaultState extends State {
        public FaultState() {
            super(11);
        }

        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void press(int key) {
            host.onPress(StateMachine2.this, key);
        }        

        @Override
        public void release(int key) {
            host.onFaultRelease(StateMachine2.this, key);
        }

        @Override
        public void submit(long id) {
            setState(new StoringState(id));
        }

        @Override
        public void clear() {
        	host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }
    }
    
    /**
     * The last state of the prepare path before SendingState; begin passes its id on, and release
     * is reported as onClosingRelease.
     */
    private class ClosingState extends State {
        public ClosingState() {
            super(12);
        }

        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void press(int key) {
            host.onPress(StateMachine2.this, key);
        }        

        @Override
        public void release(int key) {
            host.onClosingRelease(StateMachine2.this, key);
        }

        @Override
        public void begin(long id) {
            setState(new SendingState(id));
        }
    }
    
    /**
     * grant passes its id to UnlockingState; release is reported as onOpeningRelease.
     */
    private class OpeningState extends State {
        public OpeningState() {
            super(13);
        }

        @Override
        public void disconnect() {
        	host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void press(int key) {
            host.onPress(StateMachine2.this, key);
        }        

        @Override
        public void release(int key) {
            host.onOpeningRelease(StateMachine2.this, key);
        }

        @Override
        public void grant(long id) {
            setState(new UnlockingState(id));
        }
    }
    
    /**
     * deliver passes its id straight to LockingState without going through UnlockingState; release
     * is reported as onWaitingRelease.
     */
    private class WaitingState extends State {
        public WaitingState() {
            super(15);
        }

        @Override
        public void disconnect() {
        	host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void press(int key) {
        	host.onPress(StateMachine2.this, key);
        }        

        @Override
        public void release(int key) {
            host.onWaitingRelease(StateMachine2.this, key);
        }

        @Override
        public void deliver(long id) {
        	setState(new LockingState(id));
        }
    }
    
    /**
     * Keeps a Session2 for its whole stay. enter gets it from host.createSession with this state's
     * id and exit gives it back, so disconnect, abort and succeed all dispose it on the way out.
     */
    private class SendingState extends State {
        /**
         * Assigned in enter, which setState runs right after this object is built, so it is set
         * before any key event arrives.
         */
        private Session2 callbacks;
        private long id;
        
        public SendingState(long id) {
            super(16);
            this.id = id;
        }

        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void press(int id) {
            // The int parameter shadows the long id field: the key id goes to the session, while
            // the field holds what enter passed to createSession.
            callbacks.press(id);
        }

        @Override
        public void release(int id) {
            callbacks.release(id);
        }

        @Override
        public void hold(int id, int duration) {
            callbacks.hold(id, duration);
        }        

        @Override
        public void cancel(int id, int duration) {
            callbacks.cancel(id, duration);
        }

        @Override
        public void succeed() {
            // Moves on to CalibratingState; the exit disposes the session before the
            // PanelController is created.
            setState(new CalibratingState());
        }        

        @Override
        public void fail() {
        	// Only reports onSessionEnded. There is no setState, so the machine stays at 16 and
        	// keeps the session until disconnect, abort or succeed.
        	host.onSessionEnded(StateMachine2.this);
        }

        @Override
        public void enter() {
            callbacks = host.createSession(StateMachine2.this, id);
        }

        @Override
        public void exit() {
            host.dispose(StateMachine2.this, callbacks);
        }
    }
    
    /**
     * Apart from disconnect and abort, unlocked leads to LockingState and pair to PairingState,
     * both with this state's id. lost only reports onSessionEnded and keeps both the state and its
     * FrameCallbacks.
     */
    private class UnlockingState extends State {
        private FrameCallbacks callbacks;
        private long id;
        
        public UnlockingState(long id) {
            super(21);
            this.id = id;
        }
        
        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
            host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void press(int id) {
            callbacks.press(id);
        }

        @Override
        public void release(int id) {
            callbacks.release(id);
        }

        @Override
        public void hold(int id, int duration) {
            callbacks.hold(id, duration);
        }        

        @Override
        public void cancel(int id, int duration) {
            callbacks.cancel(id, duration);
        }

        @Override
        public void unlocked() {
            setState(new LockingState(id));
        }        

        @Override
        public void lost() {
        	host.onSessionEnded(StateMachine2.this);
        }


        @Override
        public void pair() {
        	setState(new PairingState(id));
        }
        
        @Override
        public void enter() {
            // Uses the id from grant; for example, grant(7) in OpeningState leads to
            // createFrameCallbacks(this, 7), and a later unlocked or pair passes 7 on again.
            callbacks = host.createFrameCallbacks(StateMachine2.this, id);
        }

        @Override
        public void exit() {
            host.dispose(StateMachine2.this, callbacks);
        }
    }
    
    /**
     * Reached from WaitingState, UnlockingState or PairingState, always with a long id that enter
     * hands to createSession. connect is the only way forward, and ConnectedState gets no id.
     */
    private class LockingState extends State {
        private Session2 session;
        private long id;
        
        public LockingState(long id) {
            super(20);
            this.id = id;
        }
        
        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
            host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void press(int id) {
        	session.press(id);
        }

        @Override
        public void release(int id) {
        	session.release(id);
        }

        @Override
        public void hold(int id, int duration) {
        	session.hold(id, duration);
        }        

        @Override
        public void cancel(int id, int duration) {
        	session.cancel(id, duration);
        }

        @Override
        public void succeed() {
            // succeed and fail here only report to the host; the state, its id and its session all
            // stay as they were.
            host.onLockingSucceeded(StateMachine2.this);
        }        

        @Override
        public void fail() {
            host.onLockingFailed(StateMachine2.this);
        }
        
        @Override
        public void connect() {
            setState(new ConnectedState());
        }
        
        @Override
        public void enter() {
            session = host.createSession(StateMachine2.this, id);
        }

        @Override
        public void exit() {
            host.dispose(StateMachine2.this, session);
        }
    }
    
    /**
     * Entered from FaultState.submit; enter asks the host for an ExtendedMachine, and key events
     * go to it. stored and halt only report to the host, so only disconnect or abort leave this
     * state, and both dispose the machine through exit.
     */
    private class StoringState extends State {
        private ExtendedMachine machine;
        private long id;
        
        public StoringState(long id) {
            super(19);
            this.id = id;
        }
        
        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void abort() {
        	host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void press(int key) {
        	machine.press(key);
        }

        @Override
        public void release(int key) {
        	machine.release(key);
        }

        @Override
        public void hold(int id, int duration) {
        	machine.hold(id, duration);
        }

        @Override
        public void cancel(int id, int duration) {
        	machine.cancel(id, duration);
        }

        @Override
        public void stored() {
            	host.onStored(StateMachine2.this);
        }

        @Override
        public void halt() {
           	host.onSessionEnded(StateMachine2.this);
        }
        
        @Override
        public void enter() {
        	machine = host.createExtendedMachine(StateMachine2.this);
        }

        @Override
        public void exit() {
        	host.dispose(StateMachine2.this, machine);
        }
    }
    
    /**
     * Reached from UnlockingState.pair with that state's id. The Machine it creates gets no id,
     * but succeed carries the id back: Unlocking(7), then pair, then succeed gives Locking(7).
     */
    private class PairingState extends State {
        private Machine machine;
        private long id;
        
        public PairingState(long id) {
            super(22);
            this.id = id;
        }
        
        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void abort() {
            host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void press(int id) {
            machine.press(id);
        }

        @Override
        public void release(int id) {
            machine.release(id);
        }

        @Override
        public void hold(int id, int duration) {
            machine.hold(id, duration);
        }
        
        @Override
        public void cancel(int id, int duration) {
        	machine.cancel(id, duration);
        }

        @Override
        public void succeed() {
            setState(new LockingState(id));
        }
        
        @Override
        public void enter() {
            machine = host.createMachine(StateMachine2.this);
        }

        @Override
        public void exit() {
            host.dispose(StateMachine2.this, machine);
        }
    }

    /**
     * Entered from SendingState.succeed with no id; key events go to a PanelController from the
     * host. finish only reports onCalibrationFinished and keeps the state. PanelControllerImpl's
     * BusyState.retry calls finish on its Listener, so a panel whose listener is this machine
     * reaches this handler that way.
     */
    private class CalibratingState extends State {
        private PanelController controller;
        
        public CalibratingState() {
            super(18);
        }
        
        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void abort() {
            host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void press(int id) {
        	controller.press(id);
        }

        @Override
        public void release(int id) {
            controller.release(id);
        }

        @Override
        public void hold(int id, int duration) {
        	controller.hold(id, duration);
        }
        
        @Override
        public void cancel(int id, int duration) {
        	controller.cancel(id, duration);
        }

        @Override
        public void finish() {
        	host.onCalibrationFinished(StateMachine2.this);
        }
        
        @Override
        public void enter() {
        	controller = host.createPanelController(StateMachine2.this);
        }
        
        @Override
        public void exit() {
            host.dispose(StateMachine2.this, controller);
        }
    }

    /**
     * The only state whose succeed and fail both return to ReadyState. The report comes first, so
     * the host still has the Controller before exit disposes it.
     */
    private class ConnectedState extends State {
        private Controller controller;
        
        public ConnectedState() {
            super(25);
        }
        
        @Override
        public void disconnect() {
            host.onSessionEnded(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void abort() {
            host.onAborted(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void press(int id) {
        	controller.press(id);
        }

        @Override
        public void release(int id) {
        	controller.release(id);
        }

        @Override
        public void hold(int id, int duration) {
        	controller.hold(id, duration);
        }        

        @Override
        public void cancel(int id, int duration) {
        	controller.cancel(id, duration);
        }
        
        /**
         * ControllerImpl passes stop and fail to its Listener as succeed and fail, so they land
         * here when that Listener is this machine.
         */
        @Override
        public void succeed() {
            host.onConnectedSucceeded(StateMachine2.this);
            setState(new ReadyState());
        }

        @Override
        public void fail() {
            host.onConnectedFailed(StateMachine2.this);
            setState(new ReadyState());
        }
        
        @Override
        public void enter() {
            // Created with no id; the Controller is given only this machine, not the id that
            // LockingState held.
            controller = host.createController(StateMachine2.this);
        }

        @Override
        public void exit() {
            host.dispose(StateMachine2.this, controller);
        }
    }
}
