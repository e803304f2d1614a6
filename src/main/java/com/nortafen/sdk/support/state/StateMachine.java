/*
 * Drives a session lifecycle with one object per state; each public method forwards to the current
 * state, which fires StateListener callbacks, switches state through setState, or ignores the
 * call. The path runs from init, via begin(), to open, then through pair, sync or ready into a
 * branch that ends in closed; reset() from any state past init routes through the start state back
 * to init, after which begin() is needed again. process() fires the current state's own callbacks
 * and update() fires onUpdate in every state from open on.
 */
package com.nortafen.sdk.support.state;

/**
 * Concrete implementation of the state machine.
 */
public class StateMachine extends StateBase implements SessionCallbacks {
	/**
	 * Default handlers are empty, so a call a state does not override is dropped without error;
	 * the id passed to super is what getStateId reports, from 0 for init up to 8 for closed.
	 */
	private class State {
		private int stateId;

		public State(int id) {
			stateId = id;
		}

		public int getId() {
			return stateId;
		}

		public void begin() {
		}

		public void reset() {
		}

		public void update() {
		}

		public void process() {
		}

		public void abort() {
		}

		public void pair() {
		}

		public void sync() {
		}

		public void ready() {
		}

		public void pulse() {
		}

		public void shutdown() {
		}

		public void complete() {
		}

		public void verify() {
		}

		public void finish() {
		}

		public void connect() {
		}

		public void linkUp() {
		}

		public void linkDown() {
		}

		public void onEnter() {
		}

		public void onExit() {
		}
	}

	/**
	 * Only begin() does anything here; reset, update and process are ignored, so a new or reset
	 * machine stays at id 0 until begin() is called.
	 */
	private class InitState extends State {
		public InitState() {
			super(0);
		}

		/**
		 * onInit fires while this is still the current state, so getStateId() reads 0 inside it.
		 */
		@Override
		public void begin() {
			listener.onInit(StateMachine.this);
			setState(new OpenState());
		}
	}

	private class StartState extends State {
		public StartState() {
			super(1);
		}

		/**
		 * Calling setState from inside onEnter nests: the outer setState has already installed
		 * this state, then the inner one exits it and installs init, so reset() returns with id 0
		 * and id 1 is visible only during onStart.
		 */
		@Override
		public void onEnter() {
			listener.onStart(StateMachine.this);
			setState(new InitState());
		}
	}

	private class OpenState extends State {
		public OpenState() {
			super(2);
		}

		@Override
		public void reset() {
			setState(new StartState());
		}

		@Override
		public void update() {
			listener.onUpdate(StateMachine.this);
		}

		@Override
		public void process() {
			listener.onOpening(StateMachine.this);
			listener.onOpened(StateMachine.this);
		}

		@Override
		public void abort() {
			setState(new ClosedState());
		}

		@Override
		public void pair() {
			setState(new PairingState());
		}

		@Override
		public void sync() {
			setState(new SyncState());
		}

		@Override
		public void ready() {
			setState(new ReadyState());
		}
	}

	private class ReadyState extends State {
		public ReadyState() {
			super(3);
		}

		@Override
		public void reset() {
			setState(new StartState());
		}

		@Override
		public void update() {
			listener.onUpdate(StateMachine.this);
		}

		@Override
		public void process() {
			listener.onReadyStart(StateMachine.this);
		}

		@Override
		public void pulse() {
			listener.onReadyEnd(StateMachine.this);
		}

		@Override
		public void shutdown() {
			setState(new ClosedState());
		}
	}

	private class SyncState extends State {
		public SyncState() {
			super(4);
		}

		@Override
		public void reset() {
			setState(new StartState());
		}

		@Override
		public void update() {
			listener.onUpdate(StateMachine.this);
		}

		@Override
		public void process() {
			listener.onSyncStarted(StateMachine.this);
			listener.onSyncFinished(StateMachine.this);
		}

