/*
 * Runs a two-state controller that hands each Controller call to its current inner state object.
 * IdleState reports presses, holds and cancels to the ControllerHost, and start moves it to
 * StartedState, which reports onStarted as it is entered. Once started, press still reaches the
 * host, hold, cancel and release are dropped, and stop or fail go to the Listener as succeed or
 * fail. No handler in StartedState calls setState, so the controller never goes back to idle.
 */
package com.nortafen.sdk.support.state;

public class ControllerImpl extends StateBase implements Controller {
	private ControllerHost host;
	private ControllerState state;
	private Listener listener;
	
	public ControllerImpl(ControllerHost host) {
		this.host = host;
		this.state = new IdleState();
		// The first state is entered with no matching exit, and IdleState keeps the empty enter,
		// so building the controller makes no host call.
		this.state.enter();
	}
	
	@Override
	public int getStateId() {
	    return state.getStateId();
	}
	
	@Override
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	@Override
	public void press(int keyId) {
		state.press(keyId);
	}

	@Override
	public void release(int keyId) {
		state.release(keyId);
	}

	@Override
	public void hold(int keyId, int duration) {
		state.hold(keyId, duration);
	}

	@Override
	public void cancel(int keyId, int duration) {
		state.cancel(keyId, duration);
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
	 * The old state exits before the new one enters, and the field already points at the new
	 * state, so onStarted sees getStateId() == 1.
	 */
	private void setState(ControllerState state) {
    	this.state.exit();
    	this.state = null;
    	this.state = state;
    	this.state.enter();
    }

	private class ControllerState {
	    private int id;
	    
        public ControllerState(int id) {
            this.id = id;
        }
        
        public int getStateId() {
            return id;
        }
    
        public void press(int keyId) {}
        public void release(int keyId) {}
        public void hold(int keyId, int duration) {}
        public void cancel(int keyId, int duration) {}
        public void start() {}
        public void stop() {}
        public void fail() {}
        
        public void enter() {}
        public void exit() {}
	}
	
    private class IdleState extends ControllerState {
        public IdleState() {
            super(0);
        }

    	@Override
    	public void press(int keyId) {
    		host.onPress(ControllerImpl.this);
    	}
    	
    	@Override
    	public void hold(int keyId, int duration) {
            host.onHold(ControllerImpl.this, keyId, duration);
            // One hold in the idle state reports onHold and then onOpen, in that order.
            host.onOpen(ControllerImpl.this);
    	}
    	
    	@Override
    	public void cancel(int keyId, int duration) {
    		host.onCancel(ControllerImpl.this, keyId, duration);
    	}
        
        @Override
        public void start() {
            setState(new StartedState());
        }
    }
    
    private class StartedState extends ControllerState {
        public StartedState() {
            super(1);
        }
        
        @Override
        public void enter() {
        	host.onStarted(ControllerImpl.this);
        }

        @Override
        public void press(int keyId) {
        	host.onPress(ControllerImpl.this);
        }
        
        @Override
        public void hold(int keyId, int duration) {
        }
        
        @Override
        public void release(int keyId) {
        }

        @Override
        public void cancel(int keyId, int duration) {
        }

        @Override
        public void stop() {
        	// stop and fail leave the state unchanged, so each repeated call notifies the listener
        	// again; with no listener set, the call has no effect.
        	if (listener != null)
        	    listener.succeed();
        }

        @Override
        public void fail() {
        	if (listener != null)
        	    listener.fail();
        }
    }
}
