/*
 * Runs a three-state controller over PanelHost. IdleState (0) goes to OpenState (1) on start,
 * OpenState goes to BusyState (2) on stop, and BusyState goes back to OpenState on fail. press
 * always reaches host.onPress with the key id, and in every state release and cancel tell the
 * Listener to disconnect when one is set. hold reports a different host callback in each state:
 * onOpened when idle, onHeld when open and onCancelled when busy. retry has an effect only in
 * BusyState, where it calls the Listener's finish.
 */
package com.nortafen.sdk.support.state;

public class PanelControllerImpl extends StateBase implements PanelController {
	private PanelHost host;
	private PanelState state;
	private Listener listener;
	
	public PanelControllerImpl(PanelHost host) {
		this.host = host;
		this.state = new IdleState();
		// The first state is entered without an exit, and IdleState keeps the empty enter, so
		// construction makes no host call.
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
    
    @Override
    public void retry() {
        state.retry();
    }
    
	/**
	 * Exit of the old state runs before enter of the new one. No PanelState here overrides enter
	 * or exit, so switching state makes no host call by itself; only the event handlers do.
	 */
	private void setState(PanelState state) {
    	this.state.exit();
    	this.state = null;
    	this.state = state;
    	this.state.enter();
    }

	private class PanelState {
	    private int id;
	    
        public PanelState(int id) {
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
        public void retry() {}
        
        public void enter() {}
        public void exit() {}
	}
	
    private class IdleState extends PanelState {
        public IdleState() {
            super(0);
        }

    	@Override
    	public void press(int keyId) {
    		host.onPress(PanelControllerImpl.this, keyId);
    	}
    	
    	/**
    	 * Which hold callback fires depends on the path taken so far: hold alone gives onOpened,
    	 * start then hold gives onHeld, and start, stop, hold gives onCancelled.
    	 */
    	@Override
    	public void hold(int keyId, int duration) {
    	    host.onOpened(PanelControllerImpl.this);
    	}
    	
    	@Override
    	public void release(int keyId) {
    		// When the listener is null, release and cancel do nothing here, and the same holds in
    		// OpenState and BusyState.
    		if (listener != null)
    			listener.disconnect();
    	}

    	@Override
    	public void cancel(int keyId, int duration) {
    		if (listener != null)
    			listener.disconnect();
    	}
        
        @Override
        public void start() {
            // start has an effect only from idle; OpenState and BusyState keep the empty default,
            // so a second start is ignored.
            setState(new OpenState());
        }
    }
    
    private class BusyState extends PanelState {
        public BusyState() {
            super(2);
        }

        @Override
        public void press(int keyId) {
        	host.onPress(PanelControllerImpl.this, keyId);
        }
        
        @Override
        public void hold(int keyId, int duration) {
        	host.onCancelled(PanelControllerImpl.this);
        }
        
        @Override
        public void release(int keyId) {
            if (listener != null)
                listener.disconnect();
        }

        @Override
        public void cancel(int keyId, int duration) {
            if (listener != null)
                listener.disconnect();
        }

        /**
         * fail is the only way out of BusyState. From OpenState fail is ignored, and from
         * BusyState stop is ignored, so calling stop twice stays busy.
         */
        @Override
        public void fail() {
        	setState(new OpenState());
        }

        @Override
        public void retry() {
            // retry keeps the state at 2, so finish can be sent to the listener any number of
            // times while busy.
            if (listener != null)
                listener.finish();
        }
    }

    private class OpenState extends PanelState {
        public OpenState() {
            super(1);
        }

        @Override
        public void press(int keyId) {
        	host.onPress(PanelControllerImpl.this, keyId);
        }
        
        @Override
        public void hold(int keyId, int duration) {
        	host.onHeld(PanelControllerImpl.this);
        }
        
        @Override
        public void release(int keyId) {
            if (listener != null)
                listener.disconnect();
        }

        @Override
        public void cancel(int keyId, int duration) {
            if (listener != null)
                listener.disconnect();
        }

        @Override
        public void stop() {
        	setState(new BusyState());
        }

    }    
}