		@Override
		public void complete() {
			setState(new AuthState());
		}
	}

	private class AuthState extends State {
		public AuthState() {
			super(5);
		}

		@Override
		public void reset() {
			setState(new StartState());
		}

		@Override
		public void update() {
			listener.onUpdate(StateMachine.this);
		}

		@Override
		public void process() {
			listener.onAuthStart(StateMachine.this);
		}

		@Override
		public void verify() {
			listener.onAuthSuccess(StateMachine.this);
		}

		/**
		 * onAuthFinish fires before the switch, so the listener still sees id 5; the machine then
		 * sits in closed until reset().
		 */
		@Override
		public void finish() {
			listener.onAuthFinish(StateMachine.this);
			setState(new ClosedState());
		}
	}

	private class PairingState extends State {
		public PairingState() {
			super(6);
		}

		@Override
		public void reset() {
			setState(new StartState());
		}

		@Override
		public void update() {
			listener.onUpdate(StateMachine.this);
		}

		@Override
		public void process() {
			listener.onPairingStart(StateMachine.this);
			listener.onPairingEnd(StateMachine.this);
		}

		@Override
		public void connect() {
			setState(new ConnectingState());
		}
	}

	private class ConnectingState extends State {
		public ConnectingState() {
			super(7);
		}

		@Override
		public void reset() {
			setState(new StartState());
		}

		@Override
		public void update() {
			listener.onUpdate(StateMachine.this);
		}

		@Override
		public void process() {
			listener.onConnecting(StateMachine.this);
		}

		/**
		 * Reports the link without changing state, so repeated linkUp calls fire onConnected each
		 * time while connecting.
		 */
		@Override
		public void linkUp() {
			listener.onConnected(StateMachine.this);
		}

		@Override
		public void linkDown() {
			listener.onConnectionClosed(StateMachine.this);
			setState(new ClosedState());
		}
	}

	/**
	 * Terminal except for reset(); abort, pair, sync and the other moves are ignored here.
	 */
	private class ClosedState extends State {
		public ClosedState() {
			super(8);
		}

		@Override
		public void reset() {
			setState(new StartState());
		}

		@Override
		public void process() {
			listener.onCloseStart(StateMachine.this);
			listener.onCloseEnd(StateMachine.this);
		}

		@Override
		public void update() {
			listener.onUpdate(StateMachine.this);
		}
	}

	private State state;
	private StateListener listener;

	public StateMachine(StateListener callbacks) {
		listener = callbacks;
		// InitState keeps the empty onEnter, so construction fires no callback and the first
		// listener call comes from begin().
		state = new InitState();
		state.onEnter();
	}

	@Override
	public int getStateId() {
		return state.getId();
	}

	public void begin() {
		state.begin();
	}

	@Override
	public void reset() {
		state.reset();
	}

	@Override
	public void process() {
		state.process();
	}

	@Override
	public void abort() {
		state.abort();
	}

	@Override
	public void pair() {
		state.pair();
	}

	@Override
	public void sync() {
		state.sync();
	}

	@Override
	public void ready() {
		state.ready();
	}

	@Override
	public void pulse() {
		state.pulse();
	}

	@Override
	public void shutdown() {
		state.shutdown();
	}

	@Override
	public void complete() {
		state.complete();
	}

	@Override
	public void verify() {
		state.verify();
	}

	@Override
	public void finish() {
		state.finish();
	}

	@Override
	public void connect() {
		state.connect();
	}

	@Override
	public void linkUp() {
		state.linkUp();
	}

	@Override
	public void linkDown() {
		state.linkDown();
	}

	public void update() {
		state.update();
	}

	/**
	 * Exits the old state before entering the new one; only StartState overrides onEnter and none
	 * overrides onExit, so in practice this installs newState and, for start, runs the reset
	 * chain.
	 */
	private void setState(State newState) {
		state.onExit();
		state = null;
		state = newState;
		state.onEnter();
	}
}
