package com.nortafen.sdk.support.state;

/**
 * Operations keyed by a Listener, covering session settings, lifecycle, the creation and binding
 * of collaborators, and press and release input.
 */
public interface SessionTransitions {
	public void begin(Listener context);

	public void setDelay(Listener context, int delay);

	public void setLimit(Listener context, int limit);

	public void setMessageSize(Listener context, int messageSize);

	/**
	 * The parameter is named batchSize, but this method sets the timeout.
	 */
	public void setTimeout(Listener context, int batchSize);

	public void close(Listener context);

	public void open(Listener context);

	public void suspend(Listener context);

	public void resume(Listener context);

	public void retry(Listener context);

	public void pause(Listener context);

	public Controller createController(Listener context);

	public PanelController createPanel(Listener context);

	public Machine createMachine(Listener context);

	public ExtendedMachine createExtendedMachine(Listener context);

	/**
	 * The since value has the same meaning as the start time in SessionImpl, which is passed to
	 * onActive.
	 */
	public FrameCallbacks createFrame(Listener context, long since);

	/**
	 * SessionImpl takes the same long value as its start time.
	 */
	public Session2 createSession(Listener context, long since);

	public void bindPanel(Listener context, PanelController panelCallbacks);

	public void bindController(Listener context, Controller controllerCallbacks);

	public void bindMachine(Listener context, Machine machineCallbacks);

	public void bindExtendedMachine(Listener context, ExtendedMachine machineCallbacks);

	/**
	 * Attaches a session to the given listener context.
	 */
	public void bindSession(Listener context, Session2 unlockCallbacks);

	public void bindFrame(Listener context, FrameCallbacks frameCallbacks);

	public void press(Listener frameCallbacks, int duration);

	/**
	 * These mirror the input events of Session2, with a Listener as the target in place of the
	 * session.
	 */
	public void hold(Listener frameCallbacks, int duration, int messageInterval);

	public void stop(Listener frameCallbacks);

	public void fail(Listener frameCallbacks);

	public void reset(Listener frameCallbacks);

	public void release(Listener frameCallbacks, int duration);

	public void cancel(Listener frameCallbacks, int duration, int messageInterval);

	public void finish(Listener frameCallbacks);
}
