/*
 * Every create method has a dispose overload taking the same type, so whatever a factory hands out
 * can be handed back through dispose together with the same Listener.
 */
package com.nortafen.sdk.support.state;

/**
 * Operations keyed by a Listener, covering session settings, lifecycle, the creation and release
 * of collaborators, and press and release input.
 */
public interface SessionTransitions {
	public void onArmed(Listener context);

	public void onArmingRelease(Listener context, int delay);

	public void onFaultRelease(Listener context, int limit);

	public void onClosingRelease(Listener context, int messageSize);

	public void onOpeningRelease(Listener context, int timeout);

	public void onSessionEnded(Listener context);

	public void onAborted(Listener context);

	public void onDisarming(Listener context);

	public void onStandby(Listener context);

	public void onLockingSucceeded(Listener context);

	public void onLockingFailed(Listener context);

	public Controller createController(Listener context);

	public PanelController createPanelController(Listener context);

	public Machine createMachine(Listener context);

	public ExtendedMachine createExtendedMachine(Listener context);

	public FrameCallbacks createFrameCallbacks(Listener context, long since);

	/**
	 * Returns a Session2; SessionImpl is one implementation of it, built from a SessionObserver
	 * and a long start time.
	 */
	public Session2 createSession(Listener context, long since);

	/**
	 * The six dispose overloads differ only in the second parameter's type, so Java picks one from
	 * the argument's declared type at compile time; a call passing a bare null is ambiguous and
	 * does not compile, and a value held as Object matches none and needs a cast.
	 */
	public void dispose(Listener context, PanelController panelCallbacks);

	public void dispose(Listener context, Controller controllerCallbacks);

	public void dispose(Listener context, Machine machineCallbacks);

	public void dispose(Listener context, ExtendedMachine machineCallbacks);

	/**
	 * Detaches a session from the given listener context.
	 */
	public void dispose(Listener context, Session2 unlockCallbacks);

	public void dispose(Listener context, FrameCallbacks frameCallbacks);

	public void onPress(Listener frameCallbacks, int duration);

	public void onHold(Listener frameCallbacks, int duration, int messageInterval);

	public void onStored(Listener frameCallbacks);

	public void onCalibrationFinished(Listener frameCallbacks);

	public void onConnectedSucceeded(Listener frameCallbacks);

	public void onWaitingRelease(Listener frameCallbacks, int duration);

	public void onCancel(Listener frameCallbacks, int duration, int messageInterval);

	public void onConnectedFailed(Listener frameCallbacks);
}
