/*
 * Models a session as three state objects: starting, then paused after fail(), then active after
 * retry(); nothing leaves active. Each public method forwards to the current state, which ignores
 * the call or passes it to the SessionObserver or to the optional Listener. The constructor's
 * start time travels through each state and reaches the observer when active is entered.
 */
package com.nortafen.sdk.support.state;

public class SessionImpl extends StateBase implements Session2 {
	/**
	 * Base state whose handlers are all no-ops, so a call the current state does not override is
	 * silently ignored; getId gives 0, 1 or 2 for starting, paused and active.
	 */
	private class SessionState {
		private int stateId;

		public SessionState(int id) {
			stateId = id;
		}

		public int getId() {
			return stateId;
		}

		public void notifyUpdate() {

		}

		public void press(int duration) {

		}

		public void hold(int duration, int interval) {

		}

		public void notifyStopped() {

		}

		public void release(int duration) {

		}

		public void cancel(int duration, int interval) {

		}

		public void notifyFailed() {

		}

		public void onEnter() {

		}

		public void resume() {

		}

		public void complete() {

		}

		public void onExit() {

		}
	}

	private class StartingState extends SessionState {
		private long startTime;

		public StartingState(long startedTime) {
			super(0);
			startTime = startedTime;
		}

		@Override
		public void notifyUpdate() {
			if(null != sessionState) {
				sessionState.connect();
			}
		}

		@Override
		public void press(int duration) {
			observer.onPress(SessionImpl.this, duration);
		}

		@Override
		public void release(int duration) {
			observer.onRelease(SessionImpl.this, duration);
		}

		/**
		 * fail() lands here: the observer hears onStarting while this is still the current state,
		 * then the session moves to paused.
		 */
		@Override
		public void complete() {
			observer.onStarting(SessionImpl.this);
			setState(new PausedState(startTime));
		}
	}

	private class PausedState extends SessionState {
		private long startTime;

		public PausedState(long startedTime) {
			super(1);
			startTime = startedTime;
		}

		@Override
		public void notifyUpdate() {
			if(null != sessionState) {
				sessionState.connect();
			}
		}

		@Override
		public void press(int duration) {
			observer.onPress(SessionImpl.this, duration);
		}

		@Override
		public void release(int duration) {
			observer.onRelease(SessionImpl.this, duration);
		}

		@Override
		public void cancel(int duration, int interval) {
			observer.onCancel(SessionImpl.this, duration, interval);
		}

		/**
		 * Only the paused state handles resume, so retry() in starting or active does nothing.
		 */
		@Override
		public void resume() {
			setState(new ActiveState(startTime));
		}
	}

	private class ActiveState extends SessionState {
		private long startTime;

		public ActiveState(long startedTime) {
			super(2);
			startTime = startedTime;
		}

		@Override
		public void notifyUpdate() {
			if(null != sessionState) {
				sessionState.connect();
			}
		}

		@Override
		public void press(int duration) {
			observer.onPress(SessionImpl.this, duration);
		}

		@Override
		public void release(int duration) {
			observer.onRelease(SessionImpl.this, duration);
		}

		@Override
		public void hold(int duration, int interval) {
			observer.onHold(SessionImpl.this, duration, interval);
		}

		@Override
		public void notifyStopped() {
			if(null != sessionState) {
				sessionState.succeed();
			}
		}

		@Override
		public void notifyFailed() {
			if(null != sessionState){
				sessionState.fail();
			}
		}

		/**
		 * Called by setState right after the switch, so getStateId() already returns 2 inside
		 * onActive, which receives the start time given to the constructor.
		 */
		@Override
		public void onEnter() {
			observer.onActive(SessionImpl.this, startTime);
		}
	}

	private SessionState session;

	/**
	 * Each state checks this for null before calling connect, succeed or fail, so leaving it unset
	 * turns reset, start and stop into no-ops.
	 */
	private Listener sessionState;

	private SessionObserver observer;

	public SessionImpl(SessionObserver sessionObserver, long startedTime) {
		observer = sessionObserver;
		session = new StartingState(startedTime);
		// StartingState keeps the base no-op onEnter, so construction fires no callback.
		session.onEnter();
	}

	@Override
	public int getStateId() {
		return session.getId();
	}

	@Override
	public void setListener(Listener sessionState) {
		this.sessionState = sessionState;
	}

	@Override
	public Listener getSessionState() {
		return sessionState;
	}

	@Override
	public void start() {
		// Reaches the listener's succeed only in the active state; in any other state this does
		// nothing.
		session.notifyStopped();
	}

	@Override
	public void stop() {
		// Reaches the listener's fail only in the active state.
		session.notifyFailed();
	}

	@Override
	public void press(int duration) {
		session.press(duration);
	}

	/**
	 * hold reaches the observer only in the active state and cancel only in paused; press and
	 * release are forwarded in all three.
	 */
	@Override
	public void hold(int duration, int interval) {
		session.hold(duration, interval);
	}

	@Override
	public void release(int duration) {
		session.release(duration);
	}

	@Override
	public void cancel(int duration, int interval) {
		session.cancel(duration, interval);
	}

	@Override
	public void fail() {
		session.complete();
	}

	@Override
	public void reset() {
		// Calls the listener's connect in any state; no state change takes place.
		session.notifyUpdate();
	}

	@Override
	public void retry() {
		session.resume();
	}

	/**
	 * Runs the old state's onExit before installing the new one and calling its onEnter; of all
	 * the states only ActiveState overrides either, through onEnter.
	 */
	private void setState(SessionState state) {
		session.onExit();
		session = null;
		session = state;
		session.onEnter();
	}
}
